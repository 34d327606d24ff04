// Stand-in for the UI kit's ChatManagerKit: holds the open chat and its provider, sends messages.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

public abstract class ChatManagerKit {
    private static final String TAG = "ChatManagerKit";
    protected ChatProvider mCurrentProvider;
    private ChatInfo mCurrentChatInfo;

    /** The kit's listeners for pushed messages; the in-memory SDK pushes none. */
    protected void init() {
    }

    protected abstract boolean isGroup();

    public abstract void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack);

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        mCurrentChatInfo = chatInfo;
        mCurrentProvider = new ChatProvider();
    }

    protected boolean safetyCall() {
        return mCurrentProvider != null && getCurrentChatInfo() != null;
    }

    /** Sends to the open chat as the message's sender; a retry is already in the list. */
    public void sendMessage(final MessageInfo message, final boolean retry, final IUIKitCallBack callBack) {
        if (!safetyCall()) {
            TUIKitLog.w(TAG, "sendMessage unSafetyCall");
            return;
        }
        ChatInfo chatInfo = getCurrentChatInfo();
        boolean c2c = !isGroup();
        if (message.getFromUser() == null) {
            message.setFromUser(message.getTimMessage().getSender());
        }
        // The SDK message takes fromUser as its sender; in the kit the SDK sets the sender to the
        // login user.
        message.getTimMessage().setSender(message.getFromUser());
        message.setStatus(MessageInfo.MSG_STATUS_SENDING);
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), c2c ? chatInfo.getId() : null,
                c2c ? null : chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage timMessage) {
                        message.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                        message.setMsgTime(timMessage.getTimestamp());
                        // The message joins the list only after success; the kit adds it before
                        // sending, so it shows while sending.
                        if (!retry) {
                            mCurrentProvider.addMessageInfo(message);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(mCurrentProvider);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // Status stays sending here; the kit marks a failed message as failed.
                        TUIKitLog.e(TAG, "sendMessage failed, code = " + code + ", desc = " + desc);
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }
}
