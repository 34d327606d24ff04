/*
 * Exposes a Tencent IM chat screen to React Native as the native view "RCTTXIMChatView".
 * createViewInstance wraps a TXIMChatLayout in a TXIMChatView container, adds three extra input
 * actions and message click handlers, and each of these sends an "onRCTEvent" event to JS,
 * addressed by the container's id. JS drives the view in two ways. Named commands are mapped to
 * integer ids by getCommandsMap and dispatched in receiveCommand. Props go through the @ReactProp
 * setters, which parse colour strings and sizes into the message, notice and input sub-layouts, or
 * turn a JSON chatInfo string into the active conversation.
 */
package vip.longshop.app.rn;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import vip.longshop.app.live.R;
import vip.longshop.app.utils.StringUtil;

public class TXIMChatManager extends SimpleViewManager<LinearLayout> {
    public static final String TAG = "TXIMChatManager";
    public static final String REACT_CLASS = "RCTTXIMChatView";

    /**
     * Command ids only need to be distinct; JS sends them by name, and getCommandsMap turns each
     * name into the matching id used by the switch in receiveCommand.
     */
    public static final int COMMAND_SEND_AUDIO_CALL = 6001;
    public static final int COMMAND_SEND_VIDEO_CALL = 6002;
    public static final int COMMAND_REMOVE_ALL_MESSAGE = 6003;
    public static final int COMMAND_PACK_UP_KEYBOARD = 6004;
    public static final int COMMAND_LOAD_MESSAGES = 6005;
    public static final int COMMAND_SEND_MESSAGE = 6006;
    /**
     * One field shared by every view this manager creates: each createViewInstance overwrites it,
     * and the click listeners read it at click time, so they use the context set most recently.
     */
    ReactContext mReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        Log.i(TAG, "createViewInstance");
        mReactContext = reactContext;
        // Each view keeps its container in this local, so the click listeners below emit events
        // with the id of the view they belong to, however many chat views exist.
        final TXIMChatView mChatView = new TXIMChatView(mReactContext);
        mChatView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mChatView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The chat layout is built on the current Activity, not on the themed context passed in;
        // the container above uses the context.
        final TXIMChatLayout mTXIMChatView = new TXIMChatLayout(reactContext.getCurrentActivity());
        mTXIMChatView.setVisibility(View.VISIBLE);
        mTXIMChatView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTXIMChatView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //titleBar隐藏
        mTXIMChatView.getTitleBar().setVisibility(View.INVISIBLE);

        mTXIMChatView.setBackgroundColor(Color.WHITE);
        mTXIMChatView.initDefault();


