// Stand-in for the UI kit's GroupApplyInfo: one pending application to join a group.
package com.tencent.qcloud.tim.uikit.modules.group.apply;

public class GroupApplyInfo {
    /**
     * Holds only the applicant, not the SDK application the UI kit wraps.
     */
    private final String mFromUser;

    public GroupApplyInfo(String fromUser) {
        mFromUser = fromUser;
    }

    @Override
    public String toString() {
        return mFromUser;
    }
}
