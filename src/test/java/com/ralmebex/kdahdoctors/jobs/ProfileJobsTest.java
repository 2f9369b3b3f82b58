/*
 * Drives the doctor's own-account screens under Robolectric on a 360×640 dp screen: editing the
 * profile, the notification switch, changing the PIN, sending feedback, and the credits and
 * phone-directory pages. Each test logs in through the inherited helpers, starts a screen, works
 * its views, then checks what the screen shows and what the test server's tables hold afterwards.
 * Where a success message is followed by navigation, the main looper is idled for two seconds
 * first, so delayed work has run before the next activity or the finishing state is checked.
 * Offline and validation tests compare server rows with their seeded values to show nothing was
 * sent.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.drawerRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.offline;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.text;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.waitOutSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActChangePin;
import com.ralmebex.kdahdoctors.activity.ActDegreeBottomSheet;
import com.ralmebex.kdahdoctors.activity.ActEditProfile;
import com.ralmebex.kdahdoctors.activity.ActFeedback;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActSetting;
import com.ralmebex.kdahdoctors.activity.ActWebURL;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import in.aabhasjindal.otptextview.OtpTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** B4 edit profile, B5 notification setting, B6 change PIN, B7 feedback, B8 credits, B9 phone directory. */
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest extends AppTest {

    @Test
    public void editProfileSavesTheNewNameAndReturnsHome() throws Exception {
        loginInternal();
        ActEditProfile edit = start(ActEditProfile.class);
        EditText firstName = edit.findViewById(R.id.edtFirstName);
        // The name field is checked only once it shows the stored name, so the city and mobile
        // assertions below read a form already filled from the profile.
        waitFor("profile", () -> "Asha".equals(firstName.getText().toString()));
        assertEquals("Mumbai", text(edit, R.id.edtCityEnter));
        assertEquals(INTERNAL_MOBILE, text(edit, R.id.edtMobile));

        firstName.setText("Anjali");
        tap(edit.findViewById(R.id.llUpdate));
        // The save is confirmed twice: in the locally stored first name, then in row 1 of the
        // server's doctors table, where the untouched city keeps its value.
        waitFor("saved", () -> "Anjali".equals(Hawk.get(Constants.SHAREDPREFERENCE.USER.FirstName)));
        assertEquals("Anjali", row("doctors", 1).get("firstname").getAsString());
        assertEquals("Mumbai", row("doctors", 1).get("city").getAsString());
        // Two seconds of idle time lets anything the screen posted with a delay run before the
        // test checks that home was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(edit, ActHome.class);
    }

    @Test
    public void editProfileOpenedOfflineStillOpensTheDegreePicker() throws Exception {
        loginExternal();
        // The network is cut before the screen starts, so the degree picker has to open even
        // though the profile never loaded.
        offline();
        ActEditProfile edit = start(ActEditProfile.class);
        tap(edit.findViewById(R.id.edtDegree));
        nextStarted(edit, ActDegreeBottomSheet.class);
    }

    @Test
    public void notificationSettingLoadsAndSavesTheSwitch() throws Exception {
        loginInternal();
        ActSetting setting = start(ActSetting.class);
        SwitchCompat notifications = setting.findViewById(R.id.switchTag);
        // The switch is checked only after the setting has loaded from the server, since its
        // default is off (see the offline test below).
        waitFor("setting", notifications::isChecked);

        notifications.performClick();
        tap(setting.findViewById(R.id.llSave));
        waitFor("saved", () -> texts(setting).contains("Your settings have been saved."));
        // One click turns the switch off, and the server stores that as "0".
        assertEquals("0", row("doctors", 1).get("notification_settings").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void notificationSettingOfflineSendsNothing() throws Exception {
        loginInternal();
        offline();
        ActSetting setting = start(ActSetting.class);
        SwitchCompat notifications = setting.findViewById(R.id.switchTag);
        // Offline, the setting never loads, so after a short settle the switch still shows its
        // unchecked default.
        settle(300);
        assertFalse(notifications.isChecked());

        notifications.performClick();
        notifications.performClick(); // on, then off again: online this would send flag 0
        tap(setting.findViewById(R.id.llSave));
        settle(300);
        // The row keeps its seeded "1" and the screen stays open, which shows no save request got
        // through.
        assertEquals("1", row("doctors", 1).get("notification_settings").getAsString());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void changePinLetsTheDoctorLogInWithTheNewPin() throws Exception {
        loginInternal();
        ActSetting setting = start(ActSetting.class);
        tap(setting.findViewById(R.id.llChangePin));
        // The intent the settings screen fired is reused to start the change screen, so it
        // receives the same extras as after a real tap.
        ActChangePin change = start(ActChangePin.class, nextStarted(setting, ActChangePin.class));
        ((OtpTextView) change.findViewById(R.id.old_otp_pin)).setOTP(INTERNAL_PIN);
        ((OtpTextView) change.findViewById(R.id.new_otp_pin)).setOTP("5678");
        ((OtpTextView) change.findViewById(R.id.confirm_otp_pin)).setOTP("5678");
        // The old PIN is the real one and the new PIN is typed the same in both boxes, so only the
        // server's answer can stop the change.
        tap(change.findViewById(R.id.llSave));
        waitFor("changed", () -> texts(change).contains("Your PIN has been changed."));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(change.isFinishing());
        // Logging in with "5678" shows that the server accepted the new PIN and not just the
        // screen.
        loginAs(INTERNAL_MOBILE, "5678");
    }

    @Test
    public void changePinNeedsTheNewPinTwiceAndTheOldPin() throws Exception {
        loginInternal();
        ActChangePin change = start(ActChangePin.class);
        OtpTextView newPin = change.findViewById(R.id.new_otp_pin), confirm = change.findViewById(R.id.confirm_otp_pin);
        // The checks run in a fixed order: no new PIN, then no confirmation, then a confirmation
        // that differs in its last digit; each step fills one more box.
        assertShownAfterTap(change, R.id.llSave, R.string.err_new_pin);
        newPin.setOTP("5678");
        assertShownAfterTap(change, R.id.llSave, R.string.err_confirm_pin);
        confirm.setOTP("5679");
        assertShownAfterTap(change, R.id.llSave, R.string.err_same_new_confirm_pin);
        confirm.setOTP("5678");
        ((OtpTextView) change.findViewById(R.id.old_otp_pin)).setOTP("9999");
        tap(change.findViewById(R.id.llSave));
        waitFor("refused", () -> texts(change).contains("Your old PIN is not correct."));
        settle(300);
        // After the refusal the doctor's stored PIN is unchanged.
        assertEquals(INTERNAL_PIN, row("doctors", 1).get("pin").getAsString());
    }

    @Test
    public void feedbackIsStoredByTheServerThenHomeOpens() throws Exception {
        loginInternal();
        ActFeedback feedback = start(ActFeedback.class);
        // The name and mobile are filled in for the logged-in doctor before the test types
        // anything.
        assertEquals("Asha", text(feedback, R.id.edtFirstName));
        assertEquals(INTERNAL_MOBILE, text(feedback, R.id.edtMobile));
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Please add a dark theme.");
        tap(feedback.findViewById(R.id.llSave));
        waitFor("sent", () -> texts(feedback).contains("Thank you for your feedback."));

        // The test only typed the feedback text, so the last name and email in the first feedback
        // row are the values the screen filled in for the doctor.
        JsonObject row = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("Please add a dark theme.", row.get("feedback").getAsString());
        assertEquals("Mehta", row.get("lastname").getAsString());
        assertEquals("asha.mehta@hospital.test", row.get("email").getAsString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nextStarted(feedback, ActHome.class);
    }

    @Test
    public void profileAndFeedbackFormsRejectBadInputWithoutSending() throws Exception {
        loginInternal();
        ActEditProfile edit = start(ActEditProfile.class);
        EditText firstName = edit.findViewById(R.id.edtFirstName), city = edit.findViewById(R.id.edtCityEnter);
        waitFor("profile", () -> "Asha".equals(firstName.getText().toString()));
        // A single-letter first name is refused with a snackbar message.
        firstName.setText("A");
        assertShownAfterTap(edit, R.id.llUpdate, R.string.errFirstNameValid);
        firstName.setText("Asha");
        city.setText("");
        // An empty city shows no message here; the form moves focus to the city field instead.
        tap(edit.findViewById(R.id.llUpdate));
        assertTrue(city.hasFocus());
        city.setText("Pune");
        ((EditText) edit.findViewById(R.id.edtMobile)).setText("98000");
        assertShownAfterTap(edit, R.id.llUpdate, R.string.errMobileValid);
        ((EditText) edit.findViewById(R.id.edtMobile)).setText(INTERNAL_MOBILE);
        ((EditText) edit.findViewById(R.id.edtEmail)).setText("asha@");
        assertShownAfterTap(edit, R.id.llUpdate, R.string.errEmailIDValid);

        // The feedback form uses the same validity message for a last name containing a digit as
        // the profile form uses for a first name.
        ActFeedback feedback = start(ActFeedback.class);
        EditText text = feedback.findViewById(R.id.edtFeedback);
        ((EditText) feedback.findViewById(R.id.edtLastName)).setText("M1");
        assertShownAfterTap(feedback, R.id.llSave, R.string.errFirstNameValid);
        ((EditText) feedback.findViewById(R.id.edtLastName)).setText("Mehta");
        ((EditText) feedback.findViewById(R.id.edtEmail)).setText("asha@");
        assertShownAfterTap(feedback, R.id.llSave, R.string.errEmailIDValid);
        ((EditText) feedback.findViewById(R.id.edtEmail)).setText("asha.mehta@hospital.test");
        // With the other fields valid and the feedback text empty, the tap moves focus to the
        // feedback field rather than sending.
        tap(feedback.findViewById(R.id.llSave));
        assertTrue(text.hasFocus());

        // After a short settle the city is still "Mumbai", so "Pune" was never saved, and the
        // feedback table is still empty.
        settle(300);
        assertEquals("Mumbai", row("doctors", 1).get("city").getAsString());
        assertEquals(0, server.table("feedback").size());
    }

    @Test
    public void creditsAndPhoneDirectoryOpenFromTheDrawerWithTheServersPages() throws Exception {
        // Picasso gets its context from this content provider, which Robolectric does not register
        // by itself, and the home screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        loginInternal();
        // The value is stored before home starts, so the screen reads it when it is created.
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        ActHome home = start(ActHome.class);

        home.findViewById(R.id.tvCredit).performClick();
        // The credits link and the phone-directory drawer row both open ActWebURL, and each page
        // uses a different WebView id.
        assertPage(nextStarted(home, ActWebURL.class), R.id.webview, "communications team");
        drawerRow(home, home.getString(R.string.str_phone_directory)).performClick();
        assertPage(nextStarted(home, ActWebURL.class), R.id.webviewPhoneDirectory, "022 4000 1111");
    }

    /**
     * Starts the page from the intent the caller fired and waits until its WebView has received
     * HTML through loadDataWithBaseURL. It then checks that the HTML contains the expected text
     * and that the screen shows the From extra the caller sent.
     */
    private void assertPage(Intent fromDrawer, int webViewId, String content) {
        ActWebURL page = start(ActWebURL.class, fromDrawer);
        WebView web = page.findViewById(webViewId);
        waitFor("page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
        assertTrue(texts(page).contains(fromDrawer.getStringExtra(Constants.INTENT.From)));
    }

    /** Taps the button and checks the message the screen shows in its snackbar. */
    private static void assertShownAfterTap(Activity screen, int button, int message) {
        tap(screen.findViewById(button));
        String shown = texts(screen);
        // The full text of the screen is used as the failure message, so a wrong or missing
        // message is visible in the report.
        assertTrue(shown, shown.contains(screen.getString(message)));
        // The snackbar is waited out so that the next check on the same screen cannot match this
        // message.
        waitOutSnackbar();
    }
}
