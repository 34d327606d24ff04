// Stand-in for the UI kit's ChatLayout: title bar, notice banners, message list and input bar.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public abstract class ChatLayout extends LinearLayout implements GroupChatManagerKit.GroupNotifyHandler {
    protected NoticeLayout mGroupApplyLayout;
    private final TitleBarLayout mTitleBar;
    private final NoticeLayout mNoticeLayout;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;

    public ChatLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        mNoticeLayout = new NoticeLayout(context);
        mGroupApplyLayout = new NoticeLayout(context);
        mMessageLayout = new MessageLayout(context);
        mInputLayout = new InputLayout(context);
        addView(mTitleBar);
        addView(mNoticeLayout);
        addView(mGroupApplyLayout);
        addView(mMessageLayout);
        addView(mInputLayout);
    }

    public abstract ChatInfo getChatInfo();

    public abstract void setChatInfo(ChatInfo chatInfo);

    public abstract void loadChatMessages(MessageInfo lastMessage);

    public abstract ChatManagerKit getChatManager();

    /** Hides both banners and lets the list's header row load the page before the oldest shown message. */
    public void initDefault() {
        // Only hides the banners and sets paging; the kit's initDefault also wires the title bar's
        // back button and the input bar.
        mNoticeLayout.setVisibility(GONE);
        mGroupApplyLayout.setVisibility(GONE);
        mMessageLayout.setOnLoadMoreHandler(() -> {
            List<MessageInfo> shown = mMessageLayout.getDataSource();
            loadChatMessages(shown.isEmpty() ? null : shown.get(0));
        });
    }

    public void setDataProvider(IChatProvider provider) {
        mMessageLayout.setDataProvider(provider);
    }

    public void loadMessages() {
        loadChatMessages(null);
    }

    public void sendMessage(MessageInfo message, boolean retry) {
        getChatManager().sendMessage(message, retry, null);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public NoticeLayout getNoticeLayout() {
        return mNoticeLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }
}
