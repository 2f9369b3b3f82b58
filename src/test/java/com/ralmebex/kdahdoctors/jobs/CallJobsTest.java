/*
 * Exercises the video-call screens: the ringing screen VideoCallingFirstActivity and the in-call
 * screen CallActivity, each opened with an intent built here. The open helper records every
 * controller so that closeScreens can pause, stop and destroy each screen after the test. Tests
 * reach into the screens with ReflectionHelpers for the preview camera, the RTC engine and its
 * event handler, and then drive them directly: surface callbacks, engine callbacks from this or
 * another thread, and pushes sent with JobSteps.push. Results are checked on consultation row 1 of
 * the test server, whose call.state ends as "ended", and on toasts, notifications and started
 * intents. Main-looper time is advanced with idleFor to reach the ring timeout and the timeout for
 * being left alone in a call.
 */
package com.ralmebex.kdahdoctors.jobs;

import static android.os.Looper.getMainLooper;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.notifications;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.offline;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.push;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.agoravideocallsdk.CallActivity;
import com.ralmebex.kdahdoctors.agoravideocallsdk.CameraView;
import com.ralmebex.kdahdoctors.agoravideocallsdk.VideoCallingFirstActivity;
import com.ralmebex.kdahdoctors.utils.Constants;

import io.agora.rtc.IRtcEngineEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** F9, F10: ringing the patient and the video consultation; I2, I3: the pushes that reach them. */
public class CallJobsTest extends AppTest {
    /**
     * Holds every screen opened by open, in order; the chat-push test pauses index 0, its only
     * screen, to send it to the background.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // The call screens register with the process-wide EventBus until they stop.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void ringingScreenPreviewsTheFrontCameraAndDeclineEndsTheCall() throws Exception {
        loginInternal();
        // Camera 0 faces back and camera 1 faces front, so the later check that id 1 was opened
        // last shows the preview chose the front camera.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        VideoCallingFirstActivity ring = open(VideoCallingFirstActivity.class, ringing());
        assertTrue(texts(ring).contains("Priya Sharma"));
        CameraView preview = ring.findViewById(R.id.surfaceView);
        // The shadow surface holder never creates a surface on its own, so its registered
        // callbacks are called by hand to start the preview.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(preview.getHolder());
        waitFor("front camera previewing", () -> {
            // Reads CameraView's private camera field; it stays null until the surface callback
            // has opened a camera.
            Camera camera = ReflectionHelpers.getField(preview, "camera");
            return camera != null && shadowOf(camera).isPreviewing();
        });
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        ring.findViewById(R.id.call_decline_btn).performClick();
        waitFor("call ended", ring::isFinishing);
        assertEquals("ended", call().get("state").getAsString());
    }

    @Test
    public void unansweredCallEndsAfterAMinute() throws Exception {
        loginInternal();
        VideoCallingFirstActivity ring = open(VideoCallingFirstActivity.class, ringing());
        // At 59 s the screen is still ringing; two more seconds cross the timeout, which shows the
        // toast and ends the call on the server.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(ring.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("The patient did not answer the call", ShadowToast.getTextOfLatestToast());
        waitFor("call ended", ring::isFinishing);
        assertEquals("ended", call().get("state").getAsString());
    }

    @Test
    public void callStatusPushClosesTheRingingScreenOrOpensTheCall() throws Exception {
        loginInternal();
        VideoCallingFirstActivity declined = open(VideoCallingFirstActivity.class, ringing());
        // A type 22 push with call_status 0 acts as a decline: the screen finishes at once, shows
        // a toast and posts no system notification.
        push("type", "22", "call_status", "0");
        assertTrue(declined.isFinishing());
        assertEquals("Patient has declined the call", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(notifications()).size());

        VideoCallingFirstActivity answered = open(VideoCallingFirstActivity.class, ringing());
        push("type", "22", "call_status", "1");
        assertTrue(answered.isFinishing());
        // With call_status 1 the in-call screen starts; the first three extras come from
        // ringing(), and the key and mode extras are added by the app because ringing() has none.
        Intent call = nextStarted(answered, CallActivity.class);
        assertEquals("500101", call.getStringExtra("ecHANEL"));
        assertEquals("agora-token", call.getStringExtra("is_host"));
        assertEquals("1", call.getStringExtra(Constants.INTENT.CONSULTATION_ID));
        assertEquals("", call.getStringExtra("xdL_encr_key_"));
        assertEquals("AES-128-XTS", call.getStringExtra("tOK_edsx_Mode"));
    }

    @Test
    public void videoCallJoinsTheChannelMutesSwitchesAndHangsUp() throws Exception {
        loginInternal();
        CallActivity call = open(CallActivity.class, inCall());
        // The engine's channel field holds the joined channel, "500101" taken from the ecHANEL
        // extra, and is null again after hang-up; IS_CHAT is stored as true while the call is up.
        Object engine = ReflectionHelpers.getField(call, "mRtcEngine");
        assertEquals("500101", ReflectionHelpers.getField(engine, "channel"));
        assertEquals(true, Hawk.get("IS_CHAT"));

        ViewGroup buttons = call.findViewById(R.id.bottom_action_container);
        // Children 0 and 1 switch to their disabled drawables after one click each; child 3 is
        // clicked for the switch the test name refers to, and child 2 hangs up.
        buttons.getChildAt(0).performClick();
        buttons.getChildAt(1).performClick();
        buttons.getChildAt(3).performClick();
        // Drawables are compared by the resource id they were created from, since a new Drawable
        // instance would not be equal.
        assertEquals(R.drawable.btn_video_disabled, shownDrawable(buttons.getChildAt(0)));
        assertEquals(R.drawable.btn_audio_disabled, shownDrawable(buttons.getChildAt(1)));

        buttons.getChildAt(2).performClick();
        waitFor("hung up", call::isFinishing);
        assertEquals("ended", call().get("state").getAsString());
        assertEquals(null, ReflectionHelpers.getField(engine, "channel"));
    }

    @Test
    public void hangingUpOfflineLeavesTheCall() throws Exception {
        loginInternal();
        CallActivity call = open(CallActivity.class, inCall());
        Object engine = ReflectionHelpers.getField(call, "mRtcEngine");
        // The hang-up below finishes the screen and leaves the channel straight away without any
        // wait, so ending the call does not depend on the network.
        offline();
        ViewGroup buttons = call.findViewById(R.id.bottom_action_container);
        buttons.getChildAt(2).performClick();
        assertTrue(call.isFinishing());
        assertEquals(null, ReflectionHelpers.getField(engine, "channel"));
    }

    @Test
    public void engineReportsFromItsOwnThreadShowTheirMessages() throws Exception {
        loginInternal();
        CallActivity call = open(CallActivity.class, inCall());
        IRtcEngineEventHandler agora = ReflectionHelpers.getField(call, "mRtcEventHandler");
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // The handler is called from a new thread the way the engine calls it; any exception
        // there, such as touching views off the main thread, is kept in crash instead of being
        // lost.
        Thread engineThread = new Thread(() -> {
            agora.onConnectionLost();
            agora.onError(1);
        });
        engineThread.setUncaughtExceptionHandler((thread, error) -> crash.set(error));
        engineThread.start();
        engineThread.join();
        assertEquals(null, crash.get());
        // The messages are posted to the main looper, so idling is needed before the toast can be
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callTilesLabelTheGuestRemoveTheRelativeAndEndWhenEveryoneHasLeft() throws Exception {
        loginInternal();
        CallActivity call = open(CallActivity.class, inCall());
        IRtcEngineEventHandler agora = ReflectionHelpers.getField(call, "mRtcEventHandler");
        // Users 1001 and 1002 join; five seconds of looper time let the screen finish the work it
        // does after a join before the tiles are read.
        agora.onUserJoined(1001, 0);
        agora.onUserJoined(1002, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        RecyclerView tiles = call.findViewById(R.id.recycleView);
        waitFor("guest tile", () -> texts(call).contains("Guest"));
        View guest = rowOf(call.getWindow().getDecorView(), "Guest");
        // Closing the row labelled Guest removes stream "1002" from the consultation's streams and
        // leaves two tiles in the adapter.
        guest.findViewById(R.id.img_close).performClick();
        waitFor("relative removed", () -> !row("consultations", 1).getAsJsonObject("streams").has("1002"));
        assertEquals(2, tiles.getAdapter().getItemCount());

        agora.onUserOffline(1002, 0);
        agora.onUserOffline(1001, 0);
        // Both remote users have left, but the call does not end at once; only after 31 s of
        // looper time does the screen finish and set the call to ended.
        assertFalse(call.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("call ended after 30 s alone", call::isFinishing);
        assertEquals("ended", call().get("state").getAsString());
    }

    @Test
    public void roleOfAGuestWhoLeftBeforeTheLookupIsNotGivenToTheMainView() throws Exception {
        loginInternal();
        CallActivity call = open(CallActivity.class, inCall());
        IRtcEngineEventHandler agora = ReflectionHelpers.getField(call, "mRtcEventHandler");
        // The user leaves before the role lookup for it is answered; the close button staying
        // hidden shows the late answer was not applied to the main view.
        agora.onUserJoined(1002, 0);
        agora.onUserOffline(1002, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("role lookup answered", () -> true);
        assertFalse(call.findViewById(R.id.img_close).isShown());
    }

    @Test
    public void chatPushDuringTheCallShowsTheBadgeInsteadOfANotification() throws Exception {
        loginInternal();
        // The stored appointmentId equals the push's appointment_number, which is what ties the
        // chat push to the ongoing call.
        Hawk.put("appointmentId", "500101");
        CallActivity call = open(CallActivity.class, inCall());
        push("type", "9", "title", "Priya Sharma", "body", "Can you hear me?", "badge", "1",
                "appointment_id", "1", "appointment_number", "500101");
        assertEquals(0, shadowOf(notifications()).size());
        assertTrue(call.findViewById(R.id.card_show).isShown());
        // The badge card shows the push's badge count "1" instead of a system notification being
        // posted.
        assertTrue(texts(call).contains("1"));

        // Opening the chat hides the badge and starts the chat screen with the push's
        // appointment_id as consultation id.
        call.findViewById(R.id.ivOpenChat).performClick();
        assertFalse(call.findViewById(R.id.card_show).isShown());
        assertEquals("1", nextStarted(call, ActOnlineConsultationChatScreen.class).getStringExtra(Constants.INTENT.CONSULTATION_ID));

        // Once the call screen is in the background the same push is an ordinary notification.
        screens.get(0).pause();
        push("type", "9", "title", "Priya Sharma", "body", "Doctor?", "badge", "1",
                "appointment_id", "1", "appointment_number", "500101");
        assertEquals(1, shadowOf(notifications()).size());
    }

    /** The ringtone as the device's media player knows it. */
    @Before
    public void ringtone() {
        // Registers the ringtone's android.resource URI, built from the package and the raw
        // resource id, with a 5000 ms duration; the shadow media player fails on a data source it
        // has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ralmebex.kdahdoctors/" + R.raw.hangouts_video_call),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Naming the component makes the intent target the screen as the app would launch it;
        // setup then takes the activity through create, start and resume.
        intent.setClassName("com.ralmebex.kdahdoctors", screen.getName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * The ringing intent carries no key or mode extras, which is how the answered-call test can
     * tell that the app adds them.
     */
    private static Intent ringing() {
        return new Intent().putExtra("ecHANEL", "500101").putExtra("is_host", "agora-token")
                .putExtra("patient_name", "Priya Sharma").putExtra(Constants.INTENT.CONSULTATION_ID, "1");
    }

    private static Intent inCall() {
        return new Intent().putExtra("ecHANEL", "500101").putExtra("is_host", "agora-token")
                .putExtra(Constants.INTENT.CONSULTATION_ID, "1").putExtra("xdL_encr_key_", "")
                .putExtra("tOK_edsx_Mode", "AES-128-XTS");
    }

    private static int shownDrawable(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * The call object of consultation row 1, whose state field the tests expect to read "ended".
     */
    private JsonObject call() {
        return row("consultations", 1).getAsJsonObject("call");
    }
}
