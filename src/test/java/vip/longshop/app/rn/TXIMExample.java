/*
 * Runs both views once as the app would and prints what they show. bob's message is stored, a chat
 * with bob is opened, a message from each side is sent and the 红包 action is tapped. Then the
 * conversation list is created with a larger top text, given 250 ms for its group cleanup,
 * printed, and its first row tapped. The host prints every JS event as it arrives, so the output
 * interleaves the events with the printed rows.
 */
package vip.longshop.app.rn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * The start: React Native's part played by TXIMHost. Run with mvn -q test -Dtest=TXIMExample.
 */
@RunWith(RobolectricTestRunner.class)
public class TXIMExample {
    @Test
    public void run() {
        TXIMHost host = new TXIMHost("alice");
        TXIMHost.receive("bob", "bob", null, "你好 alice");

        TXIMChatView chat = host.create("RCTTXIMChatView",
                Map.of("chatInfo", "{\"chatName\":\"Bob\",\"userID\":\"bob\",\"type\":1}"));
        host.command("RCTTXIMChatView", chat, "sendMessage", "bob", "晚上一起吃饭?");
        host.command("RCTTXIMChatView", chat, "sendMessage", "alice", "好的");
        TXIMHost.find(chat, "红包").performClick();
        System.out.println("chat '" + TXIMHost.texts(chat.getTXIMChatView().getTitleBar()) + "' rows:");
        TXIMHost.rows(chat.getTXIMChatView().getMessageLayout()).forEach(row -> System.out.println("  " + row));

        TXIMConversationView conversations = host.create("RCTTXIMConversationView", Map.of("itemTopTextSize", 18));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        ViewGroup list = conversations.getTXIMConversationView().getConversationList();
        System.out.println("conversation rows:");
        TXIMHost.rows(list).forEach(row -> System.out.println("  " + row));
        list.getChildAt(0).performClick();
    }
}
