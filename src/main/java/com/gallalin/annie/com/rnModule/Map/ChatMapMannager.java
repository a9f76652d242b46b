/*
 * Exposes ChatMapView to React Native as the native component RNTChatMap. The coordinate and
 * shopDetail props pass straight through to the view, where each adds a marker and recenters the
 * map. A single command, showNearByShop, maps to id 1 and asks the view to start locating. When a
 * view is dropped, its location client is stopped.
 */
package com.gallalin.annie.com.rnModule.Map;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

public class ChatMapMannager extends SimpleViewManager<ChatMapView> {


  private static final String TAG = "ChatMapViewMannager";

  /**
   * The command name JavaScript uses; getCommandsMap pairs it with REFRESH_ID, and receiveCommand
   * switches on that id.
   */
  private static final String REFRESH = "showNearByShop";
  private static final int REFRESH_ID=1;


  private ThemedReactContext reactContext;
  @ReactProp(name = "coordinate")
  public void setCoordinate(ChatMapView mapView, ReadableMap map) {
  // A null map, as when the prop is cleared, is ignored, so markers added earlier stay. A non-null
  // map must hold latitude and longitude doubles.
  if(map != null){
    mapView.setlocation(map.getDouble("latitude"), map.getDouble("longitude"));
   }
  }


  @ReactProp(name = "shopDetail")
  public void setShopDetail(ChatMapView mapView, ReadableMap map) {
    if(map != null){
      mapView.setShopDetail(map);
    }
  }

  @Override
  public Map<String, Integer> getCommandsMap() {
    // A new map is built on each call; its only entry is the one command.
    Map<String, Integer> map = new HashMap<>();
    map.put(REFRESH,REFRESH_ID);
    return map;
  }


  @Override
  protected ChatMapView createViewInstance(ThemedReactContext reactContext) {
    this.reactContext = reactContext;
    return new ChatMapView(reactContext);
  }

  /** A map that leaves the screen stops locating. */
  @Override
  public void onDropViewInstance(ChatMapView view) {
    super.onDropViewInstance(view);
    // The field is package-private on ChatMapView, which is in this package; stopping here matches
    // the start in refreshShopSource.
    view.mLocationClient.stop();
  }

  @Override
  public void receiveCommand(ChatMapView view, int commandType, ReadableArray args) {
    switch (commandType) {
      case REFRESH_ID:
        Log.i(TAG,"调用刷新");
        view.refreshShopSource();
        break;
      // Unknown ids are ignored, and args is never read by either branch.
      default:
        break;
    }
  }

  @Override
  public String getName() {
    return "RNTChatMap";
  }


}
