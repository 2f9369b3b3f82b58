/*
 * Drives the registration screen in Robolectric against the fake server's tables. Each test opens
 * ActRegister through openRegister, fills fields with the JobSteps helpers, and then reads back
 * the row the server stored. The tests expect four doctors before anyone registers, so a new
 * account shows up as a fifth row at index 4, and a blocked submit leaves the count at 4. Degree
 * choices travel through ActDegreeBottomSheet, and the test hands that sheet's result back to
 * ActRegister itself, as the system would.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.at;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.logIn;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pause;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowOf;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.text;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.type;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.typePin;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.waitOutSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActChoosePhoto;
import com.ralmebex.kdahdoctors.activity.ActDegreeBottomSheet;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActRegister;
import com.ralmebex.kdahdoctors.activity.ActRegisterGreetings;
import com.ralmebex.kdahdoctors.model.DegreeModel;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A7 register, A8 degree picker; the registration checks. */
public class RegisterJobsTest extends AppTest {

    /**
     * This test covers the full path: register, greetings, login. The stored degree "1,3" stands
     * for MBBS and MS, and the location ids "1 2 3 4" are India, Karnataka, Bengaluru and
     * Koramangala as the server numbers them.
     */
    @Test
    public void registerANewDoctorWhoCanThenLogIn() {
        ActRegister register = openRegister();
        type(register.findViewById(R.id.edtFirstName), "Meera");
        type(register.findViewById(R.id.edtLastName), "Iyer");
        pickDegrees(register, "MBBS", "MS");
        tap(register.findViewById(R.id.rlCountry));
        // Typing "emir" filters the country sheet so that row 0 is United Arab Emirates. India is
        // picked again next, so country_id still ends up 1.
        type(ShadowDialog.getLatestDialog().findViewById(R.id.edtSearch), "emir");
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0);
        assertEquals("United Arab Emirates", text(register, R.id.edtCountry));
        pick(register, R.id.rlCountry, "India");
        pick(register, R.id.rlMedicalCollege, "Seth GS Medical College");
        pick(register, R.id.rlState, "Karnataka");
        // The Karnataka pick starts a request for its cities, and the Bengaluru pick starts one
        // for its areas. Each reply must arrive before the next sheet is opened.
        waitForReply();
        pick(register, R.id.rlCity, "Bengaluru");
        waitForReply();
        pick(register, R.id.rlArea, "Koramangala");
        type(register.findViewById(R.id.edtMobile), "9900000077");
        type(register.findViewById(R.id.edtEmail), "meera.iyer@clinic.test");
        typePin(register, "2468");
        pause();
        // This touches Register while the terms box is still unticked. The count staying at 4
        // after settling shows that nothing was sent.
        at(register.findViewById(R.id.llRegister), 1, 1);
        settle(500);
        assertEquals("terms unticked: Register does nothing", 4, server.table("doctors").size());
        tap(register.findViewById(R.id.cbCheck));
        tap(register.findViewById(R.id.llRegister));

        waitFor("account stored", () -> server.table("doctors").size() == 5);
        JsonObject d = server.table("doctors").get(4).getAsJsonObject();
        // The fields are joined with spaces so that one assertion checks them all and shows every
        // mismatch at once.
        assertEquals("Meera Iyer 9900000077 meera.iyer@clinic.test 2468", d.get("firstname").getAsString() + " "
                + d.get("lastname").getAsString() + " " + d.get("mobile").getAsString() + " " + d.get("email").getAsString()
                + " " + d.get("pin").getAsString());
        assertEquals("1,3 Seth GS Medical College 1 2 3 4", d.get("degree").getAsString() + " " + d.get("college_name").getAsString()
                + " " + d.get("country_id").getAsString() + " " + d.get("state_id").getAsString() + " "
                + d.get("city_id").getAsString() + " " + d.get("area_id").getAsString());

        // The screen moves on to greetings after a delay, and from greetings to login after a
        // longer one. The looper is advanced past each delay before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ActRegisterGreetings greetings = start(ActRegisterGreetings.class, nextStarted(register, ActRegisterGreetings.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        ActLogin login = start(ActLogin.class, nextStarted(greetings, ActLogin.class));

