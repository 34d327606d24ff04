// Stand-in for the UI kit's chat data provider interface.
package com.tencent.qcloud.tim.uikit.modules.chat.interfaces;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public interface IChatProvider {
    List<MessageInfo> getDataSource();

    void setAdapter(MessageLayout adapter);
}
