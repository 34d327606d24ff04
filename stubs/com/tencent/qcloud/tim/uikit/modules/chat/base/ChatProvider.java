// Stand-in for the UI kit's ChatProvider: the open chat's messages, oldest first; redraws the list on change.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatProvider implements IChatProvider {
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageLayout mAdapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void setAdapter(MessageLayout adapter) {
        mAdapter = adapter;
    }

    public void addMessageList(List<MessageInfo> messages, boolean front) {
        mDataSource.addAll(front ? 0 : mDataSource.size(), messages);
        notifyDataChanged();
    }

    /** A null message marks that no older history is left: nothing is added. */
    public void addMessageInfo(MessageInfo message) {
        if (message != null) {
            // Duplicates are appended here, while the UI kit skips a message already in the list.
            mDataSource.add(message);
        }
        notifyDataChanged();
    }

    public void deleteMessageList(List<MessageInfo> messages) {
        mDataSource.removeAll(new ArrayList<>(messages));
        notifyDataChanged();
    }

    public void clear() {
        mDataSource.clear();
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }
}
