package com.facebook.react.bridge;

/** Stand-in helper: one event native code sent to JS (name, target view id or -1, payload). */
public class JSEvent {
    public final String name;
    public final int viewId;
    public final Object data;

    public JSEvent(String name, int viewId, Object data) {
        this.name = name;
        this.viewId = viewId;
        this.data = data;
    }

    @Override
    public String toString() {
        return name + "@" + viewId + " " + data;
    }
}
