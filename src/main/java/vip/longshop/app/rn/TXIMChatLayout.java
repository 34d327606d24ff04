/*
 * Shows a chat screen that extends the UI kit's ChatLayout and drives it through shared chat
 * manager singletons. setChatInfo must run first: it sets the title, hands the chat to the shared
 * kit and loads the first page of messages. For any non-C2C chat it also sets up the group kit,
 * loads pending join requests and wires the banner click to the apply manager screen.
 * removeAllMessages and getChatManager rely on that call, and the group callbacks at the end
 * update the title, the banner or the hosting activity.
 */
package vip.longshop.app.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatProvider;
import com.tencent.qcloud.tim.uikit.modules.group.apply.GroupApplyInfo;
import com.tencent.qcloud.tim.uikit.modules.group.apply.GroupApplyManagerActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

public class TXIMChatLayout extends ChatLayout {
    /**
     * Set only by setChatInfo, possibly to null, and returned as is by getChatInfo.
     */
    private ChatInfo mChatInfo;
    /**
     * Null until setChatInfo gets a non-null chat, so removeAllMessages and loadChatMessages need
     * that call first.
     */
    private TXIMChatManagerKit mChatManager;
    /**
     * Assigned only when a non-C2C chat is opened, which loadApplyList depends on.
     */
    private GroupChatManagerKit mGroupChatManager;
    private boolean isGroup = false;

    public TXIMChatLayout(Context context) {
        super(context);
    }

    /**
     * Built in setChatInfo from only the chat's id and name; the banner click passes it as the
     * "groupInfo" extra.
     */
    private GroupInfo mGroupInfo;

