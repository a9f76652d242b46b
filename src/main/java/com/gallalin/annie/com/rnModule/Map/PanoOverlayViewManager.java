/*
 * Registers the panorama view with React Native as RNTPanoOverlayView. A non-null shopDetail prop
 * is passed on to the view, which moves the panorama and labels the shop; a null value is ignored
 * and the current panorama stays.
 */
package com.gallalin.annie.com.rnModule.Map;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class PanoOverlayViewManager extends SimpleViewManager<PanoOverlayView> {
    private ThemedReactContext reactContext;

    @ReactProp(name = "shopDetail")
    public void setShopDetail(PanoOverlayView view,ReadableMap shopDetail) {
        if (shopDetail != null) {
            view.setShopDetail(shopDetail);
        }
    }

    @Override
    protected PanoOverlayView createViewInstance(ThemedReactContext reactContext) {
        this.reactContext = reactContext;
        return new PanoOverlayView(reactContext);
    }



    @Override
    public String getName() {
        return "RNTPanoOverlayView";
    }
}
