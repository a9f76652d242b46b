/*
 * Shows a street-level panorama centred on a shop whose latitude, longitude and name arrive as
 * Intent extras, and places the shop name over it as a tappable text label. onCreate first makes
 * sure the application-wide map manager exists, then inflates the layout and passes the
 * coordinates to the panorama view and the text marker, with longitude before latitude in both
 * places. The panorama view is the shared object every other method works on, and the lifecycle
 * callbacks forward pause, resume and destroy to it. The other helpers build image markers, load a
 * panorama by id, and query panorama data on a worker thread.
 */
package com.gallalin.annie.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.model.BaiduPoiPanoData;
import com.baidu.lbsapi.panoramaview.ImageMarker;
import com.baidu.lbsapi.panoramaview.OnTabMarkListener;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.lbsapi.panoramaview.TextMarker;
import com.baidu.lbsapi.tools.Point;

import org.json.JSONObject;

public class PanoDemoMain extends Activity {
    /**
     * Log tag shared by the panorama listener and the background request logging.
     */
    private static final String LTAG = "BaiduPanoSDKDemo";
    private PanoramaView mPanoView;
    /**
     * The markers are kept in fields so that the remove methods can detach the same instances that
     * were added.
     */
    private ImageMarker marker1, marker2;
    private TextMarker textMark1, textMark2;
    Button btnIsShowInoorAblum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the title bar; window features can only be requested before content is set, so
        // this must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Runs before the layout is inflated, so the map manager already exists when the panorama
        // view in the layout is created.
        initBMapManager();
        setContentView(R.layout.panooverlay_layout);
        initView();
    }

    /**
     * The manager is stored on the application object, so it is created and initialised once per
     * process. Later launches of this activity find it non-null and skip both steps.
     */
    private void initBMapManager() {
        // 使用全景之前，需要先初始化BMapManager
        MainApplication app = MainApplication.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(app);
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new MainApplication.MyGeneralListener());
        }
    }

    private void initView() {
        mPanoView = findViewById(R.id.panorama);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must supply shopLatitude, shopLongitude and shopName in the extras.
        // Bundle.getDouble returns 0.0 for a missing key.
        double lat = bundle.getDouble("shopLatitude");
        double lon = bundle.getDouble("shopLongitude");
        String shopName = bundle.getString("shopName");
        // The panorama call takes longitude first, so the two values are passed in the reverse of
        // the order they were read; the text marker's Point uses the same order.
        mPanoView.setPanorama(lon, lat, 1);
        // Requests middle-definition images for the panorama.
        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        // 添加文字标注
        addTextMarker(shopName, lat, lon);
    }

    /**
     * Loads a fixed panorama by id with a listener that only logs load start, load end and errors;
     * the other callbacks do nothing. Link arrows are switched on first and off after the request,
     * so the view ends with them hidden.
     */
    private void testPanoByType(int type) {
        mPanoView.setShowTopoLink(true);
        mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onMessage(String title, int type) {

            }

            @Override
            public void onLoadPanoramaEnd(String panoId) {
                Log.i(LTAG, "onLoadPanoramaEnd : " + panoId);
            }

            @Override
            public void onLoadPanoramaBegin() {
                Log.i(LTAG, "onLoadPanoramaStart...");
            }

            @Override
            public void onDescriptionLoadEnd(String description) {

            }

            @Override
            public void onLoadPanoramaError(String error) {
                Log.i(LTAG, "onLoadPanoramaError : " + error);
            }

            @Override
            public void onCustomMarkerClick(String id) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });
        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        mPanoView.setPanorama("0900220001150514054806738T5");
        // 打开关闭跳转层显示
        mPanoView.setShowTopoLink(false);
    }

    /**
     * Each request call returns its result directly rather than through a callback, so the lookups
     * run on a new thread instead of blocking the UI thread. They go one after another by
     * recommendation id, indoor id, latitude/longitude, Mercator x/y and POI uid, and each result
     * is only written to the log.
     */
    private void testPanoramaRequest() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                PanoramaRequest mPanoramaRequest = PanoramaRequest
                        .getInstance(PanoDemoMain.this);

                // 获取百度内景推荐信息接口
                String PIdWithJson = "01002200001307201550572285B";
                JSONObject panoramaRecommendInfo = mPanoramaRequest
                        .getPanoramaRecommendInfo(PIdWithJson);
                Log.e(LTAG, "PanoramaRecommendInfo");
                Log.i(LTAG, panoramaRecommendInfo.toString());

                // 获取百度内景信息接口
                String iidWithjson = "978602fdf6c5856bddee8b62";
                JSONObject panoramaInfoByIId = mPanoramaRequest
                        .getPanoramaByIIdWithJson(iidWithjson);
                Log.e(LTAG, "PanoramaByIIdWithJson");
                Log.i(LTAG, panoramaInfoByIId.toString());

                // 通过百度经纬度去获取全景sdk定义的全景信息类
                BaiduPanoData mBaiduPanoData = mPanoramaRequest
                        .getPanoramaInfoByLatLon(116.320850, 40.029233);
                Log.e(LTAG, "PanoDataWithLatLon");
                Log.i(LTAG, mBaiduPanoData.getDescription());

                // 通过百度墨卡托经纬度去获取全景sdk定义的全景信息类
                mBaiduPanoData = mPanoramaRequest.getPanoramaInfoByMercator(
                        12948920, 4842480);
                Log.e(LTAG, "PanoDataWithXy");
                Log.i(LTAG, mBaiduPanoData.getDescription());

                BaiduPoiPanoData mBaiduPoiPanoData = mPanoramaRequest
                        .getPanoramaInfoByUid("bff8fa7deabc06b9c9213da4");
                Log.e(LTAG, "poiPanoData");
                Log.i(LTAG, mBaiduPoiPanoData.getDescription());
            }
        }).start();
    }

    private void hideIndoorAblumLayout() {

        btnIsShowInoorAblum.setVisibility(View.GONE);
    }

    private void showIndoorAblumLayout() {
        btnIsShowInoorAblum.setVisibility(View.VISIBLE);
    }

    /**
     * Builds two image markers, one drawn from an app drawable and one loaded from a network
     * address. Each has its own height above its point and a tap listener that shows a toast
     * naming the tapped marker, and both are attached only after they are fully set up.
     */
    private void addImageMarker() {
        marker1 = new ImageMarker();
        // 设置位置，全景sdk定义的点
        marker1.setMarkerPosition(new Point(116.356329, 39.890534));
        // 在该设置地点的基础上，设置高度， 点击后有提示信息
        marker1.setMarkerHeight(2.3f);
        marker1.setMarker(getResources().getDrawable(R.drawable.andriod));
        marker1.setOnTabMarkListener(new OnTabMarkListener() {
            @Override
            public void onTab() {
                Toast.makeText(PanoDemoMain.this, "图片MarkerA标注已被点击", Toast.LENGTH_SHORT).show();
            }
        });

        marker2 = new ImageMarker();
        marker2.setMarkerPosition(new Point(116.427116, 39.929718));
        // 也可以设置为网络地址
        marker2.setMarker("https://www.baidu.com/img/baidu_resultlogo@2.png");
        marker2.setMarkerHeight(7f);
        marker2.setOnTabMarkListener(new OnTabMarkListener() {
            @Override
            public void onTab() {
                Toast.makeText(PanoDemoMain.this, "图片MarkerB标注已被点击", Toast.LENGTH_SHORT).show();
            }
        });

        mPanoView.addMarker(marker1);
        mPanoView.addMarker(marker2);
    }

    /**
     * Removes the two image markers by the references kept in the fields.
     */
    private void removeImageMarker() {
        mPanoView.removeMarker(marker1);
        mPanoView.removeMarker(marker2);
    }

    /**
     * Creates the shop's one text label: red size-12 text on a white background with padding of 5
     * on each side, raised 20.3 above the given point. Tapping the label shows a short notice that
     * it is only a reference.
     */
    private void addTextMarker(String shopName, double lat, double lon) {
        textMark1 = new TextMarker();
        // 设置位置，全景sdk定义的点（经度在前）
        textMark1.setMarkerPosition(new Point(lon, lat));
        textMark1.setFontColor(Color.RED);
        textMark1.setText(shopName);
        textMark1.setFontSize(12);
        textMark1.setBgColor(Color.WHITE);
        textMark1.setPadding(5, 5, 5, 5);
        textMark1.setMarkerHeight(20.3f);
        textMark1.setOnTabMarkListener(new OnTabMarkListener() {
            @Override
            public void onTab() {
                Toast.makeText(PanoDemoMain.this, "标注只供参考，详细以地图详情为主", Toast.LENGTH_SHORT).show();
            }
        });
        mPanoView.addMarker(textMark1);
    }

    /**
     * Detaches both text marker fields from the panorama view.
     */
    private void removeTextMarker() {
        mPanoView.removeMarker(textMark1);
        mPanoView.removeMarker(textMark2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the panorama view's lifecycle in step with the activity's.
        mPanoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPanoView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, while the activity is still intact.
        mPanoView.destroy();
        super.onDestroy();
    }
}
