// Stand-in for the UI kit's ConversationInfo: one row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    private final int type;
    private final int unRead;
    private final String conversationId;
    private final String id;
    private final String title;
    private final boolean isGroup;
    private final List<Object> iconUrlList = new ArrayList<>();
    private final long lastMessageTime;
    private final String lastMessage;

    public ConversationInfo(V2TIMConversation conversation) {
        type = conversation.getType();
        unRead = conversation.getUnreadCount();
        conversationId = conversation.getConversationID();
        id = conversation.getId();
        // The title is the conversation ID, not its display name as in the UI kit.
        title = conversation.getId();
        isGroup = type == V2TIMConversation.V2TIM_GROUP;
        lastMessageTime = conversation.getLastMessage().getTimestamp();
        lastMessage = conversation.getLastMessage().getText();
    }

    public int getType() {
        return type;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isTop() {
        // Always false here, so no conversation is pinned; the UI kit reports the stored pin flag.
        return false;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public String toString() {
        return "ConversationInfo{id='" + id + "', isGroup=" + isGroup + ", unRead=" + unRead + "}";
    }
}