        // None of the three action units does any work natively: a tap only sends a command string
        // ("requestSendAudioCall" here) with errCode "0", and JS decides what happens next.
        InputMoreActionUnit audioUnit = new InputMoreActionUnit();
        audioUnit.setIconResId(R.drawable.ic_more_audio_call);
        audioUnit.setTitleId(R.string.app_audio_call);
        audioUnit.setOnClickListener(view -> {
            WritableMap event = Arguments.createMap();
            event.putString("cmd", "requestSendAudioCall");
            event.putString("msg", "requestSendAudioCall");
            event.putString("errCode", "0");
            // The event targets the container's id, which is the id JS rendered, and its name must
            // match the one registered in getExportedCustomBubblingEventTypeConstants, or JS will
            // not receive it.
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mChatView.getId(), "onRCTEvent", event);
            Log.i(TAG, "audioUnit.setOnClickListener: ");
        });

        InputMoreActionUnit videoUnit = new InputMoreActionUnit();
        videoUnit.setIconResId(R.drawable.ic_more_video_call);
        videoUnit.setTitleId(R.string.app_video_call);
        videoUnit.setOnClickListener(view -> {
            WritableMap event = Arguments.createMap();
            event.putString("cmd", "requestSendVideoCall");
            event.putString("msg", "requestSendVideoCall");
            event.putString("errCode", "0");
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mChatView.getId(), "onRCTEvent", event);
            Log.i(TAG, "videoUnit.setOnClickListener: ");
        });

        InputMoreActionUnit moneyUnit = new InputMoreActionUnit();
        moneyUnit.setIconResId(R.drawable.ic_more_money);
        moneyUnit.setTitleId(R.string.app_chat_money);
        moneyUnit.setOnClickListener(view -> {
            WritableMap event = Arguments.createMap();
            event.putString("cmd", "requestSendMoney");
            event.putString("msg", "requestSendMoney");
            event.putString("errCode", "0");
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mChatView.getId(), "onRCTEvent", event);
            Log.i(TAG, "moneyUnit.setOnClickListener: ");
        });

        // The three custom actions are added after initDefault has set up the layout, through its
        // input layout.
        mTXIMChatView.getInputLayout().addAction(audioUnit);
        mTXIMChatView.getInputLayout().addAction(videoUnit);
        mTXIMChatView.getInputLayout().addAction(moneyUnit);

        //注册悬浮点击事件
        mTXIMChatView.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The popup menu gets position - 1, while the event below reports the raw
                // position; a long click at position 5 opens the menu for 4 and sends msg "5" to
                // JS.
                mTXIMChatView.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
                // If serialising the message to JSON throws, the stack trace is printed and no
                // event is sent, but the popup menu is already showing.
                try {
                    WritableMap event = Arguments.createMap();
                    event.putString("cmd", "onMessageLongClick");
                    event.putString("data", StringUtil.toJsonString(messageInfo));
                    event.putString("msg", position + "");
                    event.putString("errCode", "0");
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mChatView.getId(), "onRCTEvent", event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Same payload as the long click (message JSON in data, position as a string in
                // msg), but no popup is shown first.
                try {
                    WritableMap event = Arguments.createMap();
                    event.putString("cmd", "onUserIconClick");
                    event.putString("data", StringUtil.toJsonString(messageInfo));
                    event.putString("msg", position + "");
                    event.putString("errCode", "0");
                    mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(mChatView.getId(), "onRCTEvent", event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The layout is both a child of the container and stored on it, so receiveCommand and the
        // prop setters can reach it from the root view React hands them.
        mChatView.addView(mTXIMChatView);
        mChatView.setTXIMChatView(mTXIMChatView);
        return mChatView;
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // The puts below need the map from MapBuilder.of() to be mutable; the keys are the command
        // names JS uses, and the values are the ids switched on in receiveCommand.
        Map<String, Integer> data = MapBuilder.of();
        data.put("sendAudioCall", COMMAND_SEND_AUDIO_CALL);
        data.put("sendVideoCall", COMMAND_SEND_VIDEO_CALL);
        data.put("removeAllMessage", COMMAND_REMOVE_ALL_MESSAGE);
        data.put("packUpKeyboard", COMMAND_PACK_UP_KEYBOARD);
        data.put("loadMessages", COMMAND_LOAD_MESSAGES);
        data.put("sendMessage", COMMAND_SEND_MESSAGE);
        return data;
    }

    /**
     * The cast is valid because createViewInstance always returns a TXIMChatView. Unknown command
     * ids match no case and are ignored, and only the send message command reads args.
     */
    @Override
    public void receiveCommand(@NonNull LinearLayout root, int commandId, @Nullable ReadableArray args) {
        Log.i(TAG, "receiveCommand viewId:" + root.getId() + ", commandId:" + commandId + ", args: " + args);
        TXIMChatView chatView = (TXIMChatView) root;
        switch (commandId) {
            case COMMAND_SEND_AUDIO_CALL:
                chatView.startAudioCall();
                break;
            case COMMAND_SEND_VIDEO_CALL:
                chatView.startVideoCall();
                break;
            case COMMAND_REMOVE_ALL_MESSAGE:
                chatView.removeAllMessage();
                break;
            case COMMAND_PACK_UP_KEYBOARD:
                chatView.packUpKeyboard();
                break;
            case COMMAND_LOAD_MESSAGES:
                // Loading goes straight to the inner chat layout through the container's field
                // rather than through a container method.
                chatView.mTXIMChatView.loadMessages();
                break;
            // Expects args to hold two strings: the sender id, then the text, which is used both
            // as the extra and as the body of a new text message. For ["someId", "hi"], the
            // message comes from "someId" and carries "hi" twice.
            case COMMAND_SEND_MESSAGE: {
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setFromUser(args.getString(0));
                messageInfo.setExtra(args.getString(1));
                messageInfo.setTimMessage(V2TIMManager.getMessageManager().createTextMessage(args.getString(1)));
                chatView.mTXIMChatView.sendMessage(messageInfo, false);
                break;
            }
        }
    }

    /**
     * Turns a JSON string with keys chatName, userID and type into a ChatInfo. Null or empty input
     * does nothing, and a parse error or a missing key is caught at the end, so no chat info is
     * applied.
     */
    private void setChatInfo(String chatInfo, TXIMChatView view) {
        if (chatInfo != null && !chatInfo.equals("")) {
            try {
                JSONObject jobject = new JSONObject(chatInfo);
                final ChatInfo info = new ChatInfo();
                info.setChatName(jobject.getString("chatName"));
                info.setId(jobject.getString("userID"));
                // Only the C2C, System and Group conversation values are copied; any other number
                // leaves the ChatInfo's type unset by this code.
                int type = jobject.getInt("type");
                if (type == TIMConversationType.C2C.value()) {
                    info.setType(TIMConversationType.C2C.value());
                } else if (type == TIMConversationType.System.value()) {
                    info.setType(TIMConversationType.System.value());
                } else if (type == TIMConversationType.Group.value()) {
                    info.setType(TIMConversationType.Group.value());
                }
                Log.i(TAG, "createViewInstance.setChatInfo: " + info.toString());

                // A profile fetch is made for the one peer id, and both callbacks only log the
                // outcome; the result does not feed into the chat info.
                List<String> users = new ArrayList<>();
                users.add(info.getId());

                TIMFriendshipManager.getInstance().getUsersProfile(users, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.i(TAG, "getUsersProfile onError code:" + i + ", error:" + s);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        Log.i(TAG, "getUsersProfile onSuccess:");
                    }
                });
                // setChatInfo is posted to the layout's UI thread queue, so it runs after the
                // current work on that thread rather than inside the prop update.
                view.getTXIMChatView().post(new Runnable() {
                    @Override
                    public void run() {
                        view.getTXIMChatView().setChatInfo(info);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers onRCTEvent as a bubbling event under the same JS prop name, which is how every
     * receiveEvent call in this class reaches a JS onRCTEvent handler.
     */
    @Nullable
    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        return MapBuilder.builder()
                .put("onRCTEvent",
                        MapBuilder.of("phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onRCTEvent")))
                .build();
    }

    /**
     * The string is passed unchanged to the private overload, which does the null, empty and JSON
     * handling.
     */
    @ReactProp(name = "chatInfo")
    public void setChatInfo(LinearLayout root, String chatInfo) {
        Log.i(TAG, "setChatInfo: " + chatInfo);
        setChatInfo(chatInfo, (TXIMChatView) root);
    }


    @ReactProp(name = "messageLayoutBackgroundColor")
    public void setMessageLayoutBackgroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setMessageLayoutBackgroundColor: " + color);
        // A removed prop arrives as null and leaves the colour as it is.
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse; nothing here catches it.
        view.getTXIMChatView().getMessageLayout().setBackgroundColor(Color.parseColor(color));
    }

    @ReactProp(name = "messageLayoutForegroundColor")
    public void setMessageLayoutForegroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setMessageLayoutForegroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // A foreground drawable is drawn on top of the view's content, so a fully opaque colour
        // covers the messages; a colour with an alpha channel, such as "#20000000", tints them.
        view.getTXIMChatView().getMessageLayout().setForeground(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "noticeLayoutForegroundColor")
    public void setNoticeLayoutForegroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setNoticeLayoutForegroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Same pattern as the message layout: the colour is wrapped in a ColorDrawable and drawn
        // over the notice layout.
        view.getTXIMChatView().getNoticeLayout().setForeground(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "noticeLayoutBackgroundColor")
    public void setNoticeLayoutBackgroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setNoticeLayoutBackgroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // The background is set as a plain colour int, unlike the foreground setters, which wrap
        // it in a drawable.
        view.getTXIMChatView().getNoticeLayout().setBackgroundColor(Color.parseColor(color));
    }

    @ReactProp(name = "inputLayoutForegroundColor")
    public void setInputLayoutForegroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setInputLayoutForegroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Colours the input layout's foreground, which sits over the custom action units added in
        // createViewInstance.
        view.getTXIMChatView().getInputLayout().setForeground(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "inputLayoutBackgroundColor")
    public void setInputLayoutBackgroundColor(LinearLayout root, String color) {
        Log.i(TAG, "setInputLayoutBackgroundColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // The colour string is parsed straight into the input layout's background colour, the same
        // way as the notice background.
        view.getTXIMChatView().getInputLayout().setBackgroundColor(Color.parseColor(color));
    }

    @ReactProp(name = "rightChatContentFontColor")
    public void setRightChatContentFontColor(LinearLayout root, String color) {
        Log.i(TAG, "setRightChatContentFontColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Right and left font colours are set separately, through two different setters on the
        // message layout.
        view.getTXIMChatView().getMessageLayout().setRightChatContentFontColor(Color.parseColor(color));
    }

    @ReactProp(name = "leftChatContentFontColor")
    public void setLeftChatContentFontColor(LinearLayout root, String color) {
        Log.i(TAG, "setLeftChatContentFontColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        view.getTXIMChatView().getMessageLayout().setLeftChatContentFontColor(Color.parseColor(color));
    }

    @ReactProp(name = "chatContextFontSize")
    public void setChatContextFontSize(LinearLayout root, int size) {
        Log.i(TAG, "setChatContextFontSize: " + size);
        TXIMChatView view = (TXIMChatView) root;
        view.getTXIMChatView().getMessageLayout().setChatContextFontSize(size);
    }

    @ReactProp(name = "rightBubble")
    public void setRightBubble(LinearLayout root, String color) {
        Log.i(TAG, "setRightBubble: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // The bubble is a flat ColorDrawable built from the string, so it replaces any drawable
        // bubble with a solid colour.
        view.getTXIMChatView().getMessageLayout().setRightBubble(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "leftBubble")
    public void setLeftBubble(LinearLayout root, String color) {
        Log.i(TAG, "setLeftBubble: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Mirrors setRightBubble for the other side of the conversation.
        view.getTXIMChatView().getMessageLayout().setLeftBubble(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "chatTimeBubble")
    public void setChatTimeBubble(LinearLayout root, String color) {
        Log.i(TAG, "setChatTimeBubble: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // The timestamp bubble also becomes a solid ColorDrawable.
        view.getTXIMChatView().getMessageLayout().setChatTimeBubble(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "avatarRadius")
    public void setAvatarRadius(LinearLayout root, int radius) {
        Log.i(TAG, "setAvatarRadius: " + radius);
        TXIMChatView view = (TXIMChatView) root;
        // The radius is passed through unchanged, with no unit conversion in this class.
        view.getTXIMChatView().getMessageLayout().setAvatarRadius(radius);
    }

    @ReactProp(name = "chatTimeFontSize")
    public void setChatTimeFontSize(LinearLayout root, int size) {
        Log.i(TAG, "setChatTimeFontSize: " + size);
        TXIMChatView view = (TXIMChatView) root;
        // The size is handed to the message layout unchanged; as with the other int props,
        // removing the prop applies 0.
        view.getTXIMChatView().getMessageLayout().setChatTimeFontSize(size);
    }

    @ReactProp(name = "chatTimeFontColor")
    public void setChatTimeFontColor(LinearLayout root, String color) {
        Log.i(TAG, "setChatTimeFontColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // An unparseable string throws from Color.parseColor here as well.
        view.getTXIMChatView().getMessageLayout().setChatTimeFontColor(Color.parseColor(color));
    }

    @ReactProp(name = "nameFontSize")
    public void setNameFontSize(LinearLayout root, int size) {
        Log.i(TAG, "setNameFontSize: " + size);
        TXIMChatView view = (TXIMChatView) root;
        // Same pass-through as the other font size props.
        view.getTXIMChatView().getMessageLayout().setNameFontSize(size);
    }

    @ReactProp(name = "nameFontColor")
    public void setNameFontColor(LinearLayout root, String color) {
        Log.i(TAG, "setNameFontColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // A null colour returns early and leaves the current name colour in place.
        view.getTXIMChatView().getMessageLayout().setNameFontColor(Color.parseColor(color));
    }

    @ReactProp(name = "tipsMessageBubble")
    public void setTipsMessageBubble(LinearLayout root, String color) {
        Log.i(TAG, "setTipsMessageBubble: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Tips messages get their own bubble drawable, set separately from the left and right
        // bubbles.
        view.getTXIMChatView().getMessageLayout().setTipsMessageBubble(new ColorDrawable(Color.parseColor(color)));
    }

    @ReactProp(name = "tipsMessageFontSize")
    public void setTipsMessageFontSize(LinearLayout root, int size) {
        Log.i(TAG, "setTipsMessageFontSize: " + size);
        TXIMChatView view = (TXIMChatView) root;
        // A removed prop arrives as 0 and is passed on like any other size.
        view.getTXIMChatView().getMessageLayout().setTipsMessageFontSize(size);
    }

    @ReactProp(name = "tipsMessageFontColor")
    public void setTipsMessageFontColor(LinearLayout root, String color) {
        Log.i(TAG, "setTipsMessageFontColor: " + color);
        if (color == null) {
            return;
        }
        TXIMChatView view = (TXIMChatView) root;
        // Same null skip and parsing as the other colour props.
        view.getTXIMChatView().getMessageLayout().setTipsMessageFontColor(Color.parseColor(color));
    }

    @Override
    public String getName() {
        // This name is the one JS uses to look up this native component, so it must match
        // REACT_CLASS on the JS side.
        return REACT_CLASS;
    }
}
