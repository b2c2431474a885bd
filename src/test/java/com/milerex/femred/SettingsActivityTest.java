/*
 * Saves the Settings screen once, from a first run, with spinner positions 2 and 3 and push off.
 * It then checks the stored IDs, that MainActivity opens with no toast, and that the token's river
 * and push flag reach the server. A second Settings screen must preselect the saved choices, and
 * saving there shows the saved toast.
 */
package com.milerex.femred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.milerex.femred.Helpers.GlobalConfig;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void saveStoresChoicesSendsTokenOpensMainAndLaterSavesSaySo() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.spCities)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.spRivers)).setSelection(3);
        settings.findViewById(R.id.rbPushOff).performClick();
        settings.findViewById(R.id.btnSave).performClick();

        GlobalConfig config = new GlobalConfig(settings);
        // City spinner position 2 gives location 14550 and city 18, and river position 3 gives
        // rijekaID 2, from the app's spinner lists.
        assertEquals(14550, config.getIntPref("lokacijaID"));
        assertEquals(18, config.getIntPref("gradID"));
        assertEquals(2, config.getIntPref("rijekaID"));
        // pref_push 0 records the push-off radio button.
        assertEquals(0, config.getIntPref("pref_push"));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The save from a first run shows no toast; the toast appears only on a later save,
        // checked at the end.
        assertNull(ShadowToast.getTextOfLatestToast());

        final JSONObject tokeni = server.api.data.getJSONObject("tokeni");
        final String token = FirebaseInstanceId.getInstance().getToken();
        TestServer.waitUntil(() -> tokeni.has(token));
        Thread.sleep(200);
        // Each registration overwrites the token's entry, so waiting for river 2 and push 0
        // confirms that the request carrying the saved choices arrived.
        TestServer.waitUntil(() -> tokeni.getJSONObject(token).getInt("rijekaID") == 2
                && tokeni.getJSONObject(token).getInt("pushEnabled") == 0);

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Positions, not IDs, are read back: the screen must map the stored IDs back to the same
        // spinner rows.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spCities)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) again.findViewById(R.id.spRivers)).getSelectedItemPosition());
        assertTrue(((RadioButton) again.findViewById(R.id.rbPushOff)).isChecked());
        again.findViewById(R.id.btnSave).performClick();
        assertEquals(again.getString(R.string.settings_saved_success), ShadowToast.getTextOfLatestToast());
    }
}
