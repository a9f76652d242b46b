package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for React Native's ReactContext. State lives on the ReactApplicationContext; every
 * ReactContext delegates to it. There is no JS engine: JS modules are proxies that record each
 * call as a JSEvent, and the JS side (tests, the start command) plays its part through
 * getNativeModule, callMethod, createView, setProp, dispatchCommand and getEmittedEvents.
 */
public class ReactContext extends ContextWrapper {
    private final ReactApplicationContext app;

    protected ReactContext(Context base, ReactApplicationContext app) {
        super(base);
        this.app = app != null ? app : (ReactApplicationContext) this;
    }

    /** emit(name, data) records (name, -1, data); receiveEvent(viewId, name, data) records (name, viewId, data). */
    public <T> T getJSModule(Class<T> jsInterface) {
        // Unlike React Native, which passes each call on to the JS engine, this proxy only records
        // it as a JSEvent in the shared list, and no JS code runs or answers.
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(app, args);
                    }
                    if (args[0] instanceof Integer) {
                        app.events.add(new JSEvent((String) args[1], (Integer) args[0], args[2]));
                    } else {
                        app.events.add(new JSEvent((String) args[0], -1, args.length > 1 ? args[1] : null));
                    }
                    return null;
                }));
    }

    public Activity getCurrentActivity() {
        return app.currentActivity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        app.listeners.add(listener);
    }

    /**
     * React Native also moves its lifecycle state to RESUMED here and tells each lifecycle
     * listener; this stub only stores the activity.
     */
    public void onHostResume(Activity activity) {
        app.currentActivity = activity;
    }

    /**
     * React Native also sets its lifecycle state and tells each lifecycle listener of the destroy;
     * this stub only clears the activity.
     */
    public void onHostDestroy() {
        app.currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener l : app.listeners) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener l : app.listeners) {
            l.onNewIntent(intent);
        }
    }

    // ---- The JS side's entry points ----

    public NativeModule getNativeModule(String name) {
        return app.modules.get(name);
    }

    /** Calls the module's @ReactMethod by name; numbers are converted to the parameter types. */
    public Object callMethod(String moduleName, String methodName, Object... args) {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        return invoke(find(module.getClass(), m -> m.isAnnotationPresent(ReactMethod.class) && m.getName().equals(methodName),
                moduleName + "." + methodName), module, args);
    }

    /** Creates a view with the named manager, in a ThemedReactContext around the current activity (or the application). */
    public View createView(String managerName) {
        for (ViewManager manager : app.viewManagers) {
            if (manager.getName().equals(managerName)) {
                Activity activity = getCurrentActivity();
                View view = manager.createView(new ThemedReactContext(app, activity != null ? activity : app.getBaseContext()));
                app.viewOwners.put(view, manager);
                return view;
            }
        }
        throw new IllegalArgumentException("No view manager " + managerName);
    }

    /** Calls the @ReactProp(name = propName) setter of the manager that made the view. */
    public void setProp(View view, String propName, Object value) {
        ViewManager manager = owner(view);
        invoke(find(manager.getClass(), m -> m.isAnnotationPresent(ReactProp.class)
                && m.getAnnotation(ReactProp.class).name().equals(propName), manager.getName() + "." + propName), manager, view, value);
    }

    @SuppressWarnings("unchecked")
    public void dispatchCommand(View view, String commandName, ReadableArray args) {
        ViewManager manager = owner(view);
        Integer id = manager.getCommandsMap() == null ? null : (Integer) manager.getCommandsMap().get(commandName);
        if (id == null) {
            throw new IllegalArgumentException("No command " + commandName + " on " + manager.getName());
        }
        manager.receiveCommand(view, id, args);
    }

    /** JS unmounts the view: its manager drops it. */
    @SuppressWarnings("unchecked")
    public void dropView(View view) {
        owner(view).onDropViewInstance(view);
        app.viewOwners.remove(view);
    }

    public List<JSEvent> getEmittedEvents() {
        synchronized (app.events) {
            return new ArrayList<>(app.events);
        }
    }

    public List<JSEvent> getEmittedEvents(String name) {
        List<JSEvent> out = new ArrayList<>();
        for (JSEvent e : getEmittedEvents()) {
            if (e.name.equals(name)) {
                out.add(e);
            }
        }
        return out;
    }

    private ViewManager owner(View view) {
        ViewManager manager = app.viewOwners.get(view);
        if (manager == null) {
            throw new IllegalArgumentException("View was not made by createView");
        }
        return manager;
    }

    private static Method find(Class<?> c, Predicate<Method> test, String what) {
        for (; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (test.test(m)) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        throw new IllegalArgumentException("Not found: " + what);
    }

    private static Object invoke(Method m, Object target, Object... args) {
        Class<?>[] types = m.getParameterTypes();
        if (types.length != args.length) {
            throw new IllegalArgumentException(m.getName() + " takes " + types.length + " arguments, got " + args.length);
        }
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            converted[i] = convert(args[i], types[i]);
        }
        try {
            return m.invoke(target, converted);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** JS numbers arrive as doubles; null to a primitive gives its default, as the bridge does. */
    private static Object convert(Object v, Class<?> t) {
        if (v == null) {
            return t == boolean.class ? Boolean.FALSE : t.isPrimitive() ? convert(0, t) : null;
        }
        if (!(v instanceof Number)) {
            return v;
        }
        Number n = (Number) v;
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        if (t == float.class || t == Float.class) return n.floatValue();
        if (t == long.class || t == Long.class) return n.longValue();
        return v;
    }
}
