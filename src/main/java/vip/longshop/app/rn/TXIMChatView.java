/*
 * Hosts a TXIMChatLayout and forwards call, message-clearing and keyboard actions to it. Every
 * layout request also posts a measure and layout pass at the view's current size. The layout must
 * be set through setTXIMChatView before the call or removal methods are used, because they
 * dereference it directly.
 */
package vip.longshop.app.rn;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import java.util.ArrayList;
import java.util.List;

public class TXIMChatView extends LinearLayout {
    TXIMChatLayout mTXIMChatView;

    public TXIMChatView(Context context) {
        super(context);
    }

    /**
     * Each request also queues measureAndLayout, so a measure and layout at the current bounds
     * follows every request that bubbles up to this view.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(measureAndLayout);
    }

    /**
     * Uses EXACTLY specs equal to the current width and height and lays out at the current
     * position, so this view keeps its size and only its children are measured and placed again.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(),
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(
                            getHeight(),
                            MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };
    public ChatLayout getTXIMChatView() {
        return mTXIMChatView;
    }
    public void setTXIMChatView(TXIMChatLayout mTXIMChatView) {
        this.mTXIMChatView = mTXIMChatView;
    }
    /**
     * Only stored and returned here.
     */
    private String chatInfo;
    public String getChatInfo(){
        return chatInfo;
    }
    public void setChatInfo(String chatInfo){
        this.chatInfo=chatInfo;
    }

    public void startAudioCall() {
        mTXIMChatView.getInputLayout().startAudioCall();
    }
    /**
     * Builds a one-element list for the chat's peer, using its id and chat name and the user sig
     * from the global config, then opens the video call screen from the layout's context.
     */
    public void startVideoCall() {
        List<UserModel> models = new ArrayList<>();
        UserModel userModel = new UserModel();
        userModel.userId = mTXIMChatView.getChatInfo().getId();
        userModel.userName = mTXIMChatView.getChatInfo().getChatName();
        userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
        models.add(userModel);
        TRTCVideoCallActivity.startCallSomeone(mTXIMChatView.getContext(), models);
    }
    public void removeAllMessage() {
        mTXIMChatView.removeAllMessages();
    }
    /**
     * Hides the soft keyboard for this view's window, and does nothing if the input service is not
     * available.
     */
    public void packUpKeyboard(){
        InputMethodManager imm = (InputMethodManager) this.
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
