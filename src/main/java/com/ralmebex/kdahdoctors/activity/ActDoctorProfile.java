/*
 * Shows one doctor's profile. onCreate inflates the layout into the container inherited from
 * ActBase and reads the doctor id from the launching intent. It then requests the profile through
 * Retrofit, and on success setProfileData fills the header views and setupViewPager builds tabs
 * only for the sections the response contains. The profile, the combined biography text and the
 * section list live in public static fields, so every successful load replaces what an earlier
 * instance stored. The collapsing app bar switches a compact toolbar through onOffsetChanged, and
 * one click handler routes the back, chat, referral and call actions; onDestroy cancels the most
 * recent request.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.DocotorProfileDataModel;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.GetDocotProfileRespsponse;
import com.ralmebex.kdahdoctors.fragment.FragmentDocorProfile;
import com.ralmebex.kdahdoctors.fragment.FragmentDocotrBrakThrough;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorExperience;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorMedicalResearch;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorScorecard;
import com.ralmebex.kdahdoctors.fragment.FragmentDoctorTestimonial;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.CustomTypefaceSpan;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActDoctorProfile extends ActBase implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    /**
     * Profile stored by setProfileData; static, so it is shared across instances and overwritten
     * on each successful load.
     */
    public static DocotorProfileDataModel data;
    /**
     * Looked up with findViewById in initialize rather than bound by ButterKnife, and kept static
     * alongside the other shared profile fields.
     */
    public static ViewPager viewPager;
    /**
     * Reset to empty at the start of setupViewPager and then built from headings plus plain-text
     * sections; whether it ends up non-empty decides if the Biography tab exists.
     */
    public static String strCombineData = "";
    /**
     * Raw section strings and item names, collected in the order setupViewPager examines the
     * sections; a new list is created on every call.
     */
    public static ArrayList<String> lstContent;
    String TAG = "ActDoctorProfile";
    /**
     * Id of the profile being shown, taken from the intent extra; it is sent as doctor_id in both
     * requests and parsed as an integer in getIntentData and onClick, so it has to hold digits.
     */
    String strFrom, strDoctorId = "";
    /**
     * Only tested for emptiness before the call request; the number actually dialled comes from
     * Constants, not from this field.
     */
    String strPhone = "";
    @BindView(R.id.llBottomLayout)
    LinearLayout llBottomLayout;
    @BindView(R.id.rlTopImgName)
    RelativeLayout rlTopImgName;
    @BindView(R.id.tvDocNameTop)
    TextView tvDocNameTop;
    @BindView(R.id.appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.ivDocotrProile)
    public ImageView ivDocotrProile;
    @BindView(R.id.ivProfileBg)
    RoundedImageView ivProfileBg;
    @BindView(R.id.llMainLayout)
    LinearLayout llMainLayout;
    @BindView(R.id.rlMainDetailLayout)
    RelativeLayout rlMainDetailLayout;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvDegree)
    public TextView tvDegree;
    @BindView(R.id.tvSpeciality)
    public TextView tvSpeciality;
    @BindView(R.id.tvFellowahip)
    public TextView tvFellowahip;
    @BindView(R.id.rlback)
    RelativeLayout rlback;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.ivReferAPatient)
    public ImageView ivReferAPatient;
    @BindView(R.id.ivToolbarBack)
    public ImageView ivToolbarBack;
    @BindView(R.id.ivToolbarImg)
    public ImageView ivToolbarImg;
    @BindView(R.id.llReferANewPatient)
    public LinearLayout llReferANewPatient;
    @BindView(R.id.tvReferaPatient)
    public TextView tvReferaPatient;
    @BindView(R.id.ivBackMain)
    public ImageView ivBackMain;
    @BindView(R.id.rlCall)
    public RelativeLayout rlCall;

    @BindView(R.id.rlMessage)
    public RelativeLayout rlMessage;
    @BindView(R.id.llRefer_a_new_patient)
    LinearLayout llReferANewPatientMain;
    @BindView(R.id.ivQuestion1)
    ImageView ivQuestion1;
    @BindView(R.id.ivCall1)
    ImageView ivCall1;
    @BindView(R.id.llTop)
    LinearLayout llTop;

    /**
     * Measured size of rlMainDetailLayout from its first layout pass, copied onto ivProfileBg so
     * the background matches the detail block exactly.
     */
    int rlHeight, rlWidth;
    /**
     * Total scroll range of the app bar, read lazily in onOffsetChanged; it stays 0 until the bar
     * reports a positive range.
     */
    int mMaxScrollSize;
    /**
     * Holds whichever request was started last; a call request replaces the reference to the
     * profile request, and onDestroy cancels only the one held here.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    /**
     * Summary of the shown doctor handed to the referral form; the id comes from the intent and
     * the name, photo and department from the profile response.
     */
    DoctorListDataModel slectedDoctor;
    /**
     * elapsedRealtime of the last accepted click; starting at 0 lets the first click through once
     * the device has been up longer than a second.
     */
    private long mLastClickTime = 0;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before anything is inflated, so whatever interceptors ViewPump is
        // configured with apply to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // The layout goes into ll_SubMainContainer from ActBase, and this must happen before
            // ButterKnife.bind, which looks the bound views up in the inflated tree.
            ViewGroup.inflate(this, R.layout.act_doctor_profile, ll_SubMainContainer);

            ButterKnife.bind(this);
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_DoctorProfile);
            // Order matters: initialize uses bound views and creates slectedDoctor, getIntentData
            // writes the id into slectedDoctor, and the profile request needs strDoctorId.
            initialize();
            getIntentData();
            clickEvent();


            // Sets the bottom referral area from the stored user type before any profile data
            // arrives, since it does not depend on the response.
            hideShowReferApatinet();

            // When offline no request is made and coordinatorLayout stays hidden, leaving only the
            // snackbar.
            if (App.isInternetAvail(this)) {
                apiGetDoctorProfile();
            } else {
                App.showSnackBar(llReferANewPatient, Constants.MESSAGES.ERROR.NoInternetConnection);
            }


        } catch (Exception e) {
            // A failure anywhere in setup, for example a non-numeric doctor id, is only printed;
            // the steps after the failing one are skipped.
            e.printStackTrace();
        }
    }


    /**
     * Every listener is this activity; onClick tells the views apart by id and applies a shared
     * one-second debounce.
     */
    private void clickEvent() {
        rlback.setOnClickListener(this);
        ivToolbarBack.setOnClickListener(this);
        ivBackMain.setOnClickListener(this);
        llReferANewPatient.setOnClickListener(this);
        rlCall.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        ivCall1.setOnClickListener(this);
        ivQuestion1.setOnClickListener(this);
    }

    private void initialize() {
        // Created here so getIntentData, which runs next, can store the doctor id in it.
        slectedDoctor = new DoctorListDataModel();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        appBarLayout.addOnOffsetChangedListener(this);
        customProgressDialog = new CustomProgressDialog(this);
        // Hides the base toolbar from ActBase because this screen draws its own collapsing
        // toolbar.
        rl_baseToolbar.setVisibility(View.GONE);
        // Replaces the container's layout params with wrap_content on both axes and zero margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(params);
        // Kept hidden until setProfileData shows it, so an empty profile is not visible while the
        // request is running.
        coordinatorLayout.setVisibility(View.GONE);
    }


    /**
     * Reads the From and DOCTOR_ID extras only when present. A missing or non-numeric doctor id
     * makes this method throw, which onCreate's catch prints, so clickEvent, hideShowReferApatinet
     * and the profile request never run.
     */
    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            if (i.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = i.getStringExtra(Constants.INTENT.From);
            }
            if (i.getExtras().containsKey(Constants.INTENT.DOCTOR_ID)) {
                strDoctorId = i.getStringExtra(Constants.INTENT.DOCTOR_ID);
            }
            slectedDoctor.docotorId = Integer.valueOf(strDoctorId);
        }
    }


    /**
     * Stores the response in the static data field, reveals the content, fills the header from
     * doctorDetails when present, hides contact actions on the user's own profile, and finally
     * builds the tabs.
     */
    private void setProfileData(final DocotorProfileDataModel response) {
        data = response;
        coordinatorLayout.setVisibility(View.VISIBLE);

        if (response.doctorDetails != null) {
            // Waits until rlMainDetailLayout has been measured, then removes itself so the
            // background is sized only once; for example, a block measuring 1080 by 600 gives
            // ivProfileBg params of 1080 by 600, and FIT_XY stretches the drawable to fill them.
            rlMainDetailLayout.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rlMainDetailLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            rlWidth = rlMainDetailLayout.getMeasuredWidth();
                            rlHeight = rlMainDetailLayout.getMeasuredHeight();
                            App.showLog("Width_height", rlWidth + " " + rlHeight);
                            ivProfileBg.setLayoutParams(new RelativeLayout.LayoutParams(rlWidth, rlHeight));
                            ivProfileBg.setImageDrawable(getResources().getDrawable(R.drawable.ic_docotr_profile_bg));
                            ivProfileBg.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });

            // strPhone takes the mobile value even when it is null; the call button is shown only
            // for a non-empty number.
            strPhone = response.doctorDetails.mobile;
            if (response.doctorDetails != null && response.doctorDetails.mobile != null && !response.doctorDetails.mobile.isEmpty()) {
                rlCall.setVisibility(View.VISIBLE);
            } else {
                rlCall.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(response.doctorDetails.photo)) {
                // The same photo is loaded into both the compact toolbar image here and the large
                // profile image further down, each falling back to the placeholder on error.
                Picasso.get()
                        .load(response.doctorDetails.photo)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivToolbarImg);
                slectedDoctor.displayPhoto = response.doctorDetails.photo;
            }

            tvDocNameTop.setText(StringUtils.toCapitalCase(response.doctorDetails.name));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDocNameTop,
                    TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            slectedDoctor.fullName = response.doctorDetails.name;
            // The three checks run in order and each non-empty name overwrites the one before, so
            // precedence is center, then speciality, then department; if both specialityName and
            // center_name are set, slectedDoctor gets center_name and center_id.
            if (response.doctorDetails.department_name != null && !response.doctorDetails.department_name.isEmpty()) {
                slectedDoctor.departmentName = response.doctorDetails.department_name;
                slectedDoctor.departmentId = response.doctorDetails.department_id;
            }
            if (response.doctorDetails.specialityName != null && !response.doctorDetails.specialityName.isEmpty()) {
                slectedDoctor.departmentName = response.doctorDetails.specialityName;
                slectedDoctor.departmentId = response.doctorDetails.specialityId;
            }
            if (response.doctorDetails.center_name != null && !response.doctorDetails.center_name.isEmpty()) {
                slectedDoctor.departmentName = response.doctorDetails.center_name;
                slectedDoctor.departmentId = response.doctorDetails.center_id;
            }

            if (!TextUtils.isEmpty(response.doctorDetails.photo)) {
                Picasso.get()
                        .load(response.doctorDetails.photo)
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .into(ivDocotrProile);
            }

            tvName.setText(StringUtils.toCapitalCase(response.doctorDetails.name));
            // Qualifications are shown as given, without HTML conversion, unlike the designation
            // and specialty texts below.
            tvDegree.setText(response.doctorDetails.qualifications);

            // The first fromHtml decodes escaped markup into tags, for example
            // "&lt;b&gt;Head&lt;/b&gt;" becomes "<b>Head</b>". The second fromHtml renders those
            // tags.
            Spanned spannedDesignation = Html.fromHtml(Html.fromHtml(response.doctorDetails.designation).toString());
            tvSpeciality.setText(spannedDesignation);
            Spanned spannedFellowship = Html.fromHtml(Html.fromHtml(response.doctorDetails.fellowships).toString());
            Spanned spannedspecialty = Html.fromHtml(Html.fromHtml(response.doctorDetails.specialtyInterest).toString());
            App.showLog("Speciality", spannedspecialty.toString().trim());
            // toString drops the spans produced by fromHtml, so the specialty interest appears in
            // tvFellowahip as plain text without bold or links.
            tvFellowahip.setText(spannedspecialty.toString());

        }
        // The stored user id is compared as a string with the profile's id, so a match means the
        // user is looking at their own profile.
        String userId = Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString();
        // Hide contact options when viewing one's own profile
        if (response.doctorDetails != null && String.valueOf(response.doctorDetails.id).equalsIgnoreCase(userId)) {
            rlMessage.setVisibility(View.GONE);
            rlCall.setVisibility(View.GONE);
            ivCall1.setVisibility(View.GONE);
            ivQuestion1.setVisibility(View.GONE);
        }
        // Runs even when doctorDetails is null, because experience, scorecard and the list
        // sections sit at the response level.
        setupViewPager(response);
    }


    /**
     * Tabs are added in a fixed order: Biography, Experience, Scorecard, Testimonials,
     * Breakthrough, Medical Research. Each is added only when its data is non-empty, so tab
     * positions shift with the response.
     */
    private void setupViewPager(DocotorProfileDataModel response) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        strCombineData = "";
        lstContent = new ArrayList<>();
        // Each biography section appends an "<h4>Title</h4>" heading followed by its text passed
        // through fromHtml(...).toString(); with fellowships "FRCS" and language "English" the
        // result is "<h4>Fellowships</h4>FRCS<h4>Languages spoken</h4>English", with the heading
        // markup kept while the section text is flattened.
        if (response.doctorDetails != null && response.doctorDetails.fellowships != null && !TextUtils.isEmpty(response.doctorDetails.fellowships)) {
            lstContent.add(response.doctorDetails.fellowships);
            String strFellowship = Html.fromHtml(response.doctorDetails.fellowships).toString();
            Typeface externalFont = App.getFont_Book();
            Spannable centeredText = new SpannableString("<h4>Fellowships</h4>");
            // Index 20 is the length of "<h4>Fellowships</h4>", so the span sits at the very end;
            // only the text reaches strCombineData anyway, because toString drops spans.
            centeredText.setSpan(new CustomTypefaceSpan("", externalFont), 20, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strCombineData = strCombineData + centeredText.toString() + strFellowship;
            App.showLog("WEBVIEWDATA", strFellowship);
        }
        if (response.serviceOffer != null && !TextUtils.isEmpty(response.serviceOffer)) {
            lstContent.add(response.serviceOffer);
            String strServiceOffer = Html.fromHtml(response.serviceOffer).toString();
            Typeface externalFont = App.getFont_Book();
            Spannable centeredText = new SpannableString("<h4>Services Offered</h4>");
            // 25 is the length of "<h4>Services Offered</h4>"; the two headings that follow have
            // the same length.
            centeredText.setSpan(new CustomTypefaceSpan("", externalFont), 25, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strCombineData = strCombineData + centeredText.toString() + strServiceOffer;

        }
        if (response.language != null && !TextUtils.isEmpty(response.language)) {
            lstContent.add(response.language);
            String strLanguage = Html.fromHtml(response.language).toString();
            Typeface externalFont = App.getFont_Book();
            Spannable centeredText = new SpannableString("<h4>Languages spoken</h4>");
            centeredText.setSpan(new CustomTypefaceSpan("", externalFont), 25, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strCombineData = strCombineData + centeredText.toString() + strLanguage;
        }
        if (response.doctorDetails != null && response.doctorDetails.areaInterest != null && !TextUtils.isEmpty(response.doctorDetails.areaInterest)) {
            lstContent.add(response.doctorDetails.areaInterest);
            String strAreaInterest = Html.fromHtml(response.doctorDetails.areaInterest).toString();
            Typeface externalFont = App.getFont_Book();
            Spannable centeredText = new SpannableString("<h4>Area of Interest</h4>");
            centeredText.setSpan(new CustomTypefaceSpan("", externalFont), 25, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            strCombineData = strCombineData + centeredText.toString() + strAreaInterest;
        }

        // The Biography tab appears when at least one of the four sections above added text.
        if (!TextUtils.isEmpty(strCombineData)) {
            adapter.addFragment(new FragmentDocorProfile(), "Biography");
        }
        // From here on, lstContent receives the raw experience and scorecard strings and then each
        // list item's name; two testimonials, for example, add two names after the scorecard
        // entry.
        if (response.experience != null && !TextUtils.isEmpty(response.experience)) {
            adapter.addFragment(new FragmentDoctorExperience(), "Experience");
            lstContent.add(response.experience);
        }
        if (response.scorecard != null && !TextUtils.isEmpty(response.scorecard)) {
            adapter.addFragment(new FragmentDoctorScorecard(), "Scorecard");
            lstContent.add(response.scorecard);
        }
        if (response.testimonial != null && response.testimonial.size() > 0) {
            adapter.addFragment(new FragmentDoctorTestimonial(), "Testimonials");
            for (int i = 0; i < response.testimonial.size(); i++) {
                lstContent.add(response.testimonial.get(i).name);
            }
        }
        if (response.breakthrough != null && response.breakthrough.size() > 0) {
            adapter.addFragment(new FragmentDocotrBrakThrough(), "Breakthrough");
            for (int i = 0; i < response.breakthrough.size(); i++) {
                lstContent.add(response.breakthrough.get(i).name);
            }
        }
        if (response.medicalresearch != null && response.medicalresearch.size() > 0) {
            adapter.addFragment(new FragmentDoctorMedicalResearch(), "Medical Research");
            for (int i = 0; i < response.medicalresearch.size(); i++) {
                lstContent.add(response.medicalresearch.get(i).name);
            }
        }

        viewPager.setAdapter(adapter);
        // ViewPager raises a limit below 1 to 1, so the neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);
        // Creates one tab per adapter page, titled by getPageTitle; this must come before the font
        // loop, which walks the tab views it creates.
        tabLayout.setupWithViewPager(viewPager);


        // Apply the book font to every tab title
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(App.getFont_Book(), Typeface.NORMAL);
                }
            }
        }

        // Selects whichever section ended up first, since position 0 varies with the response.
        viewPager.setCurrentItem(0);
    }


    /**
     * Debounces all clicks: with an accepted click at 5000 ms, a click at 5600 ms is ignored and
     * one at 6100 ms goes through. The timestamp moves only on accepted clicks.
     */
    @Override
    public void onClick(View view) {

        // preventing double, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            // For user type "0" the logged-in id goes out as DOCTOR_ID and the profile's id as
            // CONSULTANT_ID with IO "0"; otherwise the two are swapped and IO is "1". CASE_ID is
            // "0" either way, and parsing and re-stringifying drops leading zeros, so "007" is
            // sent as "7".
            case R.id.rlMessage: {
                String userId = Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString();
                String USER_TYPE = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                int doctorId = Integer.parseInt(userId);
                int userIDD = Integer.parseInt(strDoctorId);
                if (USER_TYPE.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(this, ActDoctorChat.class);
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                    intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(userIDD));
                    intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(0));
                    intent.putExtra(Constants.INTENT.IO, String.valueOf(0));
                    App.myStartActivity(this, intent);
                } else {
                    Intent intent = new Intent(this, ActDoctorChat.class);
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(userIDD));
                    intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(doctorId));
                    intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(0));
                    intent.putExtra(Constants.INTENT.IO, String.valueOf(1));
                    App.myStartActivity(this, intent);
                }
            }
            break;
            case R.id.rlback: {
                onBackPressed();
            }
            break;
            case R.id.ivToolbarBack: {
                // Hides the keyboard for edtSearch from ActBase before leaving the screen.
                App.hideSoftKeyboardMy(this, edtSearch);
                onBackPressed();
            }
            break;
            case R.id.ivBackMain: {
                onBackPressed();
            }
            break;

            // Type "1" opens the referral form preloaded with slectedDoctor; every other type
            // opens the referral history, matching the label chosen in hideShowReferApatinet.
            case R.id.llReferANewPatient: {
                String USER_TYPE = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();

                if (USER_TYPE.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(this, ActReferANewPatient.class);
                    intent.putExtra(Constants.INTENT.From, Constants.INTENT.SELECTED_DOCTOR);
                    intent.putExtra(Constants.INTENT.Category_model, slectedDoctor);
                    App.myStartActivity(this, intent);
                } else {
                    App.myStartActivity(this, new Intent(this, ActReferralHistory.class));
                }
            }
            break;
            // Builds exactly the same chat intent as rlMessage, so both icons lead to the same
            // conversation.
            case R.id.ivQuestion1: {
                String userId = Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString();
                String USER_TYPE = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                int doctorId = Integer.parseInt(userId);
                int userIDD = Integer.parseInt(strDoctorId);
                if (USER_TYPE.equalsIgnoreCase("0")) {
                    Intent intent = new Intent(this, ActDoctorChat.class);
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                    intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(userIDD));
                    intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(0));
                    intent.putExtra(Constants.INTENT.IO, String.valueOf(0));
                    App.myStartActivity(this, intent);
                } else {
                    Intent intent = new Intent(this, ActDoctorChat.class);
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(userIDD));
                    intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(doctorId));
                    intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(0));
                    intent.putExtra(Constants.INTENT.IO, String.valueOf(1));
                    App.myStartActivity(this, intent);
                }
            }
            break;
            // Both call views share one path; strPhone only gates it, while the request identifies
            // the doctor by strDoctorId.
            case R.id.ivCall1:
            case R.id.rlCall: {
                if (!TextUtils.isEmpty(strPhone)) {

                    if (App.isInternetAvail(this)) {
                        apiMakePhoneCallWithoutPin(true);
                    } else {
                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);
                    }
                } else {
                    App.showSnackBar(tvDegree, getString(R.string.str_mobile_number_not_available));
                }
            }
            break;
        }
    }

    /**
     * verticalOffset is 0 when the bar is expanded and grows negative as it collapses. With a
     * range of 500, an offset of -350 gives 350 * 100 / 500 = 70 and counts as collapsed, while
     * -345 gives 69 after integer division and does not. Toolbar visibility acts as the state
     * flag, so each animation runs only on a transition.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Read once; while the range is still 0 it is retried on every callback, and the division
        // below is skipped.
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        if (mMaxScrollSize > 0) {
            int currentScrollPercentage = (Math.abs(verticalOffset)) * 100
                    / mMaxScrollSize;

            App.showLog(TAG, "currentScrollPercentage: " + currentScrollPercentage);

            if (currentScrollPercentage >= 70) {
                App.showLog(TAG, "Collapsed");
                // The scrim colour is reapplied on every collapsed callback, not only on the
                // transition.
                collapsingToolbar.setContentScrimColor(Color.parseColor("#001F47"));

                if (toolbar.getVisibility() == View.GONE) {
                    rlTopImgName.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.VISIBLE);
                    llBottomLayout.setBackground(getResources().getDrawable(R.drawable.xml_white_background));

                    Animation slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slideup_doc);
                    rlTopImgName.startAnimation(slideUpAnim);

                }

            } else {
                App.showLog(TAG, "Not Collapsed");
                if (toolbar.getVisibility() == View.VISIBLE) {

                    Animation slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.slidedown_doc);
                    // Restores the expanded background and hides the compact header, the reverse
                    // of the collapsed branch.
                    llBottomLayout.setBackground(getResources().getDrawable(R.drawable.ic_dp_background));
                    rlTopImgName.startAnimation(slideDownAnim);
                    rlTopImgName.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * Sends the common fields from App.addCommonHashmap plus doctor_id as multipart parts, logs
     * each part, and shows the progress dialog unless it is already visible.
     */
    private void apiGetDoctorProfile() {
        try {
            if (App.isInternetAvail(this)) {

                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> mapData = new HashMap<>();
                mapData.putAll(App.addCommonHashmap());


                mapData.put("doctor_id", App.createPartFromString(strDoctorId));


                callApiMethod = App.getRetrofitApiService().getDoctorProfile(mapData);
                App.showLog(TAG, "OP_ : " + "dashboard");
                for (Map.Entry entry : mapData.entrySet()) {
                    App.showLogParameters(String.valueOf(entry.getKey()), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<GetDocotProfileRespsponse>() {
                    @Override
                    public void onResponse(Call<GetDocotProfileRespsponse> call, Response<GetDocotProfileRespsponse> rawData) {
                        try {
                            customProgressDialog.dismiss();


                            App.showLog(TAG, "response.raw().request().url();" + rawData.raw().request().url());

                            GetDocotProfileRespsponse response = rawData.body();
                            // With no parsed body, as Retrofit gives for error status codes, only
                            // the error body is logged; the dialog closes but the content stays
                            // hidden and no message is shown.
                            if (response == null) {

                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody errorBody = rawData.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {

                                App.showLog(TAG, "===Response==" + rawData.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(rawData.body()));

                                if (response == null || response.status == null) {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                } else if (response.status == ApiFunction.strAPITRUE) {
                                    if (response.data != null) {
                                        coordinatorLayout.setVisibility(View.VISIBLE);
                                        setProfileData(response.data);
                                    }
                                } else if (response.status == ApiFunction.strAPIFALSE) {
                                    if (rawData.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(llReferANewPatient, response.msg);
                                    }
                                } else {
                                    // Any other status shows the server message when there is one,
                                    // otherwise the generic unknown error.
                                    if (response.msg != null && response.msg.length() > 0) {
                                        App.showSnackBar(llReferANewPatient, response.msg);
                                    } else {
                                        App.showSnackBar(llReferANewPatient, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetDocotProfileRespsponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancelled call, as from onDestroy, returns before touching the dialog
                        // or views, since the activity is being torn down.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(llReferANewPatient, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(llReferANewPatient, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps two parallel lists in step through addFragment, so one position yields both the
     * fragment and its tab title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager, since getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Type "1" shows the referral layout, icon and "refer a new patient" label; every other type
     * hides both and keeps only the label, switched to the referred-patients text, which onClick
     * turns into a link to the history screen.
     */
    private void hideShowReferApatinet() {
        String USER_TYPE = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        if (USER_TYPE.equalsIgnoreCase("1")) {
            llReferANewPatientMain.setVisibility(View.VISIBLE);
            ivReferAPatient.setVisibility(View.VISIBLE);
            tvReferaPatient.setText(getString(R.string.str_refer_a_new_patient));
        } else {
            llReferANewPatientMain.setVisibility(View.GONE);
            ivReferAPatient.setVisibility(View.GONE);
            tvReferaPatient.setText(getString(R.string.str_Referred_patient));
            tvReferaPatient.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Posts case_id "0", doctor_id_io "0" and doctor_id to register the call before the dialer
     * opens. progress decides whether the dialog is shown and dismissed; this file always passes
     * true.
     */
    private void apiMakePhoneCallWithoutPin(final boolean progress) {
        try {
            if (App.isInternetAvail(this)) {

                if (progress && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();

                HashMap<String, RequestBody> mapData = new HashMap<>();
                mapData.putAll(App.addCommonHashmap());


                mapData.put("case_id", App.createPartFromString("0"));
                mapData.put("doctor_id_io", App.createPartFromString("0"));
                mapData.put("doctor_id", App.createPartFromString(strDoctorId));

                callApiMethod = App.getRetrofitApiService().makePhoneCallWithoutPin(mapData);
                App.showLog(TAG, "OP_ : " + "dashboard");
                for (Map.Entry entry : mapData.entrySet()) {
                    App.showLogParameters(String.valueOf(entry.getKey()), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> rawData) {
                        try {
                            if (progress) {
                                customProgressDialog.dismiss();
                            }
                            App.showLog(TAG, "response.raw().request().url();" + rawData.raw().request().url());
                            CommonResponse response = rawData.body();
                            if (response == null) {

                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody errorBody = rawData.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unlike the profile request, a missing body here shows the
                                // generic error in a snackbar.
                                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                            } else {

                                App.showLog(TAG, "===Response==" + rawData.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(rawData.body()));

                                if (response == null || response.status == null) {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                } else if (response.status == ApiFunction.strAPITRUE) {
                                    // Open the dialer with the call-back number
                                    String exo_callback_number = Constants.EXOTELCALL;
                                    Intent exo_intent = new Intent(Intent.ACTION_DIAL);
                                    exo_intent.setData(Uri.fromParts("tel", exo_callback_number, "#"));
                                    startActivity(exo_intent);
                                } else if (response.status == ApiFunction.strAPIFALSE) {
                                    // A false status with the logout HTTP code ends the session;
                                    // otherwise the server message is shown.
                                    if (rawData.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(edtSearch, response.msg);
                                    }
                                } else {
                                    if (response.msg != null && response.msg.length() > 0) {
                                        App.showSnackBar(edtSearch, response.msg);
                                    } else {
                                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Cancelled calls return here before dismissing the dialog or showing a
                        // snackbar on a finishing activity.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (progress) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the held call makes its onFailure see isCanceled and return early; dismissing the
     * dialog keeps it from outliving the activity window.
     */
    @Override
    protected void onDestroy() {
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
