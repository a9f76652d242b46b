package com.baidu.lbsapi.model;

/** Stand-in for the Baidu panorama SDK's panorama info: with no panorama server it is empty. */
public class BaiduPanoData {
    public String getDescription() {
        return "";
    }
}
