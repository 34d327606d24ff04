/*
 * Plays React Native's part so the view managers can run without a bridge. The constructor must
 * finish first: it wires the event recorder, logs in and fills the manager map that create,
 * setProps and command look up by name. Each of those calls ends with idle so that work posted to
 * the main thread has run before the caller asserts. The static helpers write to and read from the
 * SDK store and flatten view trees into text.
 */
package vip.longshop.app.rn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does React Native's part for the example and the tests: an Activity, the React context resumed
 * with it, a JS-side event emitter that prints and keeps what it receives, TUIKit started and
 * logged in as the app does, and the view managers from TXIMPackage.
 */
class TXIMHost {
    /**
     * setup() takes the activity through create, start and resume, so it can host content views at
     * once.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplication());
    /**
     * events and tags grow in step: entry i of tags is the view id that sent entry i of events.
     */
    final List<WritableMap> events = new ArrayList<>();
    final List<Integer> tags = new ArrayList<>();
    final Map<String, ViewManager> managers = new HashMap<>();
    private final LinearLayout root = new LinearLayout(activity);
    /**
     * Ids start at 1 and increase per created view. The id doubles as the tag that events come
     * back with.
     */
    private int nextTag = 1;

    TXIMHost(String user) {
        reactContext.onHostResume(activity);
        reactContext.registerJSModule(RCTEventEmitter.class, (tag, name, event) -> {
            System.out.println("JS " + name + " view " + tag + ": " + event);
            events.add(event);
            tags.add(tag);
        });
        TUIKit.init(activity);
        // The sig is the user id plus -sig, and the call test expects alice-sig on the callee.
        TUIKit.login(user, user + "-sig", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Any login error throws out of the callback and so fails the test.
                throw new IllegalStateException(errMsg);
            }
        });
        for (ViewManager manager : new TXIMPackage().createViewManagers(reactContext)) {
            // Keyed by getName, the name that tests pass, such as RCTTXIMChatView.
            managers.put(manager.getName(), manager);
        }
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /** Creates a view of the named manager, sets its props and shows it. */
    <T extends View> T create(String name, Map<String, Object> props) {
        // No check is made here, so an unknown name gives a NullPointerException at createView.
        ViewManager<T> manager = managers.get(name);
        T view = manager.createView(new ThemedReactContext(reactContext, activity));
        view.setId(nextTag++);
        // Height 0 with weight 1 splits the vertical root evenly among all created views.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setProps(name, view, props);
        return view;
    }

    <T extends View> void setProps(String name, T view, Map<String, Object> props) {
        ((ViewManager<T>) managers.get(name)).updateProperties(view, props);
        // Runs the main-looper tasks that are due now but not delayed ones, so the list's 250 ms
        // cleanup needs idleFor instead.
        idle();
    }

    <T extends View> void command(String name, T view, String command, Object... args) {
        ViewManager<T> manager = managers.get(name);
        // Arguments are passed in the order given, as in ("bob", "hi") for sendMessage with the
        // sender first.
        manager.receiveCommand(view, manager.getCommandsMap().get(command), new ReadableArray(args));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shared callback for SDK calls in tests: success does nothing, and any error throws to fail
     * the test.
     */
    static final V2TIMCallback DONE = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            throw new IllegalStateException(desc);
        }
    };

    /** A message from one user that the SDK stores in the given chat, as if it came from the cloud. */
    static void receive(String from, String userID, String groupID, String text) {
        // setSender makes the message count as sent by from. userID names a C2C peer and groupID
        // names a group, with the other left null, as in receive("carol", null, "g1", ...).
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        message.setSender(from);
        V2TIMManager.getMessageManager().sendMessage(message, userID, groupID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage sent) {
            }

            @Override
            public void onError(int code, String desc) {
                throw new IllegalStateException(desc);
            }
        });
    }

    /** What the SDK stores for a conversation. */
    static V2TIMConversation stored(int type, String id) {
        // In these tests type 1 is C2C, type 2 is group and type 3 is system.
        return V2TIMManager.getInstance().getConversation(type, id, false);
    }

    /** The texts a view shows, depth first, joined by " | ". */
    static String texts(View view) {
        // A TextView ends the descent, and its text is returned even when it is empty.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty child texts are dropped, so blank views add no extra separators.
                if (!text.isEmpty()) {
                    texts.add(text);
                }
            }
        }
        return String.join(" | ", texts);
    }

    /** The first TextView below view that shows text, or null. */
    static TextView find(View view, String text) {
        // Only exact text matches. The search is depth first, so the first match in child order
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One line per row of a list. */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }
}
