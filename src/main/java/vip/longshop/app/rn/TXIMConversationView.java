/*
 * Holds the TUIKit conversation list that a React Native view manager places inside this
 * LinearLayout, and lets JS remove one of its rows. The layout is handed in through the setter
 * after construction, so removeItem throws a NullPointerException if it runs before the setter.
 * removeItem reads the row's ConversationInfo from the adapter, then calls the V2 message manager
 * and the older TIMManager conversation API on that conversation's id.
 */
package vip.longshop.app.rn;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

public class TXIMConversationView extends LinearLayout {
    /**
     * Null until setTXIMConversationView is called. removeItem dereferences it without a check.
     */
    ConversationLayout mTXIMConversationView;

    public TXIMConversationView(Context context) {
        super(context);
    }

    public ConversationLayout getTXIMConversationView() {
        return mTXIMConversationView;
    }

    public void setTXIMConversationView(ConversationLayout mTXIMConversationView) {
        this.mTXIMConversationView = mTXIMConversationView;
    }

    /**
     * Marks the conversation at index read, deletes its stored messages and removes its row. Both
     * SDK calls only log their failures.
     */
    public void removeItem(int index) {
        // The same index is passed to removeConversationInfo at the end, so it must be an adapter
        // position, with 0 as the top row.
        ConversationInfo info = mTXIMConversationView.getConversationList().getAdapter().getItem(index);
        V2TIMCallback readCallBack = new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e("TXIMConversationView", "removeItem setReadMessage failed, code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess() {
                TUIKitLog.d("TXIMConversationView", "removeItem setReadMessage success");
            }
        };
        // The mark-read call is chosen only by isGroup, and both calls take the same getId()
        // value.
        if (info.isGroup()) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(info.getId(), readCallBack);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(info.getId(), readCallBack);
        }
        // The conversation type is chosen by isGroup again, so any conversation that is not a
        // group is treated as C2C here.
        TIMManager.getInstance().getConversation(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C,
                info.getId()).deleteLocalMessage(new TIMCallBack() {//消息从本地存储删除
            @Override
            public void onError(int i, String s) {
                QLog.i("TXIMConversationView", "deleteLocalMessage onError: " + "i = " + i + ", s = " + s);
            }

            @Override
            public void onSuccess() {
                QLog.i("TXIMConversationView", "deleteLocalMessage onSuccess");
            }
        });
        // The row is removed whatever the two callbacks report, because they only log.
        mTXIMConversationView.removeConversationInfo(index);
    }
}
