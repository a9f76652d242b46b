/*
 * Bridges React Native JavaScript to native Android features. These are one-shot Baidu location,
 * full-screen image preview, instant-messaging login and logout, in-place image compression, video
 * first frame, size and duration, WeChat Pay requests, keyboard resize mode, and opening the map
 * and panorama screens. Most methods answer through a JS Callback, and several only hand work to
 * EventBus, activities or SDK singletons. The constructor registers one inner location listener
 * that every location() call reuses. The static slocationCallback is the state they share, so
 * location() must set it before the listener fires.
 */
package com.gallalin.annie.com.rnModule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.gallalin.annie.com.MainActivity;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.MapActivity;
import com.gallalin.annie.com.PanoDemoMain;
import com.gallalin.annie.com.bean.MessageBean;
import com.gallalin.annie.com.bean.UserData;
import com.gallalin.annie.com.service.LocationService;
import com.gallalin.annie.com.service.TMKitSevice;
import com.gallalin.annie.com.utils.GetAppVersionUtils;
import com.gallalin.annie.com.utils.MyEvents;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class APPCommonMoudle extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;
  static final String TAG = APPCommonMoudle.class.getSimpleName();
  /**
   * Built and wired once in the constructor; location() only restarts it, so the same listener
   * receives every fix.
   */
  private final LocationService locationService;
  private final MyLocationListener myLocationListener;

  public static UserData userData;
  /**
   * Static, so a later location() call replaces it before an earlier request is answered, and only
   * the newest callback gets the result.
   */
  private static Callback slocationCallback;
  /**
   * Set by every WXpay call; inside this class it is invoked only when the request JSON fails to
   * parse.
   */
  public static Callback payCallback;

  public APPCommonMoudle(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    locationService = new LocationService(reactContext);
    myLocationListener = new MyLocationListener();
    locationService.registerListener(myLocationListener);
  }

  @Override
  public String getName() {
    // The name JavaScript uses to reach this module through NativeModules.
    return "APPCommonMoudle";
  }

  @ReactMethod
  public void conectService() {
  }

  @ReactMethod
  public void rnStart() {
    EventBus.getDefault().post(new MyEvents.RNStart());
  }

  @ReactMethod
  public void getAndroidVersion(Callback callback) {
    callback.invoke(GetAppVersionUtils.getVersionName(reactContext));
  }

  @ReactMethod
  public void loginTUKITIM(String userId, String usersig, Callback callback) {

    Log.i(TAG, "登录" + userId);

    // Login and the reply to the callback are handed entirely to TMKitSevice.
    TMKitSevice.LonginTM(userId, usersig, callback, reactContext);

  }

  @ReactMethod
  public void location(final Callback locationCallback) {
    // The callback is stored and the answered flag cleared before starting, so the listener
    // replies once to this request; a flag left true from the last answer would silence it.
    slocationCallback = locationCallback;
    myLocationListener.setLocationIsCallback(false);
    locationService.start();
  }

  @ReactMethod
  public void goBigPicture(ReadableArray images, int now) {
    // An empty array opens nothing and never reads now.
    if (images.size() > 0) {
      ArrayList<ImageInfo> imagesList = new ArrayList<>();
      ImageInfo imageInfo;
      for (int i = 0; i < images.size(); i++) {
        imageInfo = new ImageInfo();
        // The same URL serves as both thumbnail and full image.
        imageInfo.setThumbnailUrl(images.getString(i));
        imageInfo.setBigImageUrl(images.getString(i));
        imagesList.add(imageInfo);
      }
      Intent intent = new Intent(reactContext, ImagePreviewActivity.class);
      Bundle bundle = new Bundle();

      bundle.putSerializable("IMAGE_INFO", imagesList);
      // now is the index of the image shown first; callers must keep it within the array.
      bundle.putInt("CURRENT_ITEM", now);
      intent.putExtras(bundle);
      // NEW_TASK is required because the activity is started from the application context rather
      // than from an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      reactContext.startActivity(intent);
    }
  }

  @ReactMethod
  public void logoutService() {
    // Success and error both end in logout(), so after an error the failure toast is followed by
    // the success toast.
    TIMManager.getInstance().logout(new TIMCallBack() {
      @Override
      public void onError(int code, String s) {
        ToastUtil.toastLongMessage("logout fail: " + code + "=" + s);
        logout();
      }

      @Override
      public void onSuccess() {
        logout();
      }

      private void logout() {
        ToastUtil.toastLongMessage("退出成功");

      }
    });
  }

  /**
   * 压缩图片，压缩结果覆盖原文件
   */
  @ReactMethod
  public void compressedImage(String imgPath, Integer kb, Callback callBack) {

    String[] imgSpit = imgPath.split("file://");
    String realImgPath = imgSpit[imgSpit.length - 1];
    String[] spilt = realImgPath.split(Pattern.quote(new File(imgPath).getName()));
    String targetPath = spilt[0];

    // Luban writes the compressed copy into the original's directory and leaves images smaller
    // than kb kilobytes as they are.
    Luban.with(reactContext)
        .load(realImgPath)
        .ignoreBy(kb)
        .setTargetDir(targetPath)
        .filter(new CompressionPredicate() {
          @Override
          public boolean apply(String path) {
            // GIFs and empty paths are passed over and not compressed.
            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
          }
        })
        .setCompressListener(new OnCompressListener() {
          @Override
          public void onStart() {

          }

          @Override
          public void onSuccess(File file) {
            // Luban names its output itself, so when the name differs the original is deleted and
            // the compressed file renamed over it, leaving the result at the path JS passed.
            File file1 = new File(realImgPath);
            if (!file.getName().equals(file1.getName())) {
              if (file1.exists()) {
                file1.delete();
              }
              file.renameTo(file1);
            }
            // Success and error both invoke with no arguments; on error the original file is
            // untouched.
            callBack.invoke();
          }

          @Override
          public void onError(Throwable e) {
            callBack.invoke();
          }
        }).launch();
  }

  /**
   * 通过 EventBus 通知导航栏的显示状态
   */
  @ReactMethod
  public void navigationbarHidden(boolean isShow) {
    // Subscribers receive isShow in the bean's flag field.
    MessageBean messageBean = new MessageBean();
    messageBean.flag = isShow;
    EventBus.getDefault().post(messageBean);

  }

  /**
   * 定位结果回调给 RN，每次定位请求只回调一次位置
   */
  private class MyLocationListener extends BDAbstractLocationListener {

    /**
     * True once the current request has been answered; location() resets it.
     */
    public boolean locationIsCallback;
    public void setLocationIsCallback(boolean locationIsCallback) {
      this.locationIsCallback = locationIsCallback;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

      // The latest fix is stored on the application even when this request was already answered.
      MainApplication.getApplication().setMlocation(bdLocation);
      //停止定位
      locationService.stop();
      // A request already answered gets nothing more; null or a server error invokes with no
      // arguments.
      if (locationIsCallback) {
        return;
      }
      if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
        slocationCallback.invoke();
        locationIsCallback = true;
        return;
      }
      double latitude = bdLocation.getLatitude();
      double longitude = bdLocation.getLongitude();
      // The third callback argument comes from the address object, while the map's city comes from
      // getCity().
      String city = bdLocation.getAddress().city;// 获取城市

      WritableMap results = Arguments.createMap();
      results.putString("city", bdLocation.getCity());
      results.putString("district", bdLocation.getDistrict());
      results.putString("addrStr", bdLocation.getAddrStr());

      results.putString("town", bdLocation.getTown());
      results.putString("street", bdLocation.getStreet());
      results.putString("locationDescribe", bdLocation.getLocationDescribe());
      Log.d(TAG, "latitude" + latitude);
      Log.d(TAG, "longitude" + longitude);

      // JS receives latitude, longitude, city and the address map, in that order.
      slocationCallback.invoke(latitude, longitude, city, results);
      locationIsCallback = true;
    }
  }
  /**
   * Frame decoding and the file write run on a new thread. Any failure invokes the callback with no
   * arguments.
   */
  @ReactMethod
  public void getVideoFirstFrame(String path, Callback callBack) {
    myBackRunnable myBackRunnable = new myBackRunnable(path, callBack);
    // Each call starts its own thread, and the callback is invoked from that thread.
    new Thread(myBackRunnable).start();
  }

  private class myBackRunnable implements Runnable {

    private Callback callBack;
    private String path;

    public myBackRunnable(String path, Callback callBack) {
      this.callBack = callBack;
      this.path = path;
    }

    @Override
    public void run() {
      try {

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if (path.contains("file://")) {
          path = path.substring(path.indexOf("file://") + 7);
        }
        // Any path containing "http" is opened as a remote URL with an empty header map.
        if (path.contains("http")) {
          retriever.setDataSource(path, new HashMap());
        } else {
          retriever.setDataSource(path);
        }
        // With no time given the retriever picks a representative frame. If none decodes, the null
        // bitmap makes compress throw, and the catch answers with no arguments.
        bitmap = retriever.getFrameAtTime();
        retriever.release();
        Calendar cal = new GregorianCalendar();
        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // The name starts with 14 digits to the second; createTempFile adds digits that keep two
        // frames taken in the same second apart.
        String tmpname = dateFormater.format(cal.getTime());
        // This local path shadows the field; frames are saved in the public Pictures directory.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/";
        File file = File.createTempFile(tmpname, ".jpg", new File(path));
        try (FileOutputStream fos = new FileOutputStream(file)) {
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.flush();
        }
        // Success answers with a single string, "file:" followed by the absolute path of the saved
        // JPEG.
        callBack.invoke("file:" + file.getAbsolutePath());
      } catch (Exception e) {
        e.printStackTrace();
        Log.d(TAG, "getVideoFirstFrame: failure");
        callBack.invoke();
      }
    }
  }

  @ReactMethod
  public void WXpay(String result, Callback callback) {
    // Stored before parsing, so it is set even when parsing fails.
    APPCommonMoudle.payCallback = callback;

    try {
      // The outer object holds timeStamp, sign and wxPayResult, a JSON string carrying appid,
      // mchId, prepayId and nonceStr. A wxPayResult that is not JSON text makes the inner parse
      // throw.
      JSONObject jsonObject = new JSONObject(result);
      String wxPayResult = jsonObject.optString("wxPayResult");

      JSONObject object = new JSONObject(wxPayResult);


      PayReq req = new PayReq();
      req.appId = object.optString("appid");
      req.partnerId = object.optString("mchId");
      //prepayId 微信返回的支付交易会话ID
      req.prepayId = object.optString("prepayId");
      //packageValue 暂填写固定值Sign=WXPay
      req.packageValue = "Sign=WXPay";
      req.nonceStr = object.optString("nonceStr");
      req.timeStamp = jsonObject.optString("timeStamp");
      req.sign = jsonObject.optString("sign");
      //调用微信支付sdkAPI
      MainApplication.mWxApi.sendReq(req);


    } catch (JSONException e) {
      e.printStackTrace();
      // Nothing was sent to WeChat, so JS gets WeChat's general error code at once.
      callback.invoke(BaseResp.ErrCode.ERR_COMM);
    }
  }

  @ReactMethod
  public void autoFixKeyBoard(boolean isAuto) {
    MainActivity activity = MainApplication.getApplication().getMainActivity().get();
    // RESIZE shrinks the window above the keyboard so forms stay visible, while PAN slides the
    // content instead.
    if (isAuto) {
      //键盘遮挡表单
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    } else {
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
  }

  @ReactMethod
  public void goToMap(){
    final MainActivity activity = MainApplication.getApplication().getMainActivity().get();
    Intent intent = new Intent(activity, MapActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // isMaJia is always false from this entry point.
    intent.putExtra("isMaJia", false);
    activity.startActivity(intent);
    // Zero resources turn off the enter and exit animations.
    activity.overridePendingTransition(0, 0);
  }

  @ReactMethod
  void gotoPanoOverlayView(ReadableMap config){
    final MainActivity activity = MainApplication.getApplication().getMainActivity().get();
    Intent intent = new Intent(activity, PanoDemoMain.class);
    // All three keys are read unconditionally, so config must carry each of them.
    String shopName = config.getString("shopName");
    double shopLatitude = config.getDouble("shopLatitude");
    double shopLongitude = config.getDouble("shopLongitude");
    Bundle bundle = new Bundle();
    bundle.putString("shopName",shopName);
    bundle.putDouble("shopLatitude",shopLatitude);
    bundle.putDouble("shopLongitude",shopLongitude);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtras(bundle);
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }

  @ReactMethod
  public void getVideoSizeAndDuration(String path, Callback callback) {
    //获取文件大小 单位字节
    double size=getFileSize(path);
    //获取时长 单位秒
    int duration=getLocalVideoDuration(path);
    callback.invoke(size,duration);
  }

  /**
   * 获取文件大小
   */
  public static double getFileSize(String filePath)
  {
    // Stays 0 for a missing file or any exception.
    long fileSize = 0;
    try
    {
      if (filePath.contains("file://"))
      {
        filePath = filePath.substring(filePath.indexOf("file://")+7);
      }
      File file = new File(filePath);
      if (file.exists())
      {
        try (FileInputStream fis = new FileInputStream(file)) {
          // For a local file on a fresh stream, available() gives its whole length; as an int it
          // cannot exceed Integer.MAX_VALUE.
          fileSize = fis.available();
        }
      }
      else
      {
        Log.e("获取文件大小","文件不存在!");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return fileSize;
  }

  /**
   * 获取视频文件时长 单位秒
   */
  public static int getLocalVideoDuration(String filePath) {
    int duration=0;
    try {
      if (filePath.contains("file://"))
      {
        filePath = filePath.substring(filePath.indexOf("file://")+7);
      }
      MediaMetadataRetriever mmr = new MediaMetadataRetriever();
      mmr.setDataSource(filePath);
      String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
      mmr.release();
      // Integer division truncates, so 5999 ms gives 5; a missing duration makes parseInt throw
      // and the method return 0.
      duration = Integer.parseInt(time)/1000;
    }
    catch (Exception e)
    {
      // Every failure logs the same message, whether or not the file exists.
      Log.e("获取视频文件时长","文件不存在!");
    }
    return duration;
  }
}