    /**
     * The banner is shown only for a non-empty list; an empty or null list leaves it as it was,
     * and an error only shows a long toast.
     */
    private void loadApplyList() {
        mGroupChatManager.getProvider().loadGroupApplies(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The provider returns a raw Object, so this cast assumes a list of
                // GroupApplyInfo.
                List<GroupApplyInfo> applies = (List<GroupApplyInfo>) data;
                if (applies != null && applies.size() > 0) {
                    mGroupApplyLayout.getContent().setText("加入群聊");
                    mGroupApplyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("loadApplyList onError: " + errMsg);
            }
        });
    }

    /**
     * Acts on whatever chat the shared kit currently holds. It clears the in-memory list
     * first, then the read state and the local store.
     */
    public void removeAllMessages() {
        mChatManager.removeAllMessages();
        // The type is read from the kit's current chat, not from mChatInfo. C2C and group chats
        // are marked read, then their local messages are deleted; any other type only has local
        // messages deleted.
        if (mChatManager.getCurrentChatInfo().getType() == V2TIMConversation.V2TIM_C2C) {
            // The read mark and the local delete are started without waiting for each other, and
            // their results are only logged, with no retry or rollback.
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatManager.getCurrentChatInfo().getId(), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e("TXIMConversationView", "removeItem setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    TUIKitLog.d("TXIMConversationView", "removeItem setReadMessage success");
                }
            });
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, mChatManager.getCurrentChatInfo().getId()).deleteLocalMessage(new TIMCallBack() {//消息从本地存储删除
                @Override
                public void onError(int i, String s) {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onError: " + "i = " + i + ", s = " + s);
                }

                @Override
                public void onSuccess() {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onSuccess");
                }
            });
        } else if (mChatManager.getCurrentChatInfo().getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mChatManager.getCurrentChatInfo().getId(), new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.e("TXIMConversationView", "removeItem setReadMessage failed, code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    TUIKitLog.d("TXIMConversationView", "removeItem setReadMessage success");
                }
            });
            TIMManager.getInstance().getConversation(TIMConversationType.Group, mChatManager.getCurrentChatInfo().getId()).deleteLocalMessage(new TIMCallBack() {//消息从本地存储删除
                @Override
                public void onError(int i, String s) {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onError: " + "i = " + i + ", s = " + s);
                }

                @Override
                public void onSuccess() {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onSuccess");
                }
            });
        }else{
            TIMManager.getInstance().getConversation(TIMConversationType.System, mChatManager.getCurrentChatInfo().getId()).deleteLocalMessage(new TIMCallBack() {//消息从本地存储删除
                @Override
                public void onError(int i, String s) {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onError: " + "i = " + i + ", s = " + s);
                }

                @Override
                public void onSuccess() {
                    QLog.i("TXIMChatLayout", "deleteLocalMessage onSuccess");
                }
            });
        }
    }

    @Override
    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {
        this.mChatInfo = chatInfo;
        // A null chat is stored but nothing else changes, so the title, managers and provider of
        // the previous chat stay in place.
        if (chatInfo != null) {
            String chatName = chatInfo.getChatName();
            getTitleBar().setTitle(chatName, ITitleBarLayout.POSITION.MIDDLE);
            // Both managers are process-wide singletons, so opening another chat replaces the
            // current chat info for every holder. The kit loads and removes messages for every type.
            mChatManager = TXIMChatManagerKit.getInstance();
            mChatManager.setCurrentChatInfo(chatInfo);
            if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                // Passing null requests the first page, which is the only case where the callback
                // installs a data provider.
                loadChatMessages(null);
            } else {
                mGroupChatManager = GroupChatManagerKit.getInstance();
                // Registers this view with the group kit, so that the group handler methods below
                // can be called for this chat.
                mGroupChatManager.setGroupHandler(this);

                // The group kit gets a fresh GroupInfo holding only id and chat name, not the
                // ChatInfo itself.
                GroupInfo info = new GroupInfo();
                info.setId(chatInfo.getId());
                info.setChatName(chatInfo.getChatName());
                mGroupChatManager.setCurrentChatInfo(info);
                mGroupInfo = info;

                // Group messages are still loaded through the shared kit, not through the group
                // kit.
                loadChatMessages(null);
                loadApplyList();
                // The listener reads mGroupInfo when clicked, so it opens the apply manager for
                // whichever group was set most recently.
                mGroupApplyLayout.setOnNoticeClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent groupApplyIntent = new Intent(getContext(), GroupApplyManagerActivity.class);
                        groupApplyIntent.putExtra("groupInfo", mGroupInfo);
                        getContext().startActivity(groupApplyIntent);
                    }
                });
            }
        }
    }


    @Override
    public void loadChatMessages(final MessageInfo messageInfo) {
        // Only a call with null messageInfo, as made by setChatInfo, replaces the data provider;
        // calls with a message rely on the provider already set.
        QLog.i("TXIMChatLayout", "loadChatMessages :  " + messageInfo);
        mChatManager.loadChatMessages(messageInfo, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                QLog.i("TXIMChatLayout", "onSuccess :  " + data);
                // On success the data is taken as the ChatProvider. If the load fails, the kit's
                // current provider is installed instead, so the view still gets a list.
                if (messageInfo == null && data != null) {
                    setDataProvider((ChatProvider) data);
                }

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                QLog.i("TXIMChatLayout", "onError :  " + errCode + ", " + errMsg);
                if (messageInfo == null) {
                    setDataProvider(mChatManager.getProvider());
                }
            }
        });
    }

    @Override
    public ChatManagerKit getChatManager() {
        // isGroup is false unless set elsewhere, so this returns the kit, which holds the open chat
        // of every type.
        if (isGroup) {
            return mGroupChatManager;
        } else {
            return mChatManager;
        }
    }
    
    @Override
    public void onGroupForceExit() {
        // The screen closes only when the view's context is an Activity; with any other context
        // the forced exit does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void onGroupNameChanged(String newName) {
        getTitleBar().setTitle(newName, ITitleBarLayout.POSITION.MIDDLE);
    }

    @Override
    public void onApplied(int unHandledSize) {
        // Zero hides the banner with INVISIBLE, which keeps its space in the layout. Any other
        // count shows it with a different label than loadApplyList sets.
        if (unHandledSize == 0) {
            mGroupApplyLayout.setVisibility(INVISIBLE);
        } else {
            mGroupApplyLayout.getContent().setText("申请入群");
            mGroupApplyLayout.setVisibility(VISIBLE);
        }
    }
}
