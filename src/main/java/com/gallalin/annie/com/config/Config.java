/*
 * Holds the endpoint paths for Api's Retrofit annotations, which need compile-time constants.
 * SHOP_NEARBY and SHOP_FOR_DISTRICT are the same string. LOOKSHOP and SENDMESSAGE lack a leading
 * slash, so Retrofit resolves them relative to the base URL's path, not its host root.
 */
package com.gallalin.annie.com.config;

public class Config {

    /**
     * 获取用户数据
     */
    public static final String GET_USER_INFO = "/app/user/v2/getUser";

    public static final String INIT_INFO = "/api/v1/app/init";

    /**
     * 签到信息
     */
    public static final String SIGN_INFO = "/api/v1/anchor/studio/sign";

    /**
     * 附近专属店铺
     */
    public static final String SHOP_NEARBY = "/api/v1/resource/shop/template/location/page";

    /**
     * 商圈专属店铺
     */
    public static final String SHOP_FOR_DISTRICT = "/api/v1/resource/shop/template/location/page";

    /**
     * 商圈列表
     */
    public static final String SHOPDISTRICT = "/api/v1/resource/shop/map/main/area";

    /**
     * 查看地图
     */
    public static final String LOOKSHOP = "api/access/v1/resource/shop/detail/location";

    /**
     * 发消息
     */
    public static final String SENDMESSAGE = "api/access/v1/resource/shop/im";



}
