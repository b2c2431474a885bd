/*
 * Robolectric test of the live chat list: it sends messages through the screen's own field and
 * button and checks the list's order and its limit. Each send idles the main looper so the
 * Firebase updates reach the adapter before the next check.
 */
package com.milerex.femred;

import static com.milerex.femred.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.milerex.femred.Models.PorukaModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LiveChatActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Types a message, taps send, checks the field was cleared straight away, then runs pending
     * main-thread work so the list catches up.
     */
    private static void send(LiveChatActivity chat, String text) {
        EditText etMessage = (EditText) chat.findViewById(R.id.etMessage);
        etMessage.setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("", etMessage.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sentMessagesAreListedNewestFirstAndOnlyTheLatestTen() throws Exception {
        // A chosen place and a logged-in user must exist before the chat screen opens, since the
        // sender name is read from preferences when sending.
        TestServer.chooseLaktasiAndVrbas(RuntimeEnvironment.getApplication());
        TestServer.logIn("marko", "vrbas2014");
        LiveChatActivity chat = Robolectric.buildActivity(LiveChatActivity.class).setup().get();
        ListView lvMessages = (ListView) chat.findViewById(R.id.lvMessages);
        ListAdapter adapter = lvMessages.getAdapter();

        send(chat, "Da li je most u Laktašima otvoren?");
        send(chat, "Jeste, saobraćaj teče normalno.");
        // Two sends give two rows.
        assertEquals(2, adapter.getCount());
        // Row 0 is the newer message, shown under the logged-in user's name.
        assertEquals(Arrays.asList("Marko Marković", "Jeste, saobraćaj teče normalno."), texts(adapter.getView(0, null, lvMessages)));
        assertEquals("Da li je most u Laktašima otvoren?", ((PorukaModel) adapter.getItem(1)).tekst);

        // Ten more sends make twelve in all.
        for (int i = 3; i <= 12; i++) send(chat, "Poruka " + i);
        // Only the last ten, messages 3 to 12, stay in the list.
        assertEquals(10, adapter.getCount());
        // Newest first: message 12 at position 0 and message 3 at position 9, with messages 1 and
        // 2 gone.
        assertEquals("Poruka 12", ((PorukaModel) adapter.getItem(0)).tekst);
        assertEquals("Poruka 3", ((PorukaModel) adapter.getItem(9)).tekst);
    }
}
