/*
 * Declares Retrofit HTTP endpoints that each return an RxJava Observable of an HttpResult, with
 * every path taken from a Config constant. The nested Wrapper gives static entry points. Each one
 * fetches a service from RetrofitUtil.getService(Api.class) on every call and passes its arguments
 * through unchanged. Callers then subscribe to the Observable that comes back to get the response.
 */
package com.gallalin.annie.com.api;

import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.bean.ShopDistrictInfo;
import com.gallalin.annie.com.bean.ShopList;
import com.gallalin.annie.com.bean.SignData;
import com.gallalin.annie.com.bean.UserData;
import com.gallalin.annie.com.config.Config;
import com.gallalin.annie.com.utils.RetrofitUtil;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface Api {
    /**
     * 获取用户信息
     */
    @POST(Config.GET_USER_INFO)
    Observable<HttpResult<UserData>> getUserInfo(@Body Object object);

    /**
     * 初始化信息
     */
    @GET(Config.INIT_INFO)
    Observable<HttpResult<InitData>> getInitInfo();

    /**
     * 签到信息
     */
    @GET(Config.SIGN_INFO)
    Observable<HttpResult<SignData>> getSignInfo();

    /**
     * 附近专属店铺
     */
    @GET(Config.SHOP_NEARBY)
    Observable<HttpResult<ShopList>> getShopList(@Query("shopLatitude") double shopLatitude,
                                                 @Query("shopLongitude") double shopLongitude,
                                                 @Query("pageIndex") int pageIndex,
                                                 @Query("pageSize") int pageSize);
    /**
     * 城市商圈列表
     */
    @GET(Config.SHOPDISTRICT + "/{cityId}")
    Observable<HttpResult<ArrayList<ShopDistrictInfo>>> getShopDistrictList(@Path("cityId") int cityId);

    /**
     * 专属商圈店铺列表
     */
    @GET(Config.SHOP_FOR_DISTRICT)
    Observable<HttpResult<ShopList>> getShopinDistrictList(@Query("mainAreaId") int mainAreaId,
                                                           @Query("pageIndex") int pageIndex,
                                                           @Query("pageSize") int pageSize);

    /**
     * 发送消息
     */
    @PUT(Config.SENDMESSAGE + "/{memberId}")
    Observable<HttpResult> sendMessageForUser(@Path("memberId") int memberId);

    /**
     * 查看地图
     */
    @GET(Config.LOOKSHOP + "/{shopId}")
    Observable<HttpResult> lookShopInMap(@Path("shopId") int shopId);


    class Wrapper{
        public static Observable<HttpResult<UserData>> getUserInfo(@Body Object object){
            // The object is sent as the POST body in whatever form the Retrofit converter behind
            // RetrofitUtil produces.
            return RetrofitUtil.getService(Api.class).getUserInfo(object);
        }

        public static Observable<HttpResult<InitData>> getInitInfo(){
            return RetrofitUtil.getService(Api.class).getInitInfo();
        }

        public static Observable<HttpResult<SignData>> getSignInfo(){
            return RetrofitUtil.getService(Api.class).getSignInfo();
        }

        public static Observable<HttpResult<ShopList>> getShopList(@Query("shopLatitude") double shopLatitude,
                                                                   @Query("shopLongitude") double shopLongitude,
                                                                   @Query("pageIndex") int pageIndex,
                                                                   @Query("pageSize") int pageSize){
            // Latitude must come before longitude here, matching the interface's parameter order,
            // or the two query values are swapped.
            return RetrofitUtil.getService(Api.class).getShopList(shopLatitude,shopLongitude,pageIndex,pageSize);
        }

        /**
         * cityId fills {cityId} in the path Config.SHOPDISTRICT plus "/{cityId}".
         */
        public static Observable<HttpResult<ArrayList<ShopDistrictInfo>>> getShopDistrictList(@Path("cityId") int cityId){
            return RetrofitUtil.getService(Api.class).getShopDistrictList(cityId);
        }

        public static Observable<HttpResult<ShopList>> getShopinDistrictList( @Query("mainAreaId") int mainAreaId,
                                                                              @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize){
            // This targets the same path string as getShopList, so the server can tell the two
            // apart only by mainAreaId versus the latitude and longitude parameters.
            return RetrofitUtil.getService(Api.class).getShopinDistrictList(mainAreaId,pageIndex,pageSize);
        }

        public static Observable<HttpResult> sendMessageForUser(@Path("memberId") int memberId){
            // Sends a PUT with no body and a raw HttpResult, so this signature fixes no type for
            // the response's payload.
            return RetrofitUtil.getService(Api.class).sendMessageForUser(memberId);
        }

        public static Observable<HttpResult> lookShopInMap(@Path("shopId") int shopId){
            // The raw HttpResult here also leaves the payload type open, so callers must interpret
            // it themselves.
            return RetrofitUtil.getService(Api.class).lookShopInMap(shopId);
        }

    }
}
