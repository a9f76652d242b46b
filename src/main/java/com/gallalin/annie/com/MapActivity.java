package com.gallalin.annie.com;

import android.app.Activity;
import android.os.Bundle;

import com.gallalin.annie.com.rnModule.Map.ChatMapView;

/**
 * Map screen opened from JS: locates the user and shows the nearby shops.
 */
public class MapActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatMapView mapView = new ChatMapView(this);
        setContentView(mapView);
        mapView.refreshShopSource();
    }
}
