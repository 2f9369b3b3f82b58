/*
 * Robolectric tests that drive the welcome, login and forgot-PIN screens through their views
 * against the test `server`, then check which activities are started and what session values land
 * in Hawk. Each test builds its screens fresh through `start` and uses the JobSteps helpers to
 * tap, type a PIN and answer dialogs. Server replies arrive asynchronously, so results are polled
 * with `waitFor` or given time with `settle` before asserting. `serveVersion` changes the version
 * the server advertises by reaching into its private state with reflection.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.answer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.at;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.logIn;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pause;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.typePin;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.waitOutSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActForgotPassword;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActRegister;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.server.HospitalServer;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** A2–A6: version prompt, welcome, log in, terms link, forgotten PIN; the login checks. */
public class LoginJobsTest extends AppTest {

    @Test
    public void updatePromptShowsOnlyWhenTheServerHasANewerVersion() throws Exception {
        ActivityController<ActWelcome> welcome = Robolectric.buildActivity(ActWelcome.class).setup();
        // Gives the first version check time to complete; the seeded version equals the app's own,
        // so no dialog may appear.
        settle(1500);
        assertNull("same version: no dialog", ShadowAlertDialog.getLatestAlertDialog());

        serveVersion("4.1.0");
        // The version changes only after the first check, so the screen is cycled through pause
        // and resume to make it look again.
        welcome.pause().resume();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("4.1.0"));
        // Accepting the prompt must open the store listing for the app's own package with an
        // ACTION_VIEW intent.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ralmebex.kdahdoctors", store.getDataString());
    }

    @Test
    public void welcomeOpensSignInOrRegister() {
        ActWelcome welcome = start(ActWelcome.class);
        tap(welcome.findViewById(R.id.llSignin));
        nextStarted(welcome, ActLogin.class);
        tap(welcome.findViewById(R.id.llRegister));
        nextStarted(welcome, ActRegister.class);
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() {
        ActLogin login = start(ActLogin.class);
        ((EditText) login.findViewById(R.id.edtMobile)).setText(EXTERNAL_MOBILE);
        typePin(login, EXTERNAL_PIN);
        pause();
        // Touches a point just inside the Login button while the terms box is still unticked, so
        // the press must not start a login.
        at(login.findViewById(R.id.llLogin), 1, 1);
        settle(500);
        assertFalse("terms unticked: Login does nothing", isLoggedIn());
        // This time the full login step runs, choosing the outside-doctor role, and is expected to
        // succeed.
        logIn(login, EXTERNAL_MOBILE, EXTERNAL_PIN, R.id.rbOutsideDoctor);
        waitFor("login", AppTest::isLoggedIn);
        // These values come from the server seed for the external mobile: user id 4 and user type
        // "1".
        assertEquals("4", Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString());
        assertEquals("1", Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE));
        assertEquals(EXTERNAL_MOBILE, Hawk.get(Constants.SHAREDPREFERENCE.USER.MOBILE));
        assertTrue(Hawk.get(Constants.SHAREDPREFERENCE.API.AccessToken).toString().length() > 0);
        Intent home = nextStarted(login, ActHome.class);
        // The flag is tested with a bitwise AND so any other flags on the intent do not affect the
        // check.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsLinkOpensTheBrowser() {
        // Both screens must open the same terms link, so one loop checks each of them.
        for (Class<? extends Activity> screen : Arrays.asList(ActLogin.class, ActRegister.class)) {
            Activity a = start(screen);
            tap(a.findViewById(R.id.tvAgree));
            Intent browser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(Constants.MESSAGES.INFORMATION.TermsConditionLink, browser.getDataString());
        }
    }

    @Test
    public void forgotPinAsksTheServerToSendIt() {
        ActLogin login = start(ActLogin.class);
        tap(login.findViewById(R.id.tvForgotPassword));
        // Hands the intent that Login started to `start`, so the forgot screen is launched with
        // whatever extras Login put on it.
        ActForgotPassword forgot = start(ActForgotPassword.class, nextStarted(login, ActForgotPassword.class));

        tap(forgot.findViewById(R.id.llForgotPassword));
        waitFor("empty mobile message", () -> texts(forgot).contains(forgot.getString(R.string.errMobile)));
        // Waits until the first snackbar is gone so that the next text check cannot match a
        // message that is still showing.
        waitOutSnackbar();

        ((EditText) forgot.findViewById(R.id.edtMobile)).setText(INTERNAL_MOBILE);
        tap(forgot.findViewById(R.id.llForgotPassword));
        // The request counts as sent only once the server has recorded exactly one reset row.
        waitFor("reset recorded", () -> server.table("password_resets").size() == 1);
        assertEquals(INTERNAL_MOBILE, server.table("password_resets").get(0).getAsJsonObject().get("mobile").getAsString());
        waitFor("server message", () -> texts(forgot).contains("Your PIN has been sent"));
        // Advances the main looper by two seconds because the screen closes itself after a delay
        // following the server message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void loginChecksMobileAndPinBeforeAsking() {
        ActLogin login = start(ActLogin.class);
        EditText mobile = login.findViewById(R.id.edtMobile);
        // Ticks the terms box first so that each field check below is reached rather than blocked
        // by the terms.
        tap(login.findViewById(R.id.cbCheck));

        tap(login.findViewById(R.id.llLogin));
        settle(300);
        // An empty mobile number only moves focus to the field and shows no snackbar.
        assertTrue("empty mobile: focus only", mobile.isFocused());
        assertFalse(texts(login).contains(login.getString(R.string.errMobileValid)));

        // A nine-digit number is too short and must give the invalid-mobile message.
        mobile.setText("980000000");
        tap(login.findViewById(R.id.llLogin));
        waitFor("short mobile", () -> texts(login).contains(login.getString(R.string.errMobileValid)));
        waitOutSnackbar();

        mobile.setText(INTERNAL_MOBILE);
        tap(login.findViewById(R.id.llLogin));
        waitFor("no PIN", () -> texts(login).contains(login.getString(R.string.errPassword)));
        waitOutSnackbar();

        // A complete but wrong PIN passes the local checks, so the refusal has to come from the
        // server's reply.
        typePin(login, "9999");
        tap(login.findViewById(R.id.llLogin));
        waitFor("wrong PIN", () -> texts(login).contains("Invalid mobile number or PIN."));
        assertFalse(isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPinShortenedAfterItWasCompleteIsNotSent() {
        ActLogin login = start(ActLogin.class);
        typePin(login, EXTERNAL_PIN);
        // The full PIN is typed first, then only its first three digits are entered, so the screen
        // must act on the shortened PIN and report it as missing.
        logIn(login, EXTERNAL_MOBILE, EXTERNAL_PIN.substring(0, 3), R.id.rbOutsideDoctor);
        waitFor("no PIN", () -> texts(login).contains(login.getString(R.string.errPassword)));
        assertFalse(isLoggedIn());
    }

    /** Makes the server's version JSON name another version (its seed names the app's own). */
    private void serveVersion(String version) throws Exception {
        // Follows `hospital` and then `db` through private fields to reach the server's JSON
        // store. The write runs inside `synchronized (state)` so it cannot interleave with other
        // code that locks that object.
        Field hospital = HospitalServer.class.getDeclaredField("hospital");
        hospital.setAccessible(true);
        Object state = hospital.get(server);
        Field db = state.getClass().getDeclaredField("db");
        db.setAccessible(true);
        synchronized (state) {
            ((JsonObject) db.get(state)).addProperty("app_version", version);
        }
    }
}
