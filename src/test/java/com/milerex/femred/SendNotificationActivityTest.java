/*
 * Tests the screen for sending a push notice, with marko logged in and river 7 chosen in setup. A
 * sent message must clear the field, show the success toast and be stored by the server with that
 * river and the device's token among its recipients. An empty message must bring the error toast
 * instead.
 */
package com.milerex.femred;

import static com.milerex.femred.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendNotificationActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private SendNotificationActivity send;
    private EditText message;

    @Before
    public void logInAndOpen() throws Exception {
        TestServer.chooseLaktasiAndVrbas(RuntimeEnvironment.getApplication());
        // Logging in first stores marko's user data; the server refuses a notice from a user ID it
        // does not know.
        TestServer.logIn("marko", "vrbas2014");
        send = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
        message = (EditText) send.findViewById(R.id.etMessage);
    }

    @Test
    public void aNoticeReachesTheRiversRegisteredTokens() throws Exception {
        final JSONObject tokeni = server.api.data.getJSONObject("tokeni");
        final String token = FirebaseInstanceId.getInstance().getToken();
        // The server addresses only tokens already registered on the river with push on, so the
        // test waits for this device's registration before sending.
        waitUntil(() -> tokeni.has(token));

        message.setText("Vrbas raste, pripremite vreće s pijeskom.");
        send.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> send.getString(R.string.push_sent_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", message.getText().toString());

        JSONArray obavjestenja = server.api.data.getJSONArray("obavjestenja");
        // The newest notice is the last one appended to obavjestenja.
        JSONObject obavjestenje = obavjestenja.getJSONObject(obavjestenja.length() - 1);
        assertEquals("Vrbas raste, pripremite vreće s pijeskom.", obavjestenje.getString("message"));
        // 7 is the rijekaID stored by chooseLaktasiAndVrbas.
        assertEquals(7, obavjestenje.getInt("rijekaID"));
        // Reading index 0 requires the device token to be the first recipient, that is, no other
        // token on river 7 with push on comes before it.
        assertEquals(token, obavjestenje.getJSONArray("tokens").getString(0));
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        // Nothing has been typed, so the click sends an empty message.
        send.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> send.getString(R.string.push_sent_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
