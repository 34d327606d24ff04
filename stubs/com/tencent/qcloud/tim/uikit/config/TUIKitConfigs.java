// Stand-in for the UI kit's configs: the logged-in user's userSig.
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    private final GeneralConfig mGeneralConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return mGeneralConfig;
    }

    public static class GeneralConfig {
        private String mUserSig;

        public String getUserSig() {
            return mUserSig;
        }

        public void setUserSig(String userSig) {
            mUserSig = userSig;
        }
    }
}
