/*
 * register hooks activity lifecycle callbacks into the application and counts started activities;
 * only the 0-to-1 and 1-to-0 changes reach the listener.
 */
package com.gallalin.annie.com.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the front (first activity started) or goes to the back (last one
 * stopped).
 */
public class AppFrontBackHelper {
    /**
     * Started-but-not-stopped activities, changed only by the lifecycle callbacks, which run on
     * the main thread.
     */
    private int started = 0;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    public void register(Application application, final OnAppStatusListener listener) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                // Post-increment: 0 becomes 1 only for the first start; switching screens starts
                // the new activity before the old one stops, so the count never dips to 0 in
                // between.
                if (started++ == 0) {
                    listener.onFront();
                }
            }

            public void onActivityStopped(Activity activity) {
                // Pre-decrement: 1 becomes 0 when the last started activity stops, so onBack fires
                // once per trip to the back.
                if (--started == 0) {
                    listener.onBack();
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
