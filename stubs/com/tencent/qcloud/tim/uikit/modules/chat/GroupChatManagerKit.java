// Stand-in for the UI kit's GroupChatManagerKit: the open group chat and its pending join applications.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.apply.GroupApplyInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatManagerKit extends ChatManagerKit {
    private static GroupChatManagerKit sInstance;
    private final GroupInfoProvider mGroupInfoProvider = new GroupInfoProvider();
    private GroupNotifyHandler mGroupHandler;

    public static GroupChatManagerKit getInstance() {
        if (sInstance == null) {
            sInstance = new GroupChatManagerKit();
        }
        return sInstance;
    }

    public void setGroupHandler(GroupNotifyHandler handler) {
        mGroupHandler = handler;
    }

    public GroupInfoProvider getProvider() {
        return mGroupInfoProvider;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    @Override
    public void loadChatMessages(MessageInfo lastMessage, final IUIKitCallBack callBack) {
        V2TIMManager.getMessageManager().getGroupHistoryMessageList(getCurrentChatInfo().getId(), 20,
                lastMessage == null ? null : lastMessage.getTimMessage(), new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> timMessages) {
                        Collections.reverse(timMessages);
                        mCurrentProvider.addMessageList(MessageInfoUtil.TIMMessages2MessageInfos(timMessages, true), true);
                        callBack.onSuccess(mCurrentProvider);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        callBack.onError("GroupChatManagerKit", code, desc);
                    }
                });
    }

    public class GroupInfoProvider {
        /** The open group's pending applications, oldest first. */
        public void loadGroupApplies(IUIKitCallBack callBack) {
            List<GroupApplyInfo> applies = new ArrayList<>();
            // Reads the applicants that joinGroup recorded in the local store; the kit asks the
            // SDK for the group application list and keeps only unhandled ones.
            for (String applicant : V2TIMManager.getInstance()
                    .getConversation(V2TIMConversation.V2TIM_GROUP, getCurrentChatInfo().getId(), false).getApplicants()) {
                applies.add(new GroupApplyInfo(applicant));
            }
            callBack.onSuccess(applies);
        }
    }

    public interface GroupNotifyHandler {
        void onGroupForceExit();

        void onGroupNameChanged(String newName);

        void onApplied(int unHandledSize);
    }
}
