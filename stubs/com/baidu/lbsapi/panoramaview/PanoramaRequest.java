package com.baidu.lbsapi.panoramaview;

import android.content.Context;

import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.model.BaiduPoiPanoData;

import org.json.JSONObject;

/** Stand-in for the Baidu panorama SDK's PanoramaRequest: with no panorama server every answer is empty. */
public class PanoramaRequest {
    private static final PanoramaRequest INSTANCE = new PanoramaRequest();

    public static PanoramaRequest getInstance(Context context) { return INSTANCE; }
    /**
     * The pid, iid, coordinates and uid are ignored, though the SDK looks panoramas up by them;
     * each call returns a fresh empty object.
     */
    public JSONObject getPanoramaRecommendInfo(String pid) { return new JSONObject(); }
    public JSONObject getPanoramaByIIdWithJson(String iid) { return new JSONObject(); }
    public BaiduPanoData getPanoramaInfoByLatLon(double lon, double lat) { return new BaiduPanoData(); }
    public BaiduPanoData getPanoramaInfoByMercator(int x, int y) { return new BaiduPanoData(); }
    public BaiduPoiPanoData getPanoramaInfoByUid(String uid) { return new BaiduPoiPanoData(); }
}
