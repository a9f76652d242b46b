package com.gallalin.annie.com.utils;

import android.util.Log;

import rx.Observer;

/**
 * Observer for one request: the reply goes to onSuccess, an error is only logged unless
 * overridden.
 */
public abstract class NetReqObserver<T> implements Observer<T> {
    private static final String TAG = "NetReqObserver";

    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed", e);
    }
}
