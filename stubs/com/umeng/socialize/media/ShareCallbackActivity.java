package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for Umeng share's callback activity, which a platform app opens on return: it finishes. */
public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