        // This logs in with the mobile and PIN just registered, which must lead to ActChoosePhoto
        // marked as coming after login.
        logIn(login, "9900000077", "2468", R.id.rbOutsideDoctor);
        waitFor("login", AppTest::isLoggedIn);
        Intent photo = nextStarted(login, ActChoosePhoto.class);
        assertEquals(Constants.INTENT.FROM_AFTER_LOGIN, photo.getStringExtra(Constants.INTENT.From));
    }

    /**
     * This test picks Mumbai and Andheri, then changes the city to Pune. The stored row must read
     * "2 ", that is city_id 2 with an empty area_id, so the Andheri id is not sent with the new
     * city.
     */
    @Test
    public void anAreaOfTheFormerCityIsNotSentAfterTheCityChanges() {
        ActRegister register = openRegister();
        type(register.findViewById(R.id.edtFirstName), "Meera");
        type(register.findViewById(R.id.edtLastName), "Iyer");
        pickDegrees(register, "MBBS");
        pick(register, R.id.rlMedicalCollege, "Seth GS Medical College");
        pick(register, R.id.rlState, "Maharashtra");
        waitForReply();
        pick(register, R.id.rlCity, "Mumbai");
        waitForReply();
        pick(register, R.id.rlArea, "Andheri");
        pick(register, R.id.rlCity, "Pune");
        waitForReply();
        type(register.findViewById(R.id.edtMobile), "9900000077");
        type(register.findViewById(R.id.edtEmail), "meera.iyer@clinic.test");
        typePin(register, "2468");
        tap(register.findViewById(R.id.cbCheck));
        tap(register.findViewById(R.id.llRegister));

        waitFor("account stored", () -> server.table("doctors").size() == 5);
        JsonObject d = server.table("doctors").get(4).getAsJsonObject();
        assertEquals("2 ", d.get("city_id").getAsString() + " " + d.get("area_id").getAsString());
    }

    /**
     * Searching "md" leaves one row. Closing the search brings back the full list so that MBBS can
     * be ticked. The result follows list order, [1 MBBS, 2 MD], even though MD was ticked first.
     */
    @Test
    public void degreePickerReturnsTheTickedDegrees() {
        ActRegister register = openRegister();
        tap(register.findViewById(R.id.rlDegree));
        Intent asked = nextStarted(register, ActDegreeBottomSheet.class);
        ActDegreeBottomSheet sheet = start(ActDegreeBottomSheet.class, delivered(asked));

        ((EditText) sheet.findViewById(R.id.edtSearch)).setText("md");
        assertEquals(1, ((RecyclerView) sheet.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tickDegree(sheet, "MD");
        tap(sheet.findViewById(R.id.rlCloseSearch));
        tickDegree(sheet, "MBBS");
        tap(sheet.findViewById(R.id.ivBackBottomSheet));

        assertEquals(Constants.INTENT.SELECT_DEGREE_DATA, shadowOf(sheet).getResultCode());
        Intent result = delivered(shadowOf(sheet).getResultIntent());
        List<String> ticked = new ArrayList<>();
        for (DegreeModel m : (ArrayList<DegreeModel>) result.getSerializableExtra(Constants.INTENT.DEGREE_DATA)) {
            if (m.isIsselected()) ticked.add(m.getId() + " " + m.getName());
        }
        assertEquals("[1 MBBS, 2 MD]", ticked.toString());

        // The result goes to ActRegister as the system would deliver it, and the field then shows
        // the ticked names joined by commas.
        shadowOf(register).receiveResult(asked, shadowOf(sheet).getResultCode(), result);
        assertEquals("MBBS,MD", text(register, R.id.edtDegree));
    }

    /**
     * The checks run in a fixed order. Each submit must raise exactly the next message, or only
     * move focus for an empty name or mobile, and nothing may reach the server.
     */
    @Test
    public void registrationChecksEachFieldInTurn() {
        ActRegister register = openRegister();
        tap(register.findViewById(R.id.cbCheck));

        submit(register, null);
        assertTrue("empty first name: focus only", register.findViewById(R.id.edtFirstName).isFocused());
        type(register.findViewById(R.id.edtFirstName), "M");
        submit(register, R.string.errFirstNameValid);
        type(register.findViewById(R.id.edtFirstName), "Meera");
        // "Iyer2" fails on the last name, yet the screen shows errFirstNameValid for it as well.
        type(register.findViewById(R.id.edtLastName), "Iyer2");
        submit(register, R.string.errFirstNameValid);
        type(register.findViewById(R.id.edtLastName), "Iyer");
        submit(register, R.string.errDegree);
        pickDegrees(register, "MD");
        submit(register, R.string.errCollege);
        pick(register, R.id.rlMedicalCollege, "Grant Medical College");
        // the first country is already chosen once the pickers load, so the state is next
        submit(register, R.string.errState);

        waitOutSnackbar();
        // Tapping the city before any state is chosen shows str_select_state_first. The earlier
        // snackbar is waited out first so that the match comes from this tap.
        tap(register.findViewById(R.id.rlCity));
        waitFor("state first", () -> texts(register).contains(register.getString(R.string.str_select_state_first)));
        pick(register, R.id.rlState, "Delhi");
        waitForReply();
        submit(register, R.string.errCity);
        pick(register, R.id.rlCity, "New Delhi");
        waitForReply();

        // The area is not checked: after the city, the next stop is the empty mobile, which only
        // takes focus.
        submit(register, null);
        assertTrue("empty mobile: focus only", register.findViewById(R.id.edtMobile).isFocused());
        // Eight digits is too short and gives errMobileValid.
        type(register.findViewById(R.id.edtMobile), "99000000");
        submit(register, R.string.errMobileValid);
        type(register.findViewById(R.id.edtMobile), "9900000078");
        submit(register, R.string.errEmailID);
        type(register.findViewById(R.id.edtEmail), "meera@clinic");
        submit(register, R.string.errEmailIDValid);
        type(register.findViewById(R.id.edtEmail), "meera@clinic.test");
        // An empty PIN gives errPassword, the last check before anything would be sent.
        submit(register, R.string.errPassword);
        assertEquals("nothing sent", 4, server.table("doctors").size());
    }

    // ------------------------------------------------------------------ the user's part

    private ActRegister openRegister() {
        ActRegister register = start(ActRegister.class);
        // India in the country field marks the pickers as loaded with the first country already
        // chosen. The tests rely on that before they touch any field.
        waitFor("pickers loaded", () -> "India".equals(text(register, R.id.edtCountry)));
        return register;
    }

    /** Taps Register once the last message has gone, and waits for the given one (null: none shows). */
    private static void submit(Activity screen, Integer message) {
        waitOutSnackbar();
        // Asserting that no snackbar is shown before the tap ensures that the message matched
        // afterwards comes from this tap.
        assertNull(screen.findViewById(com.google.android.material.R.id.snackbar_text));
        tap(screen.findViewById(R.id.llRegister));
        if (message == null) {
            // With no message expected, the check waits 200 ms and then requires that no snackbar
            // appeared. Callers then check which field took focus.
            settle(200);
            assertNull(screen.findViewById(com.google.android.material.R.id.snackbar_text));
        } else {
            String text = screen.getString(message);
            waitFor(text, () -> texts(screen).contains(text));
        }
    }

    /** Opens a picker sheet and taps the row with the given name. */
    private static void pick(Activity screen, int field, String name) {
        tap(screen.findViewById(field));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // The row is found by its name and turned into an adapter position for tapRow. The sheet
        // must have closed once the row is picked.
        tapRow(list, list.getChildAdapterPosition(rowOf(list, name)));
        assertFalse(sheet.isShowing());
    }

    /** Waits for the request a pick started (its progress dialog is the latest dialog). */
    private static void waitForReply() {
        // This reads the latest dialog at once, so it has to be called straight after the pick
        // that opened the progress dialog. Called later, it could watch a different dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("reply", () -> !progress.isShowing());
    }

    /** Ticks degrees on the degree screen and hands its result back, as the system does. */
    private static void pickDegrees(ActRegister register, String... names) {
        tap(register.findViewById(R.id.rlDegree));
        Intent asked = nextStarted(register, ActDegreeBottomSheet.class);
        ActDegreeBottomSheet sheet = start(ActDegreeBottomSheet.class, delivered(asked));
        for (String name : names) tickDegree(sheet, name);
        tap(sheet.findViewById(R.id.ivBackBottomSheet));
        // The sheet's own result code and intent are handed back under the request ActRegister
        // started, so ActRegister handles them as a normal activity result.
        shadowOf(register).receiveResult(asked, shadowOf(sheet).getResultCode(), delivered(shadowOf(sheet).getResultIntent()));
    }

    private static void tickDegree(ActDegreeBottomSheet sheet, String name) {
        // Idling the main looper lets pending main-thread work run before rowOf looks up the row.
        shadowOf(Looper.getMainLooper()).idle();
        tap(rowOf(sheet.findViewById(R.id.recyclerView), name).findViewById(R.id.llMainLayout));
    }
}
