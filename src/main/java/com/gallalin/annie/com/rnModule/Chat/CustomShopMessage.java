/*
 * Carries a custom chat message: a version and a shop's details, with default link and text
 * strings and a shopId left at zero.
 */
package com.gallalin.annie.com.rnModule.Chat;

/**
 * 用户自定义消息类型
 */
public class CustomShopMessage{

    public String link = "https://cloud.tencent.com/document/product/269/3794";
    public String text = "欢迎加入云通信IM大家庭！";
    public ShopDetail shopDetail;
    int shopId;
    int version = 2;

    /**
     * Sets only version and shopDetail; link, text and shopId keep their field defaults.
     */
    public CustomShopMessage(int version, ShopDetail shopDetail){
       this.version = version;
       this.shopDetail = shopDetail;
    }
}
