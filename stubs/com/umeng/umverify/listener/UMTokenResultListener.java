package com.umeng.umverify.listener;

/** Stand-in for Umeng one-key login's token listener. */
public interface UMTokenResultListener {
    void onTokenSuccess(String token);

    void onTokenFailed(String message);
}
