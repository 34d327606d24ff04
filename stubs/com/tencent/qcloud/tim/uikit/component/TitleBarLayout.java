// Stand-in for the UI kit's title bar: one line of text placed by position.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends TextView implements ITitleBarLayout {
    public TitleBarLayout(Context context) {
        super(context);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        // All positions share one text, so a later title replaces the other; the kit keeps one per
        // position.
        setText(title);
        setGravity(position == POSITION.LEFT ? Gravity.START : position == POSITION.RIGHT ? Gravity.END : Gravity.CENTER);
    }
}
