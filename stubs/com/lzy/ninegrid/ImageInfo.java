package com.lzy.ninegrid;

import java.io.Serializable;

/** Stand-in for NineGridView's image entry: the full-size URL is what the preview shows. */
public class ImageInfo implements Serializable {
    private String bigImageUrl;

    public void setThumbnailUrl(String thumbnailUrl) {
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
