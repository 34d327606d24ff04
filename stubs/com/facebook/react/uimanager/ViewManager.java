// Stand-in for React Native's ViewManager: creates views and sets their props by @ReactProp name.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    /**
     * Setters get prop values as given, with no type conversion or default values, unlike React
     * Native's property updater.
     */
    public void updateProperties(T view, Map<String, Object> props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                try {
                    method.invoke(this, view, props.get(prop.name()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("prop " + prop.name(), e);
                }
            }
        }
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map getExportedCustomBubblingEventTypeConstants() {
        return null;
    }
}
