/*
 * Checks how the data map of an incoming push becomes a posted notification: its title, text,
 * badge count, channel and icon, the actions its category adds, and the stack of activities its
 * content intent opens for each push type. Tests pass alternating key and value strings to push,
 * read the one notification posted through the Robolectric shadow of the notification manager, and
 * compare the intents saved in its PendingIntent by activity class name. pushed clears earlier
 * notifications first so the one just posted is at index 0, and stack adds a title, body and badge
 * so the type-focused calls stay short.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.notifications;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAppointmentDetails;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActMessageList;
import com.ralmebex.kdahdoctors.activity.ActNotification;
import com.ralmebex.kdahdoctors.activity.ActNotificationDetail;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultations;
import com.ralmebex.kdahdoctors.activity.ActReferralHistory;
import com.ralmebex.kdahdoctors.utils.Constants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** I1: a push message becomes a notification whose back stack leads to the type's screen. */
public class PushJobsTest extends AppTest {

    @Test
    public void pushMessageBecomesANotificationThatOpensItsScreen() {
        // The arguments alternate key and value, so this map holds five keys, type "1" among them.
        Notification n = pushed("type", "1", "title", "Cath lab", "body", "The new cath lab opens on Monday.",
                "badge", "3", "id", "1");
        assertEquals("Cath lab", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The new cath lab opens on Monday.", n.extras.getString(Notification.EXTRA_TEXT));
        // The badge string "3" becomes the notification's number 3.
        assertEquals(3, n.number);
        assertEquals("default_channel", n.getChannelId());
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertEquals("Notifications", notifications().getNotificationChannel("default_channel").getName());
        // getSavedIntents returns the whole activity stack of the PendingIntent: home first, then
        // the detail screen.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(screens(ActHome.class, ActNotificationDetail.class), screens(stack));
        // The push's "id" value is passed to the detail screen as its notification id.
        assertEquals("1", stack[1].getStringExtra(Constants.INTENT.NOTIFICATION_ID));
    }

    @Test
    public void pushTypesLeadToTheirScreens() {
        // Type 2 opens the doctor chat, and the case, doctor and consultant ids are copied into
        // extras; the IO extra is an empty string.
        Intent[] chat = stack("type", "2", "case_id", "5", "doctor_id", "1", "consultants_id", "4");
        assertEquals(screens(ActHome.class, ActDoctorChat.class), screens(chat));
        assertEquals("1", chat[1].getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", chat[1].getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("5", chat[1].getStringExtra(Constants.INTENT.CASE_ID));
        assertEquals("", chat[1].getStringExtra(Constants.INTENT.IO));

        assertEquals(screens(ActHome.class, ActMessageList.class), screens(stack("type", "6")));
        assertEquals(screens(ActHome.class, ActReferralHistory.class), screens(stack("type", "7")));
        Intent[] appointment = stack("type", "8", "appointment_id", "2");
        // Type 8 builds a three-deep stack, with the appointment_id passed to the details screen
        // as the consultation id.
        assertEquals(screens(ActHome.class, ActOnlineConsultations.class, ActAppointmentDetails.class), screens(appointment));
        assertEquals("2", appointment[2].getStringExtra(Constants.INTENT.CONSULTATION_ID));
        Intent[] consultationChat = stack("type", "9", "appointment_id", "1", "appointment_number", "500101");
        // Type 9 adds the consultation chat as a fourth screen, and the appointment_id arrives at
        // index 3.
        assertEquals(screens(ActHome.class, ActOnlineConsultations.class, ActAppointmentDetails.class,
                ActOnlineConsultationChatScreen.class), screens(consultationChat));
        assertEquals("1", consultationChat[3].getStringExtra(Constants.INTENT.CONSULTATION_ID));
        // Type 3 opens the notification list above home.
        assertEquals(screens(ActHome.class, ActNotification.class), screens(stack("type", "3")));
    }

    @Test
    public void pushCategoriesAddTheirActionsAndABadgeMustBeANumber() {
        // The same type 2 push gets a different first action label depending on its category.
        assertEquals("Find out more", pushed("type", "2", "category", "case_accepted", "case_id", "5", "doctor_id", "1",
                "consultants_id", "4", "badge", "1").actions[0].title.toString());
        assertEquals("Read Now", pushed("type", "2", "category", "case_chat", "case_id", "5", "doctor_id", "1",
                "consultants_id", "4", "badge", "1").actions[0].title.toString());

        Notification refer = pushed("type", "2", "category", "refer_new_patient", "case_id", "5", "doctor_id", "1",
                "consultants_id", "4", "badge", "1");
        assertEquals("Accept", refer.actions[0].title.toString());
        // Only the Accept action's final intent carries TAG_ACCEPT "1", and the Read More action's
        // has none, so the opened screen can tell the two apart.
        assertEquals("1", last(refer.actions[0].actionIntent).getStringExtra(Constants.INTENT.TAG_ACCEPT));
        assertEquals("Read More", refer.actions[1].title.toString());
        assertEquals(null, last(refer.actions[1].actionIntent).getStringExtra(Constants.INTENT.TAG_ACCEPT));

        Notification call = pushed("type", "2", "category", "call_notification", "case_id", "5", "doctor_id", "1",
                "consultants_id", "4", "badge", "1");
        assertEquals("Call Now", call.actions[0].title.toString());
        // Call Now is marked with TAG_CALL_NOW "1".
        assertEquals("1", last(call.actions[0].actionIntent).getStringExtra(Constants.INTENT.TAG_CALL_NOW));
        assertEquals("Message", call.actions[1].title.toString());

        // Notifications are cleared first, so a count of 0 afterwards means a non-numeric badge
        // caused nothing to be posted.
        notifications().cancelAll();
        push("type", "1", "title", "t", "body", "b", "id", "1", "badge", "many");
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** The notification a push with this data map posts. */
    private static Notification pushed(String... data) {
        notifications().cancelAll();
        push(data);
        // Exactly one notification is expected, so a push that posts none or two fails here
        // instead of returning the wrong one.
        assertEquals(1, shadowOf(notifications()).size());
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private static Intent[] stack(String... data) {
        // The array is six longer than the data; for example stack("type", "6") gives title, t,
        // body, b, badge, 1, type, 6, with the defaults first.
        String[] withText = new String[data.length + 6];
        System.arraycopy(new String[]{"title", "t", "body", "b", "badge", "1"}, 0, withText, 0, 6);
        System.arraycopy(data, 0, withText, 6, data.length);
        return shadowOf(pushed(withText).contentIntent).getSavedIntents();
    }

    private static Intent last(PendingIntent pending) {
        // The last saved intent is the activity the action itself opens, since the ones before it
        // form its back stack.
        Intent[] stack = shadowOf(pending).getSavedIntents();
        return stack[stack.length - 1];
    }

    private static List<String> screens(Intent[] stack) {
        List<String> out = new ArrayList<>();
        // Both overloads of screens produce fully qualified class names, so a stack read from
        // intents can be compared with a list of classes.
        for (Intent i : stack) out.add(i.getComponent().getClassName());
        return out;
    }

    private static List<String> screens(Class<?>... screens) {
        List<String> out = new ArrayList<>();
        for (Class<?> c : screens) out.add(c.getName());
        return out;
    }
}
