/*
 * Covers referring a patient and what follows: the referral form's checks and submission, the
 * referral history tabs split by case status, and the accept, reject, close and archive actions a
 * case offers. Most tests log in as the external doctor to refer, switch to the internal doctor to
 * act on the case, then check both the screens and the server's cases table, where case id n is
 * row n - 1. Cases are created and moved between states with JobSteps helpers (referToDrMehta,
 * decide, close), except where a test exercises that step on screen. Picasso's provider is set up
 * before each test and chat screens are left after each.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.allowPermissionPrompt;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.close;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.decide;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.expireSession;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.fragment;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.leaveChats;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.openChat;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pickImage;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.referToDrMehta;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.snackbar;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapMenuItem;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.type;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.waitOutSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActDoctorProfile;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActReferANewPatient;
import com.ralmebex.kdahdoctors.activity.ActReferralHistory;
import com.ralmebex.kdahdoctors.activity.ActThankYou;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistory;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryAccepted;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryClose;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryPending;
import com.ralmebex.kdahdoctors.fragment.FragmentReferralHistoryReject;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** D1–D6: referring a patient, the referral lists by status and what a case's status allows. */
public class ReferralJobsTest extends AppTest {
    @Before
    public void pictures() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void leave() {
        leaveChats();
    }

    @Test
    public void referFromHomeAndFromADoctorsProfile() throws Exception {
        loginExternal();
        ActHome home = start(ActHome.class);
        allowPermissionPrompt();
        tap(home.findViewById(R.id.llReferAPatient));
        // Referring from home starts the form with no extras, so no doctor is preselected.
        assertNull(nextStarted(home, ActReferANewPatient.class).getExtras());

        // The profile is opened as if from a search, for doctor 1.
        ActDoctorProfile profile = start(ActDoctorProfile.class, new Intent()
                .putExtra(Constants.INTENT.From, "ActSearchByName").putExtra(Constants.INTENT.DOCTOR_ID, "1"));
        waitFor("profile", () -> texts(profile).contains("Asha Mehta"));
        tap(profile.findViewById(R.id.llReferANewPatient));
        // The form is started with the intent the profile fired, so its card shows the doctor from
        // that profile.
        ActReferANewPatient refer = start(ActReferANewPatient.class, nextStarted(profile, ActReferANewPatient.class));
        assertTrue(texts(refer), texts(refer.findViewById(R.id.card_view)).contains("Dr. Asha Mehta"));

        type(refer.findViewById(R.id.edtFirstName), "Meera");
        type(refer.findViewById(R.id.edtLastName), "Joshi");
        type(refer.findViewById(R.id.edtMobile), "9876543210");
        type(refer.findViewById(R.id.edtHistory), "Chest pain on exertion for two weeks.");
        tap(refer.findViewById(R.id.btnSubmit));
        // Submitting is asynchronous, so the test waits until the form has started some activity
        // before checking which one.
        waitFor("thank you", () -> shadowOf(refer).peekNextStartedActivity() != null);

        Intent thanks = nextStarted(refer, ActThankYou.class);
        assertEquals("Meera", thanks.getStringExtra(Constants.INTENT.PATIENT_FIRST_NAME));
        assertEquals("Joshi", thanks.getStringExtra(Constants.INTENT.PATIENT_LAST_NAME));
        // A referral to a named doctor is not an emergency, so the flag is "0".
        assertEquals("0", thanks.getStringExtra(Constants.INTENT.IS_EMERGENCY));
        JsonObject c = server.table("cases").get(0).getAsJsonObject();
        // The stored case records referrer 4 and doctor 1, and the ten-digit mobile is saved with
        // a +91 prefix.
        assertEquals(4, c.get("referrer").getAsInt());
        assertEquals(1, c.get("doctor").getAsInt());
        assertEquals("+919876543210", c.get("pt_mobile").getAsString());
        ActThankYou thankYou = start(ActThankYou.class, thanks);
        assertTrue(texts(thankYou), texts(thankYou).contains("Meera Joshi to Dr. Asha Mehta"));

        // Both doctors now find the case in their referral lists.
        ActReferralHistory mine = start(ActReferralHistory.class);
        // The same case appears in the pending tab for the referring doctor and, after switching
        // login, for the internal doctor.
        waitFor("external list", () -> texts(fragment(mine, FragmentReferralHistoryPending.class)).contains("Meera Joshi"));
        loginInternal();
        ActReferralHistory theirs = start(ActReferralHistory.class);
        waitFor("internal list", () -> texts(fragment(theirs, FragmentReferralHistoryPending.class)).contains("Meera Joshi"));
    }

