// Stand-in for the IM SDK's V2TIMManager and its cloud: one in-memory store of the logged-in user's
// conversations (C2C, group, system), their messages, unread counts, group options and applications.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMMessageManager sMessageManager = new V2TIMMessageManager();
    private static final V2TIMGroupManager sGroupManager = new V2TIMGroupManager();
    // Least recently changed first: a conversation is put back at the end on each new message.
    private final Map<String, V2TIMConversation> mConversations = new LinkedHashMap<>();
    private V2TIMGroupListener mGroupListener;
    private String mLoginUser;

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return sMessageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return sGroupManager;
    }

    /** Starts the SDK with an empty local store. */
    public void initSDK(Context context) {
        // Takes only a context and clears the store; the SDK's initSDK also needs an app id, a
        // config and a listener, and returns a boolean.
        mConversations.clear();
        mGroupListener = null;
        mLoginUser = null;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        // Any userSig is accepted and success always follows; the SDK checks the signature with
        // its server.
        mLoginUser = userID;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return mLoginUser;
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        mGroupListener = listener;
    }

    /** The stored conversation, or an empty one that is kept only when create is set. */
    public V2TIMConversation getConversation(int type, String id, boolean create) {
        String key = type + "_" + id;
        V2TIMConversation conversation = mConversations.get(key);
        if (conversation == null) {
            conversation = new V2TIMConversation(type, id);
            if (create) {
                mConversations.put(key, conversation);
                // The first stored group conversation fires onGroupCreated, even when joinGroup or
                // a message created it.
                if (type == V2TIMConversation.V2TIM_GROUP && mGroupListener != null) {
                    mGroupListener.onGroupCreated(id);
                }
            }
        }
        return conversation;
    }

    void touch(V2TIMConversation conversation) {
        String key = conversation.getType() + "_" + conversation.getId();
        mConversations.remove(key);
        mConversations.put(key, conversation);
    }

    /** C2C and group conversations that hold messages, newest first. */
    public List<V2TIMConversation> getConversationList() {
        List<V2TIMConversation> list = new ArrayList<>();
        for (V2TIMConversation conversation : mConversations.values()) {
            if (conversation.getType() != 3 && conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.reverse(list);
        return list;
    }
}
