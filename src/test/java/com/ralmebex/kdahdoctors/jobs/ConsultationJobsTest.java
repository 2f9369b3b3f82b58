/*
 * Drives the online-consultation screens end to end against the test server that AppTest exposes
 * through server and row: the upcoming and past lists, the chat threads, appointment details, the
 * chat itself, and adding, uploading and viewing prescriptions. Each test logs in first, starts a
 * screen with an Intent from consultation, and waits for loaded text. It then taps through the
 * flow and checks the Intent of the next activity or the changed server row. The tests share no
 * state of their own; stored, consultation and pickPhoto are the helpers that several of them
 * call.
 */
package com.ralmebex.kdahdoctors.jobs;

import static android.os.Looper.getMainLooper;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.answer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.click;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.find;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowOf;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapMenuItem;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.waitOutSnackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAddPrescription;
import com.ralmebex.kdahdoctors.activity.ActAppointmentDetails;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActMessages;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultations;
import com.ralmebex.kdahdoctors.activity.ActPhotoViewer;
import com.ralmebex.kdahdoctors.activity.ActPreviousConsultationDetail;
import com.ralmebex.kdahdoctors.activity.ActUploadPrescription;
import com.ralmebex.kdahdoctors.activity.ActViewPrescription;
import com.ralmebex.kdahdoctors.agoravideocallsdk.VideoCallingFirstActivity;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** F1–F8: online consultations, their chats and prescriptions. */
public class ConsultationJobsTest extends AppTest {
    /**
     * Text of a message in consultation 1's chat; tests find its thread, its chat row and its
     * history by it.
     */
    static final String ECG_MESSAGE = "Good evening doctor, I have attached my ECG.";

    @Test
    public void consultationListsShowUpcomingAndPastAndOpenTheAppointment() throws Exception {
        loginInternal();
        ActOnlineConsultations screen = start(ActOnlineConsultations.class);
        // Both tabs load their own data, so the test waits until a name from the upcoming list and
        // an appointment number from the past list are both on screen.
        waitFor("both lists", () -> texts(screen).contains("Arjun Nair") && texts(screen).contains("500090"));
        assertTrue(texts(screen).contains("Today"));
        click(screen.getWindow().getDecorView(), "Arjun Nair");
        Intent next = nextStarted(screen, ActAppointmentDetails.class);
        // The row tapped for Arjun Nair is consultation 2, and the id travels to the details
        // screen as a String extra.
        assertEquals("2", next.getStringExtra(Constants.INTENT.CONSULTATION_ID));

        // Past tab: search by patient name or UHID.
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting a tab only posts work to the main looper, so the looper is idled before the
        // search bar's visibility is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.rlSearch.isShown());
        screen.rlSearch.performClick();
        // The query is a lowercase UHID, yet the past row 500090 is expected to stay, so the
        // search has to match regardless of case.
        screen.edtSearch.setText("kh1000000001");
        assertTrue(screen.findViewById(R.id.rlSearchClick).isShown());
        assertTrue(texts(screen).contains("500090"));
        screen.edtSearch.setText("Nair");
        // Arjun Nair is only in the upcoming list, so searching the past list for that name leaves
        // it empty and shows the empty message.
        assertTrue(texts(screen).contains("No past appointments"));
    }

    @Test
    public void consultationChatThreadsOpenTheChatSwitchChatOffAndCloseAChat() throws Exception {
        loginInternal();
        ActMessages screen = start(ActMessages.class);
        waitFor("threads", () -> texts(screen).contains(ECG_MESSAGE));
        SwitchCompat chatOn = screen.findViewById(R.id.switchChatToggle);
        waitFor("chat setting", chatOn::isChecked);
        // The switch is set pressed before the click, as a real touch would leave it. The result
        // is then read from the doctor's server row rather than from the switch.
        chatOn.setPressed(true);
        chatOn.performClick();
        waitFor("chat switched off", () -> stored("doctors", 1, "chat_settings").equals("0"));

        click(screen.getWindow().getDecorView(), ECG_MESSAGE);
        assertEquals("1", nextStarted(screen, ActOnlineConsultationChatScreen.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));

        // rowOf finds the list row that holds the message, and the close icon is looked up inside
        // that row so that the icon of the correct thread is used.
        rowOf(screen.getWindow().getDecorView(), ECG_MESSAGE).findViewById(R.id.ivCloseCase).performClick();
        tapMenuItem("Close Case");
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("chat closed", () -> stored("consultations", 1, "is_chat_enable").equals("0"));
    }

