/*
 * Exercises the IM side of the app under Robolectric: signing in and out of the IM SDK through the
 * APPCommonMoudle bridge, the conversation list view, and the chat view's rows, shop cards,
 * greeting, location messages and the notices the backend counts per member. Each test signs in
 * with startLoggedIn, builds native views from the JS side and drives them with until, which steps
 * the paused frame clock 17 ms per poll. A time stored in PrefsUtils under each member id,
 * together with InitData's imCacheTime, decides whether a send brings another notice.
 */
package com.gallalin.annie.com;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.facebook.react.bridge.JSEvent;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.gallalin.annie.com.bean.InitData;
import com.gallalin.annie.com.utils.PrefsUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTest {
    private static final long HOUR = 3600_000L;
    private MainActivity activity;
    private ReactContext js;

    @Before
    public void holdFrames() {
        // With frames paused, frame callbacks only run as idle moves the clock, so each until pass
        // advances by a bounded step.
        ShadowChoreographer.setPaused(true);
    }

    /** ChatView re-posts a frame callback forever, so frames are paused and the clock moved by hand. */
    private static void until(BooleanSupplier condition) {
        await(() -> {
            // One 17 ms step per poll, so pending frame callbacks and delayed posts get their turn
            // before the condition is checked.
            idle(17);
            return condition.getAsBoolean();
        });
    }

    private void startLoggedIn(String user) {
        activity = startMain().get();
        js = js(activity);
        Answers login = new Answers();
        // The callback's first argument is a result code, and the tests expect 200 on success.
        js.callMethod("APPCommonMoudle", "loginTUKITIM", user, "sig", login);
        until(() -> login.last() != null);
        assertEquals(200, login.last()[0]);
    }

    private View openChat(int memberId) {
        View chat = js.createView("RNTChatView");
        // Numbers are given as doubles, as JS numbers arrive over the bridge; the tests then
        // expect a shop card and a greeting as the first two rows and a notice for this member id.
        js.setProp(chat, "shopDetail", JavaOnlyMap.of("memberId", (double) memberId, "shopId", 77.0,
                "shopName", "A铺", "businessLicence", "http://x/a.png", "mainAreaName", "南山", "transferFee", 3000.0));
        return chat;
    }

    private static ViewGroup messages(View chat) {
        return ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
    }

    private static String text(View v) {
        // Flattens a view tree depth first into its texts, each followed by '|', so a card row
        // reads like 'A铺|南山|3000.0元/月|'.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private static void tapCard(ViewGroup rows, int row, int textId) {
        ((View) rows.getChildAt(row).findViewById(textId).getParent().getParent()).performClick();
    }

    @Test
    public void imLoginFailsOnEmptySigAndLogoutToasts() {
        activity = startMain().get();
        js = js(activity);
        Answers bad = new Answers();
        // An empty signature must fail with any code but 200, while the same user then signs in
        // with a signature.
        js.callMethod("APPCommonMoudle", "loginTUKITIM", "u11", "", bad);
        until(() -> bad.last() != null);
        assertTrue((int) bad.last()[0] != 200);
        startLoggedIn("u11");
        assertEquals("u11", TIMManager.getInstance().getLoginUser());
        js.callMethod("APPCommonMoudle", "logoutService");
        until(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
        // After logout the SDK reports no login user.
        assertEquals(null, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void conversationListCountsAndTapsConversation() {
        startLoggedIn("u23");
        View list = js.createView("RNTConversation");
        // Each reload emits getConversationListCount, and the last emitted event is read as the
        // current count.
        js.dispatchCommand(list, "reloadConversationList", JavaOnlyArray.of());
        List<JSEvent> counts = js.getEmittedEvents("getConversationListCount");
        int before = ((ReadableMap) counts.get(counts.size() - 1).data).getInt("count");
        View chat = openChat(92301);
        // Two rows (card and greeting) show the chat is open, so the member's conversation exists
        // and the next count is one higher.
        until(() -> messages(chat).getChildCount() == 2);
        js.dispatchCommand(list, "reloadConversationList", JavaOnlyArray.of());
        counts = js.getEmittedEvents("getConversationListCount");
        assertEquals(before + 1, ((ReadableMap) counts.get(counts.size() - 1).data).getInt("count"));

        ListView lv = list.findViewById(R.id.conversation_list);
        int pos = 0;
        while (!"92301".equals(((ConversationInfo) lv.getAdapter().getItem(pos)).getId())) pos++;
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        JSEvent tap = js.getEmittedEvents("onClickConversationCell").get(0);
        // The click event is emitted on the list view's own id, with the conversation id in its
        // data.
        assertEquals(list.getId(), tap.viewId);
        assertEquals("92301", ((ReadableMap) tap.data).getString("id"));

        js.callMethod("APPCommonMoudle", "logoutService");
        until(() -> TIMManager.getInstance().getLoginUser() == null);
        startLoggedIn("u23b");
        js.dispatchCommand(js.createView("RNTConversation"), "reloadConversationList", JavaOnlyArray.of());
        counts = js.getEmittedEvents("getConversationListCount");
        // A newly signed-in user sees none of the previous user's conversations.
        assertEquals(0, ((ReadableMap) counts.get(counts.size() - 1).data).getInt("count"));
    }

    @Test
    public void chatViewSendsCardsGreetingLocationAndThrottlesNotice() throws Exception {
        startLoggedIn("u24");
        // The first chat gets its notice, its view is dropped and its stored time set to 0; the
        // last assertion of the test checks that 92402 still has exactly one notice.
        View gone = openChat(92402);
        until(() -> BackendServer.noticeCount(92402) == 1);
        js.dropView(gone);
        PrefsUtils.putLong(activity, "92402", 0);
        View chat = openChat(92401);
        ViewGroup rows = messages(chat);
        until(() -> rows.getChildCount() == 2 && BackendServer.noticeCount(92401) == 1);
        // Row 0 is the card built from shopDetail (name, area, fee per month); row 1 is the
        // greeting.
        assertTrue(text(rows.getChildAt(0)).contains("A铺|南山|3000.0元/月|"));
        assertEquals("您好，请问店铺还在吗？|", text(rows.getChildAt(1)));

        MainApplication.getApplication().initData = new InitData();
        // With imCacheTime 2 and a stored time 1.5 h back (3 * HOUR / 2 = 5,400,000 ms), sending a
        // card leaves the stored time unchanged and brings no notice, as the count of 2 below
        // confirms.
        MainApplication.getApplication().initData.setImCacheTime(2);
        long back = new Date().getTime() - 3 * HOUR / 2;
        PrefsUtils.putLong(activity, "92401", back);
        js.dispatchCommand(chat, "chatSendShop", JavaOnlyArray.of(JavaOnlyMap.of("shopId", 88.0,
                "shopName", "B铺", "businessLicence", "", "mainAreaName", "福田", "transferFee", 10.0)));
        until(() -> rows.getChildCount() == 3);
        assertTrue(text(rows.getChildAt(2)).contains("B铺|福田|10.0元/月|"));
        assertEquals(back, PrefsUtils.getLong(activity, "92401", 0));

        ViewGroup actions = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getInputLayout();
        // Input child 0 only emits clickSendShopItem to JS; child 1 sends the location, which adds
        // no row while no location is set.
        actions.getChildAt(0).performClick();
        assertEquals(1, js.getEmittedEvents("clickSendShopItem").size());
        actions.getChildAt(1).performClick();
        // Still steps the clock once, so a late row would show before the count is checked.
        until(() -> true);
        assertEquals(3, rows.getChildCount());

        BDLocation fix = new BDLocation();
        set(fix, "latitude", 22.5);
        set(fix, "longitude", 113.9);
        set(fix, "locationDescribe", "科技园");
        // Only the province is set on the address, so the row reads '科技园(广东省null)|'.
        fix.getAddress().province = "广东省";
        MainApplication.getApplication().setMlocation(fix);
        // 2.5 h back is past the 2 h cache time, so this send brings the second notice for 92401.
        PrefsUtils.putLong(activity, "92401", new Date().getTime() - 5 * HOUR / 2);
        actions.getChildAt(1).performClick();
        until(() -> rows.getChildCount() == 4 && BackendServer.noticeCount(92401) == 2);
        assertTrue(text(rows.getChildAt(3)).startsWith("科技园(广东省null)|"));

        // Reopening the same member loads the history: the same four rows with identical text, and
        // the extra step checks no further card or greeting is added.
        View again = openChat(92401);
        ViewGroup history = messages(again);
        until(() -> history.getChildCount() == 4);
        until(() -> true);
        assertEquals(4, history.getChildCount());
        assertEquals(text(rows), text(history));

        // Cards in both the reopened history and the live chat emit clickChatShopCell with their
        // shop ids, 77 then 88; the location row starts a Baidu Maps driving route to its latitude
        // and longitude.
        tapCard(history, 0, R.id.test_custom_message_shopaddress);
        tapCard(rows, 2, R.id.test_custom_message_shopaddress);
        List<JSEvent> taps = js.getEmittedEvents("clickChatShopCell");
        assertEquals(77, ((ReadableMap) taps.get(0).data).getInt("shopId"));
        assertEquals(88, ((ReadableMap) taps.get(1).data).getInt("shopId"));
        tapCard(history, 3, R.id.test_custom_message_loction_tv);
        assertEquals("baidumap://map/direction?destination=22.5,113.9&mode=driving&src=com.gallalin.annie.com",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1, BackendServer.noticeCount(92402));
    }

    @Test
    public void chatViewLaysOutOncePerFrameOnlyInTheWindow() {
        startLoggedIn("u25");
        View chat = openChat(92501);
        int[] layouts = {0, 0};
        // Before attachment the view lays out once per 17 ms step, two requestLayout calls
        // included; the count is reset after the first step so only the second is counted.
        chat.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[0]++);
        chat.requestLayout();
        chat.requestLayout();
        idle(17);
        layouts[0] = 0;
        idle(17);
        assertEquals(1, layouts[0]);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // After one trip through the window's content view, a new listener sees no layout in 50
        // ms.
        content.addView(chat);
        content.removeView(chat);
        chat.getViewTreeObserver().addOnGlobalLayoutListener(() -> layouts[1]++);
        idle(50);
        assertEquals(0, layouts[1]);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        // Sets a field declared on the object's own class by reflection, ignoring access.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
