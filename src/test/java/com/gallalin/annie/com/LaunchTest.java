/*
 * Tests the launch path: SplashActivity's request for storage and phone state and the popup after
 * a refusal, the startup update check that wipes, downloads and patches the RN bundle,
 * MainActivity's choice of JS bundle and initial props, the app-update dialog and APK hand-off,
 * and Api calls through RetrofitUtil. hold sets which permissions the package holds, refuse and
 * answer play the permission controller's reply, assertStartsMain waits for the splash to finish
 * into MainActivity, and call subscribes an Api observable the way the app does. Each test starts
 * with the RN directory deleted.
 */
package com.gallalin.annie.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.bean.ShopDistrictInfo;
import com.gallalin.annie.com.config.EnvConfig;
import com.gallalin.annie.com.constants.Keys;
import com.gallalin.annie.com.updater.FilePaths;
import com.gallalin.annie.com.updater.DowloadCallback;
import com.gallalin.annie.com.updater.RNHotUpdateFileUtils;
import com.gallalin.annie.com.updater.UpdateManager;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.PrefsUtils;
import com.gallalin.annie.com.utils.RetrofitUtil;
import com.gallalin.annie.com.widget.FlikerProgressBar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import backend.BackendServer;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Permissions, the startup update, MainActivity's start, the update dialog and the backend API. */
public class LaunchTest extends AppTest {
    private Context app;

