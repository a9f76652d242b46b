/*
 * Static helpers that read device, app and user details, mostly through the application returned
 * by MainApplication.getApplication. Several lookups catch their failures and return an empty
 * string, zero or null, so callers must handle those values. getHttpConigBundle and getUserBundle
 * gather these values into Bundles. The client id comes from the push token that ApplicationHelper
 * stores, and the user bundle comes from JSON saved in preferences.
 */
package com.gallalin.annie.com.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.bean.UserData;
import com.gallalin.annie.com.config.EnvConfig;
import com.gallalin.annie.com.constants.Keys;
import com.gallalin.annie.com.utils.PrefsUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 一些Android 信息
 */
public class SystemHelper {

    private static final String TAG = SystemHelper.class.getSimpleName();

    //  应用程序版本号
    public static Long getVersionCode() {
        Context context = MainApplication.getApplication();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // getLongVersionCode exists only from API 28; earlier versions expose the int
            // versionCode, which is widened here to Long. A missing package yields 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return Long.valueOf(packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    //  应用程序版本名称信息。
    public static String getVersionName() {
        Context context = MainApplication.getApplication();
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns an empty string when the package lookup fails.
        return "";
    }


    public static String getChannelName() {
        Context ctx = MainApplication.getApplication();
        String channelCode = "";
        try {
            // When the app declares no metadata, metaData is null; the resulting
            // NullPointerException is caught, leaving an empty channel.
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get("UMENG_CHANNEL");
            if (value != null) {
                channelCode = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelCode;
    }

    public static String getUserUUID() {
        MainApplication context = MainApplication.getApplication();

        // Uses the Android ID first and falls back to getIMEI only when it is null; getIMEI can
        // itself return null, so the result may be null.
        String machine = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (null == machine) machine = getIMEI();

        return machine;
    }


    /**
     * 获取本机IP地址
     *
     * @return ip
     */
    public static String getPsdnIp() {
        try {
            // Walks interfaces and their addresses in the order the system lists them and returns
            // the first non-loopback IPv4 address, so with both Wi-Fi and cellular up, whichever
            // comes first wins. Any exception, including a null interface list, yields an empty
            // string.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 获取本机Mac地址
     *
     * @return mac
     */

    public static String getMac() {
        MainApplication context = MainApplication.getApplication();
        String macAddress = "";
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // An empty string is returned only when the Wi-Fi service is unavailable; otherwise the
        // connection info's value is returned as is.
        if (null == wifiMgr) return macAddress;
        macAddress = wifiMgr.getConnectionInfo().getMacAddress();
        return macAddress;
    }

    /**
     * 获取imei
     *
     * @return imei
     */
    public static String getIMEI() {
        // Three outcomes: null when the lookup throws, for example a SecurityException without the
        // phone-state permission that PermissionHelper requests; an empty string when the device
        // reports no id; otherwise the id.
        String imei = null;
        MainApplication context = MainApplication.getApplication();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String did = telephonyManager.getDeviceId();
            if (did != null && did.length() != 0) {
                imei = did;
            } else {
                imei = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取RN版本号
     *
     * @return
     */
    public static String getRnVersionCode() {
        // Stored by SplashActivity under RN_VERSION_KEY; "1" when nothing is stored.
        return PrefsUtils.getString(
                MainApplication.getApplication(), Keys.RN_VERSION_KEY, "1");
    }


    /**
     * 系统版本
     *
     * @return
     */
    public static String sysVerion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机品牌
     *
     * @return
     */
    public static String phoneBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     *
     * @return
     */
    public static String phoneModel() {
        return Build.MODEL;
    }

    public static String cid() {
        // Holds the push token saved by ApplicationHelper's registration callback; empty until
        // that succeeds.
        return PrefsUtils.getString(MainApplication.getApplication(), "client", "");
    }

    public static String rnBranch() {
        return EnvConfig.get().common.rnBranch;
    }

    public static Bundle getHttpConigBundle() {
        // Values are read fresh on each call; os is always the literal android, and machine can be
        // null when neither the Android ID nor the IMEI is available.
        Bundle config = new Bundle();
        config.putString("clientId", SystemHelper.cid());
        config.putString("machine", SystemHelper.getUserUUID());
        config.putString("version", SystemHelper.getVersionName());
        config.putString("rnVersionCode", SystemHelper.getRnVersionCode());
        config.putString("os", "android");
        config.putString("channel", SystemHelper.getChannelName());
        config.putString("rnBranch", SystemHelper.rnBranch());

        return config;
    }


    public static Bundle getUserBundle() {
        Bundle bundle = null;
        // Returns null rather than an empty Bundle when nothing is stored under user_info_key, so
        // callers must check.
        String userString = PrefsUtils.getString(MainApplication.getApplication(), "user_info_key", null);
        if (!TextUtils.isEmpty(userString)) {
            bundle = new Bundle();
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
            UserData userData = gson.fromJson(userString, UserData.class);
            bundle.putString("city", userData.getCity());
            bundle.putString("cityName", userData.getCityName());
            bundle.putString("headImgUri", userData.getHeadImgUri());
            bundle.putInt("identity", userData.getIdentity());
            bundle.putInt("integral", userData.getIntegral());
            bundle.putString("nickname", userData.getNickname());
            bundle.putString("phone", userData.getPhone());
            bundle.putString("province", userData.getProvince());
            bundle.putString("provinceName", userData.getProvinceName());
            bundle.putString("signature", userData.getSignature());
            bundle.putString("token", userData.getToken());
            bundle.putString("acceptInviteCode", userData.getAcceptInviteCode());
            bundle.putInt("grade", userData.getGrade());
            bundle.putString("gradeName", userData.getGradeName());
            bundle.putString("iconUri", userData.getIconUri());
            bundle.putInt("followCount", userData.getFollowCount());
            bundle.putInt("id", userData.getId());
            bundle.putString("inviteCode", userData.getInviteCode());
            bundle.putString("nextGradeName", userData.getNextGradeName());
            bundle.putString("nextIconUri", userData.getNextIconUri());
            bundle.putString("realName", userData.getRealName());
            bundle.putInt("status", userData.getStatus());
            bundle.putInt("nextIntervalMin", userData.getNextIntervalMin());
            bundle.putInt("topIntegral", userData.getTopIntegral());
            // Balance is the only float; the other fields are strings or ints, each stored under a
            // key named after its getter.
            bundle.putFloat("balance", userData.getBalance());
            bundle.putString("sign", userData.getSign());
            bundle.putInt("weChatStatus", userData.getWeChatStatus());
        }
        return bundle;
    }

    /**
     * Detaches the view so it can be added to another parent; does nothing when the view is null
     * or not attached.
     */
    public static void removeSelfFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                parent.removeView(view);
            }
        }
    }

}
