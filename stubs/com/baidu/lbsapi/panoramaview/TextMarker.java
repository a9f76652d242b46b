package com.baidu.lbsapi.panoramaview;

/** Stand-in for the Baidu panorama SDK's TextMarker: a text label at a point; its style is not drawn here. */
public class TextMarker extends PanoramaMarker {
    private String text;

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setFontColor(int color) { }
    public void setFontSize(int size) { }
    public void setBgColor(int color) { }
    public void setPadding(int left, int top, int right, int bottom) { }
}
