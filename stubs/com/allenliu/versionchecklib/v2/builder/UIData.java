package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for AllenVersionChecker v2's UIData: the update's content and download URL. A custom
 * dialog leaves the title to the app, so it is not kept.
 */
public class UIData {

    private String content;
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }
}
