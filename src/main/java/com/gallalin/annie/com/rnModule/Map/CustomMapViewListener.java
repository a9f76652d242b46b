/*
 * Receives location fixes for the map view. On the first non-null fix it shows the device position
 * on the map, centres the map on it and stops the location client, so later scans do not pull the
 * map back while the user browses.
 */
package com.gallalin.annie.com.rnModule.Map;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/*** 定位服务的回调的方法*/
public class CustomMapViewListener extends BDAbstractLocationListener {
    static final String TAG = CustomMapViewListener.class.getSimpleName();
    private MyLocationData locData;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    public MyLocationData getLocData() {
        return locData;
    }

    public CustomMapViewListener(BaiduMap baiduMap,LocationClient locationClient) {
        this.baiduMap = baiduMap;
        this.locationClient = locationClient;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation == null || baiduMap == null) {
            return;
        }
        // Accuracy comes from the fix's radius and direction from its bearing; the built data is
        // also kept for getLocData.
        locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        baiduMap.setMyLocationData(locData);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(locData.latitude, locData.longitude));
        baiduMap.setMapStatus(msu);
        // Stopping here ends the 3000 ms periodic scans after a single successful fix.
        locationClient.stop();
    }

}
