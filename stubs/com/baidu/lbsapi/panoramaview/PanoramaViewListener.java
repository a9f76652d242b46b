package com.baidu.lbsapi.panoramaview;

/** Stand-in for the Baidu panorama SDK's PanoramaViewListener. */
public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String panoInfo);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String description);

    void onMessage(String title, int type);

    void onCustomMarkerClick(String id);

    void onMoveStart();

    void onMoveEnd();
}