    @Test
    public void appointmentDetailsShowThePatientRemindCallAndMarkComplete() throws Exception {
        loginInternal();
        ActAppointmentDetails details = start(ActAppointmentDetails.class, consultation("1"));
        waitFor("details and online badge", () -> texts(details).contains("Online"));
        String shown = texts(details);
        for (String s : new String[]{"Priya Sharma", "KH1000000001", "9811111111", "priya.sharma@mail.test", "500101", "18:30"})
            assertTrue(s, shown.contains(s));

        // One stored reminder is the proof that the tap reached the server; a second tap would
        // make the count 2.
        tap(details.findViewById(R.id.ivSendPatientReminder));
        waitFor("reminder stored", () -> server.table("reminders").size() == 1);
        tap(details.findViewById(R.id.ivOpenChat));
        assertEquals("1", nextStarted(details, ActOnlineConsultationChatScreen.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));

        tap(details.findViewById(R.id.btnCallNow));
        // The call screen starts only after the server answers, so the test waits on peek, which
        // leaves the Intent in place for nextStarted to take.
        waitFor("call screen", () -> shadowOf(details).peekNextStartedActivity() != null);
        Intent ring = nextStarted(details, VideoCallingFirstActivity.class);
        // The server row records the call it set up; its state and token are compared with what
        // the app saved and passed on.
        JsonObject call = row("consultations", 1).getAsJsonObject("call");
        assertEquals("initiated", call.get("state").getAsString());
        assertEquals("500101", Hawk.get("appointmentId"));
        // The extra keys are the app's own names, used here exactly as the app writes them.
        assertEquals("500101", ring.getStringExtra("ecHANEL"));
        assertEquals(call.get("token").getAsString(), ring.getStringExtra("is_host"));
        assertEquals("Priya Sharma", ring.getStringExtra("patient_name"));
        assertEquals("1", ring.getStringExtra(Constants.INTENT.CONSULTATION_ID));

        tap(details.findViewById(R.id.tvMarkAsCompleted));
        answer(AlertDialog.BUTTON_POSITIVE);
        // The add-prescription action appears only after the status change has gone through, so
        // its visibility is the signal that marking complete finished.
        waitFor("add prescription offered", () -> details.findViewById(R.id.tvAddPrescription).isShown());
        assertEquals("Complete", row("consultations", 1).get("appointment_status").getAsString());
        tap(details.findViewById(R.id.tvAddPrescription));
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent add = nextStarted(details, ActAddPrescription.class);
        assertEquals("1", add.getStringExtra(Constants.INTENT.CONSULTATION_ID));
        // The date is formatted in the default locale, for example 3 June 2024 gives "03 Jun
        // 2024".
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), add.getStringExtra(Constants.INTENT.CONSULTATION_DATE));
        // The same action asks which way to add a prescription: the positive button opens the form
        // and the negative button opens the photo upload.
        tap(details.findViewById(R.id.tvAddPrescription));
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("1", nextStarted(details, ActUploadPrescription.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));
    }

    @Test
    public void appointmentDetailsViewAndDeleteTheStoredPrescription() throws Exception {
        loginInternal();
        ActAppointmentDetails details = start(ActAppointmentDetails.class, consultation("3"));
        // Consultation 3 already has a stored prescription, so the view and delete actions show in
        // place of add.
        waitFor("prescription actions", () -> details.findViewById(R.id.tvViewPrescription).isShown());
        tap(details.findViewById(R.id.tvViewPrescription));
        assertEquals("3", nextStarted(details, ActViewPrescription.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));
        tap(details.findViewById(R.id.tvDeletePrescription));
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("add offered again", () -> details.findViewById(R.id.tvAddPrescription).isShown());
        // Deleting keeps the prescription object on the row but empties its images array.
        assertEquals(0, row("consultations", 3).getAsJsonObject("prescription").getAsJsonArray("images").size());
    }

    @Test
    public void consultationChatLoadsSendsAndPollsForNewMessages() throws Exception {
        loginInternal();
        ActOnlineConsultationChatScreen chat = start(ActOnlineConsultationChatScreen.class, consultation("1"));
        waitFor("history", () -> texts(chat).contains(ECG_MESSAGE));
        assertTrue(texts(chat).contains("KH1000000001"));
        ((EditText) chat.findViewById(R.id.edtMessage)).setText("Please share your BP readings.");
        tap(chat.findViewById(R.id.ivSendMessage));
        waitFor("sent message back on screen", () -> texts(chat).contains("Please share your BP readings."));
        // The sent message is expected as row 3 of the chat table, which means the server holds
        // two earlier messages.
        assertEquals("Please share your BP readings.", stored("consultation_chats", 3, "message"));

        // The same doctor writes from another device; the screen's 10 s poll brings it in.
        assertTrue(App.getRetrofitApiService().sendOnlineConsultationMessage(params("order_package_id", "1",
                "message_type", "Text", "message", "Sent from the clinic desk.")).execute().body().status);
        // Advancing the clock by 20 s covers two 10 s poll intervals, so at least one poll runs
        // after the message exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("polled message", () -> texts(chat).contains("Sent from the clinic desk."));
    }

    /** Adding a prescription from the consultation chat returns to the chat and shows it. */
    @Test
    public void addingAPrescriptionFromTheConsultationChatReturnsToTheChatAndShowsIt() throws Exception {
        loginInternal();
        // Consultation 1 is marked complete on the server first, because the prescription icon is
        // waited on only for a completed consultation.
        send(App.getRetrofitApiService().addMarkAsCompletedConsultation(params("id", "1")));
        ActOnlineConsultationChatScreen chat = start(ActOnlineConsultationChatScreen.class, consultation("1"));
        waitFor("prescription icon", () -> chat.findViewById(R.id.ivPrescription).isShown());

        tap(chat.findViewById(R.id.ivPrescription));
        answer(AlertDialog.BUTTON_POSITIVE);
        // The captured request keeps the Intent and its request code, so receiveResult can later
        // hand the form's answer to the chat's result handler.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ActAddPrescription.class.getName(), asked.intent.getComponent().getClassName());

        // The form is started with the exact Intent the chat sent, so it gets the same
        // consultation extras.
        ActAddPrescription form = start(ActAddPrescription.class, asked.intent);
        ((EditText) form.findViewById(R.id.edtChiefComplaints)).setText("Fever for three days");
        tap(form.findViewById(R.id.btnSendPrescription));
        waitFor("form closed", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        JsonObject prescription = row("consultations", 1).getAsJsonObject("prescription");
        // A form-based prescription is stored as a single generated PDF, and the form fields are
        // stored alongside it.
        assertTrue(prescription.getAsJsonArray("images").get(0).getAsString().endsWith(".pdf"));
        assertEquals("Fever for three days", prescription.getAsJsonObject("form").get("chief_complaints").getAsString());
        // The stored date uses "dd-MM-yyyy", for example 3 June 2024 becomes "03-06-2024", while
        // the screens use "dd MMM yyyy".
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                prescription.getAsJsonObject("form").get("date_of_consultation").getAsString());

        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // Once the result arrives, the chat reloads behind a dialog. The latest dialog no longer
        // showing is taken as the end of the reload.
        waitFor("chat reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(chat.findViewById(R.id.ivPrescription));
        // Now that a prescription exists, the same icon opens the viewer straight away without
        // asking.
        assertEquals("1", nextStarted(chat, ActViewPrescription.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));
    }

    @Test
    public void uploadPrescriptionSendsThePickedPhotos() throws Exception {
        loginInternal();
        ActUploadPrescription upload = start(ActUploadPrescription.class, consultation("1"));
        // The upload screen opens the photo sheet by itself when it starts, so the first pick
        // needs no tap; later picks reopen the sheet with llAttachPhoto.
        pickPhoto(upload, R.id.tvGallery, "gallery.jpg");
        tap(upload.findViewById(R.id.llAttachPhoto));
        pickPhoto(upload, R.id.tvCamera, "camera.jpg");
        ((EditText) upload.findViewById(R.id.etNotes)).setText("Two pages");
        tap(upload.findViewById(R.id.btnSendPrescription));
        waitFor("upload done", upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The toast text is checked after the activity finishes, because the toast outlives the
        // screen.
        assertEquals("Prescription Uploaded", ShadowToast.getTextOfLatestToast());
        JsonObject prescription = row("consultations", 1).getAsJsonObject("prescription");
        assertEquals(2, prescription.getAsJsonArray("images").size());
        assertEquals("Two pages", prescription.get("note").getAsString());
    }

    @Test
    public void photoSheetStillWorksAfterTheUploadScreenIsRebuilt() throws Exception {
        loginInternal();
        // buildActivity needs a component, and consultation gives only the extra, so the class
        // name is set on the Intent by hand.
        ActivityController<ActUploadPrescription> screen = Robolectric.buildActivity(ActUploadPrescription.class,
                consultation("1").setClassName("com.ralmebex.kdahdoctors", ActUploadPrescription.class.getName())).setup();
        // Recreating rebuilds the activity as a configuration change does. The pick that follows
        // must then reach the new instance, whose list shows exactly one photo.
        screen.recreate();
        pickPhoto(screen.get(), R.id.tvGallery, "gallery.jpg");
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.rvPrescription)).getAdapter().getItemCount());
    }

    @Test
    public void viewPrescriptionOpensImagesInThePhotoViewerAndPdfsOutside() throws Exception {
        loginInternal();
        // A prescription form is added to consultation 3 so that its grid holds the stored image
        // first and then a PDF; the test counts on that order.
        send(App.getRetrofitApiService().addPrescription(params("id", "3", "date_of_consultation", "01-06-2024",
                "chief_complaints", "Chest pain")));
        ActViewPrescription view = start(ActViewPrescription.class, consultation("3"));
        waitFor("prescription", () -> texts(view).contains("Continue medication for 4 weeks."));
        RecyclerView grid = view.findViewById(R.id.rvPrescription);
        grid.getChildAt(0).performClick();
        Intent viewer = nextStarted(view, ActPhotoViewer.class);
        assertEquals(row("consultations", 3).getAsJsonObject("prescription").getAsJsonArray("images").get(0).getAsString(),
                viewer.getStringArrayExtra(Constants.INTENT.Image_URL)[0]);
        assertEquals(0, viewer.getIntExtra(Constants.INTENT.POS, -1));
        // The viewer gets an array holding only the tapped image, starting at position 0; the PDF
        // is not part of it.
        assertEquals(1, viewer.getStringArrayExtra(Constants.INTENT.Image_URL).length);
        grid.getChildAt(1).performClick();
        // The PDF is handed to any app that can view it with ACTION_VIEW, not to the in-app
        // viewer.
        Intent pdf = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith(".pdf"));
    }

    @Test
    public void previousConsultationOpensFromTheAppointmentDetails() throws Exception {
        loginInternal();
        ActAppointmentDetails details = start(ActAppointmentDetails.class, consultation("1"));
        RecyclerView previous = details.findViewById(R.id.rvPreviousConsultations);
        // Both conditions are needed: the list can be shown before its single row is laid out.
        waitFor("previous consultations", () -> previous.isShown() && previous.getChildCount() == 1);
        tapRow(previous, 0);
        Intent next = nextStarted(details, ActPreviousConsultationDetail.class);
        assertEquals("3", next.getStringExtra(Constants.INTENT.CONSULTATION_ID));

        // The detail screen is started with the Intent the list produced, so it reads the
        // consultation id the way the app passes it.
        ActPreviousConsultationDetail detail = start(ActPreviousConsultationDetail.class, next);
        waitFor("detail", () -> texts(detail).contains("Continue medication for 4 weeks."));
        assertTrue(texts(detail).contains("Priya Sharma"));
        assertTrue(texts(detail).contains("10:00"));
    }

    // ----------------------------------------------------------------------------- rules

    @Test
    public void consultationListsSayWhenEmptyAndLogOutOnAnExpiredSession() throws Exception {
        // This account has no consultations, so both lists show their empty messages.
        loginAs("9800000002", "1234");
        ActOnlineConsultations empty = start(ActOnlineConsultations.class);
        waitFor("empty messages", () -> texts(empty).contains("No upcoming appointments") && texts(empty).contains("No past appointments"));

        // A token the server rejects should log the user out and send them to the login screen;
        // nextStarted fails if any other screen opens.
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, "expired");
        ActOnlineConsultations expired = start(ActOnlineConsultations.class);
        waitFor("logged out", () -> !isLoggedIn());
        nextStarted(expired, ActLogin.class);
    }

    @Test
    public void markIncompleteNeedsAReasonAndShowsIt() throws Exception {
        loginInternal();
        ActAppointmentDetails details = start(ActAppointmentDetails.class, consultation("2"));
        waitFor("details", () -> details.findViewById(R.id.tvMarkAsInCompleted).isShown());
        tap(details.findViewById(R.id.tvMarkAsInCompleted));
        answer(AlertDialog.BUTTON_POSITIVE);
        // An empty reason is refused before any request is made, so the server status stays
        // Pending.
        assertTrue(texts(details).contains("Please enter the reason"));
        assertEquals("Pending", stored("consultations", 2, "appointment_status"));

        tap(details.findViewById(R.id.tvMarkAsInCompleted));
        // The reason box lives inside the dialog, so find searches the dialog's own view tree and
        // not the activity's.
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).setText("Patient did not join");
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("reason shown", () -> details.findViewById(R.id.llIncompleted).isShown());
        assertTrue(texts(details).contains("Patient did not join"));
        assertEquals("Incomplete", stored("consultations", 2, "appointment_status"));
        // Once a consultation is incomplete, its call button is hidden.
        assertFalse(details.findViewById(R.id.btnCallNow).isShown());
    }

    @Test
    public void prescriptionFormNeedsTheDateAndTheChiefComplaints() throws Exception {
        loginInternal();
        ActAddPrescription form = start(ActAddPrescription.class, consultation("1"));
        tap(form.findViewById(R.id.btnSendPrescription));
        assertTrue(texts(form).contains("Please select the date of consultation"));
        // The snackbar is waited out so that the next message check cannot match the text still
        // showing from this one.
        waitOutSnackbar();

        tap(form.findViewById(R.id.edtDateOfConsultation));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's latest date is no later than now, which blocks future dates.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // DatePicker months start at 0, so 5 is June and the field reads "03 Jun 2024".
        picker.updateDate(2024, 5, 3);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("03 Jun 2024", ((EditText) form.findViewById(R.id.edtDateOfConsultation)).getText().toString());
        tap(form.findViewById(R.id.btnSendPrescription));
        assertTrue(texts(form).contains("Please enter chief complaints"));
        // After a short settle, the server row must still have no form, which shows that the
        // rejected submit sent nothing.
        settle(300);
        assertFalse(row("consultations", 1).getAsJsonObject("prescription").has("form"));
    }

    @Test
    public void uploadNeedsOneToFourPhotos() throws Exception {
        loginInternal();
        ActUploadPrescription upload = start(ActUploadPrescription.class, consultation("1"));
        // Closes the photo sheet that opens with the screen, so that send is tried with no photos
        // attached.
        ShadowDialog.getLatestDialog().dismiss();
        tap(upload.findViewById(R.id.btnSendPrescription));
        assertTrue(texts(upload).contains("Please attach at least one photo"));

        pickPhoto(upload, R.id.tvGallery, "1.jpg");
        // With the first pick, the loop brings the count to four; opening the sheet a fifth time
        // is refused, and the list stays at 4.
        for (int i = 2; i <= 4; i++) {
            tap(upload.findViewById(R.id.llAttachPhoto));
            pickPhoto(upload, R.id.tvGallery, i + ".jpg");
        }
        tap(upload.findViewById(R.id.llAttachPhoto));
        assertTrue(texts(upload).contains("You can attach up to 4 photos"));
        assertEquals(4, ((RecyclerView) upload.findViewById(R.id.rvPrescription)).getAdapter().getItemCount());
    }

    /** Chooses a source in the photo sheet and plays the picker: it hands back a JPEG as a file Uri. */
    static void pickPhoto(Activity screen, int source, String name) throws Exception {
        // The sheet and its click handlers run through the main looper, so it is idled before the
        // latest dialog is read and again after the click.
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        shadowOf(getMainLooper()).idle();
        // Instead of launching the real picker, the test captures its for-result request and later
        // answers it itself.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a small 40 by 60 JPEG at quality 90 into the cache directory so that the Uri
            // points to a real, decodable file.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering with the captured Intent routes the result through the screen's result handler
        // with the same request code.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /**
     * Builds an Intent with no component that carries only the consultation id as a String extra;
     * start and buildActivity supply the target class.
     */
    static Intent consultation(String id) {
        return new Intent().putExtra(Constants.INTENT.CONSULTATION_ID, id);
    }

    /** A stored value of the server's row with this id. */
    String stored(String table, int id, String key) {
        // With Gson, a missing key makes get return null, so this throws rather than returning an
        // empty value.
        return row(table, id).get(key).getAsString();
    }
}
