/*
 * Builds the home dashboard screen inside the container supplied by ActBase. onCreate binds views,
 * lays out the sections for the stored user type, and wires click handlers. Each onResume fetches
 * dashboard counts, patient cards and latest updates over Retrofit, and may trigger an app-version
 * check. A successful response fills the badges, labels and two horizontal lists, and may start a
 * one-time TapTargetView walkthrough whose completion is stored in Hawk. Row taps and button taps
 * open other activities, each behind its own one-second debounce. A static instance field lets
 * other code reach the live screen and refresh its greeting.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eggheadgames.siren.ISirenListener;
import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenAlertType;
import com.eggheadgames.siren.SirenVersionCheckType;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.LatestUpdatesAdapter;
import com.ralmebex.kdahdoctors.adapter.PatientMonitoringAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.DashaboardData;
import com.ralmebex.kdahdoctors.api.model.LatestUpdateData;
import com.ralmebex.kdahdoctors.api.model.PatientMonitoringData;
import com.ralmebex.kdahdoctors.api.responce.DashboardResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.CustomScrollView;
import com.ralmebex.kdahdoctors.utils.CustomTypefaceSpan;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActHome extends ActBase implements View.OnClickListener {

    /**
     * Set in initialize and cleared in onDestroy only if it still points at this activity, so
     * getInstace returns the live home screen or null.
     */
    private static ActHome ins;
    /**
     * Created in initialize; apiGetDashBoardData shows and dismisses it only when called with
     * isprpgress true.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the most recent dashboard request; each call to apiGetDashBoardData replaces it.
     */
    Call callApiMethod;

    @BindView(R.id.ivArrowOnlineConsulation)
    ImageView ivArrowOnlineConsulation;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.svOnlineConsulation)
    RoundRectView svOnlineConsulation;
    @BindView(R.id.tvGrettings)
    TextView tvGrettings;
    @BindView(R.id.tvNotificationCount)
    TextView tvNotificationCount;
    @BindView(R.id.rlNotification)
    RelativeLayout rlNotification;
    @BindView(R.id.llReferAPatient)
    LinearLayout llReferAPatient;
    @BindView(R.id.rlDrawer)
    RelativeLayout rlDrawer;
    @BindView(R.id.tvMessageCount)
    TextView tvMessageCount;
    @BindView(R.id.tvPatientAdmittedTag)
    TextView tvPatientAdmittedTag;
    @BindView(R.id.tvPatientReferredTag)
    TextView tvPatientReferredTag;
    @BindView(R.id.tvPatientAdmitted)
    TextView tvPatientAdmitted;
    @BindView(R.id.tvPatientReferredCount)
    TextView tvPatientReferredCount;
    @BindView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @BindView(R.id.rlOnlineConsulation)
    RelativeLayout rlOnlineConsulation;
    @BindView(R.id.rvProductMonitoring)
    RecyclerView rvProductMonitoring;
    @BindView(R.id.tvOnlineConsulation)
    TextView tvOnlineConsulation;
    @BindView(R.id.llMainPatientMonotring)
    LinearLayout llMainPatientMonotring;
    @BindView(R.id.llMainLatestUpdates)
    LinearLayout llMainLatestUpdates;
    @BindView(R.id.rvLatestUpdates)
    RecyclerView rvLatestUpdates;
    @BindView(R.id.llNoPatientMonotringFound)
    TextView llNoPatientMonotringFound;
    @BindView(R.id.llAllPatientMonotring)
    LinearLayout llAllPatientMonotring;
    @BindView(R.id.scrollView)
    CustomScrollView scrollView;
    @BindView(R.id.ll_SubMainContainerHome)
    RelativeLayout ll_SubMainContainerHome;
    @BindView(R.id.llPatientMonotringTopHeader)
    LinearLayout llPatientMonotringTopHeader;
    @BindView(R.id.llPatientMonotringList)
    LinearLayout llPatientMonotringList;
    @BindView(R.id.llPatientMonotring)
    LinearLayout llPatientMonotring;
    @BindView(R.id.llLatestUpdates)
    LinearLayout llLatestUpdates;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.tv_Refer_a_patient_text)
    TextView tv_Refer_a_patient_text;
    @BindView(R.id.tv_Label)
    TextView tv_Label;
    @BindView(R.id.ivReferANewPatientBack)
    ImageView ivReferANewPatientBack;
    @BindView(R.id.rlFindDoctorByDepartment)
    RelativeLayout rlFindDoctorByDepartment;
    @BindView(R.id.rlFindDoctorByName)
    RelativeLayout rlFindDoctorByName;
    @BindView(R.id.ivPatientCount)
    ImageView ivPatientCount;
    /**
     * The list the patient-card click listener reads by position; setProductMonotiring replaces it
     * with each response's list.
     */
    List<PatientMonitoringData> lstPatientMonotring;
    PatientMonitoringAdapter patientMonitoringAdapter;
    /**
     * The list the latest-updates click listener from initialize reads at click time;
     * setDashBoardData replaces it on each non-empty response.
     */
    List<LatestUpdateData> latestUpdates;
    LatestUpdatesAdapter latestUpdatesAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Becomes true after the first successful dashboard response, so later onResume refreshes on
     * this instance do not reconsider the walkthrough.
     */
    Boolean isFirst = false;
    String strGrettings = "";
    /**
     * Set by sirenListener while an update dialog is on screen; onResume skips the version check
     * while it is true.
     */
    Boolean isShow = false;
    /**
     * Cached copy of the persisted walkthrough flag; the walkthrough is skipped once it equals
     * "1".
     */
    String strFirstTime = "";
    /**
     * Time of the last accepted patient-card tap, kept apart from mLastClickTime so card taps and
     * button taps do not block each other.
     */
    private long mLastClickTimeAdapter = 0L;
    /**
     * Time of the last accepted button tap in onClick, measured on the elapsedRealtime clock.
     */
    private long mLastClickTime = 0L;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try {
            // The layout must be inflated into ActBase's ll_SubMainContainer before
            // ButterKnife.bind, or the bindings would find no views.
            ViewGroup.inflate(this, R.layout.act_home, ll_SubMainContainer);
            ButterKnife.bind(this);

            // The caught exception is only printed, so any failure in this setup sequence leaves
            // the screen partly initialized and gives no other signal.
            tvPatientReferredCount.setTextColor(getColorFromID(ActHome.this, R.color.white));
            App.appTrackScreen(ActHome.this, Constants.ANALYTICS.GAI_DASHBOARD);
            // Scrolling stays off until a successful dashboard response turns it back on in
            // apiGetDashBoardData.
            scrollView.setEnableScrolling(false);

            getIntentData();

            // initialize must run before onResume, because apiGetDashBoardData uses the progress
            // dialog and lists created there.
            initialize();

            clickEvent();

            setGrettings();

            setUSerName();

            setPermissionforLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walkthrough used when USER_TYPE is "1". It first highlights the refer-a-patient image alone.
     * Tapping that image starts a three-step sequence: patient monitoring, notifications, then
     * messages. The FirstTime flag is written only when the whole sequence finishes.
     */
    private void setTargetViewForConsultant() {

        Typeface typeface = App.getFont_Book();

        Spannable spannablePatientMonitoringTitle = new SpannableString("Patient Monitoring");
        // Applies the book typeface across the whole title; SPAN_EXCLUSIVE_INCLUSIVE lets the span
        // cover the full text from index 0 to its length.
        spannablePatientMonitoringTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannablePatientMonitoringTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannablePatientMonitoringDescription = new SpannableString("View your referral history, patient updates and monitor your referral status easily.");
        spannablePatientMonitoringDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannablePatientMonitoringDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableNotificationCentralTitle = new SpannableString("Notifications Central");
        spannableNotificationCentralTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableNotificationCentralTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableNotificationCentralDescription = new SpannableString("Your one place where you can catch up on messages and notifications you have missed while you have been away");
        spannableNotificationCentralDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableNotificationCentralDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableChatWithDoctorsTitle = new SpannableString("Chat with Doctors");
        spannableChatWithDoctorsTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableChatWithDoctorsTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableChatWithDoctorsDescription = new SpannableString("Too busy to call? No problem! Chat in real time with MedCentre doctors and get updates about your patients and more!");
        spannableChatWithDoctorsDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableChatWithDoctorsDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Sequence started after the first target is tapped
        final TapTargetSequence sequence = new TapTargetSequence(ActHome.this)
                .targets(
                        TapTarget.forView(llAllPatientMonotring, spannablePatientMonitoringTitle, spannablePatientMonitoringDescription)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .transparentTarget(true)
                                .cancelable(false)
                                .targetRadius(40)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(1),
                        TapTarget.forView(rlNotification, spannableNotificationCentralTitle, spannableNotificationCentralDescription)
                                .transparentTarget(true)
                                .cancelable(false)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .targetRadius(25)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(2),
                        TapTarget.forView(rlMessage, spannableChatWithDoctorsTitle, spannableChatWithDoctorsDescription)
                                .transparentTarget(true)
                                .cancelable(false)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .targetRadius(25)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(3)
                )
                .listener(new TapTargetSequence.Listener() {
                    // Runs only after all three targets have been tapped, because
                    // cancelable(false) on every target stops taps outside from dismissing it.
                    @Override
                    public void onSequenceFinish() {
                        // Persisting "1" is what makes apiGetDashBoardData skip the walkthrough on
                        // later launches; leaving the single first target without tapping it never
                        // reaches this line.
                        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
                        Log.d("TapTargetViewTime", Hawk.get(Constants.SHAREDPREFERENCE.FirstTime));
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("TapTargetView", "Clicked on " + lastTarget.id());
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                    }
                });


        Spannable spannableReferanewPatientTitle = new SpannableString("Refer a New Patient");
        spannableReferanewPatientTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableReferanewPatientTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableReferanewPatientDescription = new SpannableString("We’ve made it quick to refer a patient to MedCentre!");
        spannableReferanewPatientDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableReferanewPatientDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Shows the first target on its own. The sequence built above stays idle until
        // onTargetClick starts it.
        TapTargetView.showFor(ActHome.this,
                TapTarget.forView(ivReferANewPatientBack, spannableReferanewPatientTitle, spannableReferanewPatientDescription)
                        .cancelable(false)
                        .titleTextDimen(R.dimen.size_20)
                        .descriptionTextDimen(R.dimen.size_15)
                        .transparentTarget(true)
                        .targetRadius(25)
                        .outerCircleColor(R.color.color_tagtargetview)
                        .tintTarget(false)

                ,
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        // The sequence is chained here, so each target appears only after the
                        // previous one has been tapped.
                        sequence.start();

                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        Log.d("TapTargetViewSample", "You dismissed me :(");
                    }
                });
    }


    /**
     * Walkthrough used for every USER_TYPE other than "1". Patient monitoring is shown first, with
     * a larger radius of 40. Tapping it starts the sequence: online consultations arrow,
     * notifications, then messages. The persisted FirstTime flag is shared with the other variant.
     */
    private void setTargetViewForDoctor() {

        Typeface typeface = App.getFont_Book();

        Spannable spannableNotificationCentralTitle = new SpannableString("Notifications Central");
        spannableNotificationCentralTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableNotificationCentralTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableNotificationCentralDescription = new SpannableString("Your one place where you can catch up on messages and notifications you have missed while you have been away");
        spannableNotificationCentralDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableNotificationCentralDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableChatWithDoctorsTitle = new SpannableString("Chat with Consultants");
        spannableChatWithDoctorsTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableChatWithDoctorsTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableChatWithDoctorsDescription = new SpannableString("Too busy to answer calls? Give updates to via chat!");
        spannableChatWithDoctorsDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableChatWithDoctorsDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableOnlineConsultationTitle = new SpannableString("Online Consultations");
        spannableOnlineConsultationTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableOnlineConsultationTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannableOnlineConsultationDescription = new SpannableString("See your upcoming and past online consultations here");
        spannableOnlineConsultationDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableOnlineConsultationDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Sequence started after the first target is tapped
        final TapTargetSequence sequence = new TapTargetSequence(ActHome.this)
                .targets(
                        TapTarget.forView(ivArrowOnlineConsulation, spannableOnlineConsultationTitle, spannableOnlineConsultationDescription)
                                .transparentTarget(true)
                                .cancelable(false)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .targetRadius(25)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(1),
                        TapTarget.forView(rlNotification, spannableNotificationCentralTitle, spannableNotificationCentralDescription)
                                .transparentTarget(true)
                                .cancelable(false)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .targetRadius(25)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(2),
                        TapTarget.forView(rlMessage, spannableChatWithDoctorsTitle, spannableChatWithDoctorsDescription)
                                .transparentTarget(true)
                                .cancelable(false)
                                .outerCircleColor(R.color.color_tagtargetview)
                                .targetRadius(25)
                                .descriptionTextDimen(R.dimen.size_15)
                                .id(3)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        Hawk.put(Constants.SHAREDPREFERENCE.FirstTime, "1");
                        Log.d("TapTargetViewTime", Hawk.get(Constants.SHAREDPREFERENCE.FirstTime));
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        Log.d("TapTargetView", "Clicked on " + lastTarget.id());
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                    }
                });


        Spannable spannablePatientMonitoringTitle = new SpannableString("Patient Monitoring");
        spannablePatientMonitoringTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannablePatientMonitoringTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        Spannable spannablePatientMonitoringDescription = new SpannableString("View your referral history, patient updates and monitor your referral status easily.");
        spannablePatientMonitoringDescription.setSpan(new CustomTypefaceSpan("", typeface), 0, spannablePatientMonitoringDescription.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The single opening target; its onTargetClick below starts the three-step sequence, and
        // the flag is saved only when that sequence finishes.
        TapTargetView.showFor(ActHome.this,
                TapTarget.forView(llAllPatientMonotring, spannablePatientMonitoringTitle, spannablePatientMonitoringDescription)
                        .cancelable(false)
                        .titleTextDimen(R.dimen.size_20)
                        .descriptionTextDimen(R.dimen.size_15)
                        .transparentTarget(true)
                        .targetRadius(40)
                        .outerCircleColor(R.color.color_tagtargetview)
                        .tintTarget(false)

                ,
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        sequence.start();
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        Log.d("TapTargetViewSample", "You dismissed me :(");
                    }
                });
    }

    /**
     * Logs every extra in the launching intent; it reads no values into fields.
     */
    private void getIntentData() {

        Bundle bundle;
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
            for (String key : bundle.keySet()) {
                // Bundle.getString returns null for extras that are not strings, so such keys log
                // a null value.
                String value = getIntent().getExtras().getString(key);
                App.showLog(TAG, "Key: " + key + " Value: " + value);
            }
        }
    }

    /**
     * Builds a new adapter for the given list on every call, instead of updating the old one, so
     * the displayed items always match the list just passed in.
     */
    private void setLatestUpdates(List<LatestUpdateData> latestUpdates) {
        latestUpdatesAdapter = new LatestUpdatesAdapter(ActHome.this, latestUpdates);
        // Horizontal orientation with reverseLayout false, so updates scroll left to right in list
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager((Context) ActHome.this, LinearLayoutManager.HORIZONTAL, false);
        rvLatestUpdates.setLayoutManager(layoutManager);
        rvLatestUpdates.setItemAnimator(new DefaultItemAnimator());
        rvLatestUpdates.getLayoutManager().setMeasurementCacheEnabled(false);
        // Nested scrolling is turned off so this list does not compete with the enclosing
        // CustomScrollView for vertical gestures.
        rvLatestUpdates.setNestedScrollingEnabled(false);
        rvLatestUpdates.setAdapter(latestUpdatesAdapter);
    }

    /**
     * Replaces the patient-card data and rebuilds the horizontal list and its adapter from the
     * given list.
     */
    private void setProductMonotiring(List<PatientMonitoringData> lstPatientMonotring) {

        // Empties the previous list before the field is pointed at the new one; the click listener
        // below reads the field, so positions map into the newest list.
        this.lstPatientMonotring.clear();
        this.lstPatientMonotring = lstPatientMonotring;

        patientMonitoringAdapter = new PatientMonitoringAdapter(ActHome.this, lstPatientMonotring, ActHome.this);
        mLayoutManager = new LinearLayoutManager((Context) ActHome.this, LinearLayoutManager.HORIZONTAL, false);
        rvProductMonitoring.setLayoutManager(mLayoutManager);
        rvProductMonitoring.setItemAnimator(new DefaultItemAnimator());
        rvProductMonitoring.getLayoutManager().setMeasurementCacheEnabled(false);
        rvProductMonitoring.setNestedScrollingEnabled(false);
        rvProductMonitoring.setAdapter(patientMonitoringAdapter);

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Registers a touch listener that opens the chat screen for the tapped card. This runs on
        // every call, so each dashboard refresh that has patient cards adds another listener to
        // the same view.
        rvProductMonitoring.addOnItemTouchListener(new RecyclerItemClickListener((Context) ActHome.this, rvProductMonitoring, new RecyclerItemClickListener.OnItemClickListener() // this is onItemClick method
        {
            @Override
            public void onClick(View view, int position, String life_spanTime) {

            }

            @Override
            public void onItemClick(View view, int position) {

                // Prevent multiple clicks.
                if (SystemClock.elapsedRealtime() - mLastClickTimeAdapter < 1000) {
                    return;
                }
                // Example: a tap accepted at 10000 ms makes a tap at 10700 ms return early, since
                // 700 is under 1000; a tap at 11200 ms is accepted and becomes the new reference
                // time.
                mLastClickTimeAdapter = SystemClock.elapsedRealtime();

                // Reads through the field, not the parameter, so the list used is the one most
                // recently set.
                PatientMonitoringData strData = ActHome.this.lstPatientMonotring.get(position);
                int caseId = strData.caseId;
                int doctrId = strData.doctor_id;
                int consultantId = strData.consultants_id;
                // The chat screen receives the doctor, consultant and case ids as strings built
                // from the card's int fields.
                Intent intent = new Intent(ActHome.this, ActDoctorChat.class);
                intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctrId));
                intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantId));
                intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                App.myStartActivity(ActHome.this, intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Routes every dashboard button through the activity's onClick, which applies a shared
     * one-second debounce and switches on the view id.
     */
    private void clickEvent() {

        llAllPatientMonotring.setOnClickListener(this);
        rlDrawer.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        llReferAPatient.setOnClickListener(this);
        rlFindDoctorByDepartment.setOnClickListener(this);
        rlFindDoctorByName.setOnClickListener(this);
        rlOnlineConsulation.setOnClickListener(this);


    }

    /**
     * Creates the lists and progress dialog, sets up the drawer and section offsets for the stored
     * user type, and attaches the latest-updates row click handler.
     */
    private void initialize() {
        lstPatientMonotring = new ArrayList<>();

        setEnableDrawer(true);


        // Publishes this instance for getInstace.
        ins = ActHome.this;
        customProgressDialog = new CustomProgressDialog(ActHome.this);
        latestUpdates = new ArrayList();
        // Hides ActBase's toolbar, and the zero-margin layout below places the home content at the
        // container's top edge.
        rl_baseToolbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(params);

        // Loads the bold font straight from assets for the online consultation label, apart from
        // the ViewPump wrapping.
        Typeface father = Typeface.createFromAsset(getAssets(), "fonts/CircularStd_Bold.otf");

        tvOnlineConsulation.setTypeface(father);
        Log.d(TAG, "initialize: " + "USER_TYPE: " + Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE, ""));
        RelativeLayout.LayoutParams params2;
        // USER_TYPE is read with an empty-string default, so a missing value falls into the else
        // branch, which hides the online consultation card.
        if (((String) Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE, "")).equalsIgnoreCase("0")) {
            svOnlineConsulation.setVisibility(View.VISIBLE);

            params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            // getDimension returns pixels as a float and the cast drops the fraction, e.g. 270.75
            // px becomes 270. The larger top margins in this branch push both sections below the
            // visible online consultation card.
            float i = getResources().getDimension(R.dimen.size_270);
            int px = (int) i;
            params2.setMargins(0, px, 0, 0);
            llMainPatientMonotring.setLayoutParams(params2);
            llMainPatientMonotring.requestLayout();

            params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            float i1 = getResources().getDimension(R.dimen.size_500);
            int px1 = (int) i1;
            params2.setMargins(0, px1, 0, 0);
            llMainLatestUpdates.setLayoutParams(params2);
            llMainLatestUpdates.requestLayout();
        } else {
            // Without the online consultation card, both sections move up to the smaller size_200
            // and size_420 offsets.
            svOnlineConsulation.setVisibility(View.GONE);


            params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            float i = getResources().getDimension(R.dimen.size_200);
            int px = (int) i;
            params2.setMargins(0, px, 0, 0);
            llMainPatientMonotring.setLayoutParams(params2);
            llMainPatientMonotring.requestLayout();

            params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


            float i1 = getResources().getDimension(R.dimen.size_420);
            int px1 = (int) i1;
            params2.setMargins(0, px1, 0, 0);
            llMainLatestUpdates.setLayoutParams(params2);
            llMainLatestUpdates.requestLayout();
        }


        // Registered once, but it reads the latestUpdates field at click time, so it follows each
        // replacement made in setDashBoardData.
        rvLatestUpdates.addOnItemTouchListener(new RecyclerItemClickListener((Context) ActHome.this, rvLatestUpdates, new RecyclerItemClickListener.OnItemClickListener() // this is onItemClick method
        {
            @Override
            public void onClick(View view, int position, String life_spanTime) {

            }

            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(ActHome.this, ActNewsAndEventDetails.class);
                // Tells the details screen that it was opened from home, and passes the tapped
                // update's id as a string.
                i.putExtra(Constants.INTENT.From, "ActHome");
                i.putExtra(Constants.INTENT.EVENT_ID, String.valueOf(latestUpdates.get(position).id));
                App.myStartActivity(ActHome.this, i);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    /**
     * Converts dp to pixels with the system display density, truncating the result, e.g. 15 dp at
     * density 1.5 gives 22.5, which becomes 22.
     */
    public int dpToPx(int dp) {

        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Handles every button registered in clickEvent. Two buttons lead to different screens
     * depending on whether USER_TYPE is "1".
     */
    @Override
    public void onClick(View v) {

        // Prevent multiple clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // The timestamp is updated only when a click is accepted, so a click rejected by the
        // debounce does not extend the wait.
        mLastClickTime = SystemClock.elapsedRealtime();

        Intent intent;
        // Unlike initialize, this read has no default and calls toString on the result directly.
        String strUtilityType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();


        switch (v.getId()) {

            case R.id.llReferAPatient:


                // Type "1" goes to the new-referral form; every other type goes to the referral
                // history list.
                if (strUtilityType.equalsIgnoreCase("1")) {
                    App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActReferANewPatient.class));
                } else {
                    App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActReferralHistory.class));
                }
                break;

            case R.id.llAllPatientMonotring:

                App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActReferralHistory.class));
                break;
            // Toggles the navigation drawer from ActBase, closing it if open and opening it
            // otherwise.
            case R.id.rlDrawer:
                if (drawer.isDrawerOpen(left_drawer)) {
                    drawer.closeDrawers();
                } else {
                    drawer.openDrawer(left_drawer);
                }
                break;
            case R.id.rlNotification:
               App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActNotification.class));
                break;
            case R.id.rlMessage:


                // Type "1" opens ActMessageList; every other type opens ActMessages.
                if (strUtilityType.equalsIgnoreCase("1")) {
                    App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActMessageList.class));
                } else {
                    App.myStartActivity(ActHome.this, new Intent(ActHome.this, ActMessages.class));
                }
                break;
            case R.id.rlFindDoctorByDepartment:
                intent = new Intent(this, ActAllCentres.class);
                App.myStartActivity(this, intent);
                break;
            case R.id.rlFindDoctorByName:
                intent = new Intent(this, ActSearchByName.class);
                App.myStartActivity(this, intent);
                break;

            case R.id.rlOnlineConsulation:
                intent = new Intent(this, ActOnlineConsultations.class);
                App.myStartActivity(this, intent);
                break;

        }
    }

    /**
     * Picks a greeting from the device's local hour. HOUR_OF_DAY runs 0 to 23, so hours 0–11 give
     * morning, 12–17 afternoon and 18–23 evening. For example, 14:30 gives "Good Afternoon ".
     */
    private void setGrettings() {

        Calendar c = Calendar.getInstance();
        int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
        strGrettings = "";
        if (timeOfDay >= 0 && timeOfDay < 12) {
            strGrettings = strGrettings + "Good Morning ";
        } else if (timeOfDay >= 12 && timeOfDay < 18) {
            strGrettings = strGrettings + "Good Afternoon ";
        } else if (timeOfDay >= 18 && timeOfDay < 24) {
            strGrettings = strGrettings + "Good Evening ";
        } else {
            strGrettings = strGrettings + "Good Night ";
        }
        tvGrettings.setText(strGrettings);
    }

    /**
     * Refreshes dashboard data on every return to the screen, without a progress dialog, and runs
     * the version check unless an update dialog is showing.
     */
    @Override
    protected void onResume() {

        if (App.isInternetAvail(ActHome.this)) {
            // apiGetDashBoardData checks connectivity again on its own, so the check here only
            // decides which branch shows the offline message.
            apiGetDashBoardData(false);
        } else {
            App.showSnackBar(tvGrettings, Constants.MESSAGES.ERROR.NoInternetConnection);
        }

        if (!isShow) {
            checkCurrentAppVersion();
        }

        // super.onResume runs last, after the request has been queued and the version check
        // requested.
        super.onResume();
    }


    /**
     * Tracks only whether the update dialog is on screen. The remaining callbacks only log.
     */
    ISirenListener sirenListener = new ISirenListener() {

        @Override
        public void onShowUpdateDialog() {
            Log.d(TAG, "onShowUpdateDialog");

            // Blocks further checks from onResume while the dialog is visible.
            isShow = true;
        }

        @Override
        public void onLaunchGooglePlay() {
            Log.d(TAG, "onLaunchGooglePlay");
            // Re-enables the check once the user leaves for the store, so the next onResume asks
            // again.
            isShow = false;
        }

        @Override
        public void onSkipVersion() {
            Log.d(TAG, "onSkipVersion");
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
        }

        @Override
        public void onDetectNewVersionWithoutAlert(final String appStoreVersion) {
            Log.d(TAG, "onDetectNewVersionWithoutAlert: " + appStoreVersion);
        }

        @Override
        public void onError(final Exception e) {
            Log.d(TAG, "onError");
            e.printStackTrace();
        }
    };

    /**
     * Configures Siren with the listener above and a per-level alert policy, then checks a remote
     * version file immediately.
     */
    public void checkCurrentAppVersion() {

        Siren siren = Siren.getInstance(getApplicationContext());

        siren.setSirenListener(sirenListener);

        // Major updates force the update, minor and revision updates offer an optional prompt, and
        // patch and version-code changes allow skipping.
        siren.setMajorUpdateAlertType(SirenAlertType.FORCE);
        siren.setMinorUpdateAlertType(SirenAlertType.OPTION);
        siren.setPatchUpdateAlertType(SirenAlertType.SKIP);
        siren.setRevisionUpdateAlertType(SirenAlertType.OPTION);
        siren.setVersionCodeUpdateAlertType(SirenAlertType.SKIP);

        siren.checkVersion(this, SirenVersionCheckType.IMMEDIATELY, "https://www.hospital-app.example/version.json");
    }

    /**
     * Returns the instance registered in initialize, or null when no home screen is live.
     */
    public static ActHome getInstace() {
        if (ins == null) {
            return null;
        } else {
            return ins;
        }
    }

    /**
     * Lets other code refresh the greeting from any thread; setGrettings touches a view, so it is
     * posted to the UI thread.
     */
    public void updateTheTextView(final String t) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setGrettings();
            }
        });
    }

    /**
     * Posts the dashboard request with the common parameters and handles the reply on the
     * callback. isprpgress decides whether the progress dialog is shown and later dismissed.
     */
    private void apiGetDashBoardData(final boolean isprpgress) {
        try {
            if (App.isInternetAvail(ActHome.this)) {
                // The dialog is shown only if it is not already visible, so overlapping calls do
                // not stack dialogs.
                if (isprpgress) {
                    if (!customProgressDialog.isShowing())
                        customProgressDialog.show();
                }

                HashMap<String, RequestBody> map = new HashMap<>();

                // The request body is just the shared parameters from App.addCommonHashmap; this
                // screen adds none of its own.
                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().dashboard(map);


                App.showLog(TAG, "OP_ : dashboard");

                // Logs each parameter by turning its RequestBody back into text.
                for (Map.Entry entry : map.entrySet()) {
                    App.showLogParameters((String) entry.getKey(), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }

                // enqueue runs the call asynchronously, and Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so the views can be touched
                // directly.
                callApiMethod.enqueue(new Callback<DashboardResponse>() {
                    @Override
                    public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                        try {
                            // Dismissed only for calls that showed the dialog.
                            if (isprpgress) {
                                customProgressDialog.dismiss();
                            }

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            DashboardResponse objPrototypeResponce = response.body();
                            // A null body means the HTTP call did not yield a parsed success body;
                            // only the error body is logged, and the UI is left unchanged.
                            if (objPrototypeResponce == null) {

                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorbody = response.errorBody();
                                if (errorbody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorbody.string());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {

                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (objPrototypeResponce != null && objPrototypeResponce.status != null) {

                                    // On success the data is shown, the walkthrough may run, and
                                    // scrolling is turned on.
                                    if (objPrototypeResponce.status == ApiFunction.strAPITRUE) {


                                        setDashBoardData(objPrototypeResponce.data);


                                        // Show the feature walkthrough once per launch until it has been completed
                                        if (!isFirst) {
                                            isFirst = true;
                                            // Only an exact "1" user type gets the consultant
                                            // walkthrough. Both branches read the persisted
                                            // FirstTime flag, and a missing flag leaves
                                            // strFirstTime at its empty default, so the
                                            // walkthrough runs.
                                            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                                                if (Hawk.get(Constants.SHAREDPREFERENCE.FirstTime) != null) {
                                                    strFirstTime = Hawk.get(Constants.SHAREDPREFERENCE.FirstTime).toString();
                                                }
                                                if (!strFirstTime.equalsIgnoreCase("1")) {
                                                    setTargetViewForConsultant();
                                                }
                                            } else {
                                                if (Hawk.get(Constants.SHAREDPREFERENCE.FirstTime) != null) {
                                                    strFirstTime = Hawk.get(Constants.SHAREDPREFERENCE.FirstTime).toString();
                                                }
                                                if (!strFirstTime.equalsIgnoreCase("1")) {
                                                    setTargetViewForDoctor();
                                                }
                                            }
                                        }
                                        // Scrolling turns on only after the first successful load,
                                        // so the layout cannot scroll before its sections have
                                        // content.
                                        scrollView.setEnableScrolling(true);


                                    } else if (objPrototypeResponce.status == ApiFunction.strAPIFALSE) {
                                        // A failed status combined with the HTTP code
                                        // ApiFunction.strLogout ends the session through ActBase's
                                        // apiLogout; any other failure just shows the server
                                        // message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(tvGrettings, objPrototypeResponce.msg);
                                        }
                                    } else {
                                        // A status matching neither constant shows the server
                                        // message if it has one, otherwise the generic
                                        // unknown-error text.
                                        if (objPrototypeResponce.msg != null && objPrototypeResponce.msg.length() > 0) {
                                            App.showSnackBar(tvGrettings, objPrototypeResponce.msg);
                                        } else {
                                            App.showSnackBar(tvGrettings, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fail s -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Network or parsing failures dismiss the dialog if it was shown, and report a
                    // generic error.
                    @Override
                    public void onFailure(Call<DashboardResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (isprpgress) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(tvGrettings, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }

                });
            } else {
                // Reached when connectivity is lost between onResume's check and this call.
                App.showSnackBar(tvGrettings, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a successful dashboard payload to the screen. It sets the name, badges, counters
     * with singular or plural labels, the patient monitoring and latest updates sections, and the
     * refer-a-patient texts.
     */
    private void setDashBoardData(DashaboardData dashaboardData) {

        setUSerName();

        // notificationCount is compared with equals, so it is boxed; zero hides the badge, and any
        // other value is shown as text.
        if (dashaboardData.notificationCount.equals(0)) {
            tvNotificationCount.setVisibility(View.GONE);
        } else {
            tvNotificationCount.setText("" + dashaboardData.notificationCount);
            tvNotificationCount.setVisibility(View.VISIBLE);
        }

        ivPatientCount.setImageDrawable(getResources().getDrawable(R.drawable.ic_admitted_patient));

        if (dashaboardData.messageCount.equals(0)) {
            tvMessageCount.setVisibility(View.GONE);
        } else {
            tvMessageCount.setText("" + dashaboardData.messageCount);
            tvMessageCount.setVisibility(View.VISIBLE);
        }


        // The counters are shown as returned, and a zero count is still displayed.
        tvPatientAdmitted.setText("" + dashaboardData.patientAdmittedCount);
        tvPatientReferredCount.setText("" + dashaboardData.patientReferredCount);

        // Plural only above one: 0 and 1 give "Patient\nAccepted", 2 gives "Patients\nAccepted".
        if (dashaboardData.patientAdmittedCount > 1) {
            tvPatientAdmittedTag.setText("Patients\nAccepted");
        } else {
            tvPatientAdmittedTag.setText("Patient\nAccepted");
        }

        if (dashaboardData.patientReferredCount > 1) {
            tvPatientReferredTag.setText("Patients\nReferred");
        } else {
            tvPatientReferredTag.setText("Patient\nReferred");
        }


        // Picks the empty-state text for patient monitoring from the user type before deciding
        // whether it is shown.
        if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
            llNoPatientMonotringFound.setText(getResources().getString(R.string.str_ex_doc_patient_monitoring));
        } else {
            llNoPatientMonotringFound.setText(getResources().getString(R.string.str_internal_doc_patient_monitoring));
        }


        // A non-null, non-empty list shows the cards and hides the empty message. A null or empty
        // list keeps the header visible and shows the message instead.
        if (dashaboardData.patientMonitoring != null && dashaboardData.patientMonitoring.size() > 0) {
            llPatientMonotring.setVisibility(View.VISIBLE);
            llPatientMonotringTopHeader.setVisibility(View.VISIBLE);
            llPatientMonotringList.setVisibility(View.VISIBLE);
            llNoPatientMonotringFound.setVisibility(View.GONE);
            setProductMonotiring(dashaboardData.patientMonitoring);
        } else {
            llPatientMonotringTopHeader.setVisibility(View.VISIBLE);
            llPatientMonotringList.setVisibility(View.VISIBLE);
            llNoPatientMonotringFound.setVisibility(View.VISIBLE);
        }


        // When updates exist they replace the search section; when the list is null or empty,
        // search is shown and updates are hidden.
        if (dashaboardData.latestUpdates != null && dashaboardData.latestUpdates.size() > 0)
        {
            llLatestUpdates.setVisibility(View.VISIBLE);
            llSearch.setVisibility(View.GONE);
            // Clears the previous list before the field takes the new one, which the click
            // listener from initialize then reads.
            latestUpdates.clear();

            latestUpdates = dashaboardData.latestUpdates;
            setLatestUpdates(latestUpdates);
        }
        else
        {
            llLatestUpdates.setVisibility(View.GONE);
            llSearch.setVisibility(View.VISIBLE);
        }

        // Runs last, so the refer-a-patient texts always match the current user type after each
        // refresh.
        hideShowReferApatinet();
    }

    /**
     * Builds the displayed name as an optional salutation followed by first and last name, each
     * capitalized by StringUtils.toCapitalCase.
     */
    private void setUSerName() {
        String Salutation = "";
        // Salutation is read only when the key exists, so it stays empty and is left out when
        // absent; first and last names are read without that check.
        if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Salutation)) {
            Salutation = Hawk.get(Constants.SHAREDPREFERENCE.USER.Salutation).toString();
        }
        String FirstName = Hawk.get(Constants.SHAREDPREFERENCE.USER.FirstName).toString();
        String LastName = Hawk.get(Constants.SHAREDPREFERENCE.USER.LastName).toString();

        if (TextUtils.isEmpty(Salutation)) {
            tvUserName.setText(StringUtils.toCapitalCase(FirstName) + " " + StringUtils.toCapitalCase(LastName));

            // Uniform auto-sizing lets long names shrink to fit the view instead of being cut off.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserName,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else {
            tvUserName.setText(StringUtils.toCapitalCase(Salutation) + " " + StringUtils.toCapitalCase(FirstName) + " " + StringUtils.toCapitalCase(LastName));

            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvUserName,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    /**
     * Sets the refer-a-patient label and caption: type "1" gets the start-referring texts, every
     * other type gets the referrals-overview texts, matching where onClick sends llReferAPatient.
     */
    private void hideShowReferApatinet() {
        String strUtilityType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        if (strUtilityType.equalsIgnoreCase("1")) {
            tv_Label.setText(getResources().getString(R.string.str_refer__patient_home));
            tv_Refer_a_patient_text.setText(getString(R.string.str_start_refering_patient));
        } else {
            tv_Label.setText(getResources().getString(R.string.str_referrals__patient));
            tv_Refer_a_patient_text.setText(getString(R.string.str_show_refering_patient));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open drawer. Otherwise it sends the user to the launcher with a
            // home intent and consumes the key, so the home activity is not finished.
            if (drawer != null && drawer.isDrawerOpen(left_drawer)) {
                drawer.closeDrawers();
            } else {
                // Send the app to the background instead of closing the home screen
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            }
        }
        // Reached for every other key, and for back when the drawer was open, leaving them to the
        // default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so a newer home
        // screen that registered itself is not lost.
        if (ins == this) {
            ins = null;
        }
        super.onDestroy();
    }
}
