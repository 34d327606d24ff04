/*
 * Exposes the UIKit conversation list to React Native as RCTTXIMConversationView. Each created
 * view wraps a ConversationLayout in a TXIMConversationView. Group conversations are removed from
 * that list, and set to receive option 1, once 250 ms after creation and again whenever the group
 * listener reports a new group. Item clicks and long clicks are sent to JavaScript as onRCTEvent
 * events carrying a JSON string. JavaScript can also send a removeItem command and set colour and
 * size props, and each of these casts the root view back to TXIMConversationView to reach the
 * list.
 */
package vip.longshop.app.rn;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.Map;

import org.json.JSONObject;

public class TXIMConversationManager extends SimpleViewManager<LinearLayout> {
    public static final String TAG = "TXIMConversationManager";
    public static final String REACT_CLASS = "RCTTXIMConversationView";
    /**
     * Overwritten by every createViewInstance call; the click handlers of all views read it to
     * reach the event emitter.
     */
    ReactContext mReactContext;

    /**
     * Builds the native conversation list once per React view. Each view keeps its container in a
     * local, so events from every list are sent with that list's own view id.
     */
    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        final TXIMConversationView mConversationView = new TXIMConversationView(reactContext);
        mConversationView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mConversationView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ConversationLayout mTXIMConversationView = new ConversationLayout(reactContext.getCurrentActivity());
        mTXIMConversationView.setVisibility(View.VISIBLE);
        mTXIMConversationView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTXIMConversationView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // INVISIBLE hides the title bar but keeps the space it takes in the layout.
        mTXIMConversationView.getTitleBar().setVisibility(View.INVISIBLE);
        mTXIMConversationView.setBackgroundColor(Color.WHITE);
        mTXIMConversationView.initDefault();
        // Registered through setGroupListener for this view; each group created afterwards
        // triggers another cleaning pass over this view's list.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupCreated(String groupID) {
                super.onGroupCreated(groupID);
                Log.i(TAG, "onGroupCreated " + groupID);
                cleanGroupConversation(mTXIMConversationView);
            }
        });

        // The first cleaning pass runs 250 ms after creation instead of at once; new Handler()
        // posts it to the looper of the thread creating the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cleanGroupConversation(mTXIMConversationView);
            }
        }, 250);
        mTXIMConversationView.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                try {
                    // Fields are read from the clicked item; iconUrl carries the number of icon
                    // URLs, not a URL.
                    JSONObject info = new JSONObject()
                            .put("type", conversationInfo.getType())
                            .put("unRead", conversationInfo.getUnRead())
                            .put("conversationId", conversationInfo.getConversationId())
                            .put("iconUrl", conversationInfo.getIconUrlList().size())
                            .put("title", conversationInfo.getTitle())
                            .put("isGroup", conversationInfo.isGroup())
                            .put("isTop", conversationInfo.isTop())
                            .put("lastMessageTime", conversationInfo.getLastMessageTime())
                            .put("position", position)
                            .put("lastMessage", conversationInfo.getLastMessage())
                            .put("id", conversationInfo.getId());
                    // Every event has the same shape: cmd names the action, data holds the JSON
                    // string, msg holds the position as text, and errCode is "0". It is sent with
                    // this view's id, so JavaScript receives it on the matching component.
                    WritableMap event = Arguments.createMap();
                    event.putString("cmd", "onItemClick");
                    event.putString("data", info.toString());
                    event.putString("msg", position + "");
                    event.putString("errCode", "0");
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            mConversationView.getId(),
                            "onRCTEvent",
                            event);
                } catch (Exception e) {
                    // If building the JSON fails, the exception is printed and no event is sent.
                    e.printStackTrace();
                }
            }
        });
        // Sends the same payload as a click, under cmd OnItemLongClick.
        mTXIMConversationView.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                try {
                    JSONObject info = new JSONObject()
                            .put("position", position)
                            .put("type", conversationInfo.getType())
                            .put("unRead", conversationInfo.getUnRead())
                            .put("conversationId", conversationInfo.getConversationId())
                            .put("iconUrl", conversationInfo.getIconUrlList().size())
                            .put("title", conversationInfo.getTitle())
                            .put("isGroup", conversationInfo.isGroup())
                            .put("isTop", conversationInfo.isTop())
                            .put("lastMessageTime", conversationInfo.getLastMessageTime())
                            .put("lastMessage", conversationInfo.getLastMessage())
                            .put("id", conversationInfo.getId());
                    WritableMap event = Arguments.createMap();
                    event.putString("cmd", "OnItemLongClick");
                    event.putString("data", info.toString());
                    event.putString("msg", position + "");
                    event.putString("errCode", "0");
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                            mConversationView.getId(),
                            "onRCTEvent",
                            event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mConversationView.addView(mTXIMConversationView);
        mConversationView.setTXIMConversationView(mTXIMConversationView);
        return mConversationView;
    }

    /**
     * 清理群聊的
     *
     * @param mTXIMConversationView ConversationLayout
     */
    private void cleanGroupConversation(ConversationLayout mTXIMConversationView) {
        Log.i(TAG, "getConversationList " + mTXIMConversationView.getConversationList().getAdapter().getItemCount());
        // Any exception ends the pass early; items already removed stay removed.
        try {
            for (int i = 0; i < mTXIMConversationView.getConversationList().getAdapter().getItemCount(); i++) {
                Log.i(TAG, "getConversationList i:" + i + " , " + mTXIMConversationView.getConversationList().getAdapter().getItem(i));
                if (mTXIMConversationView.getConversationList().getAdapter().getItem(i).isGroup()) {
                    V2TIMManager.getGroupManager().setReceiveMessageOpt(
                            mTXIMConversationView.getConversationList().getAdapter().getItem(i).getId()
                            , 1, new V2TIMCallback() {
                                @Override
                                public void onError(int code, String desc) {
                                    Log.i(TAG, "setReceiveMessageOpt onError code:" + code + ", error:" + desc);
                                }

                                @Override
                                public void onSuccess() {
                                    Log.i(TAG, "setReceiveMessageOpt onSuccess:");
                                }
                            });
                    // Removing shifts later items down by one, so i is stepped back to check the
                    // item now at the same index. For example, with [group A, group B, chat C], A
                    // is removed at 0, B moves to 0, and the next pass removes B.
                    mTXIMConversationView.removeConversationInfo(i);
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command name removeItem to COMMAND_REMOVE_ITEM, which receiveCommand
        // matches.
        Map<String, Integer> map = MapBuilder.of();
        map.put("removeItem", COMMAND_REMOVE_ITEM);
        return map;
    }

    public static final int COMMAND_REMOVE_ITEM = 7001;

    @Override
    public void receiveCommand(LinearLayout root, int commandId, ReadableArray args) {
        Log.i(TAG, "receiveCommand " + "viewId:" + root.getId() + ", commandId:" + commandId + ", args: " + args);
        TXIMConversationView txIMConversationView = (TXIMConversationView) root;
        if (commandId == COMMAND_REMOVE_ITEM) {
            txIMConversationView.removeItem(args.getInt(0));
            return;
        }
    }

    /**
     * Registers onRCTEvent as a bubbling event under the same JavaScript prop name, matching the
     * name used in receiveEvent above.
     */
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put(
                        "onRCTEvent",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRCTEvent")))
                .build();
    }

    @ReactProp(name = "backgroundColor")
    public void setBackgroundColor(LinearLayout view, String color) {
        Log.i(TAG, "setBackgroundColor: " + color);
        // A removed prop arrives as null and leaves the colour as it is.
        if (color == null) {
            return;
        }
        // The colour is parsed with Color.parseColor, which throws on strings it does not
        // recognise, and is applied to both the list and the whole layout, first as a colour and
        // then as a ColorDrawable.
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setBackgroundColor(Color.parseColor(color));
        txIMConversationView.getTXIMConversationView().getConversationList().setBackground(new ColorDrawable(Color.parseColor(color)));
        txIMConversationView.getTXIMConversationView().setBackgroundColor(Color.parseColor(color));
        txIMConversationView.getTXIMConversationView().setBackground(new ColorDrawable(Color.parseColor(color)));
    }

    /**
     * A foreground is drawn over the view's content, so an opaque colour covers the items; null
     * returns with nothing changed.
     */
    @ReactProp(name = "foregroundColor")
    public void setForegroundColor(LinearLayout view, String color) {
        Log.i(TAG, "setForegroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setForeground(new ColorDrawable(Color.parseColor(color)));
        txIMConversationView.getTXIMConversationView().setForeground(new ColorDrawable(Color.parseColor(color)));
    }

    /**
     * Each size prop passes its int straight to the list, which decides how it is applied.
     */
    @ReactProp(name = "itemTopTextSize")
    public void setItemTopTextSize(LinearLayout view, int size) {
        Log.i(TAG, "setItemTopTextSize: " + size);
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setItemTopTextSize(size);
    }

    @ReactProp(name = "itemBottomTextSize")
    public void setItemBottomTextSize(LinearLayout view, int size) {
        Log.i(TAG, "setItemBottomTextSize: " + size);
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setItemBottomTextSize(size);
    }

    @ReactProp(name = "itemDateTextSize")
    public void setItemDateTextSize(LinearLayout view, int size) {
        Log.i(TAG, "setItemDateTextSize: " + size);
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setItemDateTextSize(size);
    }

    @ReactProp(name = "itemAvatarRadius")
    public void setItemAvatarRadius(LinearLayout view, int size) {
        Log.i(TAG, "setItemAvatarRadius: " + size);
        TXIMConversationView txIMConversationView = (TXIMConversationView) view;
        txIMConversationView.getTXIMConversationView().getConversationList().setItemAvatarRadius(size);
    }

    /**
     * The name JavaScript uses to find this native component.
     */
    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
