// Stand-in for the audio call screen (a device): a plain screen that names the callee.
package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.content.Context;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;

import java.util.List;

public class TRTCAudioCallActivity extends TRTCVideoCallActivity {
    public static void startCallSomeone(Context context, List<UserModel> models) {
        // Opens the same screen, which only shows names; no audio call starts.
        startCall(context, TRTCAudioCallActivity.class, models);
    }
}
