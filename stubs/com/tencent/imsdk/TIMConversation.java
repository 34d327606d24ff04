// Stand-in for the IM SDK's V1 conversation: its stored messages in the in-memory store.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final V2TIMConversation mStored;

    TIMConversation(TIMConversationType type, String peer) {
        mStored = V2TIMManager.getInstance().getConversation(type.value(), peer, false);
    }

    /** Up to count of the newest stored messages, newest first. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        // lastMsg is ignored and each entry is an empty TIMMessage; the SDK pages back from
        // lastMsg with real messages.
        List<TIMMessage> messages = new ArrayList<>();
        for (int i = mStored.getMessages().size() - 1; i >= 0 && messages.size() < count; i--) {
            messages.add(new TIMMessage());
        }
        callback.onSuccess(messages);
    }

    public void deleteLocalMessage(TIMCallBack callback) {
        mStored.getMessages().clear();
        callback.onSuccess();
    }
}
