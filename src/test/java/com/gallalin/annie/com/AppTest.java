package com.gallalin.annie.com;

import android.os.Looper;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app under Robolectric, with the backend stand-in on the port that the
 * "prod" settings point at; the JS side is played through the React Native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int BACKEND_PORT = 18080;

    @Before
    public void startBackend() {
        BackendServer.start(BACKEND_PORT);
    }

    /** Runs the main looper until the condition holds (backend replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper with its clock moved on by ms. */
    protected static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected static ReactRootView rootView(MainActivity activity) {
        return (ReactRootView) activity.<android.view.ViewGroup>findViewById(R.id.fragment_container).getChildAt(0);
    }

    /** The JS side of the running app. */
    protected static ReactContext js(MainActivity activity) {
        return rootView(activity).getReactInstanceManager().getCurrentReactContext();
    }

    /** A JS callback that keeps what each call passed. */
    protected static class Answers implements Callback {
        public final List<Object[]> calls = new ArrayList<>();

        @Override
        public synchronized void invoke(Object... args) {
            calls.add(args);
        }

        public synchronized Object[] last() {
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }
}
