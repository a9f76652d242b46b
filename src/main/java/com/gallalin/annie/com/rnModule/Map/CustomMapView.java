/*
 * Shows a Baidu map inside a React Native view and switches between two layers of markers by zoom
 * level. setCityId loads one marker per district. When the map settles above the zoom threshold,
 * each district marker in view is swapped for its shops' markers fetched from the server; zooming
 * back out removes the shop markers and restores the districts. Three marker lists hold this state
 * across the map callbacks. A tap on a shop marker is sent to JavaScript as an onRegionChange
 * event, and a location fix re-centres the map at start.
 */
package com.gallalin.annie.com.rnModule.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.Shop;
import com.gallalin.annie.com.bean.ShopDistrictInfo;
import com.gallalin.annie.com.bean.ShopList;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.RetrofitUtil;

import java.util.ArrayList;

import rx.Observable;
import rx.Observer;

public class CustomMapView extends LinearLayout {

    protected LatLng hmPos = new LatLng(40.050513, 116.303610);
    protected LatLng czPos = new LatLng(40.065817, 116.349902);
    protected LatLng tamPos = new LatLng(39.915112, 116.403963);
    private static final String TAG = "CustomMapView";
    public MapView mapView;
    private static LocationClientOption mOption, DIYoption;
    private BaiduMap baiduMap;
    private LocationClient mLocationClient;

    /**
     * Districts currently drawn on the map: the zoom handler moves a district to the temporary
     * list while its shops show, and on zoom-out puts a freshly built copy back here.
     */
    private ArrayList<Marker> markerOptionsArrayList = new ArrayList<>();//最初的店铺集合
    private ArrayList<Marker> markerTempRemoveOptionsArrayList = new ArrayList<>();//用来临时移除的店铺集合
    private ArrayList<Marker> chilerenMarkerOptionsArrayList = new ArrayList<>();//子店铺集合
    /**
     * Zoom level that divides district mode from shop mode. A tap on a district zooms to 14.10171,
     * just above it, so the tap alone is enough to load that district's shops.
     */
    private static final double zoom = 14.1017;


