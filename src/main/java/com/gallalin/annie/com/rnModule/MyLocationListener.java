/*
 * Handles a Baidu location fix for a map screen. It shows the position on the BaiduMap, centres
 * the map there, requests the first page of nearby shops and adds a marker for each returned shop,
 * then stops the location client. The last built MyLocationData is kept for getLocData, and the
 * constructor's caller supplies both the map and the client.
 */
package com.gallalin.annie.com.rnModule;

import android.os.Bundle;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.Shop;
import com.gallalin.annie.com.bean.ShopList;
import com.gallalin.annie.com.bean.ShopRequestData;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.RetrofitUtil;

public class MyLocationListener extends BDAbstractLocationListener {
    static final String TAG = MyLocationListener.class.getSimpleName();
    private BaiduMap baiduMap;
    /**
     * Null until the first fix with a map reaches onReceiveLocation.
     */
    private MyLocationData locData;

    public MyLocationData getLocData() {
        return locData;
    }

    private LocationClient locationClient;

    public MyLocationListener(BaiduMap baiduMap,LocationClient locationClient){
        this.baiduMap = baiduMap;
        this.locationClient = locationClient;
    }
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        // Returning here also skips locationClient.stop(), so the client keeps running.
        if (bdLocation == null || baiduMap == null){
            return;
        }

        // Accuracy comes from the fix's radius.
        locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();


        baiduMap.setMyLocationData(locData);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(new LatLng(locData.latitude, locData.longitude));
        baiduMap.setMapStatus(mapStatusUpdate);
        // The request asks for page 1 with 12 shops, centred on the fix's coordinates.
        ShopRequestData data = new ShopRequestData();
        data.setShopLatitude(locData.latitude);
        data.setShopLongitude(locData.longitude);
        data.setPageSize(12);
        data.setPageIndex(1);

        Log.i(TAG, "gwd" + locData.latitude+ "hh" +  locData.longitude);
        RetrofitUtil.newObserver(
                Api.Wrapper.getShopList(data.getShopLatitude(), data.getShopLongitude(), data.getPageIndex(), data.getPageSize()),
                new NetReqObserver<HttpResult<ShopList>>() {
                    @Override
                    public void onSuccess(HttpResult<ShopList> shopListHttpResult) {


                        for (Shop shop:shopListHttpResult.getData().getList()){
                            OverlayOptions options;
                            BitmapDescriptor bitmap = BitmapDescriptorFactory
                                    .fromResource(R.mipmap.home_icon_map2);
                            Bundle bundle = new Bundle();
                            // The shop id rides in the marker's extra info, so code handling
                            // marker taps can tell which shop was chosen.
                            bundle.putInt("shopId",shop.getShopId());
                            options = new MarkerOptions().position(new LatLng(shop.getShopLatitude(), shop.getShopLongitude()))
                                    .title("哈哈")
                                    .icon(bitmap)
                                    .draggable(true)
                                    .extraInfo(bundle);
                            // Markers are added on top of existing overlays; nothing here clears
                            // earlier ones.
                            baiduMap.addOverlay(options);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to the base observer's handling.
                        super.onError(e);
                    }
                }
        );

        // Stopped in this method right after the shop request is set up, so each start yields one
        // handled fix.
        locationClient.stop();
    }
}
