/*
 * Robolectric tests for the notification list, opening a notice, its detail screen, deleting one
 * notice and clearing all of them, run against the test `server`. The `call` helper issues the
 * same multipart API calls the app makes, so logging in as one doctor and acting creates notices
 * for another. Each test then logs in as the recipient, starts the list and waits for its adapter
 * before reading rows. Assertions compare row text, the intents a tap starts, and the
 * `notifications` table held by the server.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.answer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.at;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.list;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pause;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowAt;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapMenuItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAppointmentDetails;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActMessageList;
import com.ralmebex.kdahdoctors.activity.ActNotification;
import com.ralmebex.kdahdoctors.activity.ActNotificationDetail;
import com.ralmebex.kdahdoctors.activity.ActReferralHistory;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.decoration.StickyHeaderAdapter;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * G1–G5: the notification list, opening one (read on the server, routed by type), its detail,
 * deleting one and clearing all. Seed: doctor 1 has an unread notice (type 1) and two read ones
 * (types 6 and 8); doctor 4 has an unread notice. Other types come from what doctors do.
 */
public class NotificationJobsTest extends AppTest {

    @Before
    public void pictures() {
        // Registers Picasso's content provider so Picasso can obtain a context under Robolectric
        // when the rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void listShowsUnreadFirst() throws Exception {
        // The external doctor refers a patient to doctor 1, creating a new unread notice; the test
        // then logs in as doctor 1 to see it.
        loginExternal();
        call("add-refer-a-new-patient", "firstname", "Meera", "lastname", "Iyer", "doctor_id", "1");
        loginInternal();
        ActNotification screen = start(ActNotification.class);
        waitFor("the list", () -> list(screen).getAdapter() != null);
        // Expected order: the two unread notices (the new referral, then the seeded cath lab
        // notice), followed by the two seeded read notices.
        String[] order = {"referred a new patient: Meera Iyer", "new cath lab", "Arjun Nair booked", "new messages from your colleagues"};
        assertEquals(order.length, list(screen).getAdapter().getItemCount());
        for (int i = 0; i < order.length; i++) assertTrue(order[i], message(screen, i).contains(order[i]));
        // The top row names the doctor who made the referral.
        assertEquals("Dr. Vikram Singh", ((TextView) rowAt(list(screen), 0).findViewById(R.id.tvDocName)).getText().toString());
    }

    @Test
    public void openingAnUnreadOneMarksItReadOnTheServerAndOpensItsTarget() throws Exception {
        loginExternal();
        call("add-refer-a-new-patient", "firstname", "Meera", "lastname", "Iyer", "doctor_id", "1");
        loginInternal();
        ActNotification screen = start(ActNotification.class);
        waitFor("the list", () -> list(screen).getAdapter() != null);
        // Tapping the row opens the case chat; marking the notice read on the server happens in
        // the background.
        row(screen, "Meera Iyer").findViewById(R.id.llDetail).performClick();
        assertEquals("1", nextStarted(screen, ActDoctorChat.class).getStringExtra(Constants.INTENT.CASE_ID));
        waitFor("read on the server", () -> notification("Meera Iyer").get("is_read").getAsBoolean());
        // Once the notice is marked read, the list reorders and the referral drops to position 1,
        // behind the still-unread cath lab notice.
        waitFor("moved behind the unread one", () -> message(screen, 1).contains("Meera Iyer"));
        assertTrue(message(screen, 0).contains("new cath lab"));
    }