    @Test
    public void noteOnlyReferralToEmergencyAndAReferralWithAPhoto() throws Exception {
        loginExternal();
        ActReferANewPatient note = start(ActReferANewPatient.class);
        // Department row 2 fills the emergency card. Only a special note is typed, so the stored
        // case has doctor 3 and an empty patient_name.
        chooseDepartment(note, 2);
        assertTrue(texts(note.findViewById(R.id.card_view_emergency)).contains("Emergency"));
        type(note.findViewById(R.id.edt_special_note), "Unconscious after a fall, arriving by ambulance.");
        tap(note.findViewById(R.id.btnSubmit));
        waitFor("thank you", () -> shadowOf(note).peekNextStartedActivity() != null);
        assertEquals("1", nextStarted(note, ActThankYou.class).getStringExtra(Constants.INTENT.IS_EMERGENCY));
        JsonObject c = server.table("cases").get(0).getAsJsonObject();
        assertEquals(3, c.get("doctor").getAsInt());
        assertEquals("", c.get("patient_name").getAsString());
        assertEquals("Unconscious after a fall, arriving by ambulance.", c.get("special_note").getAsString());

        ActReferANewPatient photo = start(ActReferANewPatient.class);
        // Department row 1 lists doctors in the same sheet, and its first row selects Dr. Rohan
        // Kapoor, stored as doctor 2.
        chooseDepartment(photo, 1);
        tapRow(sheetList(), 0);
        assertTrue(texts(photo.findViewById(R.id.card_view)).contains("Dr. Rohan Kapoor"));
        type(photo.findViewById(R.id.edtFirstName), "Kiran");
        type(photo.findViewById(R.id.edtLastName), "Rao");
        type(photo.findViewById(R.id.edtMobile), "9123456780");
        tap(photo.findViewById(R.id.llAddPhoto));
        // The photo dialog's gallery option is used; one picked image gives one thumbnail and one
        // entry in the case's reports.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery));
        pickImage(photo, "xray.jpg");
        assertEquals(1, ((ViewGroup) photo.findViewById(R.id.mygallery)).getChildCount());
        tap(photo.findViewById(R.id.btnSubmit));
        waitFor("thank you", () -> shadowOf(photo).peekNextStartedActivity() != null);
        assertEquals("Dr. Rohan Kapoor", nextStarted(photo, ActThankYou.class).getStringExtra(Constants.INTENT.SELECTED_DOCTOR));
        // This is the second case of the test, so it is at row 1.
        c = server.table("cases").get(1).getAsJsonObject();
        assertEquals(2, c.get("doctor").getAsInt());
        assertEquals(1, c.getAsJsonArray("reports").size());
    }

    @Test
    public void referralFormChecks() throws Exception {
        loginExternal();
        ActReferANewPatient none = start(ActReferANewPatient.class);
        tap(none.findViewById(R.id.btnSubmit));
        // Submitting with no doctor chosen shows a message instead of checking the patient fields.
        assertEquals(none.getString(R.string.str_please_select_doctor), snackbar(none));

        // A doctor model is built directly and passed with From set to SELECTED_DOCTOR, so the
        // form starts with that doctor chosen and no list has to load.
        DoctorListDataModel doctor = new DoctorListDataModel();
        doctor.docotorId = 1;
        doctor.fullName = "Dr. Asha Mehta";
        ActReferANewPatient refer = start(ActReferANewPatient.class, new Intent()
                .putExtra(Constants.INTENT.From, Constants.INTENT.SELECTED_DOCTOR).putExtra(Constants.INTENT.Category_model, doctor));
        // Each row lists the three fields typed, the field expected to take focus and the expected
        // message (0 for none). An empty field only takes focus, while a bad value also shows a
        // message; the last name "J0" reuses the first-name message.
        check(refer, "", "", "", R.id.edtFirstName, 0);
        check(refer, "A", "", "", R.id.edtFirstName, R.string.errFirstNameValid);
        check(refer, "Meera", "", "", R.id.edtLastName, 0);
        check(refer, "Meera", "J0", "", R.id.edtLastName, R.string.errFirstNameValid);
        check(refer, "Meera", "Joshi", "", R.id.edtMobile, 0);
        check(refer, "Meera", "Joshi", "98765", R.id.edtMobile, R.string.errMobileValid);
        // None of the failed submissions created a case.
        assertEquals(0, server.table("cases").size());
    }

