/*
 * Builds a React Native map view from the Baidu map SDK: a layout holding a TextureMapView at zoom
 * 15 with a compass and a location layer. setlocation and setShopDetail each recenter the map and
 * add a marker, and only shop markers carry a shopId bundle. Tapping such a marker asks the
 * backend about that shop; unless the backend answers with code 500, a dialog offers to open a
 * baidumap direction URI built from the returned address and the marker's coordinates. The
 * location client is built in the constructor but only started by refreshShopSource, and every
 * instance shares one static LocationClientOption.
 */
package com.gallalin.annie.com.rnModule.Map;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.rnModule.MyLocationListener;
import com.gallalin.annie.com.utils.DemoLog;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.RetrofitUtil;

import java.util.Map;

public class ChatMapView extends LinearLayout {

    public MapView mapView;
    private static final String TAG = "ChatMapView";
    /**
     * Keeps the last map passed to setShopDetail; it is stored but not read again in this class.
     */
    private ReadableMap shopDetail;
  private InfoWindow mInfoWindow;
  protected LatLng hmPos = new LatLng(40.050513, 116.303610);
  protected LatLng czPos = new LatLng(40.065817, 116.349902);
  protected LatLng tamPos = new LatLng(39.915112, 116.403963);
  /**
   * Created with the default option in the constructor and started only by refreshShopSource;
   * ChatMapMannager stops it when the view is dropped.
   */
  LocationClient mLocationClient ;
  MyLocationListener myLocationListener ;
  public  ChatMapView(Context con) {
    super(con);

    //解析布局文件
    LayoutInflater.from(con).inflate(R.layout.mapview_activity, this);
    //获取地图容器引用
    LinearLayout ll = findViewById(R.id.lineLayoutid);

    // The widget stays a local; only its BaiduMap is kept, in baiduMap, for later status and
    // marker calls.
    TextureMapView  mapView = new TextureMapView(con);
    ll.addView(mapView);
    baiduMap = mapView.getMap();

    mapView.showScaleControl(true);
    mapView.showZoomControls(true);
    //普通地图
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

    //开启定位图层
    baiduMap.setMyLocationEnabled(true);
    // This later call wins over the one above, so the zoom buttons end up hidden while the scale
    // bar stays.
    mapView.showZoomControls(false);
    //读取BaiduMap中的MaxZoomLevel以及MinZoomLevel
    float maxZoom = baiduMap.getMaxZoomLevel();
    float minZoom = baiduMap.getMinZoomLevel();
    Log.i(TAG, "minZoom = " + minZoom+",maxzomm"+maxZoom);
    // Sets the starting zoom to 15; setlocation and setShopDetail later move the center but leave
    // this zoom as it is.
    MapStatusUpdate startZoom = MapStatusUpdateFactory.zoomTo(15.0f);
    baiduMap.setMapStatus(startZoom);

    UiSettings uiSettings = baiduMap.getUiSettings();
    uiSettings.setCompassEnabled(true); // 显示指南针

    BaiduMap.OnMarkerClickListener onMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
      @Override
      public boolean onMarkerClick(Marker marker) {

        LatLng latLng = marker.getPosition();
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        // 只有带店铺信息的标记才有extraInfo
        Bundle extraInfo = marker.getExtraInfo();
        // Markers from setlocation, and from setShopDetail's fallback branch, have no bundle, so
        // tapping them does nothing here.
        if (extraInfo == null) {
          return false;
        }
        int shopId = extraInfo.getInt("shopId");

        // The request runs asynchronously; the marker click returns right away, and the dialog
        // appears only once onSuccess runs.
        RetrofitUtil.newObserver(
                Api.Wrapper.lookShopInMap(shopId),
                new NetReqObserver<HttpResult>() {
                  @Override
                  public void onSuccess(HttpResult httpResult) {
                    // A 500 code shows the backend's message; any other code opens the navigation
                    // dialog, which reads an address entry from the response data as a map.
                    if(httpResult.getCode() == 500){
                      ToastUtil.toastLongMessage(httpResult.getMsg());
                    }else{

                      // Built on the context passed to the constructor, which the listener
                      // captures.
                      new AlertDialog.Builder(con)
                              .setTitle("跳转百度地图导航")
                              .setIcon(R.mipmap.ic_launcher)
                              .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                  try {
                                    // Example: name:<address>|latlng:40.05,116.30. The address
                                    // comes URI-encoded from the backend's answer for the tapped
                                    // shop, and the coordinates come from the tapped marker.
                                    String mapUri = String.format("baidumap://map/direction?destination=name:%s|latlng:%s,%s&mode=driving&src=com.gallalin.annie.com",Uri.encode(String.valueOf(((Map<?, ?>) httpResult.getData()).get("address"))),latLng.latitude,latLng.longitude);
                                    // Only the URI is set, so the baidumap scheme picks the app;
                                    // if none handles it, the catch below just logs.
                                    Intent intent = new Intent();
                                    intent.setData(Uri.parse(mapUri));
                                    MainApplication.getApplication().getMainActivity().get().startActivity(intent);
                                  } catch (ActivityNotFoundException e) {

                                    // 未安装百度地图
                                    DemoLog.i(TAG, "请安装百度地图");
                                  }
                                }
                              })
                              .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Cancel does nothing more than the dialog's own dismissal.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                              })
                              .create()
                              .show();
                    }
                  }
                });

        return false;
      }
    };
    baiduMap.setOnMarkerClickListener(onMarkerClickListener);

      // Only configured and given a listener here; nothing locates until refreshShopSource calls
      // start.
      mLocationClient = new LocationClient(con);
      mLocationClient.setLocOption(getDefaultLocationClientOption());
      myLocationListener = new MyLocationListener(baiduMap,mLocationClient);
      mLocationClient.registerLocationListener(myLocationListener);
  }




  /**
   * Starts the client only while the listener has no location data yet. Once a fix exists, later
   * refresh commands do nothing, and calls made before the first fix call start again.
   */
  public void refreshShopSource() {
      if(myLocationListener.getLocData() == null){
        mLocationClient.start();
      }

  }



  /**
   * Assigned in the constructor from the map widget; setlocation and setShopDetail need it to be
   * set.
   */
  BaiduMap baiduMap ;

  /**
   * Each call recenters the map and adds another marker with no bundle. Nothing here removes
   * earlier markers, so repeated calls leave them all on the map.
   */
  public void setlocation(double latitude, double longitude) {

    MapStatusUpdate secondMapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
    baiduMap.setMapStatus(secondMapStatus);

    MarkerOptions markerOptions=new MarkerOptions();
    BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_map2);
    markerOptions.position(new LatLng(latitude,longitude))
      .title("哈哈")
      .icon(bitmap)
      .draggable(true)
      .scaleX(1.5f)
      .scaleY(1.5f);
    baiduMap.addOverlay(markerOptions);

  }

  public void setShopDetail(ReadableMap shopDetail) {
    Log.i(TAG,"shopDetail");

    this.shopDetail = shopDetail;
    // The shop map must hold shopLatitude and shopLongitude; the marker goes at that point and the
    // map recenters there.
    double latitude = shopDetail.getDouble("shopLatitude");
    double longitude = shopDetail.getDouble("shopLongitude");

    MapStatusUpdate secondMapStatus = MapStatusUpdateFactory.newLatLng(new LatLng(latitude,longitude));
    baiduMap.setMapStatus(secondMapStatus);

    MarkerOptions markerOptions=new MarkerOptions();
    BitmapDescriptor bitmap= BitmapDescriptorFactory.fromResource(R.mipmap.home_icon_map2);

    // If reading shopId fails, the catch branch adds the same marker without the bundle, so the
    // marker still shows, but tapping it starts no request.
    try {
      Bundle bundle = new Bundle();
      bundle.putInt("shopId", shopDetail.getInt("shopId"));
      markerOptions.position(new LatLng(latitude,longitude))
        .title("哈哈")
        .icon(bitmap)
        .draggable(true)
        .scaleX(1.5f)
        .scaleY(1.5f)
        .extraInfo(bundle);

      baiduMap.addOverlay(markerOptions);

    }catch (Exception e){
      markerOptions.position(new LatLng(latitude,longitude))
        .title("哈哈")
        .icon(bitmap)
        .draggable(true)
        .scaleX(1.5f)
        .scaleY(1.5f);

      baiduMap.addOverlay(markerOptions);
    }
  }

  /**
   * Static, so the first ChatMapView builds the option and every later one reuses that same
   * object.
   */
  private static LocationClientOption mOption,DIYoption;
  public LocationClientOption getDefaultLocationClientOption(){
    // Lazily fills in the option on the first call; later calls return the stored object
    // unchanged.
    if(mOption == null){
      mOption = new LocationClientOption();
      mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
      mOption.setCoorType("bd09ll");//设置返回经纬度坐标类型
      // Requests repeat at this interval while the client is started, and each result goes to the
      // registered listener.
      mOption.setScanSpan(3000);//设置发起定位请求的间隔
      mOption.setIsNeedAddress(true);//需要地址信息
      mOption.setIsNeedLocationDescribe(true);//需要地址描述
      mOption.setNeedDeviceDirect(false);//不需要设备方向结果
      mOption.setLocationNotify(false);//不在GPS有效时按固定频率输出GPS结果
      mOption.setIgnoreKillProcess(true);//stop的时候不杀死定位进程
      mOption.setIsNeedLocationDescribe(true);//需要位置语义化结果
      mOption.setIsNeedLocationPoiList(true);//需要POI结果
      mOption.SetIgnoreCacheException(false);//不忽略缓存异常
      mOption.setOpenGps(true);//使用gps
      mOption.setIsNeedAltitude(false);//不需要海拔信息

    }
    return mOption;
  }


  }
