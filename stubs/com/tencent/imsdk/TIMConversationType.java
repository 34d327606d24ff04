// Stand-in for the IM SDK's V1 conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    /**
     * Lacks the SDK's Invalid type.
     */
    C2C(1), Group(2), System(3);

    private final int mValue;

    TIMConversationType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }
}