    @Test
    public void referralsByStatus() throws Exception {
        loginExternal();
        // Four cases are created in this order as cases 1 to 4, and each patient name states the
        // state the steps below move that case into.
        referToDrMehta("Anil Pending", "Bina Accepted", "Chetan Rejected", "Divya Closed");
        loginInternal();
        decide(2, "1");
        decide(3, "2");
        decide(4, "1");
        close(4);

        ActReferralHistory history = start(ActReferralHistory.class);
        // The all tab lists every case, while each status tab is expected to list exactly one
        // patient.
        waitFor("all", () -> rows(history, FragmentReferralHistory.class) == 4);
        waitFor("accepted", () -> listed(history, FragmentReferralHistoryAccepted.class).equals("Bina Accepted"));
        waitFor("pending", () -> listed(history, FragmentReferralHistoryPending.class).equals("Anil Pending"));
        waitFor("rejected", () -> listed(history, FragmentReferralHistoryReject.class).equals("Chetan Rejected"));
        waitFor("closed", () -> listed(history, FragmentReferralHistoryClose.class).equals("Divya Closed"));

        // Opening the pending case's details starts the chat with doctor 1, consultant 4 and case
        // 1.
        tap(row(history, FragmentReferralHistoryPending.class, 0).findViewById(R.id.llDetail));
        Intent chat = nextStarted(history, ActDoctorChat.class);
        assertEquals("1", chat.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", chat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("1", chat.getStringExtra(Constants.INTENT.CASE_ID));
    }

    @Test
    public void closeAnAcceptedCase() throws Exception {
        loginExternal();
        referToDrMehta("Bina Accepted");
        loginInternal();
        decide(1, "1");
        ActReferralHistory history = start(ActReferralHistory.class);
        waitFor("accepted", () -> listed(history, FragmentReferralHistoryAccepted.class).equals("Bina Accepted"));
        // Close Case comes from the accepted row's menu; the server marks status 3 and the
        // accepted tab then reloads empty.
        tap(row(history, FragmentReferralHistoryAccepted.class, 0).findViewById(R.id.tvViewMenu));
        tapMenuItem("Close Case");
        waitFor("closed on the server", () -> caseStatus(1) == 3);
        waitFor("list reloaded", () -> listed(history, FragmentReferralHistoryAccepted.class).isEmpty());
    }

    @Test
    public void archiveAClosedCase() throws Exception {
        loginExternal();
        referToDrMehta("Divya Closed");
        loginInternal();
        decide(1, "1");
        close(1);
        ActReferralHistory history = start(ActReferralHistory.class);
        waitFor("closed", () -> listed(history, FragmentReferralHistoryClose.class).equals("Divya Closed"));
        tap(row(history, FragmentReferralHistoryClose.class, 0).findViewById(R.id.tvViewMenu));
        tapMenuItem("Archive");
        // Archiving adds one entry to the case's archived_by list, and the closed tab then drops
        // the row.
        waitFor("archived on the server", () -> server.table("cases").get(0).getAsJsonObject().getAsJsonArray("archived_by").size() == 1);
        waitFor("row gone", () -> listed(history, FragmentReferralHistoryClose.class).isEmpty());
    }

    @Test
    public void acceptOneCaseAndRejectAnother() throws Exception {
        loginExternal();
        referToDrMehta("Anil Pending", "Bina Pending");
        loginInternal();
        ActDoctorChat first = openCase(1);
        // The accept/reject bar only appears after the chat has loaded, so the test waits for it
        // before tapping.
        waitFor("accept bar", () -> first.findViewById(R.id.llAcceptReject).isShown());
        tap(first.findViewById(R.id.llAccept));
        // Accepting sets status 1, hides the bar and shows the accepted line.
        waitFor("accepted", () -> caseStatus(1) == 1);
        waitFor("bar gone", () -> !first.findViewById(R.id.llAcceptReject).isShown()
                && texts(first).contains("Accepted on "));

        ActDoctorChat second = openCase(2);
        waitFor("accept bar", () -> second.findViewById(R.id.llAcceptReject).isShown());
        tap(second.findViewById(R.id.llReject));
        // Rejecting the second case sets status 2 and shows the rejected text instead of the bar.
        waitFor("rejected", () -> caseStatus(2) == 2);
        waitFor("bar gone", () -> !second.findViewById(R.id.llAcceptReject).isShown()
                && texts(second).contains(second.getString(R.string.str_request_rejected)));
    }

    @Test
    public void openACaseChatFromTheHomeCarousel() throws Exception {
        loginExternal();
        referToDrMehta("Anil Pending");
        loginInternal();
        ActHome home = start(ActHome.class);
        allowPermissionPrompt();
        RecyclerView carousel = home.findViewById(R.id.rvProductMonitoring);
        // The carousel fills after loading, so the test waits for the patient's name before
        // tapping the first row.
        waitFor("carousel", () -> texts(carousel).contains("Anil Pending"));
        tapRow(carousel, 0);
        // The carousel opens the same chat extras as the referral list does.
        Intent chat = nextStarted(home, ActDoctorChat.class);
        assertEquals("1", chat.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", chat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("1", chat.getStringExtra(Constants.INTENT.CASE_ID));
    }

    /** Only a pending case offers accept/reject, to the hospital doctor; only they may close an accepted one. */
    @Test
    public void caseStatusDecidesWhatTheScreensOffer() throws Exception {
        loginExternal();
        referToDrMehta("Anil Pending", "Bina Accepted", "Divya Closed");
        loginInternal();
        decide(2, "1");
        decide(3, "1");
        close(3);

        // For the internal doctor, an accepted case has no accept/reject bar but offers the close
        // icon.
        ActDoctorChat accepted = openCase(2);
        waitFor("accepted case", () -> texts(accepted).contains("Accepted on "));
        assertFalse(accepted.findViewById(R.id.llAcceptReject).isShown());
        assertTrue(accepted.findViewById(R.id.ivCloseCase).isShown());

        // Logged in as the referring doctor, a pending case shows the approval text and offers
        // neither the bar nor the close icon.
        loginExternal();
        ActDoctorChat pending = openCase(1);
        waitFor("pending case", () -> texts(pending).contains(pending.getString(R.string.str_request_approval)));
        assertFalse(pending.findViewById(R.id.llAcceptReject).isShown());
        assertFalse(pending.findViewById(R.id.ivCloseCase).isShown());

        ActReferralHistory history = start(ActReferralHistory.class);
        waitFor("all", () -> rows(history, FragmentReferralHistory.class) == 3);
        // In the all tab, the menu is shown exactly on rows whose text contains "Closed"; the row
        // text is the failure message.
        for (int i = 0; i < 3; i++) {
            View row = row(history, FragmentReferralHistory.class, i);
            assertEquals(texts(row), texts(row).contains("Closed"), row.findViewById(R.id.tvViewMenu).isShown());
        }
    }

    @Test
    public void anExpiredSessionOnReferringLogsOut() throws Exception {
        loginExternal();
        DoctorListDataModel doctor = new DoctorListDataModel();
        doctor.docotorId = 1;
        doctor.fullName = "Dr. Asha Mehta";
        ActReferANewPatient refer = start(ActReferANewPatient.class, new Intent()
                .putExtra(Constants.INTENT.From, Constants.INTENT.SELECTED_DOCTOR).putExtra(Constants.INTENT.Category_model, doctor));
        // The form is left to settle before the session expires, so the expiry only affects the
        // submit.
        settle(500);
        expireSession(EXTERNAL_MOBILE, EXTERNAL_PIN);
        type(refer.findViewById(R.id.edtFirstName), "Meera");
        type(refer.findViewById(R.id.edtLastName), "Joshi");
        type(refer.findViewById(R.id.edtMobile), "9876543210");
        tap(refer.findViewById(R.id.btnSubmit));
        // Submitting with the expired session logs the doctor out, then login and welcome are
        // started in that order and no case is stored.
        waitFor("logged out", () -> !isLoggedIn());
        waitFor("welcome", () -> shadowOf(refer).peekNextStartedActivity() != null);
        nextStarted(refer, ActLogin.class);
        nextStarted(refer, ActWelcome.class);
        assertEquals(0, server.table("cases").size());
    }

    /** A case chat as the referral list and the home carousel open it. */
    private static ActDoctorChat openCase(int caseId) {
        // Uses doctor 1 and consultant 4, the same values the list and carousel tests see in their
        // chat intents.
        return openChat("1", "4", String.valueOf(caseId), null);
    }

    private int caseStatus(int caseId) {
        // Case ids start at 1 and table rows at 0, so case 1 is row 0.
        return server.table("cases").get(caseId - 1).getAsJsonObject().get("status").getAsInt();
    }

    /** Opens the department sheet (once both lists have loaded) and picks a row. */
    private static void chooseDepartment(ActReferANewPatient refer, int row) {
        // The tap is inside the condition, so it is repeated on each check until a dialog is
        // showing; an early tap that opens nothing is simply retried.
        waitFor("department sheet", () -> {
            tap(refer.findViewById(R.id.edtByDepartment));
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing();
        });
        tapRow(sheetList(), row);
    }

    private static RecyclerView sheetList() {
        // The list belongs to the most recently shown dialog, which is the department sheet just
        // opened.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
    }

    /** The patients a referral tab lists, comma separated. */
    private static String listed(ActReferralHistory history, Class<? extends Fragment> type) {
        RecyclerView list = fragment(history, type).findViewById(R.id.rvRecyclerView);
        // A hidden list counts as empty, which is what the close and archive tests wait for.
        if (!list.isShown()) return "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = texts(list.getChildAt(i).findViewById(R.id.tvReferredName));
            // The regex strips a leading "Referred " and everything from " on " to the end, so
            // "Referred Anil Pending on " followed by anything becomes "Anil Pending".
            out.append(out.length() > 0 ? "," : "").append(text.replaceAll("^Referred | on .*\\s*$", ""));
        }
        return out.toString();
    }

    private static int rows(ActReferralHistory history, Class<? extends Fragment> type) {
        RecyclerView list = fragment(history, type).findViewById(R.id.rvRecyclerView);
        // Counts the adapter's items rather than the child views, so rows that are not laid out
        // still count; a hidden list or one with no adapter counts as 0.
        return list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    private static View row(ActReferralHistory history, Class<? extends Fragment> type, int position) {
        RecyclerView list = fragment(history, type).findViewById(R.id.rvRecyclerView);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Submits the patient fields: the field that takes the focus, and the message shown (0: none). */
    private static void check(ActReferANewPatient refer, String first, String last, String mobile, int focus, int message) {
        type(refer.findViewById(R.id.edtFirstName), first);
        type(refer.findViewById(R.id.edtLastName), last);
        type(refer.findViewById(R.id.edtMobile), mobile);
        // Focus is put on the button first, so afterwards a focused field can only mean the form
        // moved focus there.
        assertTrue(refer.findViewById(R.id.btnSubmit).requestFocus());
        tap(refer.findViewById(R.id.btnSubmit));
        // The typed values, such as "Meera/J0/", label the failure messages so a failing row can
        // be identified.
        String what = first + "/" + last + "/" + mobile;
        assertTrue(what, refer.findViewById(focus).hasFocus());
        // When no message is expected, the snackbar text must be null.
        assertEquals(what, message == 0 ? null : refer.getString(message), snackbar(refer));
        waitOutSnackbar();
    }
}
