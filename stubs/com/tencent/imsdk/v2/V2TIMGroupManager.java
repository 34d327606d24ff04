// Stand-in for the IM SDK's group manager over the in-memory store.
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMManager.getInstance().getConversation(V2TIMConversation.V2TIM_GROUP, groupID, true).recvOpt = opt;
        callback.onSuccess();
    }

    /** The logged-in user applies to join; the application waits for the group's admins. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        // The message is dropped and only the login user is recorded.
        manager.getConversation(V2TIMConversation.V2TIM_GROUP, groupID, true).applicants.add(manager.getLoginUser());
        callback.onSuccess();
    }
}
