/*
 * Drives the bed-booking screen under Robolectric against the test server that AppTest provides,
 * after an internal login. The first test fills the form through the date picker, the picker
 * dialogs and the text fields, and submits it. It checks that typing a UHID fills the name and
 * mobile from the server, and that the stored booking row carries the form's values. The second
 * test walks the validation checks one failing field at a time, and the third shows that an
 * expired stored token logs the user out. The helpers submit, choose and text keep each step
 * synchronous by idling the main looper before anything is asserted.
 */
package com.ralmebex.kdahdoctors.jobs;

import static android.os.Looper.getMainLooper;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActBedBooking;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** F11: booking a bed through the loopj requests of WebApiHelper. */
public class BedBookingJobsTest extends AppTest {

    @Test
    public void bookingABedLooksUpTheUhidAndStoresTheRequest() throws Exception {
        loginInternal();
        ActBedBooking booking = start(ActBedBooking.class);
        // The screen shows a dialog as it starts, labelled here as the category load; waiting
        // until it is gone lets the pickers below work on a loaded screen.
        waitFor("categories", () -> !ShadowDialog.getLatestDialog().isShowing());

        // The date is worked out at run time, so the test passes on any day; the stored value is
        // later compared with its ISO form from LocalDate.toString.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        booking.findViewById(R.id.edtadmissionDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while getMonthValue counts from 1, so a March date
        // gives 3 and is passed as 2.
        date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work reaches the field through the main looper, so it is idled
        // before the next field is chosen.
        shadowOf(getMainLooper()).idle();
        choose(booking, R.id.edtBadCategory, "Private");
        choose(booking, R.id.edtDoctorName, "Dr. Asha Mehta");

        // Setting the UHID starts a lookup; the wait ends only when the name field shows the
        // server's patient, and the same lookup fills mobile and country code.
        text(booking, R.id.edtUHID).setText("1000000001");
        waitFor("patient from the UHID", () -> text(booking, R.id.edtPatientName).getText().toString().equals("Priya Sharma"));
        assertEquals("9811111111", text(booking, R.id.edtMobile).getText().toString());
        assertEquals("+91", text(booking, R.id.edtCountryCode).getText().toString());
        text(booking, R.id.edtRemarks).setText("After angioplasty");
        choose(booking, R.id.edtReferredSelect, "Corporate");
        text(booking, R.id.edtReferred).setText("Tata Steel");

        booking.findViewById(R.id.btnSubmit).performClick();
        waitFor("booked", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnBack) != null);
        // Only one booking exists, so row 0 is this one; the mobile is stored as country code plus
        // number, "+91" and "9811111111" giving "+919811111111", and the picked category label is
        // stored as the code "103".
        JsonObject stored = server.table("bookings").get(0).getAsJsonObject();
        assertEquals("Priya Sharma", stored.get("patient_name").getAsString());
        assertEquals("1000000001", stored.get("uhid").getAsString());
        assertEquals("+919811111111", stored.get("mobile_no").getAsString());
        assertEquals("Dr. Asha Mehta", stored.get("doctor_name").getAsString());
        assertEquals("103", stored.get("bed_class").getAsString());
        assertEquals(tomorrow.toString(), stored.get("date_of_admission").getAsString());
        assertEquals("After angioplasty", stored.get("remarks").getAsString());
        assertEquals("Corporate", stored.get("referred_by").getAsString());
        assertEquals("Tata Steel", stored.get("referred_by_name").getAsString());

        // The success dialog's back button is what finishes the booking screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBack).performClick();
        assertEquals(true, booking.isFinishing());
    }

    @Test
    public void bookingChecksTheUhidNameAndMobileBeforeSending() throws Exception {
        loginInternal();
        ActBedBooking booking = start(ActBedBooking.class);
        waitFor("categories", () -> !ShadowDialog.getLatestDialog().isShowing());

        // An unknown UHID gives a toast at lookup time, and the UHID field gets its error only
        // when the form is submitted.
        text(booking, R.id.edtUHID).setText("9999999999");
        waitFor("unknown UHID", () -> "No patient found with this UHID.".equals(ShadowToast.getTextOfLatestToast()));
        submit(booking);
        assertEquals("Please enter correct UHID", text(booking, R.id.edtUHID).getError().toString());

        // With the UHID cleared, the next failing check is the empty patient name.
        text(booking, R.id.edtUHID).setText("");
        submit(booking);
        assertEquals("Required", text(booking, R.id.edtPatientName).getError().toString());

        text(booking, R.id.edtPatientName).setText("Fatima Khan");
        // An eight-digit number fails the mobile check, while the ten-digit one below passes,
        // leaving the empty doctor field as the next error.
        text(booking, R.id.edtMobile).setText("50123456");
        submit(booking);
        assertEquals("Please enter correct mobile number", text(booking, R.id.edtMobile).getError().toString());

        text(booking, R.id.edtMobile).setText("9876543210");
        submit(booking);
        assertEquals("Required", text(booking, R.id.edtDoctorName).getError().toString());
        // None of the four failed submits reached the server's bookings table.
        assertEquals(0, server.table("bookings").size());
    }

    @Test
    public void bookingWithAnExpiredSessionLogsOut() throws Exception {
        loginInternal();
        // The stored access token is replaced before the screen opens, so its first request is
        // made with a token the test server rejects.
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, "expired");
        ActBedBooking booking = start(ActBedBooking.class);
        waitFor("logged out", () -> !isLoggedIn());
        // Logging out also removes the stored user id.
        assertNull(Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid));
        waitFor("login screen", () -> shadowOf(booking).peekNextStartedActivity() != null);
        nextStarted(booking, ActLogin.class);
    }

    private static void submit(ActBedBooking booking) {
        booking.findViewById(R.id.btnSubmit).performClick();
        // Idling runs the click's work, so the field errors are set before the caller reads them.
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a picker field's dialog and taps the row with the text. */
    private static void choose(ActBedBooking booking, int field, String row) {
        booking.findViewById(field).performClick();
        shadowOf(getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The row is tapped by its text inside the dialog's decor view, so the field's dialog must
        // already be the latest one.
        click(picker.getWindow().getDecorView(), row);
        shadowOf(getMainLooper()).idle();
        // A row text that was not found leaves the field unchanged, so the test fails here rather
        // than later at submit.
        assertEquals(row, text(booking, field).getText().toString());
    }

    private static EditText text(ActBedBooking booking, int id) {
        // The generic findViewById returns the type the caller asks for; an id whose view is not
        // an EditText fails with a ClassCastException at the call site.
        return booking.findViewById(id);
    }
}
