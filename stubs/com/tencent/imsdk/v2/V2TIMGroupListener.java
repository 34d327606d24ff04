// Stand-in for the IM SDK's group listener.
package com.tencent.imsdk.v2;

public abstract class V2TIMGroupListener {
    public void onGroupCreated(String groupID) {
    }
}