    public CustomMapView(Context context) {
        super(context);
        // The inflated layout supplies the container that the MapView is added to; every later
        // overlay and listener call goes through that map's BaiduMap.
        LayoutInflater.from(context).inflate(R.layout.mapview_activity, this);

        LinearLayout lineLayout = findViewById(R.id.lineLayoutid);
        MapView mapView = new MapView(context);
        lineLayout.addView(mapView);

        baiduMap = mapView.getMap();
        //隐藏地图中缩放按钮
        mapView.showScaleControl(true);
        mapView.showZoomControls(true);
        mapView.showZoomControls(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置类型
        baiduMap.setMyLocationEnabled(true);//开启定位
        float minZoom = baiduMap.getMinZoomLevel();
        float maxZoom = baiduMap.getMaxZoomLevel();
        Log.i(TAG,"minZoom = "+ minZoom + ",maxzomm" + maxZoom);
        // Starting at zoom 13, below the 14.1017 threshold, means the map opens in district mode.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(13.00f));
        baiduMap.getUiSettings().setCompassEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            // Runs when a pan or zoom has settled, so the layer choice is made once per finished
            // gesture rather than on every frame.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                Log.i(TAG,mapStatus.zoom+"");
                // For example, settling at zoom 15 takes this branch and loads shops; settling at
                // 13 or 14.1 takes the else branch and restores districts. Each settle above the
                // threshold sends another request for every visible district still in the first
                // list, until a response moves it out.
                if (mapStatus.zoom > zoom) {
                    for (final Marker districtMarker : markerOptionsArrayList) {
                        // Only districts whose point lies inside the visible bounds are fetched;
                        // off-screen districts keep their district marker.
                        if (mapStatus.bound.contains(districtMarker.getPosition())) {
                            Log.i(TAG,"进来了");
                            // The areaId comes from the extra info attached when setCityId built
                            // the district marker.
                            Observable<HttpResult<ShopList>> observable = Api.Wrapper.getShopinDistrictList(districtMarker.getExtraInfo().getInt("areaId"),1,50);
                            RetrofitUtil.newObserver(observable, new Observer<HttpResult<ShopList>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(HttpResult<ShopList> shopListHttpResult) {
                                    // The district marker only moves to the removed list once a
                                    // response arrives. If the request errors, it stays shown; a
                                    // later answer for a district already swapped adds nothing.
                                    if (!markerOptionsArrayList.remove(districtMarker)) {
                                        return;
                                    }
                                    districtMarker.remove();
                                    markerTempRemoveOptionsArrayList.add(districtMarker);

                                    // Each shop marker stores its shopId in its extra info, which
                                    // the click listener reads to decide whether to notify
                                    // JavaScript.
                                    for (Shop shop : shopListHttpResult.getData().getList()) {

                                        Bundle extraInfo1 = new Bundle();
                                        extraInfo1.putInt("shopId",shop.getShopId());
                                        extraInfo1.putDouble("shopLatitude",shop.getShopLatitude());
                                        extraInfo1.putDouble("shopLongitude",shop.getShopLongitude());
                                        MarkerOptions option1 = new MarkerOptions();
                                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                                .fromResource(R.mipmap.home_icon_map2);
                                        option1.position(new LatLng(shop.getShopLatitude(), shop.getShopLongitude())).title("店铺").icon(bitmapDescriptor).draggable(true)
                                                .extraInfo(extraInfo1)
                                                .scaleX(1.5f)
                                                .scaleY(1.5f);
                                        Marker marker = (Marker) baiduMap.addOverlay(option1);
                                        chilerenMarkerOptionsArrayList.add(marker);

                                    }

                                }
                            });

                        } else {
                            Log.i(TAG,"离开了");
                        }
                    }
                } else {
                    // At or below the threshold, all shop markers are removed from the map and
                    // forgotten before the districts return.
                    for (Marker marker : chilerenMarkerOptionsArrayList) {
                        marker.remove();
                    }
                    chilerenMarkerOptionsArrayList.clear();

                    // A removed Marker is not shown again here; a new overlay is built from its
                    // position, icon and extra info, so the areaId survives for the next zoom-in.
                    for (Marker marker : markerTempRemoveOptionsArrayList) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude)).title("哈哈").icon(marker.getIcon()).draggable(true)
                                .extraInfo(marker.getExtraInfo())
                                .scaleX(1.5f)
                                .scaleY(1.5f);
                        Marker addmarker = (Marker) baiduMap.addOverlay(markerOptions);
                        markerOptionsArrayList.add(addmarker);
                    }
                    markerTempRemoveOptionsArrayList.clear();
                }

            }
        });
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only district markers are in this list, so only a district tap animates the map,
                // centring on the district just past the zoom threshold.
                for (Marker mar :markerOptionsArrayList) {
                    if (marker.equals(mar)) {
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(mar.getPosition(),14.10171f);
                        baiduMap.animateMapStatus(msu);
                        break;
                    }
                }
                //获得marker中的数据
                Bundle extraInfo = marker.getExtraInfo();
                // Bundle.getInt returns 0 for a missing key, so district markers, which carry no
                // shopId, send nothing; only shop markers with a non-zero id reach JavaScript.
                if (extraInfo.getInt("shopId") != 0) {
                    Log.i(TAG,"可以");
                    onReceiveNativeEvent(extraInfo);
                }
                return false;
            }
        });
        //定位初始化
        mLocationClient = new LocationClient(context);
        //通过LocationClientOption设置LocationClient相关参数
        //设置locationClientOption
        mLocationClient.setLocOption(getDefaultLocationClientOption());
        //注册LocationListener监听器
        CustomMapViewListener myLocationListener = new CustomMapViewListener(baiduMap,mLocationClient);
        mLocationClient.registerLocationListener(myLocationListener);
        //启动定位
        mLocationClient.start();
    }
    /**
     * The options live in a static field, so they are built on the first call and then shared by
     * every map view in the process. They ask for bd09ll coordinates, a 3000 ms scan interval, GPS
     * and address details.
     */
    public LocationClientOption getDefaultLocationClientOption(){
        if(mOption == null){
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(3000);
            mOption.setIsNeedAddress(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setNeedDeviceDirect(false);
            mOption.setLocationNotify(false);
            mOption.setIgnoreKillProcess(true);
            mOption.setIsNeedLocationDescribe(true);
            mOption.setIsNeedLocationPoiList(true);
            mOption.SetIgnoreCacheException(false);
            mOption.setOpenGps(true);
            mOption.setIsNeedAltitude(false);
        }
        return mOption;
    }

    private Integer cityId;
    /**
     * Each district from the response becomes one marker appended to the first list; the list is
     * not cleared here.
     */
    public void setCityId(Integer cityId){
        this.cityId = cityId;

        Observable<HttpResult<ArrayList<ShopDistrictInfo>>> observable = Api.Wrapper.getShopDistrictList(cityId);
        RetrofitUtil.newObserver(observable, new NetReqObserver<HttpResult<ArrayList<ShopDistrictInfo>>>() {

            @Override
            public void onSuccess(HttpResult<ArrayList<ShopDistrictInfo>> data) {
                for (ShopDistrictInfo districtInfo : data.getData()) {
                    Log.i(TAG,districtInfo.getAreaName());
                    MarkerOptions option1 = new MarkerOptions();
                    Log.i(TAG,String.valueOf(districtInfo.getShopNumber()));
                    // The marker icon is a layout rendered to a bitmap, showing the district name,
                    // its shop count and a pin image.
                    View customView = LayoutInflater.from(MainApplication.getApplication()).inflate(R.layout.text_up_img_down,null);
                    TextView textView = customView.findViewById(R.id.baidumap_custom_text);
                    TextView textTitle = customView.findViewById(R.id.baidumap_custom_title);
                    ImageView imageView = customView.findViewById(R.id.baidumap_custom_img);
                    textView.setText(districtInfo.getAreaName());
                    textTitle.setText(String.valueOf(districtInfo.getShopNumber()));

                    imageView.setImageResource(R.mipmap.home_icon_map1);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromView(customView);
                    // areaId is the key the zoom handler uses to request the district's shops; the
                    // other fields ride along with the marker.
                    Bundle extraInfo = new Bundle();
                    extraInfo.putInt("areaId",districtInfo.getAreaId());
                    extraInfo.putDouble("areaLatitude",districtInfo.getAreaLatitude());
                    extraInfo.putDouble("areaLongitude",districtInfo.getAreaLongitude());
                    extraInfo.putString("areaName",districtInfo.getAreaName());
                    extraInfo.putInt("shopNumber",districtInfo.getShopNumber());
                    option1.position(new LatLng(districtInfo.getAreaLatitude(), districtInfo.getAreaLongitude())).title("哈哈").icon(bitmapDescriptor).draggable(true)
                            .extraInfo(extraInfo)
                            .scaleX(1.5f)
                            .scaleY(1.5f);
                    Marker marker = (Marker) baiduMap.addOverlay(option1);
                    markerOptionsArrayList.add(marker);
                }
            }
        });
    }

    /**
     * Sends the shop id to JavaScript as an onRegionChange event addressed to this view's id, the
     * event name the view manager exports as bubbling.
     */
    public void onReceiveNativeEvent(Bundle data) {
        WritableMap event = Arguments.createMap();
        int shopId = data.getInt("shopId");
        event.putInt("shopId",shopId);
        // The cast holds because the view manager builds this view with a ThemedReactContext.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onRegionChange", event);

    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap and draws the title at the given offset and
     * the text 10 pixels below it, both in white; the input bitmap is left unchanged.
     */
    private Bitmap drawTextAtBitmap(Bitmap bitmap, String title, String text, float xOffset, float yOffset) {

        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setColor(getResources().getColor(R.color.white));
        canvas.drawText(title, xOffset, yOffset, paint);


        canvas.drawText(text,xOffset,yOffset + 10,paint);
        canvas.save();
        canvas.restore();

        return newBitmap;
    }
}
