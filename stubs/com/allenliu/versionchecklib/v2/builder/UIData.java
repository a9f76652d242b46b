package com.allenliu.versionchecklib.v2.builder;

/** Stand-in for AllenVersionChecker v2's UIData: the update's title and content (no download here). */
public class UIData {

    private String title;
    private String content;

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }
}
