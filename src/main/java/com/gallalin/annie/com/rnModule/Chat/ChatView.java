/*
 * Hosts the IM chat UI, inflated from chat_fragment, as a React Native view. The manager sets
 * readableMap and then calls setChatInfo. That call binds the layout to a C2C conversation, loads
 * up to 100 messages and, if there are none, sends a shop card and a greeting. It also registers
 * listeners on the TIMManager singleton. On message updates, request() notifies the backend at
 * most once per imCacheTime hours for each conversation, keeping the last send time in
 * preferences. While attached, a frame callback measures and lays out each child to this view's
 * size every frame.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.content.Context;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageUpdateListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.api.Api;
import com.gallalin.annie.com.bean.HttpResult;
import com.gallalin.annie.com.helper.SystemHelper;
import com.gallalin.annie.com.utils.NetReqObserver;
import com.gallalin.annie.com.utils.PrefsUtils;
import com.gallalin.annie.com.utils.RetrofitUtil;

import java.util.Date;
import java.util.List;

public class ChatView extends LinearLayout {
    private static final String TAG =  ChatView.class.getSimpleName();
    private ChatLayout chatLayout;
    /**
     * Set by the constructor and replaceable through setReactContext; the update listener and
     * request() use it as the context for preferences.
     */
    ReactContext reactContext;
    /**
     * The shop and member props from JS. setChatInfo's callbacks and request() read shopId,
     * shopName, businessLicence, mainAreaName, transferFee and memberId from it.
     */
    private ReadableMap readableMap;

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public ReadableMap getReadableMap() {
        return readableMap;
    }

    public void setReadableMap(ReadableMap readableMap) {
        this.readableMap = readableMap;
    }

    /**
     * The bound conversation; its id is the preference key under which request() stores the last
     * send time.
     */
    public ChatInfo chatInfo;
    /** This view's listeners on the TIMManager singleton, null until setChatInfo. */
    private TIMMessageListener messageListener;
    private TIMMessageUpdateListener messageUpdateListener;
    /** The frame callback of setupLayoutHack while it runs. */
    private Choreographer.FrameCallback layoutHack;

    /**
     * Binds the view to a C2C conversation. readableMap must already be set, because the callbacks
     * below read it. Each call replaces this view's message listener and update listener on the
     * TIMManager singleton.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        // Removing first means a repeated setChatInfo leaves at most one listener pair from this
        // view on the singleton.
        removeListeners();
        this.chatInfo = chatInfo;
        chatLayout.setChatInfo(chatInfo);
        // The conversation is always looked up as C2C, whatever type chatInfo carries; the id is
        // the member id set by the view manager.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,chatInfo.getId());
        // Asks for up to 100 messages. The list only decides whether the conversation is empty,
        // and an error is just logged.
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int i, String s) {
                Log.i(TAG,"失败n的");
            }
            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                Log.i(TAG,"成功的");
                // 会话为空时先发送店铺卡片和起始消息
                if (timMessages.size() == 0) {
                    // A missing key or wrong type makes the ReadableMap getters throw. Any
                    // exception while building or sending is logged here and skips whatever had
                    // not been sent yet.
                    try {
                        readableMap.getString("shopName");

                        Gson gson = new Gson();
                        ShopDetail shopDetail = new ShopDetail();
                        shopDetail.setShopId(readableMap.getInt("shopId"));
                        shopDetail.setBusinessLicence(readableMap.getString("businessLicence"));
                        shopDetail.setMainAreaName(readableMap.getString("mainAreaName"));
                        shopDetail.setShopName(readableMap.getString("shopName"));
                        shopDetail.setTransferFee(readableMap.getDouble("transferFee"));


                        // Version 1 marks a shop card, the case CustomMessageDraw routes to
                        // CustomHelloTIMUIController.
                        CustomShopMessage customShopMessage = new CustomShopMessage(1, shopDetail);
                        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(customShopMessage));
                        info.setExtra("[商铺]");
                        chatLayout.sendMessage(info, false);

                        // Sent after the card so that the card opens the new conversation and the
                        // greeting follows it.
                        MessageInfo start = MessageInfoUtil.buildTextMessage("您好，请问店铺还在吗？");
                        chatLayout.sendMessage(start, false);

                    } catch (Exception e) {
                        Log.e(TAG, "shop card and greeting not sent", e);
                    }
                }
            }
        });

        TIMManager.getInstance().addMessageListener(messageListener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {//收到新消息
                Log.i(TAG,"TIMMessageListener");

               return false;//返回true将终止回调链，不再调用下一个新消息监听器
            }
        });

        TIMManager.getInstance().addMessageUpdateListener(messageUpdateListener = new TIMMessageUpdateListener() {
            @Override
            public boolean onMessagesUpdate(List<TIMMessage> list) {
                // A stored value of 0 means request() has never run for this conversation, so the
                // first update always triggers it.
                long lasttime = PrefsUtils.getLong(reactContext,chatInfo.getId(),0);
                // The window in hours defaults to 1 and stays 1 when initData is absent or reports
                // 0.
                int imCacheTime = 1;
                if (MainApplication.getApplication().initData!=null){
                     imCacheTime = MainApplication.getApplication().initData.getImCacheTime()==0?1:MainApplication.getApplication().initData.getImCacheTime();
                }
                if (lasttime==0){
                    request();
                }else{
                    // 距上次发送超过缓存时长（小时）才再次发送
                    long nowTime = new Date().getTime();
                    long time = nowTime - lasttime;
                    // For example, with imCacheTime 1 and a last send 90 minutes ago, time is
                    // 5,400,000 ms and hour is 1.5, so request() runs. At exactly 1.0 hour it does
                    // not, since the test is strictly greater.
                    double hour = time / (1000.0 * 60 * 60);
                    if (hour>imCacheTime){
                        request();
                    }

                }
                Log.i(TAG,"haahahahhah");
                return false;
            }
        });
    }

    /** Takes this view's listeners off the TIMManager singleton. */
    void removeListeners() {
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().removeMessageUpdateListener(messageUpdateListener);
    }

    /**
     * The current time is stored before the network call, so the window restarts whatever the
     * call's outcome; onSuccess does nothing. memberId is read from readableMap, the same value
     * the manager used for chatInfo's id.
     */
    private void request() {
        Log.i(TAG,"真的发送成功了");
        int memberId = readableMap.getInt("memberId");
        Log.i(TAG,"发送成功");
        long time = new Date().getTime();
        PrefsUtils.putLong(reactContext, chatInfo.getId(),time);

        RetrofitUtil.newObserver(Api.Wrapper.sendMessageForUser(memberId), new NetReqObserver<HttpResult>() {
            @Override
            public void onSuccess(HttpResult obj) {
            }
        });
    }

    /**
     * Inflates with the main activity held by the application rather than the passed context. It
     * detaches the title bar before initDefault and applies the helper last, so its two actions
     * are added after the default setup.
     */
    public ChatView(ReactContext context) {
        super(context);
        reactContext = context;
        LayoutInflater.from(MainApplication.getApplication().getMainActivity().get()).inflate(R.layout.chat_fragment, this);
        chatLayout = findViewById(R.id.chat_layout);
        SystemHelper.removeSelfFromParent(chatLayout.getTitleBar());
        //初始化聊天面板
        chatLayout.initDefault();
        new ChatLayoutHelper(context).customizeChatLayout(chatLayout,context);
    }

    /**
     * Sends only the shop card, with no greeting and no emptiness check. It uses the map passed
     * in, not the stored readableMap, and a getter exception propagates to the caller because
     * nothing here catches it.
     */
    public void sendMessageWithReadMap(ReadableMap readableMap){
        Gson gson = new Gson();
        ShopDetail shopDetail = new ShopDetail();
        shopDetail.setShopId(readableMap.getInt("shopId"));
        shopDetail.setBusinessLicence(readableMap.getString("businessLicence"));
        shopDetail.setMainAreaName(readableMap.getString("mainAreaName"));
        shopDetail.setShopName(readableMap.getString("shopName"));
        shopDetail.setTransferFee(readableMap.getDouble("transferFee"));


        CustomShopMessage customShopMessage = new CustomShopMessage(1, shopDetail);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(customShopMessage));
        info.setExtra("[商铺]");
        chatLayout.sendMessage(info, false);

    }

    /**
     * Each layout request also makes sure the frame loop is running; the null check in
     * setupLayoutHack keeps callbacks from stacking.
     */
    public void requestLayout() {
        super.requestLayout();
        setupLayoutHack();
    }

    void setupLayoutHack() {
        // The callback re-posts itself, so once started it runs every frame; one loop runs at a
        // time, and it stops when the view leaves the window.
        if (layoutHack != null) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(layoutHack = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren();
                // Dispatching global layout lets view-tree listeners react to the manual layout
                // just done.
                getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupLayoutHack();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the field lets setupLayoutHack start a new loop on the next attach or layout
        // request.
        Choreographer.getInstance().removeFrameCallback(layoutHack);
        layoutHack = null;
    }

    /**
     * Forces every child to exactly this view's measured width and height and places it at the
     * top-left, without regard to LinearLayout's orientation or weights.
     */
    void manuallyLayoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

}
