// Stand-in for the IM SDK's V1 friendship manager: one profile per asked id.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager sInstance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return sInstance;
    }

    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> callback) {
        // forceUpdate is ignored, and each profile holds only the asked id.
        List<TIMUserProfile> profiles = new ArrayList<>();
        for (String user : users) {
            profiles.add(new TIMUserProfile(user));
        }
        callback.onSuccess(profiles);
    }
}
