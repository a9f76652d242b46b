/*
 * Shows a Baidu street panorama for one shop inside a React Native view. The constructor sets up
 * the application's shared BMapManager before it creates the PanoramaView, so the manager exists
 * before the panorama is built. Setting shop details reads the name and coordinates from a
 * ReadableMap, moves the panorama there and replaces any old marker with a single text label for
 * the shop. Tapping the label shows a short notice toast.
 */
package com.gallalin.annie.com.rnModule.Map;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.OnTabMarkListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.lbsapi.panoramaview.TextMarker;
import com.baidu.lbsapi.tools.Point;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;

public class PanoOverlayView extends LinearLayout {
    private PanoramaView mPanoView;
    private TextMarker textMark1;
    private LinearLayout linearLayout;

    private ReactContext context;
    private ReadableMap shopDetail;

    public ReadableMap getShopDetail() {
        return shopDetail;
    }

    /**
     * Expects shopName, shopLatitude and shopLongitude keys in the map. Calling it again for
     * another shop moves the panorama, and removing the old markers first leaves one label on
     * screen.
     */
    public void setShopDetail(ReadableMap shopDetail){
        this.shopDetail = shopDetail;
        String shopName = shopDetail.getString("shopName");
        double latitude = shopDetail.getDouble("shopLatitude");
        double longitude = shopDetail.getDouble("shopLongitude");
        //根据经纬度进行定位
        mPanoView.setPanorama(longitude, latitude, 2);
        //设置全景图分辨率（中）
        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        //先移除所有Marker
        mPanoView.removeAllMarker();
        // Every callback of this listener is empty, so load errors and marker clicks produce no
        // effect.
        mPanoView.setPanoramaViewListener(new PanoramaViewListener() {

            public void onLoadPanoramaBegin() {
            }

            public void onLoadPanoramaEnd(String panoId) {
            }

            public void onLoadPanoramaError(String error) {
            }

            //停止移动回调
            public void onMoveEnd() {
            }

            //开始移动回调
            public void onMoveStart() {
            }

            //全景图描述加载结束
            public void onDescriptionLoadEnd(String description) {
            }

            //点击标注物事件回调
            //参数id: 标注物Id
            public void onCustomMarkerClick(String id) {
            }

            //title：提示消息标题
            public void onMessage(String title, int type) {
            }
        });

        addTextMarker(shopName,latitude,longitude);

    }



    //生成自定义TextMarker
    private void addTextMarker(String shopName,double latitude, double longitude) {
        // The new marker replaces the one held in textMark1; the old one was already removed from
        // the panorama by setShopDetail.
        textMark1 = new TextMarker();
        //设置位置（经度在前）
        textMark1.setMarkerPosition(new Point(longitude, latitude));
        //设置字体颜色
        textMark1.setFontColor(Color.RED);
        //设置字体内容
        textMark1.setText(shopName);

        //设置字体大小
        textMark1.setFontSize(12);
        //设置背景颜色
        textMark1.setBgColor(Color.WHITE);
        textMark1.setPadding(5, 5, 5, 5);
        //设置偏移（在不设置物理高度的情况下）
        textMark1.setMarkerHeight(20.3f);
        textMark1.setOnTabMarkListener(new OnTabMarkListener() {
            public void onTab() {
                // Uses the ReactContext saved in the constructor to show the toast.
                Toast.makeText(context, "标注只供参考，详细以地图详情为主", Toast.LENGTH_SHORT).show();
            }
        });
        mPanoView.addMarker(textMark1);
    }


    public PanoOverlayView(ReactContext context) {
        super(context);
        this.context = context;
        initBMapManager();

        LayoutInflater.from(context).inflate(R.layout.custom_panooverlay_layout, this);
        linearLayout = findViewById(R.id.custompanoramacontent);
        mPanoView = new PanoramaView(context);
        linearLayout.addView(mPanoView);

    }


    /**
     * The manager is stored on the application, so it is created and initialised only once, and
     * later panorama views reuse it.
     */
    private void initBMapManager() {
        MainApplication app = MainApplication.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(app);
            // 如果BMapManager没有初始化则初始化BMapManager
            app.mBMapManager.init(new MainApplication.MyGeneralListener());
        }
    }

}
