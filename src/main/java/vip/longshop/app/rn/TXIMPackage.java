/*
 * Gives React Native no native modules and two view managers, with a new instance of each on every
 * createViewManagers call.
 */
package vip.longshop.app.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the two IM views with React Native: RCTTXIMChatView and RCTTXIMConversationView.
 */
public class TXIMPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Callers look the managers up by their getName values, such as RCTTXIMChatView, not by
        // these class names.
        return Arrays.asList(new TXIMChatManager(), new TXIMConversationManager());
    }
}
