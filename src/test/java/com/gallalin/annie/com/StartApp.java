/*
 * Follows the launcher's start path under Robolectric. SplashActivity gets the MAIN/LAUNCHER
 * intent, and the activity it starts next must be MainActivity. MainActivity is then built from
 * that same intent. The React root view's JS module must be "Annie", and its initial props must
 * hold a "config" bundle.
 */
package com.gallalin.annie.com;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would and prints what the user has in front: the activity,
 * the JS app and its initial props.
 */
public class StartApp extends AppTest {
    @Test
    public void startsTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        await(() -> splash.get().isFinishing());
        // This is null if the splash started nothing, and the next line then throws a
        // NullPointerException.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ReactRootView root = rootView(main);
        Bundle props = root.getAppProperties();
        System.out.println("In front: " + main.getClass().getSimpleName()
                + ", JS app \"" + root.getJSModuleName() + "\"");
        for (String key : props.keySet()) {
            Object value = props.get(key);
            System.out.println("  " + key + " = " + (value instanceof Bundle ? toString((Bundle) value) : value));
        }
        assertEquals("Annie", root.getJSModuleName());
        assertNotNull(props.getBundle("config"));
    }

    private static String toString(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // The length stays 1 while the builder holds only "{", so the separator goes before
            // every entry but the first. A bundle with a=1 and b=2 gives {a=1, b=2}, and an empty
            // bundle gives {}.
            text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }
}
