/*
 * Covers doctor-to-doctor chat: the chat list and the messages hub, opening a case chat or a plain
 * chat, sending text and images, the polling refresh, the offline queue and logout on an expired
 * session. Most tests first run acceptedCaseWithAMessage, which leaves case 1 accepted and one row
 * in the server's messages table, then log in as one doctor and open a screen. JobSteps helpers
 * add further messages, open chats, tap and type, and each step is checked against the server's
 * tables or the app's database. The Picasso provider is set up before each test and leaveChats
 * runs after it, whatever the result.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.allowPermissionPrompt;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.chatIntent;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.decide;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.expireSession;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.fragment;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.leaveChats;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.messageFrom;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.openChat;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pickImage;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.referToDrMehta;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowAt;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActMessageList;
import com.ralmebex.kdahdoctors.activity.ActMessages;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.database.DbHelper;
import com.ralmebex.kdahdoctors.fragment.FragmentConsultationMessages;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorMessages;
import com.ralmebex.kdahdoctors.model.CustomMessage;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** E1–E6 and I6: the chat lists, a case or plain chat, sending text and images, and the offline queue. */
public class ChatJobsTest extends AppTest {
    @Before
    public void pictures() {
        // Picasso takes its context from this provider, so registering it lets the chat screens
        // load images under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void leave() {
        // Runs after every test, passed or failed.
        leaveChats();
    }

    /** Dr. Singh refers Anil Kumar to Dr. Mehta, who accepts and writes; logged in as Dr. Mehta. */
    private void acceptedCaseWithAMessage() throws Exception {
        loginExternal();
        referToDrMehta("Anil Kumar");
        loginInternal();
        decide(1, "1");
        // Posts the first message of case 1 through the app's Retrofit service, with no chat
        // screen involved, while the internal doctor is logged in.
        send(App.getRetrofitApiService().sendMessage(params("case_id", "1", "doctor_id", "4",
                "message", "Please send the ECG.", "file_type", "text", "image_name", "")));
    }