    @Test
    public void eachTypeOpensItsScreen() throws Exception {
        loginExternal();
        call("add-refer-a-new-patient", "firstname", "Meera", "lastname", "Iyer", "doctor_id", "1");
        call("add-refer-a-new-patient", "firstname", "Kabir", "lastname", "Das", "doctor_id", "1");
        // A second doctor sends doctor 1 an internal message, giving a chat notice that has no
        // case attached.
        loginAs("9800000002", "1234");
        call("send-internal-message", "doctor_id", "1", "message", "Can we talk about a patient?");
        loginInternal();
        // As doctor 1, accepting patient 1, rejecting patient 2 and closing case 1 each create a
        // notice for the external doctor.
        call("case-accept-reject", "patient_id", "1", "flag", "1");
        call("case-accept-reject", "patient_id", "2", "flag", "2");
        call("close-case", "case_id", "1");

        ActNotification internal = start(ActNotification.class);
        waitFor("the list", () -> list(internal).getAdapter() != null);
        Intent caseChat = open(internal, "Meera Iyer", ActDoctorChat.class);
        assertEquals("1", caseChat.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", caseChat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("1", caseChat.getStringExtra(Constants.INTENT.CASE_ID));
        // A case chat carries an empty IO extra, while the plain chat below carries "0" for both
        // CASE_ID and IO.
        assertEquals("", caseChat.getStringExtra(Constants.INTENT.IO));
        Intent plainChat = open(internal, "Can we talk", ActDoctorChat.class);
        assertEquals("0", plainChat.getStringExtra(Constants.INTENT.CASE_ID));
        assertEquals("0", plainChat.getStringExtra(Constants.INTENT.IO));
        open(internal, "new messages from your colleagues", ActMessageList.class);
        assertEquals("2", open(internal, "Arjun Nair booked", ActAppointmentDetails.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));

        loginExternal();
        ActNotification external = start(ActNotification.class);
        waitFor("the list", () -> list(external).getAdapter() != null);
        assertEquals("1", open(external, "accepted the referral", ActDoctorChat.class).getStringExtra(Constants.INTENT.CASE_ID));
        assertEquals("2", open(external, "rejected the referral", ActDoctorChat.class).getStringExtra(Constants.INTENT.CASE_ID));
        open(external, "closed the case", ActReferralHistory.class);
        // Seed notices without a special route open the detail screen with their own id, which is
        // 2 for doctor 4's welcome notice.
        assertEquals("2", open(external, "Welcome to the referral network", ActNotificationDetail.class).getStringExtra(Constants.INTENT.NOTIFICATION_ID));
    }

    @Test
    public void detailShowsTheNoticeAndItsDate() throws Exception {
        loginInternal();
        // Builds the same extras the list adapter sends, so the detail screen loads notice 1 from
        // the server.
        Intent intent = new Intent().putExtra(Constants.INTENT.From, "NotificationAdapter").putExtra(Constants.INTENT.NOTIFICATION_ID, "1");
        ActNotificationDetail detail = start(ActNotificationDetail.class, intent);
        waitFor("the notice", () -> texts(detail).contains("The hospital's new cath lab opens on Monday."));
        // The notice date must be shown as day, short month and year.
        assertTrue(texts(detail).contains("01 Jun 2024"));
    }

    @Test
    public void deletingTheLastNoticeLeavesTheEmptyState() throws Exception {
        loginExternal();
        ActNotification screen = start(ActNotification.class);
        waitFor("the list", () -> list(screen).getAdapter() != null);
        // Deletion starts from the row's delete control and is then confirmed through the "Delete"
        // menu item.
        tap(row(screen, "Welcome to the referral network").findViewById(R.id.llDelete));
        tapMenuItem("Delete");
        waitFor("the empty state", () -> screen.findViewById(R.id.llNoDataFound).isShown());
        // Doctor 4 (the external login) must have no notices left in the server table.
        assertEquals(0, mine(4).size());
    }

    @Test
    public void clearAllFromTheEarlierHeaderEmptiesTheList() throws Exception {
        loginInternal();
        ActNotification screen = start(ActNotification.class);
        waitFor("the list", () -> list(screen).getAdapter() != null);
        pause();
        RecyclerView list = list(screen);
        // Position 1 is the first read row, so the "Earlier" header is drawn directly above it.
        View firstRead = list.getLayoutManager().findViewByPosition(1);
        Rect withHeader = new Rect();
        // The decorated bounds include the header's space, so the area between `withHeader.top`
        // and the view's own top is the header strip.
        list.getLayoutManager().getDecoratedBoundsWithMargins(firstRead, withHeader);
        float density = screen.getResources().getDisplayMetrics().density;
        // the headers are drawn over the list: let a frame be drawn, as the display would
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taps 16 dp in from the right edge, halfway down the header strip; for example, with a
        // decorated top of 100 px and a view top of 160 px, the tap lands at y = 130.
        at(list, list.getWidth() - 16 * density, (withHeader.top + firstRead.getTop()) / 2f);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("the clear-all question is up", confirm != null && confirm.isShowing());
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("the empty state", () -> screen.findViewById(R.id.llNoDataFound).isShown());
        // After confirming, doctor 1 must have no notices left on the server.
        assertEquals(0, mine(1).size());
    }

    @Test
    public void anExpiredSessionOnTheListLogsOut() throws Exception {
        loginInternal();
        // Replaces the stored access token with one the server rejects, so loading the list must
        // log the user out.
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, "expired");
        start(ActNotification.class);
        waitFor("logged out", () -> !isLoggedIn());
    }

