/*
 * Robolectric tests that drive the native module registered as APP and several React Native view
 * managers through a ReactContext taken from the launched main activity, then check the effects
 * through shadows: started intents, alert dialogs, toasts, map and panorama markers, and emitted
 * JS events. Helpers plant a GPS last-known location, look up shop records in
 * stubs/backend/data.json, read private fields by reflection and pop started activities.
 * Background work is driven by the inherited await and idle calls, so asserts that follow a
 * callMethod without them expect the answer to arrive synchronously.
 */
package com.gallalin.annie.com;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.lbsapi.panoramaview.TextMarker;
import com.baidu.lbsapi.tools.Point;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.facebook.react.bridge.*;
import com.gallalin.annie.com.rnModule.PlayerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MapMediaTest extends AppTest {
    /**
     * Module name passed to every callMethod; it is matched exactly as written.
     */
    private static final String APP = "APPCommonMoudle";
    /**
     * Starts the main activity and takes its React context; every test calls this first so the
     * module and view managers are registered.
     */
    private static ReactContext js() {
        return js(startMain().get());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants fine location permission and stores a GPS last-known location stamped with the
     * current time, so code asking the LocationManager for a fix finds one.
     */
    private static void fix(double lat, double lon) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Expects the MapView to be the first child of the lineLayoutid container; works on an
     * activity's decor view as well as on a bare RN view.
     */
    private static BaiduMap map(View v) {
        return ((MapView) ((ViewGroup) v.findViewById(R.id.lineLayoutid)).getChildAt(0)).getMap();
    }

    /**
     * Reads and parses the whole data file on each call and scans shops linearly by shopId;
     * returns null when no shop matches.
     */
    private static JsonObject shop(int id) throws Exception {
        for (JsonElement s : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), "UTF-8"))
                .getAsJsonObject().getAsJsonArray("shops")) {
            if (s.getAsJsonObject().get("shopId").getAsInt() == id) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * LatLng is latitude first; the tolerance of 1e-9 means coordinates must be passed through
     * unchanged, not recomputed.
     */
    private static void assertAt(LatLng p, double lat, double lon) {
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lon, p.longitude, 1e-9);
    }

    /**
     * Panorama points use x for longitude and y for latitude, the reverse of LatLng, hence the
     * lon, lat parameter order.
     */
    private static void assertPoint(Point p, double lon, double lat) {
        assertEquals(lon, p.x, 1e-9);
        assertEquals(lat, p.y, 1e-9);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses; the cast is
     * unchecked, so a wrong T fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /**
     * Pops the oldest started-activity intent, or null once the queue is empty; loops of while
     * next() drain intents left from startup.
     */
    private static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void locationAnswersEachRequestOnceAndEmptyWithoutFix() throws Exception {
        ReactContext js = js();
        Answers a = new Answers();
        js.callMethod(APP, "location", a);
        await(() -> a.calls.size() == 1);
        assertEquals(0, a.last().length);
        fix(23.1375, 113.33);
        js.callMethod(APP, "location", a);
        await(() -> a.calls.size() == 2);
        Object[] r = a.last();
        assertEquals(4, r.length);
        assertEquals(23.1375, (double) r[0], 1e-9);
        assertEquals(113.33, (double) r[1], 1e-9);
        assertTrue(((ReadableMap) r[3]).hasKey("district"));
        idle(10000);
        assertEquals(2, a.calls.size());
        BDAbstractLocationListener sdk = field(js.getNativeModule(APP), "myLocationListener");
        sdk.onReceiveLocation(MainApplication.getApplication().getMlocation());
        assertEquals(2, a.calls.size());
    }

    @Test
    public void goBigPictureOpensPreviewUnlessEmpty() {
        ReactContext js = js();
        while (next() != null) ;
        js.callMethod(APP, "goBigPicture", JavaOnlyArray.of(), 0);
        assertNull(next());
        // Index 1 of two URLs must become CURRENT_ITEM 1, with each URL carried as a big image URL
        // in list order.
        js.callMethod(APP, "goBigPicture", JavaOnlyArray.of("http://x/a.jpg", "http://x/b.jpg"), 1);
        Intent i = next();
        assertEquals(ImagePreviewActivity.class.getName(), i.getComponent().getClassName());
        List<ImageInfo> images = (List<ImageInfo>) i.getSerializableExtra("IMAGE_INFO");
        assertEquals(2, images.size());
        assertEquals("http://x/b.jpg", images.get(1).getBigImageUrl());
        assertEquals(1, i.getIntExtra("CURRENT_ITEM", -1));
    }

    @Test
    public void compressedImageReplacesTheFile() throws Exception {
        ReactContext js = js();
        File dir = new File(app().getCacheDir(), "pics");
        dir.mkdirs();
        File f = new File(dir, "photo (1).jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Answers a = new Answers();
        js.callMethod(APP, "compressedImage", "file://" + f.getPath(), 1, a);
        await(() -> a.calls.size() == 1);
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        assertEquals(1500, o.outWidth);
        assertArrayEquals(new String[]{"photo (1).jpg"}, dir.list());
        js.callMethod(APP, "compressedImage", f.getPath(), 1, a);
        await(() -> a.calls.size() == 2);
        assertArrayEquals(new String[]{"photo (1).jpg"}, dir.list());
    }

    @Test
    public void videoFirstFrameAndSizeAndDuration() throws Exception {
        ReactContext js = js();
        File video = new File(app().getCacheDir(), "clip.mp4");
        // 1234 zero bytes give a known file length; the shadow retriever is given a 64x48 frame at
        // time 1 and a duration of 2999 ms for that path.
        Files.write(video.toPath(), new byte[1234]);
        String p = video.getPath();
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(p), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(p), MediaMetadataRetriever.METADATA_KEY_DURATION, "2999");
        Answers a = new Answers();
        js.callMethod(APP, "getVideoFirstFrame", "file://" + p, a);
        await(() -> a.calls.size() == 1);
        String out = (String) a.last()[0];
        // The reply is a file URI; substring(5) strips the five characters of "file:" to leave an
        // absolute path.
        assertTrue(out, out.startsWith("file:/"));
        File jpg = new File(out.substring(5));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), jpg.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpg.getPath(), o);
        assertEquals(64, o.outWidth);
        js.callMethod(APP, "getVideoSizeAndDuration", "file://" + p, a);
        // No await here, so this answer is synchronous: size 1234.0 as a double and 2999 ms
        // truncated to 2 seconds. A missing file yields 0.0 and 0.
        assertArrayEquals(new Object[]{1234.0, 2}, a.last());
        js.callMethod(APP, "getVideoSizeAndDuration", "/none.mp4", a);
        assertArrayEquals(new Object[]{0.0, 0}, a.last());
    }

    @Test
    public void goToMapShowsNearbyShopsAndNavigatesToTheTappedOne() throws Exception {
        ReactContext js = js();
        fix(23.1375, 113.33);
        js.callMethod(APP, "goToMap");
        Intent i = next();
        assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
        MapActivity m = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        BaiduMap map = map(m.getWindow().getDecorView());
        await(() -> map.getMarkers().size() == 10);
        Marker tapped = map.getMarkers().get(0);
        JsonObject s = shop(tapped.getExtraInfo().getInt("shopId"));
        map.tapMarker(tapped);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent nav = next();
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("baidumap://map/direction?destination=name:" + Uri.encode(s.get("address").getAsString()) + "|"));
    }

    @Test
    public void panoramaScreenAndViewShowTheShopWithOneNameMarker() {
        ReactContext js = js();
        js.callMethod(APP, "gotoPanoOverlayView", JavaOnlyMap.of("shopName", "甲", "shopLatitude", 23.1355, "shopLongitude", 113.3262));
        Intent i = next();
        assertEquals(PanoDemoMain.class.getName(), i.getComponent().getClassName());
        PanoramaView screen = Robolectric.buildActivity(PanoDemoMain.class, i).setup().get().findViewById(R.id.panorama);
        View v = js.createView("RNTPanoOverlayView");
        js.setProp(v, "shopDetail", JavaOnlyMap.of("shopName", "乙", "shopLatitude", 22.5448, "shopLongitude", 114.0856));
        js.setProp(v, "shopDetail", JavaOnlyMap.of("shopName", "甲", "shopLatitude", 23.1355, "shopLongitude", 113.3262));
        PanoramaView view = (PanoramaView) ((ViewGroup) v.findViewById(R.id.custompanoramacontent)).getChildAt(0);
        for (PanoramaView pano : new PanoramaView[]{screen, view}) {
            assertPoint(pano.getPanoramaPosition(), 113.3262, 23.1355);
            assertEquals(1, pano.getMarkers().size());
            TextMarker t = (TextMarker) pano.getMarkers().get(0);
            assertEquals("甲", t.getText());
            assertPoint(t.getMarkerPosition(), 113.3262, 23.1355);
        }
    }

    /**
     * Collects the progress strings of all VideoProgress events emitted so far, in emission order.
     */
    private static List<String> progress(ReactContext js) {
        List<String> out = new ArrayList<>();
        for (JSEvent e : js.getEmittedEvents("VideoProgress")) {
            out.add(((ReadableMap) e.data).getString("progress"));
        }
        return out;
    }

    @Test
    public void livePlayViewPlaysAndReportsProgress() throws Exception {
        ReactContext js = js();
        String url = "http://x/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        PlayerView v = (PlayerView) js.createView("RCTLivePlayView");
        js.setProp(v, "fullScreen", true);
        // fullScreen turns the video view to 270 degrees and clearing it turns it back to 0.
        assertEquals(270, v.plVideoView.getRotation(), 0);
        js.setProp(v, "fullScreen", false);
        assertEquals(0, v.plVideoView.getRotation(), 0);
        js.setProp(v, "loopPlay", false);
        js.setProp(v, "url", url);
        js.dispatchCommand(v, "start", JavaOnlyArray.of());
        idle(1000);
        await(() -> progress(js).contains("0.25"));
        js.dispatchCommand(v, "pause", JavaOnlyArray.of());
        idle(1000);
        assertEquals(1000, v.plVideoView.getCurrentPosition());
        js.dispatchCommand(v, "seek", JavaOnlyArray.of(0.5));
        js.dispatchCommand(v, "resume", JavaOnlyArray.of());
        idle(500);
        await(() -> progress(js).contains("0.625"));
        idle(2000);
        List<String> p = progress(js);
        assertEquals("1", p.get(p.size() - 1));
        js.dispatchCommand(v, "stop", JavaOnlyArray.of());
        // Stop resets the position to 0 without waiting for the looper.
        assertEquals(0, v.plVideoView.getCurrentPosition());
        js.dispatchCommand(v, "start", JavaOnlyArray.of());
        // Playback is started and the view dropped at once; the count taken after a real 100 ms
        // sleep must not grow during a further 1100 ms sleep, so dropping the view stops progress
        // reports.
        js.dropView(v);
        Thread.sleep(100);
        idle(0);
        int ticks = progress(js).size();
        Thread.sleep(1100);
        idle(0);
        assertEquals(ticks, progress(js).size());
    }

    @Test
    public void cityMapSwapsDistrictsAndShopsByZoom() {
        ReactContext js = js();
        fix(23.1375, 113.33);
        View v = js.createView("RNTMap");
        BaiduMap map = map(v);
        idle(0);
        assertAt(map.getMapStatus().target, 23.1375, 113.33);
        js.setProp(v, "cityId", 440100);
        await(() -> map.getMarkers().size() == 3);
        List<Marker> districts = map.getMarkers();
        assertEquals("天河路商圈", districts.get(0).getExtraInfo().getString("areaName"));
        assertEquals(2, districts.get(2).getExtraInfo().getInt("shopNumber"));
        // The IO scheduler is made immediate around two zooms to 15 so both loads run on the
        // calling thread; six markers must result, not more, with districts 0 and 2 removed and
        // district 1 kept next to five shop markers.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        map.pinchZoomTo(15);
        map.pinchZoomTo(15);
        RxJavaHooks.reset();
        await(() -> map.getMarkers().size() >= 6);
        assertEquals(6, map.getMarkers().size());
        assertTrue(districts.get(0).isRemoved() && districts.get(2).isRemoved() && !districts.get(1).isRemoved());
        Marker shop = map.getMarkers().get(5);
        map.tapMarker(shop);
        // Tapping a shop emits exactly one onRegionChange event carrying the view id and that
        // shop's id.
        JSEvent e = js.getEmittedEvents("onRegionChange").get(0);
        assertEquals(v.getId(), e.viewId);
        assertEquals(shop.getExtraInfo().getInt("shopId"), ((ReadableMap) e.data).getInt("shopId"));
        // Zooming back to 13 restores the three districts; tapping area 102 moves the camera to
        // 23.1253, 113.2706 and loads its five markers without emitting another region event.
        map.pinchZoomTo(13);
        idle(0);
        assertEquals(3, map.getMarkers().size());
        Marker beijingLu = map.getMarkers().get(0);
        assertEquals(102, beijingLu.getExtraInfo().getInt("areaId"));
        map.tapMarker(beijingLu);
        assertAt(map.getMapStatus().target, 23.1253, 113.2706);
        await(() -> map.getMarkers().size() == 5);
        assertEquals(1, js.getEmittedEvents("onRegionChange").size());
        // A second zoom to 13 brings back three markers with no idle, so the district set is
        // restored synchronously.
        map.pinchZoomTo(13);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void chatMapMarksShopsAndOffersNavigation() throws Exception {
        ReactContext js = js();
        fix(23.1375, 113.33);
        View v = js.createView("RNTChatMap");
        BaiduMap map = map(v);
        js.setProp(v, "coordinate", JavaOnlyMap.of("latitude", 22.5, "longitude", 114.0));
        assertAt(map.getMarkers().get(0).getPosition(), 22.5, 114.0);
        js.setProp(v, "shopDetail", JavaOnlyMap.of("shopId", 9999, "shopLatitude", 23.0, "shopLongitude", 113.0, "address", "无"));
        Marker unknown = map.getMarkers().get(1);
        assertEquals(9999, unknown.getExtraInfo().getInt("shopId"));
        JsonObject s = shop(1004);
        js.setProp(v, "shopDetail", JavaOnlyMap.of("shopId", 1004, "shopLatitude", s.get("shopLatitude").getAsDouble(),
                "shopLongitude", s.get("shopLongitude").getAsDouble(), "address", s.get("address").getAsString()));
        Marker known = map.getMarkers().get(2);
        assertAt(map.getMapStatus().target, s.get("shopLatitude").getAsDouble(), s.get("shopLongitude").getAsDouble());
        // Nearby search adds ten markers whose positions match the data file exactly; a second
        // request within five idle seconds adds none.
        js.dispatchCommand(v, "showNearByShop", JavaOnlyArray.of());
        await(() -> map.getMarkers().size() == 13);
        for (Marker m : map.getMarkers().subList(3, 13)) {
            JsonObject n = shop(m.getExtraInfo().getInt("shopId"));
            assertAt(m.getPosition(), n.get("shopLatitude").getAsDouble(), n.get("shopLongitude").getAsDouble());
        }
        js.dispatchCommand(v, "showNearByShop", JavaOnlyArray.of());
        idle(5000);
        assertEquals(13, map.getMarkers().size());
        // Tapping the coordinate marker opens no dialog; the unknown shop gives the toast text
        // checked below and still no dialog.
        map.tapMarker(map.getMarkers().get(0));
        map.tapMarker(unknown);
        await(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        map.tapMarker(known);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        while (next() != null) ;
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The confirmed route URI carries the encoded address, the shop's latitude and longitude,
        // driving mode and the app package as src.
        assertEquals("baidumap://map/direction?destination=name:" + Uri.encode(s.get("address").getAsString()) + "|latlng:"
                + s.get("shopLatitude").getAsDouble() + "," + s.get("shopLongitude").getAsDouble()
                + "&mode=driving&src=com.gallalin.annie.com", next().getDataString());
        // A view dropped right after asking for nearby shops keeps its camera on the given
        // coordinate after the load window has passed.
        View gone = js.createView("RNTChatMap");
        js.setProp(gone, "coordinate", JavaOnlyMap.of("latitude", 22.5, "longitude", 114.0));
        js.dispatchCommand(gone, "showNearByShop", JavaOnlyArray.of());
        js.dropView(gone);
        idle(5000);
        assertAt(map(gone).getMapStatus().target, 22.5, 114.0);
    }
}
