// Stand-in for the UI kit's conversation list: one row per conversation (avatar, title, last message,
// time, unread count), taps and long presses reported with the row's position.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends LinearLayout and redraws every row on each change, where the UI kit's list is a
 * RecyclerView.
 */
public class ConversationListLayout extends LinearLayout {
    private final ConversationListAdapter mAdapter = new ConversationListAdapter();
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int mItemTopTextSize = 16;
    private int mItemBottomTextSize = 13;
    private int mItemDateTextSize = 12;
    private int mItemAvatarRadius;

    public ConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The logged-in user's conversations, newest first. */
    public void loadConversation() {
        mAdapter.mItems.clear();
        // Reads all conversations in one synchronous call; the UI kit pages them in through an
        // asynchronous callback.
        for (V2TIMConversation conversation : V2TIMManager.getInstance().getConversationList()) {
            mAdapter.mItems.add(new ConversationInfo(conversation));
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        for (int i = 0; i < mAdapter.mItems.size(); i++) {
            addView(row(i, mAdapter.mItems.get(i)));
        }
    }

    private View row(final int position, final ConversationInfo info) {
        LinearLayout row = new LinearLayout(getContext());
        View avatar = new View(getContext());
        GradientDrawable avatarShape = new GradientDrawable();
        avatarShape.setColor(info.isGroup() ? 0xFF8250DF : 0xFF2EA043);
        avatarShape.setCornerRadius(mItemAvatarRadius);
        avatar.setBackground(avatarShape);
        row.addView(avatar, new LayoutParams(96, 96));
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        texts.addView(text(info.getTitle(), mItemTopTextSize));
        texts.addView(text(info.getLastMessage(), mItemBottomTextSize));
        row.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(text(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(info.getLastMessageTime() * 1000))
                + (info.getUnRead() > 0 ? "  " + info.getUnRead() : ""), mItemDateTextSize));
        row.setOnClickListener(v -> mOnItemClickListener.onItemClick(v, position, info));
        row.setOnLongClickListener(v -> {
            mOnItemLongClickListener.OnItemLongClick(v, position, info);
            return true;
        });
        return row;
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        return view;
    }

    public ConversationListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setItemTopTextSize(int size) {
        mItemTopTextSize = size;
        refresh();
    }

    public void setItemBottomTextSize(int size) {
        mItemBottomTextSize = size;
        refresh();
    }

    public void setItemDateTextSize(int size) {
        mItemDateTextSize = size;
        refresh();
    }

    public void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
        refresh();
    }

    public class ConversationListAdapter {
        private final List<ConversationInfo> mItems = new ArrayList<>();

        public int getItemCount() {
            return mItems.size();
        }

        public ConversationInfo getItem(int position) {
            return mItems.get(position);
        }

        public void removeItem(int position) {
            mItems.remove(position);
            refresh();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
