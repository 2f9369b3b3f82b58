/*
 * Drives the home dashboard under Robolectric through the app's Retrofit API service and Hawk
 * storage. Each test seeds data through the API as one doctor type, logs in as another, starts the
 * home screen, and reads its views. The tests cover the greeting and server counts, the first-run
 * walkthrough that stores a flag in Hawk once finished, the side drawer and header shortcuts for
 * internal and external doctors, and the greeting refresh on a time-tick broadcast. clockAt moves
 * the process-wide default time zone to fix the greeting's hour, so keepZone and restoreZone save
 * and put back that default around every test.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.at;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.drawerRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.rowAt;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.slideDrawer;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAboutUs;
import com.ralmebex.kdahdoctors.activity.ActBedBooking;
import com.ralmebex.kdahdoctors.activity.ActChoosePhoto;
import com.ralmebex.kdahdoctors.activity.ActEditProfile;
import com.ralmebex.kdahdoctors.activity.ActFeedback;
import com.ralmebex.kdahdoctors.activity.ActFindADoctor;
import com.ralmebex.kdahdoctors.activity.ActHome;
import com.ralmebex.kdahdoctors.activity.ActHospitalTiming;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultations;
import com.ralmebex.kdahdoctors.activity.ActReferANewPatient;
import com.ralmebex.kdahdoctors.activity.ActSetting;
import com.ralmebex.kdahdoctors.activity.ActVirtualTour;
import com.ralmebex.kdahdoctors.activity.ActVisitorInformation;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** B1 dashboard, B2 first-run walkthrough, B3 drawer and shortcuts, I5 greeting refresh. */
@Config(qualifiers = "w360dp-h640dp")
public class HomeJobsTest extends AppTest {
    /**
     * Holds the default zone from before the test. clockAt replaces the JVM-wide default, and
     * without restoring it, later tests would read shifted local hours.
     */
    private TimeZone zone;

    @Before
    public void keepZone() {
        zone = TimeZone.getDefault();
        // Picasso.get() takes its context from this provider, which Robolectric does not start by
        // itself, and the dashboard loads images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void homeShowsGreetingNameAndTheServersCounts() throws Exception {
        // the external doctor refers a patient to doctor 1, as the referral form sends it
        loginExternal();
        // The referral goes straight through the API as the external doctor, naming doctor id 1.
        // This gives the internal doctor's dashboard exactly one referred patient to count.
        send(App.getRetrofitApiService().addReferANewPatient(params("firstname", "Meera", "lastname", "Iyer", "doctor_id", "1")));

        loginInternal();
        // Pins the local hour at 9, so the morning greeting is expected whatever the real time of
        // the run.
        clockAt(9);
        ActHome home = start(ActHome.class);
        TextView referredCount = home.findViewById(R.id.tvPatientReferredCount);
        // The count is filled from a server response, so the test polls until it reads "1" rather
        // than asserting right after start.
        waitFor("dashboard", () -> "1".equals(referredCount.getText().toString()));
        // Runs work posted after the count update before the whole screen's text is collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The collected screen text doubles as the failure message, so a miss shows what was
        // actually shown.
        String shown = texts(home);
        assertTrue(shown, shown.contains("Good Morning"));
        assertTrue(shown, shown.contains("Dr. Asha Mehta"));
        // the seeded notice and the referral's notification; no doctor messages
        assertEquals("2", text(home, R.id.tvNotificationCount));
        // With no messages, the message badge is expected to be hidden rather than set to "0",
        // unlike the admitted count below, which does show "0".
        assertEquals(View.GONE, home.findViewById(R.id.tvMessageCount).getVisibility());
        assertEquals("0", text(home, R.id.tvPatientAdmitted));
        assertEquals("Patient\nReferred", text(home, R.id.tvPatientReferredTag));
        assertTrue(shown, shown.contains("Meera Iyer"));
        assertTrue(shown, shown.contains("Cardiology CME 2024"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.svOnlineConsulation).getVisibility());
        // Opening the dashboard must write a log line under the "Analytics" tag that ends with the
        // dashboard event constant.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith(Constants.ANALYTICS.GAI_DASHBOARD)));
    }

