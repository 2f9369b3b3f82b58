/*
 * Checks the find-a-doctor flows as external and internal doctors: choosing by name or by centre,
 * drilling from centre to sub-department to doctors, the profile with its tabs, a call request and
 * a message. Every test logs in and then starts a screen with the extras the previous screen would
 * send. It checks the Intent each tap produces and, where there is one, the server table the
 * action fills. Picasso's provider is set up before each test and open chats are left after each
 * one.
 */
package com.ralmebex.kdahdoctors.jobs;

import static com.ralmebex.kdahdoctors.jobs.JobSteps.leaveChats;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.list;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.openChat;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.offline;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.pause;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tap;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.tapRow;
import static com.ralmebex.kdahdoctors.jobs.JobSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.ralmebex.kdahdoctors.AppTest;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActAllCentres;
import com.ralmebex.kdahdoctors.activity.ActDepartmentListBycentre;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActDoctorListByDepartment;
import com.ralmebex.kdahdoctors.activity.ActDoctorProfile;
import com.ralmebex.kdahdoctors.activity.ActFindADoctor;
import com.ralmebex.kdahdoctors.activity.ActSearchByName;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** C1–C6: find a doctor by name or by centre, the doctor's profile, a call request, a message. */
public class DoctorJobsTest extends AppTest {

    /**
     * Picasso gets its context from its content provider, which Robolectric does not create by
     * itself, so it is set up before every test.
     */
    @Before
    public void pictures() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Runs after each test, even one that failed, so that no chat carries over into the next test.
     */
    @After
    public void leave() {
        leaveChats();
    }

    @Test
    public void findADoctorOffersByNameAndByCentre() throws Exception {
        loginExternal();
        ActFindADoctor find = start(ActFindADoctor.class);
        tap(find.findViewById(R.id.rlFindDoctorByName));
        nextStarted(find, ActSearchByName.class);
        find.findViewById(R.id.rlFindDoctorByDepartment).performClick();
        // performClick straight after the first tap must start nothing; the tap that follows is
        // expected to get through.
        assertNull("a second tap within a second is ignored", shadowOf(find).getNextStartedActivity());
        tap(find.findViewById(R.id.rlFindDoctorByDepartment));
        nextStarted(find, ActAllCentres.class);
    }

    @Test
    public void centreThenSubDepartmentThenItsDoctors() throws Exception {
        loginExternal();
        ActAllCentres centres = start(ActAllCentres.class);
        waitFor("centres", () -> texts(centres).contains("Bone and Joint Centre"));
        // Row 0 is Heart Centre with id 1, even though the wait was on another centre's name; the
        // title and the id both travel to the next screen.
        tapRow(list(centres), 0);
        Intent toDepartments = nextStarted(centres, ActDepartmentListBycentre.class);
        assertEquals("Heart Centre", toDepartments.getStringExtra(Constants.INTENT.TITLE));
        assertEquals("1", toDepartments.getStringExtra(Constants.INTENT.CENTRE_ID));

        ActDepartmentListBycentre departments = start(ActDepartmentListBycentre.class, toDepartments);
        waitFor("sub-departments", () -> texts(departments).contains("Cardiac Surgery"));
        tapRow(list(departments), 0);
        Intent toDoctors = nextStarted(departments, ActDoctorListByDepartment.class);
        assertEquals("Cardiology", toDoctors.getStringExtra(Constants.INTENT.TITLE));
        assertEquals("1", toDoctors.getStringExtra(Constants.INTENT.CENTRE_ID));
        // The doctor list gets both the centre id and the sub-department id.
        assertEquals("1", toDoctors.getStringExtra(Constants.INTENT.SUB_DEPARTMENT_ID));

        ActDoctorListByDepartment doctors = start(ActDoctorListByDepartment.class, toDoctors);
        waitFor("doctors", () -> texts(doctors).contains("Dr. Asha Mehta"));
        // Rohan is not in this sub-department, so his name must not appear.
        assertFalse(texts(doctors).contains("Rohan"));
        // The tap goes to the name area of the first row, not to the whole row.
        tap(list(doctors).getLayoutManager().findViewByPosition(0).findViewById(R.id.llDetailName));
        assertEquals("1", nextStarted(doctors, ActDoctorProfile.class).getStringExtra(Constants.INTENT.DOCTOR_ID));
    }

