package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.lbsapi.tools.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu panorama SDK's PanoramaView: keeps the panorama asked for and its
 * markers; with no panorama server or renderer nothing loads or is drawn, so the listener is
 * never called.
 */
public class PanoramaView extends View {
    public enum ImageDefinition { ImageDefinitionLow, ImageDefinitionMiddle, ImageDefinitionHigh }

    private final List<PanoramaMarker> markers = new ArrayList<>();
    private Point position;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panorama nearest the point; type is the coordinate type of lon/lat. */
    public void setPanorama(double lon, double lat, int type) {
        position = new Point(lon, lat);
    }

    public void setPanorama(String pid) {
        position = null;
    }

    /** The point given to setPanorama(lon, lat, type), or null. */
    public Point getPanoramaPosition() { return position; }
    public void setPanoramaImageLevel(ImageDefinition definition) { }
    public void addMarker(PanoramaMarker marker) { markers.add(marker); }
    public void removeMarker(PanoramaMarker marker) { markers.remove(marker); }
    public void removeAllMarker() { markers.clear(); }
    public List<PanoramaMarker> getMarkers() { return Collections.unmodifiableList(markers); }
    public void setPanoramaViewListener(PanoramaViewListener listener) { }
    public void setShowTopoLink(boolean show) { }
    public void onPause() { }
    public void onResume() { }
    public void destroy() { markers.clear(); }
}
