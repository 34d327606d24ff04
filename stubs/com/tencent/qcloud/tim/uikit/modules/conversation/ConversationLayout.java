// Stand-in for the UI kit's ConversationLayout: a title bar over the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public class ConversationLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final ConversationListLayout mConversationList;

    public ConversationLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        mConversationList = new ConversationListLayout(context);
        addView(mTitleBar);
        addView(mConversationList);
    }

    public void initDefault() {
        mConversationList.loadConversation();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    public void removeConversationInfo(int index) {
        // Only removes the row locally; the UI kit also deletes the conversation through the IM
        // SDK.
        mConversationList.getAdapter().removeItem(index);
    }
}