    @Test
    public void subDepartmentFilterOpensTheMatchAndADepartmentWithoutDoctorsSaysSo() throws Exception {
        loginExternal();
        Intent heart = new Intent().putExtra(Constants.INTENT.TITLE, "Heart Centre").putExtra(Constants.INTENT.CENTRE_ID, "1");
        ActDepartmentListBycentre departments = start(ActDepartmentListBycentre.class, heart);
        waitFor("sub-departments", () -> texts(departments).contains("Cardiac Surgery"));
        ((EditText) departments.findViewById(R.id.tvAdvanceSearch)).setText("SURG");
        assertEquals(1, list(departments).getAdapter().getItemCount());
        tapRow(list(departments), 0);
        Intent toDoctors = nextStarted(departments, ActDoctorListByDepartment.class);
        assertEquals("2", toDoctors.getStringExtra(Constants.INTENT.SUB_DEPARTMENT_ID));

        ActDoctorListByDepartment doctors = start(ActDoctorListByDepartment.class, toDoctors);
        View empty = doctors.findViewById(R.id.llNoDataFound);
        // Sub-department 2 has no doctors, and the empty-state view becoming visible is what the
        // test waits for.
        waitFor("the empty state", () -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchByNameFiltersTheListAndOpensTheProfileOfTheRowTapped() throws Exception {
        loginExternal();
        ActSearchByName search = start(ActSearchByName.class);
        waitFor("doctors", () -> texts(search).contains("Rohan Kapoor"));
        assertTrue(texts(search).contains("Asha Mehta"));
        EditText name = search.findViewById(R.id.edtSearch);
        // "kap" leaves one row, Rohan Kapoor, whose profile has id 2.
        name.setText("kap");
        assertEquals(1, list(search).getAdapter().getItemCount());
        assertFalse(texts(search).contains("Asha"));
        tapRow(list(search), 0);
        assertEquals("2", nextStarted(search, ActDoctorProfile.class).getStringExtra(Constants.INTENT.DOCTOR_ID));

        // Clearing the filter brings back both doctors, with Asha Mehta, id 1, back in row 0.
        name.setText("");
        assertEquals(2, list(search).getAdapter().getItemCount());
        tapRow(list(search), 0);
        assertEquals("1", nextStarted(search, ActDoctorProfile.class).getStringExtra(Constants.INTENT.DOCTOR_ID));
    }

    @Test
    public void searchByNameOfflineSaysSo() throws Exception {
        loginExternal();
        // The network is cut before the screen starts, so its first load fails and shows the
        // no-internet message.
        offline();
        ActSearchByName search = start(ActSearchByName.class);
        pause();
        assertTrue(texts(search).contains(Constants.MESSAGES.ERROR.NoInternetConnection));
    }

    @Test
    public void profileShowsTheHeaderAndSixTabsEachWithItsPart() throws Exception {
        loginExternal();
        ActDoctorProfile profile = profile("1");
        String shown = texts(profile);
        assertTrue(shown, shown.contains("Dr. Asha Mehta"));
        assertTrue(shown, shown.contains("MBBS, MD, DM (Cardiology)"));
        assertTrue(shown, shown.contains("Senior Consultant, Interventional Cardiology"));

        TabLayout tabs = profile.findViewById(R.id.tabLayout);
        String[] titles = {"Biography", "Experience", "Scorecard", "Testimonials", "Breakthrough", "Medical Research"};
        String[] parts = {"Fellow of the Cardiological Society of India", "15 years of practice", "4,000 angioplasties",
                "Kind and thorough", "Same-day discharge", "radial access in elderly"};
        // Doctor 1 has content in every tab, so all six tabs appear in this order.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Each tab is clicked and given time to load its page, and then the page's HTML is
            // read for the text expected in that tab.
            tabs.getTabAt(i).view.performClick();
            pause();
            assertTrue(titles[i], tabPage(profile, i).contains(parts[i]));
            // The Biography page also holds the procedure list, not only the fellowship.
            if (i == 0) assertTrue(tabPage(profile, 0).contains("Angiography, angioplasty, pacemakers"));
        }
    }

    @Test
    public void ownProfileHasNoContactAndOnlyTheTabsWithContent() throws Exception {
        // Doctor 2 views their own profile, so call, message and referral are hidden, and only the
        // three tabs with content remain, with Scorecard third.
        loginAs("9800000002", "1234");
        ActDoctorProfile profile = profile("2");
        assertEquals(View.GONE, profile.findViewById(R.id.rlCall).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rlMessage).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.llRefer_a_new_patient).getVisibility());
        TabLayout tabs = profile.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Scorecard", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void callRequestIsPlacedThenTheDialerOpensTheCallBackNumber() throws Exception {
        loginExternal();
        ActDoctorProfile profile = profile("1");
        tap(profile.findViewById(R.id.rlCall));
        waitFor("the dialer", () -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialer opens the fixed callback number, not the doctor's own number.
        assertEquals(Constants.EXOTELCALL, dial.getData().getSchemeSpecificPart());
        JsonObject call = server.table("calls").get(0).getAsJsonObject();
        // The caller is 4, the same id that the message test gets as CONSULTANT_ID for the
        // external login, and case_id 0 means no case.
        assertEquals(4, call.get("caller").getAsInt());
        assertEquals(1, call.get("callee").getAsInt());
        assertEquals(0, call.get("case_id").getAsInt());
    }

