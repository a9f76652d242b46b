package com.umeng.socialize.bean;

/** Stand-in for Umeng share's platforms: each names the app package that serves it. */
public enum SHARE_MEDIA {
    /**
     * Six platforms only, unlike Umeng's enum, which lists many more.
     */
    QQ("com.tencent.mobileqq", "QQ"),
    SINA("com.sina.weibo", "新浪微博"),
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "微信朋友圈"),
    QZONE("com.tencent.mobileqq", "QQ空间"),
    ALIPAY("com.eg.android.AlipayGphone", "支付宝");

    private final String packageName;
    private final String label;

    SHARE_MEDIA(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }
}
