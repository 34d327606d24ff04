// Stand-in for the IM SDK's V2TIMMessage: a text message with its sender and time.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String mText;
    String sender;
    long timestamp;

    V2TIMMessage(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