    @Before
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        // No RN files are left from earlier tests, so bundle choices depend only on what this test
        // writes.
        RNHotUpdateFileUtils.deleteDirs(FilePaths.RN);
    }

    @Test
    public void refusedPermissionsGoThroughSettingsAndCheckAgain() {
        hold();
        // A request answered with no names and no results, as a cancelled one is, leaves the
        // splash running and starts no update check.
        SplashActivity cancelled = Robolectric.buildActivity(SplashActivity.class).setup().get();
        deliver(cancelled, new String[0], new int[0]);
        assertFalse(cancelled.isFinishing());
        assertNull(PrefsUtils.getString(app, Keys.APP_VERSION_KEY, null)); // the update check never began
        SplashActivity splash = refuse();
        // With both permissions refused, the popup names both.
        assertTrue(popText().contains("【读写手机存储】、【获取手机信息】"));
        popup().getContentView().findViewById(R.id.tv_Determine).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        // Confirming opens this app's details settings for result with code 10099.
        assertEquals(10099, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // A result for another request code asks for nothing again.
        shadowOf(splash).callOnActivityResult(1, 0, null);
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        // Once both are held, coming back from settings goes on to MainActivity.
        hold(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        shadowOf(splash).receiveResult(settings.intent, 0, null);
        assertStartsMain(splash);
    }

    @Test
    public void popFollowsMissingPermissionAndRationale() {
        // Holding one permission leaves the popup naming the other one.
        refuse(READ_PHONE_STATE);
        assertTrue(popText().contains("允许通过【读写手机存储】权限"));
        refuse(WRITE_EXTERNAL_STORAGE);
        assertTrue(popText().contains("允许通过【获取手机信息】权限"));
        // When a rationale is due, the popup shows the general text and confirming asks for the
        // permissions again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        SplashActivity splash = refuse(WRITE_EXTERNAL_STORAGE);
        assertEquals("这是app软件运行必要权限,请允许通过!", popText());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        popup().getContentView().findViewById(R.id.tv_Determine).performClick();
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        hold(WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        // Granting that new request (result 0) starts MainActivity.
        answer(splash, 0);
        assertStartsMain(splash);
    }

    @Test
    public void firstRunWipesRnThenDownloadsAndAppliesPatch() throws Exception {
        File junk = junk();
        // With no app version key stored, this start wipes the RN directory, copies the base
        // bundle and downloads and applies the patch to version 2.
        PrefsUtils.putString(app, Keys.RN_VERSION_KEY, "7");
        assertTrue(ShadowToast.showedToast("请在AndoridManifest.xml中输入正确的授权Key,并检查您的网络连接是否正常！error: 101"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertStartsMain(splash);
        // No permission request is made, as Robolectric grants every permission the package lists.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertFalse(junk.exists());
        assertEquals("2", PrefsUtils.getString(app, Keys.RN_VERSION_KEY, null));
        // Both bundles must match the backend's files byte for byte.
        assertArrayEquals(bytes("stubs/backend/base.android.bundle"), bytes(FilePaths.RN_BASE_INDEX));
        assertArrayEquals(bytes("stubs/backend/new.android.bundle"), bytes(FilePaths.RN_NEW_INDEX));
        assertEquals(2, MainApplication.getApplication().initData.getAndroidPatchVersion().get("version").getAsInt());
        // The download popup ends hidden, its bar finished at 100, with the unzip title.
        PopupWindow pop = popup();
        FlikerProgressBar bar = pop.getContentView().findViewById(R.id.round_flikerbar);
        assertFalse(pop.isShowing());
        assertTrue(bar.isFinish());
        assertEquals(100f, bar.getProgress(), 0);
        assertEquals("初始化完成,解压中...", ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void laterRunsAndFailuresGoOnWithLocalBundle() throws Exception {
        // With an app version key stored, this start keeps junk in the RN directory.
        PrefsUtils.putString(app, Keys.APP_VERSION_KEY, "app");
        File junk = junk();
        ActivityController<SplashActivity> created = Robolectric.buildActivity(SplashActivity.class).create();
        byte[] base = bytes(FilePaths.RN_BASE_INDEX); // altered after the copy: the patched bundle's hash fails
        base[5] ^= 1;
        Files.write(Paths.get(FilePaths.RN_BASE_INDEX), base);
        // The patched bundle fails its hash, so no new bundle is left and no RN version stored.
        assertStartsMain(created.get());
        assertTrue(junk.exists());
        assertRnVersion(null);
        // A stored version equal to the served patch version, 2, keeps that version and writes no
        // new bundle.
        PrefsUtils.putString(app, Keys.RN_VERSION_KEY, "2");
        splash();
        assertRnVersion("2");
        PrefsUtils.removeKey(app, Keys.RN_VERSION_KEY);
        try {
            // When the backend serves app version 5, no patch is applied and initData holds that
            // version; with the backend stopped, the start still goes on to MainActivity.
            BackendServer.setAppVersion(5, 2);
            splash();
            assertRnVersion(null);
            assertEquals(5, MainApplication.getApplication().initData.getAndroidAppVersion().get("version").getAsInt());
            BackendServer.stop();
            splash();
            assertRnVersion(null);
        } finally {
            // Restores the backend's default version and restarts it for the tests that follow.
            BackendServer.setAppVersion(1, 1);
            BackendServer.start(BACKEND_PORT);
        }
    }

    @Test
    public void patchWithWrongHashIsNotAppliedAndProgressCountsBytes() {
        // The patch described by the live init info is fetched with 32 zeros as the second hash,
        // so it must not be applied.
        JsonObject patch = ((HttpResult<InitData>) call(Api.Wrapper.getInitInfo())).getData().getAndroidPatchVersion();
        RNHotUpdateFileUtils.copyAssetsToBase("bundle.zip", app);
        ArrayList<Object> heard = new ArrayList<>();
        UpdateManager.getUpdateManager().downLoadPtch(patch.get("patchUrl").getAsString(), "0".repeat(32),
                patch.get("bundleHash").getAsString(), new DowloadCallback() {
                    public void onProgress(long size) {
                        heard.add(size);
                    }

                    public void onEnd(boolean success) {
                        heard.add(success);
                    }
                });
        await(() -> heard.contains(false) || heard.contains(true));
        // The last progress report equals the whole patch size, followed by onEnd(false).
        assertEquals(Arrays.asList(patch.get("patchFileSize").getAsLong(), false), heard.subList(heard.size() - 2, heard.size()));
        assertFalse(new File(FilePaths.RN_NEW_INDEX).exists());
    }

    @Test
    public void mainStartsAnnieWithConfigUserAndFirstStartOnce() {
        // ANDROID_ID becomes config.machine.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        PrefsUtils.putString(app, Keys.RN_VERSION_KEY, "3");
        // The client id is stored after the application starts, so the test waits for it.
        await(() -> !PrefsUtils.getString(app, "client", "").isEmpty());
        MainActivity main = startMain().get();
        ReactRootView root = rootView(main);
        assertEquals("Annie", root.getJSModuleName());
        assertEquals(FilePaths.RN_BASE_INDEX, root.getReactInstanceManager().getJSBundleFile());
        Bundle props = root.getAppProperties();
        Bundle config = props.getBundle("config");
        assertEquals(PrefsUtils.getString(app, "client", null), config.getString("clientId"));
        // Config carries the machine id, version name, stored RN version, os, channel and branch.
        assertEquals(Arrays.asList("dev42", "1.0.0", "3", "android", "official", "prod"), Arrays.asList(config.getString("machine"),
                config.getString("version"), config.getString("rnVersionCode"), config.getString("os"),
                config.getString("channel"), config.getString("rnBranch")));
        assertFalse(props.containsKey("userInfo"));
        // firstStart is true on the first MainActivity and false on the next, and a saved user
        // info JSON reaches props as a userInfo bundle.
        assertTrue(props.getBoolean("firstStart"));
        js(main).callMethod("APPSharePreference", "saveData", "user_info_key",
                "{\"nickname\":\"Ann\",\"id\":7}", new Answers());
        props = rootView(startMain().get()).getAppProperties();
        assertEquals("Ann", props.getBundle("userInfo").getString("nickname"));
        assertEquals(7, props.getBundle("userInfo").getInt("id"));
        assertFalse(props.getBoolean("firstStart"));
    }

    @Test
    public void majiaAndDownloadedBundleChoice() throws Exception {
        // isMaJia switches to the 'majia' module and bundle with empty props.
        MainActivity majia = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isMaJia", true)).setup().get();
        ReactRootView root = rootView(majia);
        assertEquals("majia", root.getJSModuleName());
        assertEquals(FilePaths.RN_MAJIA_INDEX, root.getReactInstanceManager().getJSBundleFile());
        assertTrue(root.getAppProperties().isEmpty());
        // An existing new bundle file, even empty, is loaded instead of the base one.
        new File(FilePaths.RN_NEW_INDEX).getParentFile().mkdirs();
        new File(FilePaths.RN_NEW_INDEX).createNewFile();
        root = rootView(startMain().get());
        assertEquals(FilePaths.RN_NEW_INDEX, root.getReactInstanceManager().getJSBundleFile());
        assertTrue(root.getAppProperties().getBoolean("firstStart"));
    }

    @Test
    public void updateDialogDownloadsApkForInstallerAndOnlyOrdinaryOneCloses() throws Exception {
        // With the default version, MainActivity shows no update dialog.
        splash();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
        try {
            // With version 5 and 1, the dialog has a cancel button; cancel and commit both close
            // it, and commit hands the downloaded APK to the installer.
            BackendServer.setAppVersion(5, 1);
            splash();
            Dialog dialog = updateDialog();
            assertEquals("1.修复已知问题\n2.优化地图找铺体验", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
            assertFalse(dialog.isShowing());
            dialog = updateDialog();
            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            assertFalse(dialog.isShowing());
            assertInstallerGetsServedApk();
            // With 5 and 2, the dialog has no cancel button, ignores back and stays open after
            // commit.
            BackendServer.setAppVersion(5, 2);
            splash();
            dialog = updateDialog();
            assertNull(dialog.findViewById(R.id.versionchecklib_version_dialog_cancel));
            dialog.onBackPressed();
            dialog.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
            assertTrue(dialog.isShowing());
            assertInstallerGetsServedApk();
        } finally {
            BackendServer.setAppVersion(1, 1);
        }
    }

    @Test
    public void apiCallsGoToEnvBaseUrlAsHttpResult() {
        HttpResult<ArrayList<ShopDistrictInfo>> areas = call(Api.Wrapper.getShopDistrictList(440100));
        assertEquals(200, areas.getCode());
        assertEquals("天河路商圈", areas.getData().get(0).getAreaName());
        assertEquals(3, areas.getData().get(0).getShopNumber());
        HttpResult<?> unknown = call(Api.Wrapper.lookShopInMap(9999));
        assertEquals(500, unknown.getCode());
        assertEquals("店铺不存在", unknown.getMsg());
        // RetrofitUtil reads the base URL each time it builds a service, so a port with nothing
        // listening makes the call give its Throwable.
        EnvConfig.get().common.baseUrl = "http://localhost:1/";
        assertTrue(call(Api.Wrapper.lookShopInMap(1001)) instanceof Throwable);
    }

    /** Starts the splash with only the given permissions held and refuses what RxPermissions asks. */
    private SplashActivity refuse(String... held) {
        hold(held);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        answer(splash, -1);
        return splash;
    }

    /** Robolectric grants the app every permission its package lists, so the refused ones are left out. */
    private void hold(String... granted) {
        // requestedPermissions becomes the granted names plus INTERNET.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        ArrayList<String> listed = new ArrayList<>(Arrays.asList(granted));
        listed.add(INTERNET);
        info.requestedPermissions = listed.toArray(new String[0]);
    }

    private static void answer(SplashActivity splash, int result) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The request must be for write storage then phone state, and both get the same result.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, asked);
        deliver(splash, asked, new int[]{result, result});
    }

    /** Android's answer to the pending permission request, as the permission controller gives it; a cancelled one holds none. */
    private static void deliver(SplashActivity splash, String[] permissions, int[] results) {
        // The permission request is a started activity for result; its reply carries the names and
        // results under the platform's extra keys.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Lets the splash handle the result before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    private static Dialog updateDialog() {
        // Starting MainActivity shows the update dialog when one is due.
        startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaseDialog && dialog.isShowing());
        return dialog;
    }

    private void assertInstallerGetsServedApk() throws Exception {
        Intent[] install = {null};
        // Skips other started activities until a VIEW intent arrives.
        await(() -> (install[0] = shadowOf((android.app.Application) app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (java.io.InputStream apk = app.getContentResolver().openInputStream(install[0].getData())) {
            // The installer's content URI must read back the APK the backend served.
            assertArrayEquals(bytes("stubs/backend/annie-update.apk"), apk.readAllBytes());
        }
    }

    private PopupWindow popup() {
        return shadowOf((android.app.Application) app).getLatestPopupWindow();
    }

    private String popText() {
        return ((TextView) popup().getContentView().findViewById(R.id.tv_content)).getText().toString();
    }

    private static void assertStartsMain(SplashActivity splash) {
        await(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true means the extra must be present and false.
        assertFalse(next.getBooleanExtra("isMaJia", true));
    }

    private static void splash() {
        assertStartsMain(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private void assertRnVersion(String version) {
        assertEquals(version, PrefsUtils.getString(app, Keys.RN_VERSION_KEY, null));
        // No new bundle is left in either case.
        assertFalse(new File(FilePaths.RN_NEW_INDEX).exists());
    }

    private static File junk() throws Exception {
        File junk = new File(FilePaths.RN, "junk");
        junk.getParentFile().mkdirs();
        junk.createNewFile();
        return junk;
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(Paths.get(path));
    }

    /** Runs a backend call the way the app does; gives its answer, or the error. */
    @SuppressWarnings("unchecked")
    private static <T> T call(rx.Observable<?> call) {
        Object[] got = {null};
        // Subscribes on io with delivery on main, as the app does; await runs the main looper
        // until one of the callbacks stores a value.
        RetrofitUtil.newObserver(call, new NetReqObserver<Object>() {
            public void onSuccess(Object answer) {
                got[0] = answer;
            }

            public void onError(Throwable e) {
                got[0] = e;
            }
        });
        await(() -> got[0] != null);
        return (T) got[0];
    }
}
