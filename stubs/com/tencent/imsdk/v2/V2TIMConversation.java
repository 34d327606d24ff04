// Stand-in for the IM SDK's V2TIMConversation: one stored conversation of the in-memory store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
    private final int mType;
    private final String mId;
    // Oldest first.
    final List<V2TIMMessage> messages = new ArrayList<>();
    final List<String> applicants = new ArrayList<>();
    int unreadCount;
    int recvOpt;

    V2TIMConversation(int type, String id) {
        mType = type;
        mId = id;
    }

    public int getType() {
        return mType;
    }

    public String getId() {
        return mId;
    }

    public String getConversationID() {
        return (mType == V2TIM_GROUP ? "group_" : "c2c_") + mId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getRecvOpt() {
        return recvOpt;
    }

    /**
     * Applicants and messages live on the conversation here; the SDK's V2TIMConversation has no
     * such lists.
     */
    public List<String> getApplicants() {
        return applicants;
    }

    public List<V2TIMMessage> getMessages() {
        return messages;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
