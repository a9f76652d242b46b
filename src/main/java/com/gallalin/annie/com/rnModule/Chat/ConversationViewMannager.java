/*
 * Registers ConversationView with React Native as RNTConversation. It declares the bubbling event
 * onClickConversationCell and exposes one command, reloadConversationList. The manager keeps the
 * most recently created view and its ThemedReactContext in fields. The reload result is emitted
 * through that stored context, not through the view the command targeted.
 */
package com.gallalin.annie.com.rnModule.Chat;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

import java.util.HashMap;
import java.util.Map;

public class ConversationViewMannager extends SimpleViewManager<ConversationView> {
    private final static String TAG = "ConversationView";
    private static final int REFRESH_ID = 1;
    private static final String REFRESH = "reloadConversationList";

    /**
     * Overwritten by each createViewInstance, so with several views these fields refer to the last
     * one created.
     */
    private ConversationView conversationView;
    private ThemedReactContext reactContext;

    @Override
    public String getName() {
        return "RNTConversation";
    }

    @Override
    protected ConversationView createViewInstance(ThemedReactContext reactContext) {
        // Stored so the asynchronous load callback in receiveCommand has a context to emit
        // through.
        this.reactContext = reactContext;
        conversationView = new ConversationView(reactContext);
        return conversationView;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(REFRESH, REFRESH_ID);
        return map;
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put(
                        "onClickConversationCell",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onClickConversationCell")))
                .build();
    }

    @Override
    public void receiveCommand(ConversationView root, int commandId, ReadableArray args) {
        // Only REFRESH_ID is handled; any other id is ignored.
        switch (commandId) {
            case REFRESH_ID:
                Log.i(TAG, "调用刷新aa");
                // Reloads conversations and reports only their count to JS as
                // getConversationListCount. On error no event is sent; the error is logged.
                ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The success data is a ConversationProvider, and the size of its data
                        // source is the number reported; for example, three loaded conversations
                        // give {count: 3}.
                        final ConversationProvider conversationProvider = (ConversationProvider) data;
                        int count = conversationProvider.getDataSource().size();
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putInt("count",count);
                        sendEvent(reactContext,"getConversationListCount",writableMap);

                    }
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e(TAG, "loadConversation failed: " + errCode + " " + errMsg);
                    }
                });
                break;
        }
    }


    /**
     * Emits through the device event emitter, so JS must subscribe globally to
     * getConversationListCount rather than through a view prop.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
