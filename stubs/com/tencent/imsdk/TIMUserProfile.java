// Stand-in for the IM SDK's V1 user profile.
package com.tencent.imsdk;

public class TIMUserProfile {
    public final String identifier;

    public TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }
}
