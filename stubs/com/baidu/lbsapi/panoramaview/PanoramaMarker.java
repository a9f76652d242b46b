package com.baidu.lbsapi.panoramaview;

import com.baidu.lbsapi.tools.Point;

/** Stand-in base of the Baidu panorama SDK's markers. Nothing is drawn or tapped here, so only the position is kept. */
public abstract class PanoramaMarker {
    private Point markerPosition;

    public void setMarkerPosition(Point position) { markerPosition = position; }
    public Point getMarkerPosition() { return markerPosition; }
    public void setMarkerHeight(float height) { }
    public void setOnTabMarkListener(OnTabMarkListener listener) { }
}
