/*
 * Keeps one shared chat manager that pages message history for the current conversation into the
 * UIKit provider. setCurrentChatInfo resets the paging state. loadChatMessages then fetches local
 * messages through the older TIMManager API, and on success requests a page of history through
 * V2TIMManager, starting from the given last message. processHistoryMsgs marks the conversation
 * read, reverses and converts the page, hands it to the provider and resends messages still marked
 * as sending. The mIsLoading and mIsMore flags are shared by these steps: the first blocks
 * overlapping loads, and the second stops querying once a page comes back short.
 */
package vip.longshop.app.rn;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TXIMChatManagerKit extends ChatManagerKit {
    public static final String TAG = "TXIMChatManagerKit";
    /**
     * The only instance, created on the first getInstance call and returned by every later one.
     */
    private static TXIMChatManagerKit mKit;
    /**
     * True while a history request is in flight; loadChatMessages does nothing while it is set,
     * and every success and error path clears it again.
     */
    private boolean mIsLoading;
    /**
     * Starts true on each setCurrentChatInfo and turns false once a page holds fewer than 20
     * messages; after that, loadChatMessages answers with null instead of querying.
     */
    protected boolean mIsMore;
    /**
     * Kept here as well as in the base class, because getCurrentChatInfo, isGroup and safetyCall
     * all read this copy.
     */
    private ChatInfo mCurrentChatInfo;
    private TXIMChatManagerKit() {
        // Runs the base class setup once, when the single instance is built.
        super.init();
    }

    public static TXIMChatManagerKit getInstance(){
        if(mKit==null){
            mKit=new TXIMChatManagerKit();
        }
        return mKit;
    }
    /**
     * Tells MessageInfoUtil in processHistoryMsgs whether the page is group messages; it reads
     * getCurrentChatInfo, so a current chat must be set first.
     */
    @Override
    protected boolean isGroup() {
        // Anything that is not C2C takes the group branches, as in loadChatMessages.
        return getCurrentChatInfo().getType() != V2TIMConversation.V2TIM_C2C;
    }

    public ChatInfo getCurrentChatInfo() {
        return this.mCurrentChatInfo;
    }

    /**
     * Switching chats resets paging: mIsMore goes back to true so the next load queries again, and
     * mIsLoading is cleared so a new load can start at once.
     */
    public void setCurrentChatInfo(ChatInfo chatInfo) {
        super.setCurrentChatInfo(chatInfo);
        this.mCurrentChatInfo = chatInfo;
        this.mIsMore = true;
        this.mIsLoading = false;
    }
    public void removeAllMessages(){
        // Removes every message the provider currently holds by passing its own data source back
        // to deleteMessageList.
        mCurrentProvider.deleteMessageList(mCurrentProvider.getDataSource());
    }
    public IChatProvider getProvider(){
        return this.mCurrentProvider;
    }

    /**
     * Final step of both branches of loadChatMessages, run from the history callback with the page
     * the SDK returned and the chat that was current when the load began.
     */
    private void processHistoryMsgs(List<V2TIMMessage> timMessages, final ChatInfo chatInfo, final IUIKitCallBack callBack) {
        // Cleared before the safety check, so a later load is allowed even when nothing else here
        // runs.
        mIsLoading = false;
        if (!safetyCall()) {
            TUIKitLog.w(TAG, "getLocalMessage unSafetyCall");
        } else {
            // Marking as read does not block the page: both callbacks only log, and the messages
            // are processed without waiting for them.
            if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {

                V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.e(TAG, "processHistoryMsgs setReadMessage failed, code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TUIKitLog.d(TAG, "processHistoryMsgs setReadMessage success");
                    }

                });
            } else {
                V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.getId(), new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.e(TAG, "processHistoryMsgs markC2CMessageAsRead failed, code = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TUIKitLog.d(TAG, "processHistoryMsgs markC2CMessageAsRead success");
                    }
                });
            }
            // 20 matches the page size used in loadChatMessages; a shorter page, for example 7
            // messages, means the history is used up, so later loads stop querying.
            if (timMessages.size() < 20) {
                mIsMore = false;
            }

            // Reverses a copy, so the list the SDK passed in keeps its order.
            List<V2TIMMessage> messages = new ArrayList<>(timMessages);
            Collections.reverse(messages);

            List<MessageInfo> messageInfos = MessageInfoUtil.TIMMessages2MessageInfos(messages, isGroup());

            // The whole converted page goes to the provider in one call, with the flag set to
            // true.
            mCurrentProvider.addMessageList(messageInfos, true);

            // Any message whose status is still sending is passed to sendMessage again, with a
            // true flag and no callback.
            for (int i = 0; i < messageInfos.size(); i++) {
                MessageInfo msgInfo = messageInfos.get(i);
                if (msgInfo.getStatus() == MessageInfo.MSG_STATUS_SENDING) {
                    sendMessage(msgInfo, true, null);
                }
            }
            // Only reached when safetyCall passes; on the other path callBack is never invoked.
            callBack.onSuccess(mCurrentProvider);
        }
    }

    /**
     * A null lastMessageInfo starts a fresh load: the provider is cleared and history starts with
     * no anchor message. Otherwise paging continues from that message's SDK object. Requires
     * safetyCall to pass, and is ignored while another load is running.
     */
    @Override
    public void loadChatMessages(final MessageInfo lastMessageInfo, final IUIKitCallBack callBack) {
        if (!safetyCall()) {
            TUIKitLog.w(TAG, "loadLocalChatMessages unSafetyCall");
        } else {
            if (!mIsLoading) {
                mIsLoading = true;
                // With no more history, no request is made: a null entry goes to the provider,
                // callBack gets null, and mIsLoading is reset right away.
                if (!mIsMore) {
                    mCurrentProvider.addMessageInfo(null);
                    callBack.onSuccess(null);
                    mIsLoading = false;
                } else {
                    V2TIMMessage lastTIMMsg = null;
                    if (lastMessageInfo == null) {
                        // A fresh load empties the list before the first page arrives.
                        mCurrentProvider.clear();
                    } else {
                        lastTIMMsg = lastMessageInfo.getTimMessage();
                    }
                    final ChatInfo chatInfo = getCurrentChatInfo();
                    // Final copy so the anonymous callbacks below can capture it.
                    final V2TIMMessage finalLastTIMMsg = lastTIMMsg;
                    if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                        // C2C path: first asks for up to 20 local messages, and the size of that
                        // result becomes the count passed to getC2CHistoryMessageList. For
                        // example, 12 local messages request 12 history messages, which is below
                        // 20 and so ends paging in processHistoryMsgs.
                        TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId()).getLocalMessage(
                                20, null, new TIMValueCallBack<List<TIMMessage>>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        // Clearing the flag on error lets the caller try the load
                                        // again.
                                        mIsLoading = false;
                                        callBack.onError(TAG, code, desc);
                                        TUIKitLog.e(TAG, "loadChatMessages getC2CHistoryMessageList failed, code = " + code + ", desc = " + desc);
                                    }

                                    @Override
                                    public void onSuccess(List<TIMMessage> timMessages) {
                                        V2TIMManager.getMessageManager().getC2CHistoryMessageList(
                                                chatInfo.getId(), timMessages.size(), finalLastTIMMsg,
                                                new V2TIMValueCallback<List<V2TIMMessage>>() {
                                                    @Override
                                                    public void onError(int code, String desc) {
                                                        mIsLoading = false;
                                                        callBack.onError(TAG, code, desc);
                                                        TUIKitLog.e(TAG, "loadChatMessages getC2CHistoryMessageList failed, code = " + code
                                                                + ", desc = " + desc);
                                                    }

                                                    @Override
                                                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                                        processHistoryMsgs(v2TIMMessages, chatInfo, callBack);
                                                    }
                                                });
                                    }
                                });
                    } else {
                        // Group path: the local fetch only gates the next step, since its result
                        // is not used, and the history count is fixed at 20.
                        TIMManager.getInstance().getConversation(TIMConversationType.Group, chatInfo.getId()).getLocalMessage(
                                20, null, new TIMValueCallBack<List<TIMMessage>>() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        mIsLoading = false;
                                        callBack.onError(TAG, code, desc);
                                        TUIKitLog.e(TAG, "loadChatMessages getC2CHistoryMessageList failed, code = " + code
                                                + ", desc = " + desc);
                                    }

                                    @Override
                                    public void onSuccess(List<TIMMessage> timMessages) {
                                        V2TIMManager.getMessageManager().getGroupHistoryMessageList(
                                                chatInfo.getId(), 20, finalLastTIMMsg,
                                                new V2TIMValueCallback<List<V2TIMMessage>>() {
                                                    @Override
                                                    public void onError(int code, String desc) {
                                                        mIsLoading = false;
                                                        callBack.onError(TAG, code, desc);
                                                        TUIKitLog.e(TAG, "loadChatMessages getGroupHistoryMessageList failed, code = " + code
                                                                + ", desc = " + desc);
                                                    }

                                                    @Override
                                                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                                                        processHistoryMsgs(v2TIMMessages, chatInfo, callBack);
                                                    }
                                                });
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected boolean safetyCall() {
        // Every public entry checks this first: a load needs both a provider and a current chat.
        return mCurrentProvider != null && getCurrentChatInfo() != null;
    }
}
