// Stand-in for the UI kit's MessageInfoUtil: SDK messages to list messages.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {
    public static List<MessageInfo> TIMMessages2MessageInfos(List<V2TIMMessage> timMessages, boolean isGroup) {
        List<MessageInfo> messageInfos = new ArrayList<>();
        for (V2TIMMessage timMessage : timMessages) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setFromUser(timMessage.getSender());
            messageInfo.setExtra(timMessage.getText());
            messageInfo.setMsgTime(timMessage.getTimestamp());
            // Marks every message sent, where the UI kit maps the SDK status.
            messageInfo.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
            messageInfo.setTimMessage(timMessage);
            messageInfos.add(messageInfo);
        }
        return messageInfos;
    }
}
