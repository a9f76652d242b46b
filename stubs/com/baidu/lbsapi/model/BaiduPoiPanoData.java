package com.baidu.lbsapi.model;

/** Stand-in for the Baidu panorama SDK's POI panorama info: empty, like BaiduPanoData. */
public class BaiduPoiPanoData extends BaiduPanoData {
}
