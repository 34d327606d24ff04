/*
 * Tests the chat view manager end to end under Robolectric. Each test gets a fresh host logged in
 * as alice, with 25 C2C messages from bob and one group message from carol in g1 already stored.
 * Tests create the view with a chatInfo prop and then drive it with commands and prop updates
 * through the host. They read the result back as row strings joined from the message list's texts,
 * as JS events the host captured, or as what the SDK stores. Every host call idles the main
 * looper, so each assert sees the finished state.
 */
package vip.longshop.app.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.longshop.app.rn.TXIMHost.find;
import static vip.longshop.app.rn.TXIMHost.receive;
import static vip.longshop.app.rn.TXIMHost.stored;
import static vip.longshop.app.rn.TXIMHost.texts;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.react.bridge.ReadableArray;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.group.apply.GroupApplyManagerActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TXIMChatViewTest {
    private static final String CHAT = "RCTTXIMChatView";
    /**
     * chatInfo JSON as JS sends it. Type 1 is a C2C chat, and userID is the peer.
     */
    private static final String BOB = "{\"chatName\":\"Bob\",\"userID\":\"bob\",\"type\":1}";
    /**
     * Type 2 opens a group chat, and userID then holds the group id.
     */
    private static final String G1 = "{\"chatName\":\"G1\",\"userID\":\"g1\",\"type\":2}";
    private TXIMHost host;
    private TXIMChatView view;

    @Before
    public void setUp() {
        host = new TXIMHost("alice");
        // 25 messages fill more than one page of 20, so the history tests have older messages to
        // load.
        for (int i = 1; i <= 25; i++) {
            receive("bob", "bob", null, "m" + i);
        }
        // No user id and group g1, so the message goes into the g1 group conversation.
        receive("carol", null, "g1", "hello group");
    }

    /**
     * Replaces view with a newly created chat view, which the host gives the next id.
     */
    private void open(String chatInfo) {
        view = host.create(CHAT, Map.of("chatInfo", chatInfo));
    }

    private MessageLayout list() {
        return view.getTXIMChatView().getMessageLayout();
    }

    private List<String> rows() {
        return TXIMHost.rows(list());
    }

    private String lastEvent(String key) {
        // Reads the most recent captured event, whichever view emitted it.
        return (String) host.events.get(host.events.size() - 1).get(key);
    }

    @Test
    public void chatInfoShowsNewestPageOldestFirstAndMarksRead() {
        open(BOB);
        assertEquals("Bob", texts(view.getTXIMChatView().getTitleBar()));
        // 21 rows are the header row plus the newest 20 of the 25 messages, m6 to m25, oldest
        // first.
        assertEquals(21, rows().size());
        assertTrue(rows().get(1).endsWith("| bob | m6"));
        assertTrue(rows().get(20).endsWith("| m25"));
        // Opening the chat marks it read, so bob's 25 unread messages drop to 0.
        assertEquals(0, stored(1, "bob").getUnreadCount());
    }

    @Test
    public void groupChatOpenedFirstShowsItsMessagesAndApplyBanner() throws Exception {
        // dave joins g1 under his own login, and then alice logs back in. The banner checked below
        // is expected only after this sequence.
        V2TIMManager.getInstance().login("dave", "", TXIMHost.DONE);
        V2TIMManager.getGroupManager().joinGroup("g1", "", TXIMHost.DONE);
        V2TIMManager.getInstance().login("alice", "", TXIMHost.DONE);
        open(G1);
        // The header row plus carol's one message.
        assertEquals(2, rows().size());
        assertTrue(rows().get(1).endsWith("| carol | hello group"));
        // The banner is the parent of the TextView with that text. Clicking it must start the
        // group apply screen with the chat's id and name.
        View banner = (View) find(view, "加入群聊").getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(GroupApplyManagerActivity.class.getName(), intent.getComponent().getClassName());
        GroupInfo groupInfo = (GroupInfo) intent.getSerializableExtra("groupInfo");
        assertEquals("g1", groupInfo.getId());
        assertEquals("G1", groupInfo.getChatName());
    }

    @Test
    public void headerRowLoadsOlderPagesUntilHistoryEnds() {
        open(BOB);
        // Row 0 is the header. Clicking it loads the next older page, and idle lets that load
        // finish before the rows are read.
        list().getChildAt(0).performClick();
        TXIMHost.idle();
        // 20 shown messages plus the 5 remaining, m1 to m5, give 25 message rows plus the header.
        assertEquals(26, rows().size());
        assertTrue(rows().get(1).endsWith("| m1"));
        // A second click finds no older messages, so the count stays at 26.
        list().getChildAt(0).performClick();
        TXIMHost.idle();
        assertEquals(26, rows().size());
    }

    @Test
    public void sendMessageShowsAtEndOnTheSendersSide() {
        open(BOB);
        // sendMessage takes the sender id first, so this call puts a message from bob into the
        // chat alice is viewing.
        host.command(CHAT, view, "sendMessage", "bob", "hi");
        host.command(CHAT, view, "sendMessage", "alice", "hello");
        // 21 rows plus the 2 new ones.
        assertEquals(23, rows().size());
        assertTrue(rows().get(21).endsWith("| bob | hi"));
        assertTrue(rows().get(22).endsWith("| alice | hello"));
        // Only the horizontal part of the row gravity is compared: bob's row sits at START, and
        // alice's own row at END.
        assertEquals(Gravity.START, ((LinearLayout) list().getChildAt(21)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, ((LinearLayout) list().getChildAt(22)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // 25 received plus 2 sent makes 27 stored. The open had reset the unread count to 0, so
        // exactly one of the two new messages counted as unread.
        assertEquals(27, stored(1, "bob").getMessages().size());
        assertEquals(1, stored(1, "bob").getUnreadCount());

        // Changing chatInfo on the same view switches it to g1. alice's message lands after the
        // header and carol's message, so the group store then holds 2.
        host.setProps(CHAT, view, Map.of("chatInfo", G1));
        host.command(CHAT, view, "sendMessage", "alice", "hi all");
        assertTrue(rows().get(2).endsWith("| alice | hi all"));
        assertEquals(2, stored(2, "g1").getMessages().size());
    }

    @Test
    public void loadMessagesReloadsNewestPage() {
        open(BOB);
        // A message stored after the open does not appear by itself, so the list still ends with
        // m25. loadMessages then fetches the newest 20 again, m7 to late.
        receive("bob", "bob", null, "late");
        assertTrue(rows().get(20).endsWith("| m25"));
        host.command(CHAT, view, "loadMessages");
        assertEquals(21, rows().size());
        assertTrue(rows().get(20).endsWith("| late"));
    }

    @Test
    public void removeAllMessageEmptiesListAndStore() {
        open(BOB);
        // This extra unread message makes the 0 unread count below a result of removeAllMessage,
        // not of opening the chat.
        receive("bob", "bob", null, "unread");
        host.command(CHAT, view, "removeAllMessage");
        // Only the header row remains.
        assertEquals(1, rows().size());
        assertTrue(stored(1, "bob").getMessages().isEmpty());
        assertEquals(0, stored(1, "bob").getUnreadCount());
        // Reopening bob through props shows no messages, so they were removed from the store and
        // not only from the list.
        host.setProps(CHAT, view, Map.of("chatInfo", BOB));
        assertEquals(1, rows().size());
    }

    @Test
    public void removeAllMessageInGroupAndSystemChats() {
        open(G1);
        receive("carol", null, "g1", "unread");
        host.command(CHAT, view, "removeAllMessage");
        assertEquals(1, rows().size());
        assertTrue(stored(2, "g1").getMessages().isEmpty());
        assertEquals(0, stored(2, "g1").getUnreadCount());

        // A system chat shows the group history of its id, but only its own store is deleted.
        V2TIMManager.getInstance().getConversation(3, "g2", true).getMessages()
                .add(V2TIMManager.getMessageManager().createTextMessage("notice"));
        receive("carol", null, "g2", "group message");
        host.setProps(CHAT, view, Map.of("chatInfo", "{\"chatName\":\"Sys\",\"userID\":\"g2\",\"type\":3}"));
        // The header plus the single g2 group message. The notice stored under type 3 is not
        // shown.
        assertEquals(2, rows().size());
        host.command(CHAT, view, "removeAllMessage");
        assertEquals(1, rows().size());
        assertTrue(stored(3, "g2").getMessages().isEmpty());
        assertEquals(1, stored(2, "g2").getMessages().size());
    }

    @Test
    public void callCommandsOpenCallScreensForThePeer() {
        open(BOB);
        // The call screens are started from host.activity, and the user list extra holds the peer
        // from chatInfo.
        host.command(CHAT, view, "sendAudioCall");
        Intent audio = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("bob", ((List<UserModel>) audio.getSerializableExtra(TRTCVideoCallActivity.PARAM_USER)).get(0).userId);
        host.command(CHAT, view, "sendVideoCall");
        Intent video = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(TRTCVideoCallActivity.class.getName(), video.getComponent().getClassName());
        UserModel callee = ((List<UserModel>) video.getSerializableExtra(TRTCVideoCallActivity.PARAM_USER)).get(0);
        assertEquals("bob", callee.userId);
        // The callee's userSig is alice's own sig from the host login ("alice" plus "-sig"), not
        // one for bob.
        assertEquals("alice-sig", callee.userSig);
    }

    @Test
    public void packUpKeyboardHidesIt() {
        open(BOB);
        // Robolectric's shadow tracks soft-input visibility, so the keyboard is shown for the
        // input layout's first child before the command runs.
        InputMethodManager imm = host.activity.getSystemService(InputMethodManager.class);
        imm.showSoftInput(view.getTXIMChatView().getInputLayout().getChildAt(0), 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        host.command(CHAT, view, "packUpKeyboard");
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void moreActionsShowIconAndTitleAndRequestFromJs() {
        // Created with no props, so no chatInfo is set, and the more-action buttons must still
        // emit their events.
        view = host.create(CHAT, Map.of());
        // A second view leaves this one's events under this one's id.
        host.create(CHAT, Map.of());
        // Each pair is a button's label and the cmd JS must receive when that button is tapped.
        String[][] actions = {{"语音通话", "requestSendAudioCall"}, {"视频通话", "requestSendVideoCall"}, {"红包", "requestSendMoney"}};
        for (String[] action : actions) {
            TextView unit = find(view.getTXIMChatView().getInputLayout(), action[0]);
            // Index 1 of getCompoundDrawables is the top drawable, so each button has its icon
            // above its title.
            assertNotNull(unit.getCompoundDrawables()[1]);
            unit.performClick();
            assertEquals(action[1], lastEvent("cmd"));
            // The event's tag must be this view's id, 1, not the second view's id, 2.
            assertEquals(view.getId(), (int) host.tags.get(host.tags.size() - 1));
        }
    }

    @Test
    public void longPressOpensPopupForThatMessageAndAvatarTapIsReported() throws Exception {
        open(BOB);
        // Long-pressing the m7 text reports that message to JS as JSON whose extra field holds the
        // text, and it opens a popup menu.
        find(list(), "m7").performLongClick();
        assertEquals("onMessageLongClick", lastEvent("cmd"));
        assertEquals("m7", new JSONObject(lastEvent("data")).getString("extra"));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Choosing the first menu item removes m7: 21 rows become 20, and m8 moves up to index 2,
        // right after m6.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(20, rows().size());
        assertTrue(rows().get(2).endsWith("| m8"));

        ((LinearLayout) list().getChildAt(1)).getChildAt(0).performClick();
        // Child 0 of row 1 is the avatar of the m6 row, the oldest message shown.
        assertEquals("onUserIconClick", lastEvent("cmd"));
        assertEquals("m6", new JSONObject(lastEvent("data")).getString("extra"));
    }

    @Test
    public void stylePropsChangeTheList() {
        open(BOB);
        // Colours go in as #AARRGGBB strings and sizes as plain numbers.
        host.setProps(CHAT, view, Map.of("messageLayoutBackgroundColor", "#FF112233", "inputLayoutBackgroundColor", "#FF223344",
                "noticeLayoutBackgroundColor", "#FF334455", "leftBubble", "#FFAA0000", "leftChatContentFontColor", "#FF0000FF",
                "chatContextFontSize", 20, "nameFontColor", "#FF00FF00", "avatarRadius", 12));
        // A removed colour prop arrives as null and leaves the colour as it is.
        host.setProps(CHAT, view, Collections.singletonMap("messageLayoutBackgroundColor", null));
        assertEquals(0xFF112233, ((ColorDrawable) list().getBackground()).getColor());
        assertEquals(0xFF223344, ((ColorDrawable) view.getTXIMChatView().getInputLayout().getBackground()).getColor());
        assertEquals(0xFF334455, ((ColorDrawable) view.getTXIMChatView().getNoticeLayout().getBackground()).getColor());
        // The m6 row is the first message row, so the bubble, content colour, text size and avatar
        // are read there. bob's name TextView carries the name colour.
        TextView content = find(list(), "m6");
        assertEquals(0xFFAA0000, ((ColorDrawable) content.getBackground()).getColor());
        assertEquals(0xFF0000FF, content.getCurrentTextColor());
        assertEquals(20f, content.getTextSize(), 0.01);
        assertEquals(0xFF00FF00, find(list(), "bob").getCurrentTextColor());
        View avatar = ((LinearLayout) list().getChildAt(1)).getChildAt(0);
        assertEquals(12f, ((GradientDrawable) avatar.getBackground()).getCornerRadius(), 0.01);
    }

    @Test
    public void groupNoticesRetitleToggleBannerAndFinish() {
        open(G1);
        // The test calls the layout's group callbacks directly instead of going through the SDK.
        TXIMChatLayout layout = view.mTXIMChatView;
        layout.onGroupNameChanged("G1 new");
        assertEquals("G1 new", texts(layout.getTitleBar()));
        // A count of 2 shows the apply banner, and a count of 0 makes it INVISIBLE rather than
        // GONE.
        layout.onApplied(2);
        View banner = (View) find(layout, "申请入群").getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        layout.onApplied(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // A forced exit from the group finishes the host activity.
        layout.onGroupForceExit();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void badChatInfoAndUnknownCommandsLeaveTheChat() {
        open(BOB);
        // An empty string, broken JSON and JSON without userID are each ignored, so the view keeps
        // bob's chat.
        for (String chatInfo : new String[]{"", "{bad", "{\"chatName\":\"X\",\"type\":1}"}) {
            host.setProps(CHAT, view, Map.of("chatInfo", chatInfo));
        }
        // 9999 is not in the command map. Passing the id directly skips the name lookup in
        // host.command.
        host.managers.get(CHAT).receiveCommand(view, 9999, new ReadableArray());
        assertEquals("Bob", texts(view.getTXIMChatView().getTitleBar()));
        assertEquals(21, rows().size());
    }
}
