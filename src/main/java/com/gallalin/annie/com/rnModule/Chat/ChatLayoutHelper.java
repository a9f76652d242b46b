/*
 * Customizes an IM chat layout: it sets the avatar look, installs a drawer for custom messages and
 * adds two actions to the input "more" panel. Custom messages carry JSON whose version field picks
 * the controller that draws them: 1 draws a shop card, 2 a location card, and 3 draws nothing. The
 * shop action only emits a clickSendShopItem event to JS. The location action builds and sends a
 * location message from the application's stored fix. customizeChatLayout must run before any
 * custom message is drawn, because it stores the ReactContext that the drawer hands to the
 * controllers.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.gallalin.annie.com.MainApplication;
import com.gallalin.annie.com.R;
import com.gallalin.annie.com.utils.DemoLog;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();

    /**
     * Decodes each custom payload twice: first as CustomMessage to read only the version, then as
     * the concrete class for that version.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {
        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo msg) {
            TIMElem element = msg.getElement();
            if (!(element instanceof TIMCustomElem)) {
                // 自定义控制器只负责对自定义消息进行处理, 如果不是自定义消息就不需要
                return;
            }
            Gson gson = new Gson();
            TIMCustomElem timCustomElem = (TIMCustomElem) element;
            // 尝试解析它
            CustomMessage data = null;
            // A Gson parse failure is logged and leaves data null, so the null check below ends
            // drawing both for malformed payloads and for ones that parse to nothing.
            try {
                data = gson.fromJson(new String(timCustomElem.getData()), CustomMessage.class);
            } catch (Exception e) {
                DemoLog.e(TAG, "invalid json: " + new String(timCustomElem.getData()) + " " + e.getMessage());
            }
            if (data == null) {
                DemoLog.e(TAG, "No Custom Data: " + new String(timCustomElem.getData()));
                return;
            }
            // Version 3 is accepted but adds no view to the parent; any other number is only
            // logged as unsupported.
            switch (data.version) {
                case 1:
                    // The same bytes are parsed again into the version-specific class.
                    // reactContext is passed so the controller can emit JS events, and it is still
                    // null if customizeChatLayout has not run.
                    CustomHelloTIMUIController.onDraw(parent,gson.fromJson(new String(timCustomElem.getData()), CustomShopMessage.class),reactContext);
                    DemoLog.e(TAG,"商铺 "+ data.version);
                    break;
                case 2:
                    CustomLocationTIMUIController.onDraw(parent,gson.fromJson(new String(timCustomElem.getData()), CustomLocationMessage.class),reactContext);
                    DemoLog.e(TAG,"位置 "+ data.version);
                    break;
                case 3:
                    break;
                default:
                    DemoLog.e(TAG, "unsupported version: " + data.version);
            }
        }
    }
    private Context mContext;
    /**
     * Set by customizeChatLayout and read by CustomMessageDraw at draw time, not when the drawer
     * is created.
     */
    ReactContext reactContext;


    public ChatLayoutHelper(Context mContext) {
        this.mContext = mContext;
    }



    /**
     * The ReactContext given here is kept in reactContext for the drawer and is also captured
     * directly by the shop action's click handler.
     */
    public void customizeChatLayout(ChatLayout layout,ReactContext context) {
        reactContext = context;
        MessageLayout messageLayout = layout.getMessageLayout();
        messageLayout.setAvatar(R.mipmap.headportrait);
        messageLayout.setAvatarRadius(50);
        messageLayout.setAvatarSize(new int[]{48, 48});//设置头像大小

        // A fresh drawer is attached to this layout; drawing goes through it for every custom
        // message the layout shows.
        messageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());

        // 输入更多面板上添加自定义功能和响应
        InputLayout inputLayout = layout.getInputLayout();
        InputMoreActionUnit action = new InputMoreActionUnit();
        action.setIconResId(R.drawable.icon_sendshop_116_blue);
        action.setTitleId(R.string.test_custom_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map carries only a fixed eventProperty value; JS tells what happened by the
                // event name clickSendShopItem.
                WritableMap params = Arguments.createMap();
                params.putString("eventProperty", "someValue");
                sendEvent(context, "clickSendShopItem", params);

            }
        });
        inputLayout.addAction(action);

        InputMoreActionUnit sendLocation = new InputMoreActionUnit();
        sendLocation.setIconResId(R.drawable.icon_location_116_blue);
        sendLocation.setTitleId(R.string.test_custom_loction_action);
        sendLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();

                // The location comes from the application object rather than from a new request.
                // When none is stored yet, only a log line is written and nothing is sent.
                BDLocation mlocation   = MainApplication.getApplication().getMlocation();
                if (mlocation  == null) {
                    DemoLog.e(TAG,"开启定位");
                    return;
                }
                CustomLocationMessage customLocationMessage = new CustomLocationMessage(mlocation);
                MessageInfo info = MessageInfoUtil.buildCustomMessage(gson.toJson(customLocationMessage));
                info.setExtra("[位置]");
                // Sending through the layout itself makes the location message appear in this chat
                // like one typed by the user.
                layout.sendMessage(info, false);
            }
        });
        inputLayout.addAction(sendLocation);
    }

    /**
     * Emits a device-wide event that JS receives through its device event emitter under eventName,
     * not as a prop of any view.
     */
    private  void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

}
