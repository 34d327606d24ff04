// Stand-in for the UI kit's message list: a header row that loads older messages, then one row per
// message (time, name, bubble), the logged-in user's on the right; long press and avatar taps reported.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A plain LinearLayout that rebuilds every row on each change, unlike the UI kit's
 * RecyclerView-based list, so nothing scrolls or is recycled here.
 */
public class MessageLayout extends LinearLayout {
    private IChatProvider mProvider;
    private OnItemClickListener mOnItemClickListener;
    private OnLoadMoreHandler mHandler;
    private Drawable mRightBubble = new ColorDrawable(0xFF3370FF);
    private Drawable mLeftBubble = new ColorDrawable(0xFFEEEEEE);
    private Drawable mChatTimeBubble;
    private Drawable mTipsMessageBubble;
    private int mRightChatContentFontColor = Color.WHITE;
    private int mLeftChatContentFontColor = Color.BLACK;
    private int mChatTimeFontColor = Color.GRAY;
    private int mNameFontColor = Color.GRAY;
    private int mTipsMessageFontColor = Color.GRAY;
    private int mChatContextFontSize = 16;
    private int mChatTimeFontSize = 12;
    private int mNameFontSize = 12;
    private int mTipsMessageFontSize = 12;
    private int mAvatarRadius;

    public MessageLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        refresh();
    }

    public void setDataProvider(IChatProvider provider) {
        mProvider = provider;
        provider.setAdapter(this);
        refresh();
    }

    public List<MessageInfo> getDataSource() {
        return mProvider == null ? Collections.emptyList() : mProvider.getDataSource();
    }

    /** Rebuilds the rows from the provider; position 0 is the header row. */
    public void refresh() {
        removeAllViews();
        // Older messages load only when this row is tapped; the UI kit calls the load-more handler
        // when the list is scrolled to the top.
        TextView header = text("查看更多消息", mTipsMessageFontSize, mTipsMessageFontColor, mTipsMessageBubble);
        header.setGravity(Gravity.CENTER);
        header.setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.loadMore();
            }
        });
        addView(header);
        List<MessageInfo> messages = getDataSource();
        for (int i = 0; i < messages.size(); i++) {
            addView(row(i + 1, messages.get(i)));
        }
    }

    private View row(final int position, final MessageInfo info) {
        boolean self = info.getFromUser() != null && info.getFromUser().equals(V2TIMManager.getInstance().getLoginUser());
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(self ? Gravity.END : Gravity.START);
        View avatar = new View(getContext());
        GradientDrawable avatarShape = new GradientDrawable();
        avatarShape.setColor(self ? 0xFF2EA043 : 0xFFD29922);
        avatarShape.setCornerRadius(mAvatarRadius);
        avatar.setBackground(avatarShape);
        avatar.setOnClickListener(v -> mOnItemClickListener.onUserIconClick(v, position, info));
        LinearLayout body = new LinearLayout(getContext());
        body.setOrientation(VERTICAL);
        body.addView(text(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(info.getMsgTime() * 1000)),
                mChatTimeFontSize, mChatTimeFontColor, mChatTimeBubble));
        body.addView(text(info.getFromUser(), mNameFontSize, mNameFontColor, null));
        TextView content = text(String.valueOf(info.getExtra()), mChatContextFontSize,
                self ? mRightChatContentFontColor : mLeftChatContentFontColor, self ? mRightBubble : mLeftBubble);
        content.setOnLongClickListener(v -> {
            mOnItemClickListener.onMessageLongClick(v, position, info);
            return true;
        });
        body.addView(content);
        if (self) {
            row.addView(body);
        }
        row.addView(avatar, new LayoutParams(80, 80));
        if (!self) {
            row.addView(body);
        }
        return row;
    }

    private TextView text(String value, int size, int color, Drawable background) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setBackground(background);
        return view;
    }

    /** The popup for the message at index in the data source; its one action deletes that message. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        // The popup offers only delete, while the UI kit's menu also offers copy.
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.getMenu().add("删除");
        popup.setOnMenuItemClickListener(item -> {
            // Removes the message from the local list only, with no SDK call; the UI kit deletes
            // it through the IM SDK as well.
            mProvider.getDataSource().remove(index);
            refresh();
            return true;
        });
        popup.show();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLoadMoreHandler(OnLoadMoreHandler handler) {
        mHandler = handler;
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
        refresh();
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
        refresh();
    }

    public void setChatTimeBubble(Drawable bubble) {
        mChatTimeBubble = bubble;
        refresh();
    }

    public void setTipsMessageBubble(Drawable bubble) {
        mTipsMessageBubble = bubble;
        refresh();
    }

    public void setRightChatContentFontColor(int color) {
        mRightChatContentFontColor = color;
        refresh();
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftChatContentFontColor = color;
        refresh();
    }

    public void setChatTimeFontColor(int color) {
        mChatTimeFontColor = color;
        refresh();
    }

    public void setNameFontColor(int color) {
        mNameFontColor = color;
        refresh();
    }

    public void setTipsMessageFontColor(int color) {
        mTipsMessageFontColor = color;
        refresh();
    }

    public void setChatContextFontSize(int size) {
        mChatContextFontSize = size;
        refresh();
    }

    public void setChatTimeFontSize(int size) {
        mChatTimeFontSize = size;
        refresh();
    }

    public void setNameFontSize(int size) {
        mNameFontSize = size;
        refresh();
    }

    public void setTipsMessageFontSize(int size) {
        mTipsMessageFontSize = size;
        refresh();
    }

    public void setAvatarRadius(int radius) {
        mAvatarRadius = radius;
        refresh();
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public interface OnLoadMoreHandler {
        void loadMore();
    }
}
