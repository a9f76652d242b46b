/*
 * Shows a centred toast for JavaScript, choosing the short or long duration from the requested
 * number of seconds.
 */
package com.gallalin.annie.com.rnModule;

import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.gallalin.annie.com.MainApplication;

public class AppAlert extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;

    public AppAlert(ReactApplicationContext reactContext) {
      super(reactContext);
      this.reactContext = reactContext;
    }

    @Override
    public String getName() {
      return "AppAlert";
    }

    @ReactMethod
    public void showToast(String title, final int seconds){
        // An empty title shows nothing.
        if (title.length() == 0){
            return;
        }

        // The application context lets the toast appear without an activity; the short length set
        // here is replaced below.
        Toast toast = Toast.makeText(MainApplication.getApplication(),title, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Toast takes only its two lengths (about 2 s and 3.5 s), so longer requests get the long one.
        toast.setDuration(seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Example: seconds = 2 keeps LENGTH_SHORT, while seconds = 3 gives LENGTH_LONG.
        toast.show();
    }
}
