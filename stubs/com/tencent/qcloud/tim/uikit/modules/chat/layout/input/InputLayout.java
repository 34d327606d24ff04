// Stand-in for the UI kit's input bar: a text field and a row of the added "more" actions.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

import java.util.Collections;

public class InputLayout extends LinearLayout {
    private final LinearLayout mActions;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addView(new EditText(context));
        mActions = new LinearLayout(context);
        addView(mActions);
    }

    /**
     * Each action appears at once as an equal-width cell in a row under the text field; the UI kit
     * keeps them in a panel opened from the bar's more button.
     */
    public void addAction(InputMoreActionUnit unit) {
        TextView action = new TextView(getContext());
        action.setText(unit.getTitleId());
        action.setCompoundDrawablesWithIntrinsicBounds(0, unit.getIconResId(), 0, 0);
        action.setGravity(Gravity.CENTER);
        action.setOnClickListener(unit.getOnClickListener());
        mActions.addView(action, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Calls the open chat's peer. */
    public void startAudioCall() {
        ChatInfo chatInfo = ((ChatLayout) getParent()).getChatInfo();
        UserModel userModel = new UserModel();
        userModel.userId = chatInfo.getId();
        userModel.userName = chatInfo.getChatName();
        TRTCAudioCallActivity.startCallSomeone(getContext(), Collections.singletonList(userModel));
    }
}
