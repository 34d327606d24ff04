// Stand-in for the IM SDK's V1 TIMManager over the same in-memory store as V2TIMManager.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    public static TIMManager getInstance() {
        return sInstance;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
