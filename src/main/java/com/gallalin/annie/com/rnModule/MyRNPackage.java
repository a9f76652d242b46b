/*
 * Registers this app's native modules and view managers with React Native. The modules are the
 * shared-preference, common and alert modules, and the view managers cover the video player, maps,
 * chat, conversations and the panorama overlay. Each call builds fresh instances, so creating the
 * modules also creates APPCommonMoudle's location service and registers its listener.
 */
package com.gallalin.annie.com.rnModule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.gallalin.annie.com.rnModule.Chat.ChatViewMannager;
import com.gallalin.annie.com.rnModule.Chat.ConversationViewMannager;
import com.gallalin.annie.com.rnModule.Map.ChatMapMannager;
import com.gallalin.annie.com.rnModule.Map.MapViewMannager;
import com.gallalin.annie.com.rnModule.Map.PanoOverlayViewManager;

import java.util.ArrayList;
import java.util.List;

public class MyRNPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new APPSharePreference(reactContext));
        modules.add(new APPCommonMoudle(reactContext));
        modules.add(new AppAlert(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // PlayerViewManager has no import, so it lives in this same package.
        List<ViewManager> modules = new ArrayList<>();
        modules.add(new PlayerViewManager());
        modules.add(new MapViewMannager());
        modules.add(new ChatMapMannager());
        modules.add(new ConversationViewMannager());
        modules.add(new ChatViewMannager());
        modules.add(new PanoOverlayViewManager());
        return modules;
    }
}
