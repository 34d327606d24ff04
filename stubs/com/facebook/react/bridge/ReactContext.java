// Stand-in for React Native's ReactContext: the resumed Activity and the JS modules the host registered.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, Object> mJSModules = new HashMap<>();
    private Activity mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Only stores the activity, while React Native's ReactContext also notifies lifecycle
     * listeners.
     */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public <T> void registerJSModule(Class<T> type, T module) {
        mJSModules.put(type, module);
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(mJSModules.get(type));
    }
}