    @Test
    public void walkthroughRunsAfterTheFirstDashboardUntilFinished() throws Exception {
        // FirstTime is never set here, so this first start of home shows the walkthrough.
        loginInternal();
        ActHome home = start(ActHome.class);
        // patient monitoring first; tapping it runs the sequence: online consultations, notifications, messages
        for (int target : new int[]{R.id.llAllPatientMonotring, R.id.ivArrowOnlineConsulation, R.id.rlNotification, R.id.rlMessage}) {
            // The flag stays unset before every tap, including the last one, so only finishing the
            // final step stores it.
            assertNull(Hawk.get(Constants.SHAREDPREFERENCE.FirstTime));
            waitFor("walkthrough step", () -> walkthrough(home) != null);
            // A simulated second lets the overlay settle before it is touched, and after the tap
            // lets the next step appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            tapTarget(walkthrough(home), home.findViewById(target));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After the fourth target, "1" is stored under FirstTime and no overlay remains on the
        // decor view.
        assertEquals("1", Hawk.get(Constants.SHAREDPREFERENCE.FirstTime));
        assertNull(walkthrough(home));

        // A second home screen with the flag stored must show no walkthrough. The visible
        // notification count marks the data as loaded, and the extra second gives any overlay time
        // to appear before its absence is asserted.
        ActHome again = start(ActHome.class);
        waitFor("dashboard", () -> again.findViewById(R.id.tvNotificationCount).getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(walkthrough(again));
    }

    @Test
    public void drawerRowsAndHeaderOpenTheirScreensByDoctorType() throws Exception {
        loginInternal();
        // Marks the walkthrough as done, so no overlay covers the drawer and the header.
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        ActHome home = start(ActHome.class);
        tap(home.findViewById(R.id.rlDrawer));
        // Robolectric draws no frames, so the drawer's opening slide is driven by hand until it
        // ends open.
        slideDrawer(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(home.findViewById(R.id.left_drawer)));
        // The internal doctor's menu is compared label by label, in order.
        assertEquals(Arrays.asList(home.getString(R.string.str_home), home.getString(R.string.str_about_us),
                home.getString(R.string.str_hospital_timing), home.getString(R.string.online_consultations),
                home.getString(R.string.bed_booking), home.getString(R.string.str_phone_directory),
                home.getString(R.string.str_visitor_information), home.getString(R.string.str_virtual_tour),
                home.getString(R.string.str_logout)), drawerLabels(home));
        // Each pair holds a label's string resource and the activity its row must start. Object[]
        // holds both kinds, hence the casts below.
        Object[][] routes = {{R.string.str_about_us, ActAboutUs.class}, {R.string.str_hospital_timing, ActHospitalTiming.class},
                {R.string.online_consultations, ActOnlineConsultations.class}, {R.string.bed_booking, ActBedBooking.class},
                {R.string.str_visitor_information, ActVisitorInformation.class}, {R.string.str_virtual_tour, ActVirtualTour.class}};
        for (Object[] route : routes) {
            drawerRow(home, home.getString((Integer) route[0])).performClick();
            // nextStarted consumes the started intent, so each route checks only its own launch.
            nextStarted(home, (Class<? extends Activity>) route[1]);
        }
        drawerRow(home, home.getString(R.string.str_home)).performClick();
        // Tapping Home from the home screen starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.llTopOpt).performClick();
        nextStarted(home, ActEditProfile.class);
        home.findViewById(R.id.ivOwnProfilePic).performClick();
        // The photo chooser learns through the From extra that it was opened from the side menu.
        assertEquals(Constants.INTENT.FROM_SIDE_MENU, nextStarted(home, ActChoosePhoto.class).getStringExtra(Constants.INTENT.From));
        home.findViewById(R.id.llFindADoctor).performClick();
        nextStarted(home, ActFindADoctor.class);
        home.findViewById(R.id.tvFeedback).performClick();
        nextStarted(home, ActFeedback.class);
        home.findViewById(R.id.tvSettings).performClick();
        nextStarted(home, ActSetting.class);
        // For an internal doctor, the refer-a-patient shortcut is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.llReferaPatient).getVisibility());

        // The same screen for an external doctor. FirstTime is put again so this start also shows
        // no walkthrough.
        loginExternal();
        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
        ActHome external = start(ActHome.class);
        tap(external.findViewById(R.id.rlDrawer));
        List<String> rows = drawerLabels(external);
        // The external menu lacks online consultations and bed booking, the consultations card is
        // hidden, and refer-a-patient opens its form.
        assertFalse(rows.toString(), rows.contains(external.getString(R.string.online_consultations)));
        assertFalse(rows.toString(), rows.contains(external.getString(R.string.bed_booking)));
        assertEquals(View.GONE, external.findViewById(R.id.svOnlineConsulation).getVisibility());
        external.findViewById(R.id.llReferaPatient).performClick();
        nextStarted(external, ActReferANewPatient.class);
    }

    @Test
    public void timeTickRefreshesTheGreeting() throws Exception {
        loginInternal();
        clockAt(9);
        ActHome home = start(ActHome.class);
        // The greeting view holds the phrase with a trailing space.
        assertEquals("Good Morning ", text(home, R.id.tvGrettings));

        // Moving the clock alone leaves the text as it is. The time-tick broadcast makes home
        // recompute the greeting, and idle runs the receiver on the main looper.
        clockAt(20);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good Evening ", text(home, R.id.tvGrettings));
    }

    /** Moves the default time zone so that the local clock now reads the given hour. */
    private static void clockAt(int hour) {
        // Hours between UTC and the wanted local hour. For example, UTC 22 and wanted 9 gives
        // floorMod(-13, 24) = 11, which is +11 h. UTC 3 and wanted 20 gives 17, which the next
        // line folds to -7 h, so the offset stays between -11 and +12 hours.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // 3600000 is the number of milliseconds in an hour, the unit SimpleTimeZone takes for its
        // raw offset.
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "test"));
    }

    /**
     * Reads every adapter item, not only the laid-out ones. rowAt scrolls each position into view
     * first, because a RecyclerView has no view for rows off screen.
     */
    private static List<String> drawerLabels(Activity activity) {
        RecyclerView menu = activity.findViewById(R.id.recyclerSideMenu);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            labels.add(((TextView) rowAt(menu, i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return labels;
    }

    /**
     * TapTargetView puts itself as a direct child of the window's decor view. This returns the
     * first such child, or null when no walkthrough step is showing.
     */
    private static TapTargetView walkthrough(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    /** Touches the walkthrough over the centre of its target view. */
    private static void tapTarget(TapTargetView walkthrough, View target) {
        // Fails with a clear message instead of a null pointer when no step is showing.
        assertNotNull("no walkthrough shown", walkthrough);
        int[] spot = new int[2], own = new int[2];
        target.getLocationOnScreen(spot);
        walkthrough.getLocationOnScreen(own);
        // Turns the target's screen position into the overlay's own coordinates, then adds half
        // the target's size. For example, a target at (40, 300) that is 100×60, with the overlay
        // at (0, 24), is touched at (90, 306).
        at(walkthrough, spot[0] - own[0] + target.getWidth() / 2f, spot[1] - own[1] + target.getHeight() / 2f);
    }
}
