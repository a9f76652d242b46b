/*
 * Tests the host app's native bridge modules and window handling as JS would call them:
 * APPCommonMoudle, APPSharePreference, AppAlert and UMShareModule methods are invoked through
 * js(...).callMethod and their callbacks captured by Answers. WeChat is replaced by weChat(), a
 * proxy over MainApplication.mWxApi that records requests, and answerFromWeChat plays WeChat's
 * reply through the SDK's message channel into WXEntryActivity or WXPayEntryActivity. Other tests
 * drive Android events such as back presses, broadcasts, permission results, activity results and
 * the share board.
 */
package com.gallalin.annie.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactContext;
import com.gallalin.annie.com.config.EnvConfig;
import com.gallalin.annie.com.utils.PrefsUtils;
import com.gallalin.annie.com.wxapi.WXEntryActivity;
import com.gallalin.annie.com.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HostTest extends AppTest {
    /**
     * Appends an Answers callback after the given args, as these bridge methods take it last, then
     * waits for its first call and returns that call's arguments.
     */
    private static Object[] call(MainActivity a, String module, String method, Object... args) {
        Answers answers = new Answers();
        Object[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = answers;
        js(a).callMethod(module, method, all);
        await(() -> answers.last() != null);
        return answers.last();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void windowEventsFromJsAndBroadcasts() {
        MainActivity a = startMain().get();
        View decor = a.getWindow().getDecorView();
        js(a).callMethod("APPCommonMoudle", "navigationbarHidden", true);
        // Hiding sets immersive sticky plus hidden navigation; showing restores plain visible.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        js(a).callMethod("APPCommonMoudle", "navigationbarHidden", false);
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());

        a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNotNull(decor.getBackground());
        // rnStart clears fullscreen at once; the window background stays for 900 ms and is gone by
        // 1000 ms.
        js(a).callMethod("APPCommonMoudle", "rnStart");
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        idle(900);
        assertNotNull(decor.getBackground());
        idle(100);
        assertNull(decor.getBackground());

        // Each broadcast action is shown as a toast with the action's own text.
        for (String action : new String[]{"network error", "permission check error"}) {
            a.sendBroadcast(new Intent(action));
            awaitToast(action);
        }
    }

    @Test
    public void backPressGoesToRnThenFinishes() {
        MainActivity a = startMain().get();
        a.onBackPressed();
        // Back is sent to JS as hardwareBackPress and the activity also finishes.
        assertEquals(1, js(a).getEmittedEvents("hardwareBackPress").size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void permissionResultReachesListenerAfterResume() {
        ActivityController<MainActivity> c = startMain();
        List<Integer> got = new ArrayList<>();
        String[] perms = {"android.permission.CAMERA"};
        // Encodes request code and first grant as code * 10 + grant, so code 7 with grant 1 gives
        // 71.
        c.get().requestPermissions(perms, 7, (code, p, grants) -> got.add(code * 10 + grants[0]));
        c.pause();
        // A result delivered while paused is held: the listener runs only after resume, and only
        // once, as the second pause and resume shows.
        c.get().onRequestPermissionsResult(7, perms, new int[]{1});
        assertTrue(got.isEmpty());
        c.resume();
        c.pause().resume();
        assertEquals(Arrays.asList(71), got);
    }

    @Test
    public void applicationStartLoadsProdWeChatAndClientId() {
        MainActivity a = startMain().get();
        // The application start loads the prod environment and registers WeChat; the client id is
        // stored later, hence the await.
        assertEquals("prod", EnvConfig.get().common.rnBranch);
        assertNotNull(MainApplication.mWxApi);
        await(() -> !PrefsUtils.getString(a, "client", "").isEmpty());
        String stored = PrefsUtils.getString(a, "client", "");
        // A second MainActivity passes the stored id to JS as config.clientId.
        Bundle config = rootView(startMain().get()).getAppProperties().getBundle("config");
        assertEquals(stored, config.getString("clientId"));
    }

    @Test
    public void sharePreferenceSaveGetRemove() {
        MainActivity a = startMain().get();
        String m = "APPSharePreference";
        assertEquals(true, call(a, m, "saveData", "k", "v")[0]);
        assertEquals("v", call(a, m, "getDataWithKey", "k")[0]);
        assertEquals(true, call(a, m, "removeWithkey", "k")[0]);
        // After removal the lookup answers null.
        assertNull(call(a, m, "getDataWithKey", "k")[0]);
    }

    @Test
    public void alertToastShowsOnlyNonEmptyTitle() {
        MainActivity a = startMain().get();
        ShadowToast.reset(); // the map key toast of the app's start
        // An empty title shows no toast; type 1 is passed in both calls.
        js(a).callMethod("AppAlert", "showToast", "", 1);
        assertEquals(0, ShadowToast.shownToastCount());
        js(a).callMethod("AppAlert", "showToast", "hi", 1);
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void androidVersionIsTheVersionName() {
        assertEquals("1.0.0", call(startMain().get(), "APPCommonMoudle", "getAndroidVersion")[0]);
    }

    @Test
    public void wxPaySendsPayReqAndBadJsonSendsNothingAndResultReachesJs() {
        MainActivity a = startMain().get();
        List<BaseReq> sent = weChat();
        // Unparsable JSON sends no PayReq.
        js(a).callMethod("APPCommonMoudle", "WXpay", "{", new Answers());
        assertTrue(sent.isEmpty());
        Answers paid = new Answers();
        // wxPayResult is a JSON string inside the outer JSON: its fields fill appId, partnerId,
        // prepayId and nonceStr, the outer timeStamp and sign fill the rest, and packageValue is
        // the fixed 'Sign=WXPay'.
        js(a).callMethod("APPCommonMoudle", "WXpay", "{\"timeStamp\":\"123\",\"sign\":\"s\",\"wxPayResult\":"
                + "\"{\\\"appid\\\":\\\"wx\\\",\\\"mchId\\\":\\\"m\\\",\\\"prepayId\\\":\\\"p\\\",\\\"nonceStr\\\":\\\"n\\\"}\"}", paid);
        PayReq r = (PayReq) sent.get(0);
        assertEquals(Arrays.asList("wx", "m", "p", "Sign=WXPay", "n", "123", "s"),
                Arrays.asList(r.appId, r.partnerId, r.prepayId, r.packageValue, r.nonceStr, r.timeStamp, r.sign));
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The pay result reaches WXPayEntryActivity, which finishes and hands the errCode to the
        // callback kept from WXpay.
        assertTrue(answerFromWeChat(WXPayEntryActivity.class, resp).isFinishing());
        assertArrayEquals(new Object[]{BaseResp.ErrCode.ERR_USER_CANCEL}, paid.last());
    }

    @Test
    public void weChatSignInCodeReachesJsOnlyWhenGranted() {
        MainActivity a = startMain().get();
        List<BaseReq> sent = weChat();
        Answers signedIn = new Answers();
        // Type 2 with 'info' sends a SendAuth request with scope snsapi_userinfo.
        js(a).callMethod("UMShareModule", "auth", 2, "info", signedIn);
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answerFromWeChat(WXEntryActivity.class, resp);
        // A cancelled sign-in leaves the callback uncalled.
        assertNull(signedIn.last());
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code42";
        assertTrue(answerFromWeChat(WXEntryActivity.class, resp).isFinishing());
        assertArrayEquals(new Object[]{"code42"}, signedIn.last());
    }

    /** WeChat installed: the app's WeChat API, but requests are kept instead of sent to the app. */
    private static List<BaseReq> weChat() {
        IWXAPI api = MainApplication.mWxApi;
        List<BaseReq> sent = new ArrayList<>();
        // sendReq is recorded and answers add's true, isWXAppInstalled answers true, and every
        // other method goes to the API kept in api.
        MainApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (p, m, args) -> m.getName().equals("sendReq") ? sent.add((BaseReq) args[0])
                        : m.getName().equals("isWXAppInstalled") ? true : m.invoke(api, args));
        return sent;
    }

    /** WeChat's part: sends the answer to the entry activity through the SDK's own channel. */
    private static Activity answerFromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the given entry class in this app, with the app's WeChat key as appid in the
        // content URI.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + EnvConfig.get().common.wechatKey;
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // send starts the entry activity; that started intent is taken from the application and
        // used to build and run the activity.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, sent).setup().get();
    }

    @Test
    public void autoFixKeyBoardPansOrResizes() {
        MainActivity a = startMain().get();
        js(a).callMethod("APPCommonMoudle", "autoFixKeyBoard", false);
        // false gives adjust-pan, true gives adjust-resize.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, a.getWindow().getAttributes().softInputMode);
        js(a).callMethod("APPCommonMoudle", "autoFixKeyBoard", true);
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, a.getWindow().getAttributes().softInputMode);
    }

    @Test
    public void oneKeyLoginFailsAndAlipayUnpaidAnswersOnMain() {
        MainActivity a = startMain().get();
        // One-key login answers 500 in this setup.
        assertEquals(500, call(a, "UMShareModule", "loginVerifyWithcompletion")[0]);
        List<Object> got = new ArrayList<>();
        // The callback records whether it ran on the main looper; the unpaid order answers an
        // empty string there.
        js(a).callMethod("UMShareModule", "pay", "order", (com.facebook.react.bridge.Callback) r ->
                got.add(Looper.myLooper() == Looper.getMainLooper() ? r[0] : "off main"));
        await(() -> !got.isEmpty());
        assertEquals("", got.get(0));
    }

    @Test
    public void authPicksAlipayQqOrWeChat() {
        MainActivity a = startMain().get();
        ReactContext js = js(a);
        // Type 28 toasts an authorization failure, 0 and 5 toast the Throwable's toString (class
        // name, colon, message), and 2 toasts that WeChat is not installed.
        js.callMethod("UMShareModule", "auth", 28, "info", new Answers());
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("授权失败"));
        for (int type : new int[]{0, 5}) {
            ShadowToast.reset();
            js.callMethod("UMShareModule", "auth", type, "info", new Answers());
            awaitToast(new Throwable("未安装该软件").toString());
        }
        js.callMethod("UMShareModule", "auth", 2, "info", new Answers());
        awaitToast("您还未安装微信客户端");
    }

    @Test
    public void shareNotInstalled() {
        MainActivity a = startMain().get();
        // Without the target app, share answers the not-installed text and also toasts it.
        assertEquals("未安装该软件", call(a, "UMShareModule", "share", "d", "i", "u", "t", 2)[0]);
        awaitToast("未安装该软件");
        ShadowToast.reset();
        js(a).callMethod("UMShareModule", "shareSmallApp", "u", new Answers());
        awaitToast("未安装该软件");
    }

    @Test
    public void shareInstalledAnswersThroughActivityResultOrToastsError() {
        MainActivity a = startMain().get();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // A package named com.tencent.mm makes share start an activity for result in that package.
        shadowOf(a.getPackageManager()).installPackage(wx);
        List<Integer> rn = new ArrayList<>();
        js(a).addActivityEventListener(new ActivityEventListener() {
            public void onActivityResult(Activity act, int code, int result, Intent data) { rn.add(code); }
            public void onNewIntent(Intent intent) { }
        });
        Answers answers = new Answers();
        js(a).callMethod("UMShareModule", "share", "d", "i", "u", "t", 2, answers);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.tencent.mm", sent.intent.getPackage());
        // The result reaches both the RN activity listeners, with the request code share used, and
        // the share callback with 200 and the success text.
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(sent.requestCode), rn);
        assertArrayEquals(new Object[]{200, "分享成功"}, answers.last());

        // checkActivities(true) makes starting an unresolvable activity fail, so the second share
        // answers 500 and toasts the open failure.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(500, call(a, "UMShareModule", "share", "d", "i", "u", "t", 2)[0]);
        awaitToast("分享失败：无法打开该软件");
    }

    @Test
    public void openSharedShowsBoardAndCancelAnswers() {
        MainActivity a = startMain().get();
        Answers answers = new Answers();
        // Platforms 2 and 0 are listed on the board in that order; cancelling the board answers
        // the cancel text.
        js(a).callMethod("UMShareModule", "openShared", "t", "d", "u", "i", JavaOnlyArray.of(2, 0), answers);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("微信", "QQ"), Arrays.asList(shadowOf(board).getItems()));
        board.cancel();
        await(() -> answers.last() != null);
        assertEquals("取消分享", answers.last()[0]);
    }
}
