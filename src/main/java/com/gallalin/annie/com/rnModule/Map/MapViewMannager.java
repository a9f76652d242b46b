/*
 * Registers the Baidu map view with React Native under the name RNTMap. A non-null cityId prop is
 * forwarded to the view, which then loads district markers. It declares a showNearByShop command
 * with id 1, and exports onRegionChange as a bubbling event so a JavaScript onRegionChange prop
 * receives the shop taps.
 */
package com.gallalin.annie.com.rnModule.Map;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class MapViewMannager extends SimpleViewManager<CustomMapView> {
    static private final String TAG = "MapViewMannager";
    static private final String REFRESH = "showNearByShop";
    static private final int REFRESH_ID = 1;

    private ThemedReactContext reactContext;

    @ReactProp(name = "cityId")
    public void setCityId(CustomMapView view,Integer cityId) {
        // A null cityId, as when the prop is removed, is ignored and the current markers stay.
        if (cityId != null) {
            view.setCityId(cityId);
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String,Integer> map = new HashMap<>();
        map.put(REFRESH,REFRESH_ID);
        return map;
    }

    @Override
    protected CustomMapView createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new CustomMapView(reactContext);
    }

    @Override
    public void receiveCommand(CustomMapView root, int commandId, ReadableArray args) {
        Log.i(TAG,"调用刷新");
        switch (commandId) {
            case REFRESH_ID:
                Log.i(TAG,"调用刷新");
        }

    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the native event name used by CustomMapView to the JavaScript prop of the same
        // name.
        return MapBuilder
                .builder()
                .put(
                        "onRegionChange",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRegionChange")))
                .build();
    }

    @Override
    public String getName() {
        return "RNTMap";
    }
}