    @Test
    public void messageFromTheProfileOpensTheChatWithThatDoctorForEitherKindOfDoctor() throws Exception {
        loginExternal();
        ActDoctorProfile profile = profile("1");
        tap(profile.findViewById(R.id.rlMessage));
        Intent chat = nextStarted(profile, ActDoctorChat.class);
        assertEquals("1", chat.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("4", chat.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        assertEquals("0", chat.getStringExtra(Constants.INTENT.CASE_ID));
        // With an external doctor, DOCTOR_ID is the doctor on the profile and CONSULTANT_ID is the
        // signed-in user.
        assertEquals("1", chat.getStringExtra(Constants.INTENT.IO));

        ActDoctorChat screen = openChat(chat);
        waitFor("the chat with the doctor", () -> texts(screen).contains("Asha Mehta"));
        // With case 0 there is no case to close, so the close icon is gone.
        assertEquals("no case, no close icon", View.GONE, screen.findViewById(R.id.ivCloseCase).getVisibility());
        type(screen.findViewById(R.id.edtMessage), "May I refer a patient to you?");
        tap(screen.findViewById(R.id.ivSendMessage));
        waitFor("sent", () -> server.table("messages").size() == 1);
        // The test switches to Dr. Mehta's account and opens the same conversation from the other
        // side, where the sent message has to arrive.
        loginInternal();
        ActDoctorChat mehta = openChat("1", "4", "0", "1");
        waitFor("the first message at Dr. Mehta's", () -> texts(mehta).contains("May I refer a patient to you?"));

        loginAs("9800000002", "1234");
        ActDoctorProfile internal = profile("1");
        tap(internal.findViewById(R.id.rlMessage));
        Intent plain = nextStarted(internal, ActDoctorChat.class);
        assertEquals("2", plain.getStringExtra(Constants.INTENT.DOCTOR_ID));
        assertEquals("1", plain.getStringExtra(Constants.INTENT.CONSULTANT_ID));
        // Between two internal doctors, DOCTOR_ID is the signed-in doctor 2, CONSULTANT_ID is the
        // doctor on the profile, and IO is "0".
        assertEquals("0", plain.getStringExtra(Constants.INTENT.IO));
        ActDoctorChat between = openChat(plain);
        waitFor("the chat between two hospital doctors", () -> texts(between).contains("Asha Mehta"));
    }

    private ActDoctorProfile profile(String doctorId) {
        ActDoctorProfile profile = start(ActDoctorProfile.class, new Intent().putExtra(Constants.INTENT.DOCTOR_ID, doctorId));
        // The tabs are added only after the profile loads, so the helper waits for at least one
        // tab before any test reads them.
        waitFor("the profile", () -> profile.findViewById(R.id.tabLayout).isShown()
                && ((TabLayout) profile.findViewById(R.id.tabLayout)).getTabCount() > 0);
        return profile;
    }

    /** The HTML the tab's fragment put into its news_detail_webview. */
    private static String tabPage(ActDoctorProfile profile, int tab) {
        ViewPager pager = profile.findViewById(R.id.viewPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        WebView web = page.findViewById(R.id.news_detail_webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
