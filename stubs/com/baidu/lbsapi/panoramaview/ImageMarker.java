package com.baidu.lbsapi.panoramaview;

import android.graphics.drawable.Drawable;

/** Stand-in for the Baidu panorama SDK's ImageMarker: an image at a point; the image is not drawn here. */
public class ImageMarker extends PanoramaMarker {
    public void setMarker(Drawable drawable) { }
    public void setMarker(String url) { }
}
