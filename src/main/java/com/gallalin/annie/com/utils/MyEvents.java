package com.gallalin.annie.com.utils;

/**
 * EventBus events.
 */
public class MyEvents {
    /**
     * Posted when the JS app has started.
     */
    public static class RNStart {
    }
}
