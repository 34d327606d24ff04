// Stand-in for the IM SDK's message manager over the in-memory store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(text);
        message.sender = V2TIMManager.getInstance().getLoginUser();
        return message;
    }

    /** Stores the message in the C2C chat with receiver, or in groupID's chat when that is given. */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        V2TIMConversation conversation = groupID != null
                ? manager.getConversation(V2TIMConversation.V2TIM_GROUP, groupID, true)
                : manager.getConversation(V2TIMConversation.V2TIM_C2C, receiver, true);
        // Timestamp is set in seconds and success comes at once; the SDK's sendMessage also takes
        // priority and push options and reports progress.
        message.timestamp = System.currentTimeMillis() / 1000;
        conversation.messages.add(message);
        // A sender other than the login user raises the unread count, which the SDK's sending does
        // not do.
        if (!message.sender.equals(manager.getLoginUser())) {
            conversation.unreadCount++;
        }
        manager.touch(conversation);
        callback.onSuccess(message);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(history(V2TIMConversation.V2TIM_C2C, userID, count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(history(V2TIMConversation.V2TIM_GROUP, groupID, count, lastMsg));
    }

    /** Up to count messages older than lastMsg (or the newest ones), newest first. */
    private List<V2TIMMessage> history(int type, String id, int count, V2TIMMessage lastMsg) {
        List<V2TIMMessage> stored = V2TIMManager.getInstance().getConversation(type, id, false).messages;
        List<V2TIMMessage> page = new ArrayList<>();
        int end = lastMsg == null ? stored.size() : stored.indexOf(lastMsg);
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(stored.get(i));
        }
        return page;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markAsRead(V2TIMConversation.V2TIM_C2C, userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markAsRead(V2TIMConversation.V2TIM_GROUP, groupID, callback);
    }

    private void markAsRead(int type, String id, V2TIMCallback callback) {
        V2TIMManager.getInstance().getConversation(type, id, false).unreadCount = 0;
        callback.onSuccess();
    }
}
