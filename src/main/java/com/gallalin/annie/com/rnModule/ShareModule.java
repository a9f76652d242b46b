/*
 * Exposes to JS, as "UMShareModule", one-tap login, Alipay payment and authorization, QQ and
 * WeChat login, and sharing of web pages and a WeChat mini program through UMShareAPI. Alipay SDK
 * calls run on new threads and send their result maps to mHandler on the main looper, which
 * invokes the stored JS callback; share actions are posted to that handler as Runnables. The
 * activity and the callbacks live in static fields: initActivity must run before any method here,
 * and each pay, auth or share call overwrites the callback stored by the one before. Integer
 * platform codes from JS become SHARE_MEDIA values through getSharePlatform.
 */
package com.gallalin.annie.com.rnModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.bean.AuthResult;
import com.gallalin.annie.com.bean.PayResult;
import com.gallalin.annie.com.service.UVerifyService;

import java.util.Map;

/**
 * As an ActivityEventListener, its onActivityResult hands activity results to UMShareAPI.
 */
public class ShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private final static String TAG = ShareModule.class.getSimpleName();
    private Context context;
    /**
     * Set only through initActivity; every SDK call and every toast here uses it.
     */
    private static Activity mActivity;
    /**
     * Message codes that tell mHandler whether msg.obj holds a payment or an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Static so the static mHandler can reach them; a new request replaces the stored callback, so
     * a callback still pending from an earlier request is never invoked.
     */
    private static Callback payCallback;
    private static Callback callback;
    public static Callback resultCallback;
    public static Callback authCallback;
    /**
     * Bound to the main looper so that results sent from the Alipay worker threads invoke
     * callbacks and show toasts on the main thread.
     */
    private  static  Handler mHandler = new Handler(Looper.getMainLooper()) {

        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2, hence the unchecked cast.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Both branches below pass the same result string to JS; the status decides
                    // only which log line is written.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.d(TAG,"支付成功"+payResult);
                        payCallback.invoke(resultInfo);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        payCallback.invoke(resultInfo);
                        Log.d(TAG,"支付失败"+payResult);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d(TAG,"授权成功"+authResult);
                        // Only success answers JS, with the auth code; on failure the user sees a
                        // toast and the callback is not invoked.
                        callback.invoke(authResult.getAuthCode());
                    } else {
                        // 其他状态值则为授权失败
                        Log.d(TAG,"授权失败"+authResult);
                        showToast("\"授权失败：\" " + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    public static void initActivity(Activity activity){
        mActivity=activity;
    }

    // 运行在UI线程的handler，用于运行Runnable实例
    private static void runOnMainThread(Runnable r) {
        // post returns at once; r runs later on the main thread.
        mHandler.post(r);
    }


    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "UMShareModule";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Uses the stored mActivity, not the activity passed in.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    /**
     * 一键登录
     */
    @ReactMethod
    public void loginVerifyWithcompletion(Callback callback){
        // The JS callback is passed to UVerifyService unchanged; this module does not invoke it.
        UVerifyService.verifyToken(callback);
    }


    /**
     * 支付宝支付
     */
    @ReactMethod
    public void pay(String pay, final Callback callback) {
        //pay为服务端生成的支付请求信息的字符串
        payCallback = callback;
        // The result map goes to mHandler as an SDK_PAY_FLAG message, where payCallback, set
        // above, is invoked.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(pay, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread thread = new Thread(payRunnable);
        thread.start();
    }


    /**
     * 第三方授权登录（支付宝、QQ、微信）
     */
    @ReactMethod
    public void auth(final int type,final String authInfo, final Callback callback) {
        authCallback=callback;
        int newType=type;
        // Code 5 is folded into 0, so both codes reach the QQ branch.
        if(type==5){
            newType=0;
        }
        //0 QQ，28 支付宝，其余走微信授权登录
        final SHARE_MEDIA sharePlatform =getSharePlatform(newType);
        Log.d(TAG,authInfo);
        // Static, so the Alipay handler can invoke it.
        ShareModule.callback=callback;
        // A null platform, which getSharePlatform returns for unmapped codes such as 7, equals
        // neither ALIPAY nor QQ and so takes the WeChat path.
        if(SHARE_MEDIA.ALIPAY.equals(sharePlatform)){
            Runnable authRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造AuthTask 对象
                    AuthTask authTask = new AuthTask(mActivity);
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(authInfo, true);

                    // The authV2 result map is handed to mHandler as an SDK_AUTH_FLAG message,
                    // which answers callback on the main thread.
                    Message msg = new Message();
                    msg.what = SDK_AUTH_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread authThread = new Thread(authRunnable);
            authThread.start();
        }else if(SHARE_MEDIA.QQ.equals(sharePlatform)) {
            // QQ goes through UMeng: only onComplete answers JS, while an error shows a toast and
            // a cancel only logs, leaving the callback unanswered.
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, sharePlatform, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Log.e(TAG, "授权开始");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    Log.e(TAG, "gwd授权取消");
                    // Every entry of the returned map is printed to standard output before the
                    // token is sent.
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        System.out.println("键值对:" + entry);
                    }
                    for (String value : map.values()) {
                        System.out.println("values:" + value);
                    }
                    // Map.get gives null when there is no "accessToken" key, and JS then receives
                    // null.
                    callback.invoke(map.get("accessToken"));
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Toast.makeText(mActivity,throwable.toString(),Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.e(TAG, "授权取消");
                }
            });
        }else{
            // This branch does not invoke the callback itself: WeChat's answer arrives in
            // wxapi.WXEntryActivity, which invokes the public static authCallback.
            if (!MainApplication.mWxApi.isWXAppInstalled()) {
                showToast("您还未安装微信客户端");
                return;
            }
            // snsapi_userinfo asks WeChat for access to the user's profile; the state string comes
            // back unchanged in WeChat's response.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "lulu_wx_login";
            MainApplication.mWxApi.sendReq(req);
        }

    }

    /**
     * 分享
     */
    @ReactMethod
    public void share(final String description, final String icon_img,final String url, final String title, int form, final Callback resultCallback) {

        // The listeners below invoke the captured parameter, not this static field.
        ShareModule.resultCallback=resultCallback;
        final SHARE_MEDIA sharePlatform =getSharePlatform(form);
        //创建分享对象-总分享
        if (UMShareAPI.get(mActivity).isInstall(mActivity, sharePlatform)) {
            final UMWeb web = new UMWeb(url);
            web.setTitle(title);
            UMImage thumb = new UMImage(context, icon_img);
            web.setThumb(thumb);
            web.setDescription(description);
            // The media object is built on the calling thread, while the ShareAction is posted to
            // run on the main thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ShareAction(mActivity).setPlatform(sharePlatform)
                            .withMedia(web)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {

                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // Results reach JS as a code and a message: 200 for success,
                                    // 500 for an error, 400 for a cancel.
                                    resultCallback.invoke(200,"分享成功"); // 硬编码指定分享成功，完成rn的回调
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    showToast("分享失败：" + throwable.getMessage());
                                    // The error message is shown in a toast and is also sent to
                                    // JS.
                                    resultCallback.invoke(500,"分享失败：" + throwable.getMessage());
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    resultCallback.invoke(400,"分享取消");
                                }
                            }).share();
                }
            });

        } else {
            // When the platform is not installed, JS gets one string argument instead of a code
            // and a message.
            resultCallback.invoke("未安装该软件");
            showToast("未安装该软件");
        }

    }


    /***
     * 分享小程序
     * */
    @ReactMethod
    public void shareSmallApp(final String url, final Callback resultCallback) {

        ShareModule.resultCallback=resultCallback;
        final SHARE_MEDIA sharePlatform = SHARE_MEDIA.WEIXIN;
        //创建分享对象
        if (UMShareAPI.get(mActivity).isInstall(mActivity, sharePlatform)) {
            // The thumbnail comes from a bundled drawable, and url serves as both the UMMin
            // address and its path.
            final UMImage thumb = new UMImage(mActivity, R.drawable.andriod);
            final UMMin umMin = new UMMin(url);
            umMin.setThumb(thumb);
            umMin.setTitle("示例应用");
            umMin.setDescription("转铺找铺如此简单");
            umMin.setPath(url);
            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ShareAction(mActivity).setPlatform(sharePlatform)
                            .withMedia(umMin)
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onStart(SHARE_MEDIA share_media) {
                                    Log.i(TAG, "分享开始");
                                }

                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    Log.i(TAG, "分享开始");
                                    resultCallback.invoke(200,"分享成功"); // 硬编码指定分享成功，完成rn的回调
                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Log.i(TAG, "分享开始");
                                    resultCallback.invoke(500,"分享失败");
                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Log.i(TAG, "分享开始");
                                    // A cancel is reported as 500, the same as an error.
                                    resultCallback.invoke(500,"分享失败");

                                }
                            }).share();
                }
            });
        } else {
            // Unlike share, this method invokes no callback when WeChat is missing.
            showToast("未安装该软件");
        }
    }

    /**
     * Static so mHandler can call it; it depends on mActivity having been set.
     */
    public static void showToast(String msg) {
        Log.d(TAG, msg);
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps JS platform codes to SHARE_MEDIA, so 3 gives WEIXIN_CIRCLE; any other code, 5 included,
     * gives null.
     */
    private SHARE_MEDIA getSharePlatform(int form){
        SHARE_MEDIA sharePlatform=null;
        switch (form){
            case 0://qq好友
                sharePlatform=SHARE_MEDIA.QQ;
                break;
            case 1://新浪微博
                sharePlatform=SHARE_MEDIA.SINA;
                break;
            case 2://微信好友
                sharePlatform=SHARE_MEDIA.WEIXIN;
                break;
            case 3://微信朋友圈
                sharePlatform=SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4://QQ空间
                sharePlatform=SHARE_MEDIA.QZONE;
                break;
            case 28://支付宝
                sharePlatform=SHARE_MEDIA.ALIPAY;
                break;
        }
        return sharePlatform;
    }
    /*
     * 自定义弹窗样式
     *
     * */
    @ReactMethod
    public void openShared(final String title, final String description, final String url, final String imageurl, ReadableArray arr, final Callback resultCallback) {

        // Each code is mapped in order, and unmapped codes leave null entries in the list.
        final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            displaylist[i] = getSharePlatform(arr.getInt(i));
        }

        final UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // open shows UMeng's share panel listing displaylist, where share goes straight to
                // one platform; each result comes back as a single string, not a code and a
                // message.
                new ShareAction(mActivity).setDisplayList(displaylist)
                        .withMedia(web)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                resultCallback.invoke("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                resultCallback.invoke("分享失败：" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                resultCallback.invoke("取消分享");
                            }
                        }).open();

            }
        });

    }
}