    @Test
    public void listMyChatsAsTheReferringDoctor() throws Exception {
        acceptedCaseWithAMessage();
        // Adds a plain-chat message, case id "0", from another account, so the list has one case
        // chat and one plain chat.
        messageFrom("9800000002", "1234", "0", "4", "Can we discuss a knee case?");
        loginExternal();
        ActHome home = start(ActHome.class);
        allowPermissionPrompt();
        tap(home.findViewById(R.id.rlMessage));
        // The list is started with the intent that home really sent, so it gets the same extras as
        // in use.
        ActMessageList list = start(ActMessageList.class, nextStarted(home, ActMessageList.class));
        RecyclerView rows = list.findViewById(R.id.rvRecyclerView);
        waitFor("chats", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(list), texts(list).contains("Please send the ECG.") && texts(list).contains("Can we discuss a knee case?"));

        tap(list.findViewById(R.id.rlSearch));
        type(list.findViewById(R.id.edtSearch), "rohan");
        // The search text leaves only the plain chat, which opens with case id "0" and the doctor
        // and consultant ids shown below.
        assertEquals(1, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        Intent chat = nextStarted(list, ActDoctorChat.class);
        assertEquals("2", chat.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", chat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("0", chat.getStringExtra(Constants.INTENT.CASE_ID));
        assertEquals("1", chat.getStringExtra(Constants.INTENT.IO));
    }

    @Test
    public void aFilteredChatListStillOpensTheTappedChatAfterComingBack() throws Exception {
        acceptedCaseWithAMessage();
        messageFrom("9800000002", "1234", "0", "4", "Can we discuss a knee case?");
        loginExternal();
        // Built with no intent, unlike the home-started list, so the list must load its chats
        // without extras.
        ActivityController<ActMessageList> screen = Robolectric.buildActivity(ActMessageList.class).setup();
        ActMessageList list = screen.get();
        RecyclerView rows = list.findViewById(R.id.rvRecyclerView);
        waitFor("chats", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        tap(list.findViewById(R.id.rlSearch));
        type(list.findViewById(R.id.edtSearch), "rohan");
        tapRow(rows, 0);
        nextStarted(list, ActDoctorChat.class);

        // Pausing and resuming reloads the rows; each row must then open its own chat, the one
        // showing the case message with case id "1" and the other with "0", rather than a row from
        // the earlier filtered list.
        screen.pause().resume();
        waitFor("chats again", () -> rows.getAdapter() != null);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            boolean caseChat = texts(rowAt(rows, i)).contains("Please send the ECG.");
            tapRow(rows, i);
            assertEquals(caseChat ? "1" : "0", nextStarted(list, ActDoctorChat.class).getStringExtra(Constants.INTENT.CASE_ID));
        }
    }

    @Test
    public void messagesHubForAHospitalDoctor() throws Exception {
        acceptedCaseWithAMessage();
        // This message goes to the internal doctor, giving the hub's doctor tab two chats as well.
        messageFrom("9800000002", "1234", "0", "1", "Are you free for a consult?");
        ActHome home = start(ActHome.class);
        allowPermissionPrompt();
        tap(home.findViewById(R.id.rlMessage));
        ActMessages hub = start(ActMessages.class, nextStarted(home, ActMessages.class));
        RecyclerView doctors = fragment(hub, FragmentDoctorMessages.class).findViewById(R.id.rvRecyclerView);
        waitFor("doctor chats", () -> doctors.isShown() && doctors.getAdapter() != null && doctors.getAdapter().getItemCount() == 2);
        waitFor("consultation chats", () -> texts(fragment(hub, FragmentConsultationMessages.class)).contains("Priya Sharma"));

        // The hub's search views are used as public fields of the activity, not looked up by id.
        tap(hub.rlSearch);
        assertTrue(hub.rlSearchClick.isShown());
        type(hub.edtSearch, "anil");
        assertEquals(1, doctors.getAdapter().getItemCount());
        // The search leaves only the case chat; tapping its detail area opens case 1 with an empty
        // IO extra, unlike the list screen, which passes "1".
        tap(doctors.getLayoutManager().findViewByPosition(0).findViewById(R.id.llDetail));
        Intent chat = nextStarted(hub, ActDoctorChat.class);
        assertEquals("1", chat.getStringExtra(Constants.INTENT.CASE_ID));
        assertEquals("4", chat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("", chat.getStringExtra(Constants.INTENT.IO));
    }

    /** The refresh shows new messages, and stops when the screen is destroyed without back. */
    @Test
    public void readACaseChatThatRefreshesUntilTheScreenIsDestroyed() throws Exception {
        acceptedCaseWithAMessage();
        loginExternal();
        ActivityController<ActDoctorChat> screen = Robolectric.buildActivity(ActDoctorChat.class, chatIntent("1", "4", "1", "")).setup();
        ActDoctorChat chat = screen.get();
        waitFor("case chat", () -> texts(chat).contains("Please send the ECG.") && texts(chat).contains("Dr. Asha Mehta")
                && texts(chat).contains("Accepted on "));
        messageFrom(INTERNAL_MOBILE, INTERNAL_PIN, "1", "4", "The ECG looks normal.");
        // The screen polls from a real-time executor, not the looper: idleFor can't bring the
        // 10 s refresh forward, so the test waits for it.
        settle(5000);
        waitFor("refresh", () -> texts(chat).contains("The ECG looks normal."));

        // After destroy, a new message waits 11 s, longer than one 10 s refresh, and must still be
        // unread, which shows that the polling stopped with the screen.
        screen.pause().stop().destroy();
        messageFrom(INTERNAL_MOBILE, INTERNAL_PIN, "1", "4", "Is the patient stable?");
        settle(11000);
        JsonObject last = server.table("messages").get(server.table("messages").size() - 1).getAsJsonObject();
        assertFalse(last.get("read").getAsBoolean());
    }

    @Test
    public void sendATextInAPlainChat() throws Exception {
        loginInternal();
        ActDoctorChat chat = openChat("1", "2", "0", "0");
        waitFor("plain chat", () -> texts(chat).contains("Dr. Rohan Kapoor"));
        // The first tap has an empty field; the wait for exactly one row shows it sent nothing.
        tap(chat.findViewById(R.id.ivSendMessage));
        type(chat.findViewById(R.id.edtMessage), "Can you see my patient in bed 12?");
        tap(chat.findViewById(R.id.ivSendMessage));
        waitFor("sent", () -> server.table("messages").size() == 1);
        JsonObject m = server.table("messages").get(0).getAsJsonObject();
        assertEquals("Can you see my patient in bed 12?", m.get("message").getAsString());
        assertEquals(1, m.get("m_from").getAsInt());
        assertEquals(2, m.get("m_to").getAsInt());
        assertEquals(0, m.get("case_id").getAsInt());
        waitFor("shown", () -> texts(chat).contains("Can you see my patient in bed 12?"));
    }

    @Test
    public void sendAnImageInACaseChat() throws Exception {
        acceptedCaseWithAMessage();
        loginExternal();
        ActDoctorChat chat = openCase();
        waitFor("case chat", () -> texts(chat).contains("Please send the ECG."));
        allowPermissionPrompt(); // one an earlier screen may have left open
        tap(chat.findViewById(R.id.ivAddImg));
        allowPermissionPrompt();
        // The image dialog's gallery option leads to pickImage, which returns ecg.jpg; the server
        // then has the case message plus this image, and the image's stored name keeps the .jpg
        // ending.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery));
        pickImage(chat, "ecg.jpg");
        waitFor("sent", () -> server.table("messages").size() == 2);
        JsonObject m = server.table("messages").get(1).getAsJsonObject();
        assertEquals("image", m.get("filetype").getAsString());
        assertEquals(4, m.get("m_from").getAsInt());
        assertTrue(m.get("message_image").getAsString().endsWith(".jpg"));
        RecyclerView messages = chat.findViewById(R.id.listChat);
        waitFor("shown", () -> messages.getAdapter().getItemCount() == 2);
    }

    /** Messages of one day get one date header, over the first of them. */
    @Test
    public void messagesOfOneDayShowOneDateHeader() throws Exception {
        loginInternal();
        messageFrom("9800000002", "1234", "0", "1", "Are you free for a consult?");
        messageFrom("9800000002", "1234", "0", "1", "It is about a knee case.");
        ActDoctorChat chat = openChat("1", "2", "0", "0");
        RecyclerView messages = chat.findViewById(R.id.listChat);
        waitFor("chat", () -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2);
        assertTrue(messages.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_day_name).isShown());
        assertFalse(messages.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_day_name).isShown());
    }

    /** E6, I6: a text written offline is queued in the app's database and sent when the connection returns. */
    @Test
    public void offlineMessageIsQueuedAndSentWhenBackOnline() throws Exception {
        acceptedCaseWithAMessage();
        loginExternal();
        ActDoctorChat chat = openCase();
        waitFor("case chat", () -> texts(chat).contains("Please send the ECG."));

        // The network is now reported as disconnected and the receivers are told, so the next send
        // goes to the queue.
        connection(false);
        type(chat.findViewById(R.id.edtMessage), "Sending the ECG in a minute.");
        tap(chat.findViewById(R.id.ivSendMessage));
        // The text is shown at once, although 300 ms later the server still holds only the first
        // message and the app's database holds the one queued record.
        assertTrue(texts(chat), texts(chat).contains("Sending the ECG in a minute."));
        settle(300);
        assertEquals(1, server.table("messages").size());
        List<CustomMessage> queued = DbHelper.getInstance(RuntimeEnvironment.getApplication()).viewRecord();
        assertEquals(1, queued.size());
        assertEquals("Sending the ECG in a minute.", queued.get(0).message);

        // The connectivity broadcast with a connected network triggers the flush; the queued text
        // reaches the server as case 1 to doctor 1, and the queue is then emptied.
        connection(true);
        waitFor("flushed", () -> server.table("messages").size() == 2);
        JsonObject m = server.table("messages").get(1).getAsJsonObject();
        assertEquals("Sending the ECG in a minute.", m.get("message").getAsString());
        assertEquals(1, m.get("case_id").getAsInt());
        assertEquals(1, m.get("m_to").getAsInt());
        waitFor("queue emptied", () -> DbHelper.getInstance(RuntimeEnvironment.getApplication()).viewRecord().isEmpty());
    }

    @Test
    public void anExpiredSessionOnSendingLogsOut() throws Exception {
        acceptedCaseWithAMessage();
        loginExternal();
        ActDoctorChat chat = openCase();
        waitFor("case chat", () -> texts(chat).contains("Please send the ECG."));
        // The session is expired on the server only; the app is still logged in 300 ms later and
        // notices only when it makes its next request.
        expireSession(EXTERNAL_MOBILE, EXTERNAL_PIN);
        settle(300);
        assertTrue(isLoggedIn());
        type(chat.findViewById(R.id.edtMessage), "Are you there?");
        tap(chat.findViewById(R.id.ivSendMessage));
        // The send fails on the expired session, which logs out and starts the login screen and
        // then the welcome screen, and the message is never stored.
        waitFor("logged out", () -> !isLoggedIn());
        waitFor("login", () -> shadowOf(chat).peekNextStartedActivity() != null);
        nextStarted(chat, ActLogin.class);
        nextStarted(chat, ActWelcome.class);
        assertEquals(1, server.table("messages").size());
    }

    /** The case chat as the chat list opens it for the referring doctor. */
    private static ActDoctorChat openCase() {
        // Opens the chat with the same four arguments as chatIntent("1", "4", "1", "") in the
        // refresh test.
        return openChat("1", "4", "1", "");
    }

    /** The host's network goes away or comes back, and tells the registered receivers. */
    private static void connection(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected flag follows online, so the detailed state and isConnected always agree;
        // the network is reported as Wi-Fi and available in both cases.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, online));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast to the receivers before the caller's next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
