/*
 * Initializes third-party SDKs at application startup through one singleton that is created
 * eagerly. init stores the application in a static field and must run before any init method,
 * since each one reads that field. Most methods return the same instance so calls can be chained.
 * Keys and app ids come from EnvConfig or string resources, and several steps run only when their
 * key is non-empty. The push registration callback saves the device token under the client
 * preference that SystemHelper.cid reads.
 */
package com.gallalin.annie.com.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.soloader.SoLoader;
import com.lzy.ninegrid.NineGridView;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.config.EnvConfig;
import com.gallalin.annie.com.service.ConfigHelper;
import com.gallalin.annie.com.service.UVerifyService;
import com.gallalin.annie.com.utils.PrefsUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ApplicationHelper {

  private static final String TAG = "ApplicationHelper";
  private static ApplicationHelper mInstance = new ApplicationHelper();
  private static MainApplication mContext;

  /**
   * Each call replaces the stored application; the instance returned is always the one created at
   * class load.
   */
  public static ApplicationHelper init(MainApplication context) {
    mContext = context;
    return mInstance;
  }

  private ApplicationHelper() {}

  public ApplicationHelper initRN() {
    Log.d(TAG, "initRN: ");

    // initialize flipper
    SoLoader.init(mContext, false);
    initializeFlipper(mContext);

    return mInstance;
  }

  private static void initializeFlipper(Context context) {
  }


  public ApplicationHelper initUMVerifyService() {
    UVerifyService.init(mContext);
    return mInstance;
  }

  /**
   * SDKAPPID must be a decimal integer string; anything else makes Integer.parseInt throw
   * NumberFormatException here at startup.
   */
  public ApplicationHelper inTMKitSDK() {
    TUIKit.init(
            mContext,
            Integer.parseInt(EnvConfig.get().common.SDKAPPID),
            new ConfigHelper().getConfigs());
    return mInstance;
  }

  /**
   * Returns void, so it ends a call chain. It configures Umeng from string resources rather than
   * EnvConfig, with logging on and a fixed channel name.
   */
  public void initUmengPushSDK() {
    UMConfigure.setLogEnabled(true);

    UMConfigure.init(
        mContext,
        mContext.getString(R.string.UMKey),
        "Umeng",
        UMConfigure.DEVICE_TYPE_PHONE,
        mContext.getString(R.string.messageSecret));
    PushAgent pushAgent = PushAgent.getInstance(mContext);
    // 注册推送服务 每次调用register都会回调该接口
    pushAgent.register(
        new IUmengRegisterCallback() {
          @Override
          public void onSuccess(String s) {
            Log.i("walle", "--->>> onSuccess, s is " + s);
            // The token stored here is what SystemHelper.cid and the clientId field of its HTTP
            // config bundle report; until registration succeeds they get an empty string.
            PrefsUtils.putString(mContext, "client", s);
          }

          @Override
          public void onFailure(String s, String s1) {
            Log.i("walle", "--->>> onFailure, s is " + s + ", s1 is " + s1);
          }
        });
  }


  public ApplicationHelper initWeChat() {
    String wechatKey = EnvConfig.get().common.wechatKey;
    // The API object is kept in a static field of MainApplication so other code can reach it after
    // this call.
    MainApplication.mWxApi = WXAPIFactory.createWXAPI(mContext, wechatKey, true);
    MainApplication.mWxApi.registerApp(wechatKey);
    return mInstance;
  }

  public ApplicationHelper initQiYu() {
    return mInstance;
  }

  public ApplicationHelper initUM() {
    // Without a Umeng key, none of the analytics or share-platform settings below are applied; the
    // channel comes from UMENG_CHANNEL metadata.
    if (!TextUtils.isEmpty(EnvConfig.get().common.UMKey)) {
      UMConfigure.init(
          mContext,
          EnvConfig.get().common.UMKey,
          SystemHelper.getChannelName(),
          UMConfigure.DEVICE_TYPE_PHONE,
          null);
      PlatformConfig.setWeixin(
          EnvConfig.get().common.wechatKey, EnvConfig.get().common.wechatSecret);

      PlatformConfig.setQQZone(EnvConfig.get().common.QQzoneId, EnvConfig.get().common.QQzoneKey);
      PlatformConfig.setSinaWeibo(
          EnvConfig.get().common.sinaWeiboKey,
          EnvConfig.get().common.sinaWeiboSecret,
          "http://sns.whalecloud.com");
      PlatformConfig.setAlipay(EnvConfig.get().common.AliAppId);
    }
    return mInstance;
  }

  public ApplicationHelper initBugly() {
    if (!TextUtils.isEmpty(EnvConfig.get().common.Bugly)) {
      Context context = mContext;
      // 获取当前包名
      String packageName = context.getPackageName();
      // 获取当前进程名
      String processName = getProcessName(android.os.Process.myPid());
      // 设置是否为上报进程
      CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
      // Reports only from the main process: one whose name equals the package name, or whose name
      // could not be read. Example: with package pkg, process pkg uploads and pkg:push does not.
      strategy.setUploadProcess(processName == null || processName.equals(packageName));
      // 初始化Bugly
      CrashReport.initCrashReport(context, EnvConfig.get().common.Bugly, false, strategy);
    }
    return mInstance;
  }

  public ApplicationHelper initNineGridView() {
    NineGridView.setImageLoader(
        new NineGridView.ImageLoader() {

          public void onDisplayImage(
              Context context, ImageView imageView, String url) { // 最好使用Glide、ImageLoader等第三方框架加载图片
            // Shows the placeholder drawable until Glide finishes loading the URL.
            Glide.with(context).load(url).placeholder(R.drawable.em_default_image).into(imageView);
          }

          public Bitmap getCacheImage(
              String url) { // 配合NineGridView的僵尸对象优化，返回给框架一个显示的Bitamp对象。如果图片没有在显示中，返回null
            return null;
          }
        });
    return mInstance;
  }

    /**
     * 前台，后台
     */

    public void initFrontBack() {
        // Returns void; the listener only logs the transitions.
        final AppFrontBackHelper helper = new AppFrontBackHelper();
        helper.register(mContext, new AppFrontBackHelper.OnAppStatusListener() {
            public void onFront() {
                // 在前台，具体自己的逻辑
                Log.d(TAG, "前台 ");
            }

            public void onBack() {
                // 在后台， 具体自己的逻辑
                Log.d(TAG, "后台 ");
            }
        });
    }


  public ApplicationHelper initTXLive() {
    return mInstance;
  }

  /**
   * 获取当前进程名
   *
   * @param pid 进程号
   * @return 进程名
   */
  public static String getProcessName(int pid) {
    BufferedReader reader = null;
    try {
      // The file has NUL-separated arguments and no newline, so readLine returns everything; trim
      // strips the trailing NULs because String.trim removes every character at or below a space.
      reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
      String processName = reader.readLine();
      // An empty file makes readLine return null, which is returned unchanged.
      if (!TextUtils.isEmpty(processName)) {
        processName = processName.trim();
      }
      return processName;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (reader != null) {
          reader.close();
        }
      } catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    return null;
  }

}
