// Stand-in for the video call screen (a device): a plain screen that names the callee.
package com.tencent.liteav.trtcvideocalldemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.liteav.login.UserModel;

import java.util.ArrayList;
import java.util.List;

public class TRTCVideoCallActivity extends Activity {
    public static final String PARAM_USER = "user_model";

    public static void startCallSomeone(Context context, List<UserModel> models) {
        startCall(context, TRTCVideoCallActivity.class, models);
    }

    protected static void startCall(Context context, Class<? extends Activity> screen, List<UserModel> models) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(PARAM_USER, new ArrayList<>(models));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows only the callees' names and ids; no call is placed, unlike the demo's call screen.
        TextView callee = new TextView(this);
        for (UserModel model : (List<UserModel>) getIntent().getSerializableExtra(PARAM_USER)) {
            callee.append(model.userName + " (" + model.userId + ")\n");
        }
        setContentView(callee);
    }
}
