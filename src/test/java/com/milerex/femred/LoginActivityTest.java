/*
 * Drives the login screen under Robolectric against the web API that the TestServer rule starts
 * for each test. Each test fills the four form fields, clicks login or register and waits for the
 * toast the activity shows. It then checks the stored preferences, whether the screen finished and
 * which activity it started. setUp stores location, city and river choices past the first run,
 * with nobody logged in. Server answers arrive asynchronously, so every wait goes through
 * waitUntil, which idles the main looper between polls and gives up after 500 of them.
 */
package com.milerex.femred;

import static com.milerex.femred.TestServer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.milerex.femred.Helpers.GlobalConfig;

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
public class LoginActivityTest {

    /**
     * A new rule instance per test starts a fresh server and writes its address into the app's
     * base_url and api_url preferences. It also clears DatabaseManager's static instance by
     * reflection, so no test sees data left by another.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() {
        TestServer.chooseLaktasiAndVrbas(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a fully set-up login screen and types into all four fields; the login tests pass
     * empty name and email.
     */
    private LoginActivity fill(String name, String username, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etUsername)).setText(username);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        return login;
    }

    private static void waitForToast(final String text) throws Exception {
        // The latest toast text is null until a toast is shown, and text.equals(null) is false, so
        // the wait keeps polling instead of failing.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRightLoginStoresTheUserAndOpensMain() throws Exception {
        LoginActivity login = fill("", "marko", "", "vrbas2014");
        login.findViewById(R.id.btnLogin).performClick();
        // The success toast is awaited first; the preferences and the started activity are only
        // checked after the answer has been handled.
        waitForToast(login.getString(R.string.login_success));

        GlobalConfig config = new GlobalConfig(login);
        assertTrue(config.getBooleanPref("is_logged_in"));
        // User ID 1 and the name and email come from the server's record for marko, not from the
        // form, whose name and email fields were left empty.
        assertEquals(1, config.getIntPref("userID"));
        assertEquals("marko", config.getStringPref("username"));
        assertEquals("Marko Marković", config.getStringPref("user_name"));
        assertEquals("marko@mail.example", config.getStringPref("user_email"));
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so each intent can be read only once.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The token registration may finish after the toast, so it is polled on the server's live
        // tokeni object, keyed by the device's Firebase token, rather than asserted once.
        final JSONObject tokeni = server.api.data.getJSONObject("tokeni");
        final String token = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> tokeni.has(token) && tokeni.getJSONObject(token).getInt("userID") == 1);
    }

    @Test
    public void aWrongPasswordStoresNothing() throws Exception {
        LoginActivity login = fill("", "marko", "", "vrbas2015");
        login.findViewById(R.id.btnLogin).performClick();
        waitForToast(login.getString(R.string.login_error));

        // A refused login must leave the logged-in flag false, the username empty and the screen
        // open for another try.
        GlobalConfig config = new GlobalConfig(login);
        assertFalse(config.getBooleanPref("is_logged_in"));
        assertEquals("", config.getStringPref("username"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewUserRegistersAndLogsInButATakenUsernameIsRefused() throws Exception {
        LoginActivity register = fill("Ana Anić", "ana", "ana@mail.example", "sava2016");
        register.findViewById(R.id.btnRegister).performClick();
        waitForToast(register.getString(R.string.register_success));
        // The user is then logged in through a separate login screen; the stored name shows that
        // the server kept the name given at registration.
        assertTrue(register.isFinishing());

        TestServer.logIn("ana", "sava2016");
        assertEquals("Ana Anić", new GlobalConfig(register).getStringPref("user_name"));

        // Registering the existing username marko must be refused with the register error toast
        // and leave the form open.
        LoginActivity taken = fill("Marko Drugi", "marko", "drugi@mail.example", "lozinka");
        taken.findViewById(R.id.btnRegister).performClick();
        waitForToast(taken.getString(R.string.register_error));
        assertFalse(taken.isFinishing());
    }
}
