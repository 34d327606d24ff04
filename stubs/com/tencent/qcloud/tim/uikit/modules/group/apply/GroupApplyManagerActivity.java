// Stand-in for the UI kit's group application screen: lists who asked to join the given group.
package com.tencent.qcloud.tim.uikit.modules.group.apply;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

public class GroupApplyManagerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        // Shows the applicants as plain text with no accept or refuse actions, unlike the UI kit's
        // screen.
        TextView applies = new TextView(this);
        applies.setText(groupInfo.getChatName() + ": " + V2TIMManager.getInstance()
                .getConversation(V2TIMConversation.V2TIM_GROUP, groupInfo.getId(), false).getApplicants());
        setContentView(applies);
    }
}
