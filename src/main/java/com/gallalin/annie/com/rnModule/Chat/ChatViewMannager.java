/*
 * Registers ChatView with React Native as RNTChatView. The shopDetail prop binds a view to the
 * member's C2C conversation, and the chatSendShop command sends a shop card built from its first
 * argument. Dropping a view takes its IM listeners off the singleton.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.HashMap;
import java.util.Map;

public class ChatViewMannager extends SimpleViewManager<ChatView> {
    private static final int SEND_SHOP_ID = 1;
    private static final String SEND_SHOP = "chatSendShop";
    private final static String TAG = "ChatViewMannager";

    @Override
    public String getName() {
        return "RNTChatView";
    }

    /**
     * Maps the JS command name chatSendShop to id 1, the id receiveCommand switches on.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(SEND_SHOP, SEND_SHOP_ID);
        return map;
    }

    @Override
    protected ChatView createViewInstance(ThemedReactContext reactContext) {
        return new ChatView(reactContext);
    }

    /** A chat view that leaves the screen stops listening for messages. */
    @Override
    public void onDropViewInstance(ChatView chatView) {
        super.onDropViewInstance(chatView);
        chatView.removeListeners();
    }

    @ReactProp(name = "shopDetail")
    public void setShopDetail(ChatView chatView, ReadableMap readableMap){
         // A null prop changes nothing, so the view keeps its previous conversation and listeners.
         if (readableMap != null){
             // memberId becomes the conversation id as a string; if the key is missing, getInt
             // throws and no conversation is bound.
             int memberId = readableMap.getInt("memberId");
             Log.i(TAG,"设置成功"+ memberId);
             ChatInfo chatInfo = new ChatInfo();
             chatInfo.setType(TIMConversationType.C2C);
             chatInfo.setId(String.valueOf(memberId));
             // The chat name is a fixed string, not taken from the prop.
             chatInfo.setChatName("tom");
             chatView.setReadableMap(readableMap);
             chatView.setChatInfo(chatInfo);
         }
    }

    @Override
    public void receiveCommand(ChatView root, int commandId, ReadableArray args) {
        switch (commandId) {
            case SEND_SHOP_ID:
                Log.i(TAG, "调用刷新");
                 // Only the first array element is read, as a map holding the shop keys that
                 // sendMessageWithReadMap reads. Unknown command ids fall through the switch and
                 // do nothing.
                 ReadableMap map =  args.getMap(0);
                 root.sendMessageWithReadMap(map);
                break;
        }
    }
}