    // ----------------------------------------------------------------------------- helpers

    /** Does as a doctor does in the app: one multipart call with the session's common parts. */
    private static void call(String path, String... parts) throws Exception {
        // Builds the multipart parts from name and value pairs, then picks the endpoint by path.
        // Any path not listed falls through to close-case.
        Map<String, RequestBody> map = params(parts);
        retrofit2.Call<CommonResponse> call;
        switch (path) {
            case "add-refer-a-new-patient": call = App.getRetrofitApiService().addReferANewPatient(map); break;
            case "send-internal-message": call = App.getRetrofitApiService().sendInternalMessage(map); break;
            case "case-accept-reject": call = App.getRetrofitApiService().apiAcceptRejectCase(map); break;
            default: call = App.getRetrofitApiService().apiCloseCase(map);
        }
        send(call);
    }

    private static String message(ActNotification screen, int position) {
        // Reads the message text from the row currently bound at that adapter position.
        return ((TextView) rowAt(list(screen), position).findViewById(R.id.tvDetails)).getText().toString();
    }

    private static View row(ActNotification screen, String message) {
        // Returns the first row whose message contains the text. `fail` throws, so the `return
        // null` after it is never reached.
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            if (message(screen, i).contains(message)) return rowAt(list(screen), i);
        }
        fail("no notification " + message);
        return null;
    }

    /** Taps the row and returns what it opened, once the list shows the row as read. */
    private Intent open(ActNotification screen, String message, Class<? extends android.app.Activity> expected) {
        // Checks the started intent before waiting for the row to move, so the intent returned
        // belongs to this tap.
        row(screen, message).findViewById(R.id.llDetail).performClick();
        Intent next = nextStarted(screen, expected);
        waitFor("read", () -> isRead(screen, message));
        return next;
    }

    /** Whether the row is in the read ("Earlier") group. */
    private static boolean isRead(ActNotification screen, String message) {
        for (int i = 0; i < list(screen).getAdapter().getItemCount(); i++) {
            // Header id 1 marks the read group, so a notice counts as read only once the adapter
            // has moved it there.
            if (message(screen, i).contains(message)) return ((StickyHeaderAdapter<?>) list(screen).getAdapter()).getHeaderId(i) == 1;
        }
        return false;
    }

    private JsonObject notification(String message) {
        // Matches on a substring of the message and returns the first server row that contains it.
        for (JsonElement n : server.table("notifications")) {
            if (n.getAsJsonObject().get("message").getAsString().contains(message)) return n.getAsJsonObject();
        }
        throw new AssertionError("no notification " + message + " on the server");
    }

    private JsonArray mine(int doctorId) {
        JsonArray out = new JsonArray();
        // Keeps only the notices whose `to` field equals the given doctor id.
        for (JsonElement n : server.table("notifications")) if (n.getAsJsonObject().get("to").getAsInt() == doctorId) out.add(n);
        return out;
    }
}
