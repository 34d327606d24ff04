/*
 * Tests the conversation list view manager under Robolectric with a host logged in as alice and
 * five stored messages: one each in groups g1 and g2, one alice sent to carol, and two bob sent.
 * The list first shows four conversations. After 250 ms of main-looper time the groups are muted
 * and their rows are taken out, and create(true) waits for this. Rows are read back as joined
 * texts, events as captured JS maps, and effects on the SDK through stored.
 */
package vip.longshop.app.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vip.longshop.app.rn.TXIMHost.receive;
import static vip.longshop.app.rn.TXIMHost.stored;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TXIMConversationViewTest {
    private static final String LIST = "RCTTXIMConversationView";
    private TXIMHost host;
    private TXIMConversationView view;

    @Before
    public void setUp() {
        host = new TXIMHost("alice");
        receive("carol", null, "g1", "in g1");
        receive("carol", null, "g2", "in g2");
        // alice is the sender and carol the user id, so this is alice's own message in her C2C
        // chat with carol, and its row shows no unread count.
        receive("alice", "carol", null, "to carol");
        receive("bob", "bob", null, "b1");
        receive("bob", "bob", null, "b2");
    }

    /**
     * With afterCleanup, main-looper time moves forward 250 ms so the delayed group cleanup has
     * run before any rows are read.
     */
    private void create(boolean afterCleanup) {
        view = host.create(LIST, Map.of());
        if (afterCleanup) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private ConversationListLayout list() {
        return view.getTXIMConversationView().getConversationList();
    }

    private List<String> rows() {
        return TXIMHost.rows(list());
    }

    @Test
    public void listShowsUsersChatsNewestFirstAndMutesGroupsAfter250ms() {
        create(false);
        // Before the delay all four conversations are listed, groups included.
        assertEquals(4, rows().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, rows().size());
        // Row text is name, last message and an HH:mm time, then two spaces and the unread count
        // when there is one. bob comes first as the newest, with 2 unread.
        assertTrue(rows().get(0).matches("bob \\| b2 \\| \\d\\d:\\d\\d  2"));
        assertTrue(rows().get(1).matches("carol \\| to carol \\| \\d\\d:\\d\\d"));
        // RecvOpt 1 on both groups records that they were muted.
        assertEquals(1, stored(2, "g1").getRecvOpt());
        assertEquals(1, stored(2, "g2").getRecvOpt());
    }

    @Test
    public void tapAndLongPressReportTheConversation() throws Exception {
        create(true);
        // A tap and then a long press on row 0, bob, emit onItemClick and then OnItemLongClick,
        // with a capital O.
        list().getChildAt(0).performClick();
        list().getChildAt(0).performLongClick();
        String[] cmds = {"onItemClick", "OnItemLongClick"};
        for (int i = 0; i < 2; i++) {
            assertEquals(cmds[i], host.events.get(i).get("cmd"));
            // data is a JSON string of the conversation. conversationId is c2c_ plus the peer id,
            // with type 1, 2 unread and position 0.
            JSONObject data = new JSONObject((String) host.events.get(i).get("data"));
            assertEquals("bob", data.getString("id"));
            assertEquals("bob", data.getString("title"));
            assertEquals("c2c_bob", data.getString("conversationId"));
            assertEquals(1, data.getInt("type"));
            assertEquals(2, data.getInt("unRead"));
            assertEquals(0, data.getInt("position"));
            assertFalse(data.getBoolean("isGroup"));
        }
    }

    @Test
    public void removeItemMarksReadDeletesAndRemovesRow() {
        create(true);
        // After cleanup index 0 is bob, so carol becomes the only row and her store is left
        // untouched.
        host.command(LIST, view, "removeItem", 0);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("carol"));
        assertEquals(0, stored(1, "bob").getUnreadCount());
        assertTrue(stored(1, "bob").getMessages().isEmpty());
        assertEquals(1, stored(1, "carol").getMessages().size());
    }

    @Test
    public void removeItemOnGroupRow() {
        create(false);
        // Without the cleanup wait the rows are bob, carol, g2, g1, newest first, so index 2 is g2
        // and 4 rows become 3.
        host.command(LIST, view, "removeItem", 2);
        assertEquals(3, rows().size());
        assertEquals(0, stored(2, "g2").getUnreadCount());
        assertTrue(stored(2, "g2").getMessages().isEmpty());
        assertEquals(1, stored(2, "g1").getMessages().size());
    }

    @Test
    public void stylePropsChangeTheRows() {
        create(true);
        // foregroundColor keeps its alpha: #22000000 is read back as 0x22000000.
        host.setProps(LIST, view, Map.of("backgroundColor", "#FFEEEEEE", "foregroundColor", "#22000000", "itemTopTextSize", 20,
                "itemBottomTextSize", 15, "itemDateTextSize", 11, "itemAvatarRadius", 10));
        // A removed colour prop arrives as null and leaves the colour as it is.
        host.setProps(LIST, view, Collections.singletonMap("backgroundColor", null));
        assertEquals(0xFFEEEEEE, ((ColorDrawable) list().getBackground()).getColor());
        assertEquals(0x22000000, ((ColorDrawable) list().getForeground()).getColor());
        // The row layout assumed here is the avatar as child 0, the top and bottom texts as child
        // 1 and the date as child 2.
        ViewGroup row = (ViewGroup) list().getChildAt(0);
        ViewGroup texts = (ViewGroup) row.getChildAt(1);
        assertEquals(20f, ((TextView) texts.getChildAt(0)).getTextSize(), 0.01);
        assertEquals(15f, ((TextView) texts.getChildAt(1)).getTextSize(), 0.01);
        assertEquals(11f, ((TextView) row.getChildAt(2)).getTextSize(), 0.01);
        assertEquals(10f, ((GradientDrawable) row.getChildAt(0).getBackground()).getCornerRadius(), 0.01);
    }

    @Test
    public void everyGroupRowIsTakenOutWhenAGroupIsCreated() {
        // Two more groups and dave bring the list to 7 rows before the delay.
        receive("carol", null, "g3", "in g3");
        receive("carol", null, "g4", "in g4");
        receive("dave", "dave", null, "d1");
        create(false);
        assertEquals(7, rows().size());
        // Joining a group runs the group cleanup at once, without the 250 ms wait. It takes out
        // all four group rows and mutes them, and dave is now the newest row.
        V2TIMManager.getGroupManager().joinGroup("g5", "", TXIMHost.DONE);
        assertEquals(3, rows().size());
        assertTrue(rows().get(0).startsWith("dave"));
        assertTrue(rows().get(1).startsWith("bob"));
        assertTrue(rows().get(2).startsWith("carol"));
        assertEquals(1, stored(2, "g3").getRecvOpt());
    }
}
