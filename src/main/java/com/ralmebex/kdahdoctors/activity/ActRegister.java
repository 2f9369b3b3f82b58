/*
 * Runs a registration form that collects names, degrees, college, location, mobile number, email
 * and a PIN, then posts them to the server through Retrofit. On creation it inflates its layout
 * into the ActBase container, binds the views, and asks for one common data response that fills
 * the degree, college, country and state lists. Location choices cascade: picking a state fetches
 * that state's cities, picking a city fetches its areas, and each pick clears the fields below it.
 * Country, state, city, area and college are chosen in bottom sheets that share one layout and one
 * dialog field. Degrees come back from a separate picker activity through onActivityResult.
 * Pressing register copies the text fields into string fields and runs checkValidation in form
 * order; a valid form goes to apiRegister, which opens the greetings screen two seconds after a
 * positive status.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.BottomSheetAdapter;
import com.ralmebex.kdahdoctors.adapter.CountryAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.CollagesListModel;
import com.ralmebex.kdahdoctors.api.model.CountryListModel;
import com.ralmebex.kdahdoctors.api.model.DegreeListModel;
import com.ralmebex.kdahdoctors.api.model.DoctorAreaListModel;
import com.ralmebex.kdahdoctors.api.model.DoctorCityListModel;
import com.ralmebex.kdahdoctors.api.model.StateListModel;
import com.ralmebex.kdahdoctors.api.responce.CommonDataListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorAreaListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorCityListResponse;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.model.BottomSheetModel;
import com.ralmebex.kdahdoctors.model.CountryModel;
import com.ralmebex.kdahdoctors.model.DegreeModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.CustomTypefaceSpan;
import com.ralmebex.kdahdoctors.utils.OtpView.OnOtpCompletionListener;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every tap on the picker rows, the terms text and the register button reaches the single onClick
 * below, because setClickEvent registers this activity as their listener. OnOtpCompletionListener
 * is implemented by onOtpCompleted, but the PIN itself is captured through the OTPListener set on
 * otpView.
 */
public class ActRegister extends ActBase implements View.OnClickListener, OnOtpCompletionListener{

    @BindView(R.id.llRegister)
    LinearLayout llRegister;
    @BindView(R.id.edtEmail)
    MaterialEditText edtEmail;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.edtFirstName)
    MaterialEditText edtFirstName;
    @BindView(R.id.edtLastName)
    MaterialEditText edtLastName;
    /**
     * Shows the selected degree names joined by commas. The value that is checked and sent to the
     * server is strDegree, which holds the matching ids and is set only in setDegreeData.
     */
    @BindView(R.id.edtDegree)
    MaterialEditText edtDegree;
    @BindView(R.id.edtMedicalCollege)
    MaterialEditText edtMedicalCollege;
    /**
     * setCountryData fills this with the first country as soon as the common data arrives with a
     * non-empty country list. A pick in the country sheet can replace it later.
     */
    @BindView(R.id.edtCountry)
    MaterialEditText edtCountry;
    @BindView(R.id.edtState)
    MaterialEditText edtState;
    @BindView(R.id.edtCity)
    EditText edtCity;
    @BindView(R.id.edtArea)
    MaterialEditText edtArea;
    @BindView(R.id.rlDegree)
    RelativeLayout rlDegree;
    @BindView(R.id.rlMedicalCollege)
    RelativeLayout rlMedicalCollege;
    @BindView(R.id.rlCity)
    RelativeLayout rlCity;
    @BindView(R.id.rlCountry)
    RelativeLayout rlCountry;
    @BindView(R.id.rlState)
    RelativeLayout rlState;
    @BindView(R.id.rlArea)
    RelativeLayout rlArea;
    /**
     * The PIN comes from here. Its OTPListener writes the completed code into strPassword, which
     * apiRegister sends as the pin part.
     */
    @BindView(R.id.otp_view)
    OtpTextView otpView;
    @BindView(R.id.edtOTP1)
    EditText edtOTP1;
    @BindView(R.id.edtOTP2)
    EditText edtOTP2;
    @BindView(R.id.edtOTP3)
    EditText edtOTP3;
    @BindView(R.id.edtOTP4)
    EditText edtOTP4;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    /**
     * Its own change listener in setClickEvent enables or disables the register button. Toggling
     * it does not pass through onClick, so the one-second tap debounce does not apply to it.
     */
    @BindView(R.id.cbCheck)
    CheckBox cbCheck;
    @BindView(R.id.tvAgree)
    TextView tvAgree;

    /**
     * Holds state choices as CountryModel items, filled by setStateData. lstStateSearch holds the
     * subset that matches the search text in the state sheet, and it is empty whenever the full
     * list is the one showing.
     */
    ArrayList<CountryModel> lstState, lstStateSearch;
    /**
     * Holds every degree with its selection flag. The list goes to the degree picker as an extra
     * and is replaced by the list that comes back, so a reopened picker starts from the last
     * choice.
     */
    ArrayList<DegreeModel> lstDegree;
    /**
     * Each choice list pairs a full list, filled from a server response, with a Search list that
     * holds only the current filter matches. Item clicks pick the list by testing whether the
     * Search list is non-empty, so the two lists must stay in step with the adapter the sheet is
     * showing.
     */
    ArrayList<BottomSheetModel> lstDoctorCity, lstDoctorCountry, lstDoctorArea, lstCollages, lstCollagesSearch, lstDoctorAreaSearch,
            lstDoctorCitySearch, lstDoctorCountrySearch;
    /**
     * setDegreeData rebuilds this on each picker result as DegreeListModel items, one per selected
     * degree, with the id parsed back to an int.
     */
    ArrayList<DegreeListModel> lstDegreeSelected;
    /**
     * The country, state, city, area and college sheets all share this one field. Each open
     * assigns a new dialog here, and the item-click and back-icon handlers dismiss whatever the
     * field holds at that moment, which is the sheet just opened.
     */
    BottomSheetDialog mBottomSheetDialog;
    /**
     * These are the form values that apiRegister sends. onClick copies the name, college,
     * location, mobile and email strings from the views just before validation. The degree result,
     * the OTP listener and the sheet item clicks keep strDegree, strPassword and the four Id
     * strings current. An empty Id means nothing has been picked at that level.
     */
    String strEmail = "", strPassword = "", strFirstName = "", strLastName = "", strDegree = "", strMedicalCollege = "", strCity = "",
            strArea = "", strMobile = "", strCountry = "", strState = "", strCountryCode = "", strCityId = "", strCountryId = "",
            strStateId = "", strAreaId = "";

    /**
     * All four requests share one progress dialog. Each request shows it if it is not already
     * showing, and every response or failure path dismisses it.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the request started most recently. Each api method overwrites it, and onDestroy
     * cancels whatever it holds. It is a raw Call, so every response type fits in the one field.
     */
    Call callApiMethod;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. onClick uses it
     * to drop taps that come within one second.
     */
    private long mLastClickTime=0;

    /**
     * Wrapping the base context with ViewPumpContextWrapper lets ViewPump intercept view inflation
     * for this activity. This must happen here, because attachBaseContext runs before onCreate
     * inflates any layout.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout is inflated straight into ll_SubMainContainer, a container provided by
            // ActBase, so the form sits inside the base screen's frame. ButterKnife.bind on the
            // next line can only find the views once they are attached here.
            LayoutInflater inflater = (LayoutInflater) ActRegister.this.getSystemService(ActRegister.this.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.act_register, ll_SubMainContainer);
            ButterKnife.bind(this);
            // init must run before setClickEvent and before the request, because it creates the
            // lists and customProgressDialog that they use.
            init();
            setClickEvent();
            // apiGetCommonDataList is called only from here. If there is no connection when the
            // screen opens, the degree, college, country and state lists stay empty and their
            // sheets show the no-data text for this activity instance.
            if (App.isInternetAvail(ActRegister.this)){
                apiGetCommonDataList();
            }
            // Reports the screen view through App.appTrackScreen under the
            // Constants.ANALYTICS.GAI_Register name.
            App.appTrackScreen(ActRegister.this, Constants.ANALYTICS.GAI_Register);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each picker registers both its wrapping RelativeLayout and the field itself, so a tap
     * anywhere on the row reaches onClick. init makes the fields non-focusable, so a tap on them
     * does not open the keyboard and acts like a button press.
     */
    private void setClickEvent() {
        rlCity.setOnClickListener(this);
        edtCity.setOnClickListener(this);

        rlDegree.setOnClickListener(this);
        edtDegree.setOnClickListener(this);

        rlMedicalCollege.setOnClickListener(this);
        edtMedicalCollege.setOnClickListener(this);

        rlCountry.setOnClickListener(this);
        edtCountry.setOnClickListener(this);

        rlState.setOnClickListener(this);
        edtState.setOnClickListener(this);

        rlArea.setOnClickListener(this);
        edtArea.setOnClickListener(this);

        tvCountryCode.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        llRegister.setOnClickListener(this);
        // The register button follows the terms check box. It is enabled and opaque when checked,
        // and disabled at 0.3 alpha when unchecked. Before the first toggle, its state comes from
        // the box, set below.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llRegister.setEnabled(true);
                    llRegister.setAlpha(1);
                } else {
                    llRegister.setEnabled(false);
                    llRegister.setAlpha((float) 0.3);
                }
            }
        });
        llRegister.setEnabled(cbCheck.isChecked());

        // The PIN reaches apiRegister only through this listener. While strPassword is empty,
        // checkValidation stops at its last check with the errPassword message.
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                strPassword = "";
            }

            @Override
            public void onOTPComplete(String strPassword) {
                // Set only on completion; any change clears it first, so an unfinished entry
                // never reaches it.
                ActRegister.this.strPassword = strPassword;
            }
        });
    }

    /**
     * Prepares state that later code assumes is present. Every list is created empty here, so the
     * sheets and the api callbacks can call size or clear on them without null checks.
     * customProgressDialog also exists before onCreate starts the first request.
     */
    private void init() {

        lstDegree = new ArrayList<>();
        lstDegreeSelected = new ArrayList<>();
        lstDoctorCitySearch = new ArrayList<>();
        lstDoctorCity = new ArrayList<>();
        lstCollagesSearch = new ArrayList<>();
        lstCollages = new ArrayList<>();
        lstDoctorAreaSearch = new ArrayList<>();
        lstDoctorArea = new ArrayList<>();
        lstDoctorCountrySearch = new ArrayList<>();
        lstDoctorCountry = new ArrayList<>();
        lstState = new ArrayList<>();
        lstStateSearch = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(ActRegister.this);

        // rlRightIcons, rlBack, rlMenu and tvTitle belong to ActBase. This screen shows only the
        // back control and the register title.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.str_register));
        setInfoData();

        // With focus turned off, the keyboard never opens for these six picker fields, yet their
        // click listeners still fire. A tap goes straight to onClick and opens the matching sheet
        // or picker.
        edtCity.setFocusable(false);
        edtDegree.setFocusable(false);
        edtMedicalCollege.setFocusable(false);
        edtCountry.setFocusable(false);
        edtState.setFocusable(false);
        edtArea.setFocusable(false);

        // Default code. onClick overwrites it with whatever tvCountryCode shows when register is
        // pressed.
        strCountryCode = "+91";
    }

    /**
     * Builds the agreement line with two typefaces and a colour. The lead-in uses the book face,
     * and the closing words use the bold face tinted with colorAccent.
     */
    private void setInfoData() {
        Typeface typefaceBold = App.getFont_bold();
        Typeface typefaceBook = App.getFont_Book();

        String strTermCondition = "By agreeing to use this application you agree to all the " + "TERMS & CONDITIONS";

        Spannable sbProfile = new SpannableString(
                strTermCondition);
        // The offsets are counted by hand from strTermCondition. The lead-in up to and including
        // the space after the word the is 57 characters, and TERMS & CONDITIONS adds 18 more,
        // ending at 75, the full length. Editing either part of the text means recomputing both
        // numbers; otherwise the spans cover the wrong characters, or setSpan throws when an end
        // passes the length.
        sbProfile.setSpan(new CustomTypefaceSpan("", typefaceBook), 0,
                57, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sbProfile.setSpan(new CustomTypefaceSpan("", typefaceBold), 57, 75,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The colour span covers the same 57 to 75 range as the bold face, so only the closing
        // words are tinted.
        sbProfile.setSpan(
                new ForegroundColorSpan(getColorFromID(ActRegister.this, R.color.colorAccent)), 57,
                75, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvAgree.setText(sbProfile);
    }

    /**
     * Shows the cities of the chosen state in a full-height sheet, built fresh on every call from
     * the shared lo_bottom_sheet_country layout. lstDoctorCity is whatever apiGetCityList last
     * stored, and onClick calls this only when strStateId is non-empty.
     */
    private void openCityBottomSheet()
    {
        // The sheet is new and its search box starts blank, so matches left from an earlier
        // opening are dropped before the first item can be tapped.
        lstDoctorCitySearch.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the dialog supplies one when setContentView runs further
        // down.
        View sheetView = inflater.inflate(R.layout.lo_bottom_sheet_country, null, false);

        TextView tvTitle = sheetView.findViewById(R.id.header);
        tvTitle.setText(getString(R.string.str_select_city));

        RelativeLayout rlBackSearch = sheetView.findViewById(R.id.rlBackSearch);
        RelativeLayout rlCloseSearch = sheetView.findViewById(R.id.rlCloseSearch);
        RelativeLayout rlAdvanceSearch = sheetView.findViewById(R.id.rlAdvanceSearch);

        EditText edtSearch = sheetView.findViewById(R.id.edtSearch);
        TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);

        ImageView ivBackBottomSheet = sheetView.findViewById(R.id.ivBackBottomSheet);

        RecyclerView recyclerView = (RecyclerView) sheetView
                .findViewById(R.id.recyclerView);

        // Nested scrolling is turned off, so the list does not pass its scroll events up to the
        // sheet's nested-scroll handling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // On opening, the list shows lstDoctorCity when it has entries. Otherwise the no-data text
        // takes its place, for example when the city request failed or returned nothing.
        if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCity);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // RecyclerItemClickListener reports a position within the adapter currently attached,
        // which may be the full list or the filtered one. onItemClick below resolves that position
        // against the matching list.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActRegister.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The area text and id are cleared because areas belong to the previous city.
                mBottomSheetDialog.dismiss();
                edtArea.setText("");
                strAreaId = "";
                // A non-empty search list means the filtered adapter is the one showing, so the
                // position indexes that list. Otherwise it indexes the full list. The search list
                // is cleared as the sheet opens and on an empty query, which keeps the two in step.
                if (lstDoctorCitySearch!= null && lstDoctorCitySearch.size() > 0) {
                    // getId is converted with toString before it is stored. apiRegister sends this
                    // id as city_id, and onClick checks it before opening the area sheet.
                    edtCity.setText(lstDoctorCitySearch.get(position).getName());
                    strCityId = lstDoctorCitySearch.get(position).getId().toString();
                    // Fetches the areas for the city just chosen. apiGetAreaList empties
                    // lstDoctorArea first, so the area sheet shows nothing until that response
                    // arrives.
                    apiGetAreaList(strCityId);
                } else {
                    edtCity.setText(lstDoctorCity.get(position).getName());
                    strCityId = lstDoctorCity.get(position).getId().toString();
                    apiGetAreaList(strCityId);
                }
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // The search icon moves focus to the search box and raises the keyboard; the box itself
        // does the filtering.
        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActRegister.this, edtSearch);
            }
        });

        // Handles the keyboard's search key. It returns true only for IME_ACTION_SEARCH, so other
        // editor actions keep their default handling.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    // The query is trimmed and both sides are lowercased, giving a
                    // case-insensitive substring match. For example, a query of GATE with spaces
                    // around it becomes gate and matches a city named Northgate.
                    String areaQuery = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(areaQuery)) {
                        lstDoctorCitySearch.clear();
                        if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCity);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // The search list is refilled from scratch on every query, so matches from
                        // the previous query never linger.
                        lstDoctorCitySearch.clear();
                        for (int i = 0; i < lstDoctorCity.size(); i++) {
                            if (lstDoctorCity.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                                lstDoctorCitySearch.add(lstDoctorCity.get(i));
                            }
                        }

                        if (lstDoctorCitySearch != null && lstDoctorCitySearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Only the search-key path hides the keyboard once matches are shown.
                            // Typing in the TextWatcher below filters without hiding it.
                            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCitySearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Runs the same filter after every edit, so the results follow the typing without pressing
        // search. Both handlers write the same search list, so whichever ran last decides which
        // list a tap indexes.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaQuery = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(areaQuery)) {
                    lstDoctorCitySearch.clear();
                    if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCity);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorCitySearch.clear();
                    for (int i = 0; i < lstDoctorCity.size(); i++) {
                        if (lstDoctorCity.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                            lstDoctorCitySearch.add(lstDoctorCity.get(i));
                        }
                    }

                    if (lstDoctorCitySearch != null && lstDoctorCitySearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCitySearch);
                        recyclerView.setAdapter(adapter);

                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // The close icon empties the search box, shows the full list again and hides the keyboard.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires afterTextChanged above, which already empties the search list and
                // restores the full list. The lines below repeat that and also hide the keyboard.
                edtSearch.setText("");
                lstDoctorCitySearch.clear();
                if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCity);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // The dialog is created only after all the listeners are set. It is stored in the shared
        // field so the item-click and back handlers above dismiss this sheet.
        mBottomSheetDialog = new BottomSheetDialog(ActRegister.this,R.style.BottomSheetDialog);
        // requestWindowFeature has to come before setContentView, which is when the window's decor
        // is set up; asked later, it throws.
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView places sheetView inside the design bottom sheet container. That gives
        // sheetView a parent carrying a BottomSheetBehavior, which BottomSheetBehavior.from below
        // depends on.
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        // heightPixels, in physical pixels, becomes the peek height below.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // BottomSheetBehavior.from needs a view whose layout params carry a BottomSheetBehavior,
        // and throws IllegalArgumentException otherwise. The container that setContentView wrapped
        // sheetView in is such a view.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // A peek height equal to the whole screen height makes the collapsed state as tall as the
        // screen, so the sheet opens already showing all of its content.
        mBehavior.setPeekHeight(height);
        // These two callbacks together keep the sheet fully open. Any slide and any DRAGGING
        // state are turned straight into EXPANDED, so the sheet cannot be dragged down. It
        // closes through the back icon, the back key or a touch outside, because the dialog is
        // cancelable.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        // The back icon dismisses through the shared field, which at this point holds this sheet.
        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Layout and gravity are applied after setContentView: the window spans the full width,
        // wraps its content in height and sits at the bottom of the screen.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Opens the degree picker as a separate activity instead of a sheet. It passes lstDegree, with
     * the current selection flags, and the request code. The chosen degrees come back in
     * onActivityResult under the same DEGREE_DATA key.
     */
    private void openDegreeBottomSheetData() {
        Intent intent = new Intent(ActRegister.this, ActDegreeBottomSheet.class);
        intent.putExtra(Constants.INTENT.From, "ActRegister");
        // putExtra with an ArrayList uses the Serializable overload, matching the
        // getSerializableExtra read in onActivityResult, so the DegreeModel items travel as a
        // serialized copy.
        intent.putExtra(Constants.INTENT.DEGREE_DATA, lstDegree);
        intent.putExtra(Constants.INTENT.REQUEST_CODE, Constants.INTENT.SELECT_DEGREE_DATA);
        // onActivityResult checks for the request code SELECT_DEGREE_DATA. The same value is also
        // passed as an extra under REQUEST_CODE for the picker to read.
        App.myStartActivityForResult(ActRegister.this, intent, Constants.INTENT.SELECT_DEGREE_DATA);
    }

    /**
     * Uses the same sheet structure as the city sheet, over lstCollages from the common data. A
     * pick stores only the college name in edtMedicalCollege; no id is kept, and the name itself
     * is sent as medical_collage.
     */
    private void openMedicalCollegeBottomSheet()
    {
        // Drops filter results from any earlier opening of this sheet, so the first tap is read
        // against lstCollages.
        lstCollagesSearch.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.lo_bottom_sheet_country, null, false);

        TextView tvTitle = sheetView.findViewById(R.id.header);
        tvTitle.setText(getString(R.string.str_medical_collage));

        RelativeLayout rlBackSearch = sheetView.findViewById(R.id.rlBackSearch);
        RelativeLayout rlCloseSearch = sheetView.findViewById(R.id.rlCloseSearch);
        RelativeLayout rlAdvanceSearch = sheetView.findViewById(R.id.rlAdvanceSearch);

        EditText edtSearch = sheetView.findViewById(R.id.edtSearch);
        TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);

        ImageView ivBackBottomSheet = sheetView.findViewById(R.id.ivBackBottomSheet);

        RecyclerView recyclerView = (RecyclerView) sheetView
                .findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // If the common data request failed or had no colleges, lstCollages is still the empty
        // list from init and the no-data text is shown.
        if (lstCollages != null && lstCollages.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollages);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActRegister.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sheet closes first. The chosen name is then written to the field, where
                // onClick reads it when register is pressed.
                mBottomSheetDialog.dismiss();

                // Resolves the tapped position against the filtered list when a filter is active,
                // as in the city sheet, and otherwise against lstCollages.
                if (lstCollagesSearch != null && lstCollagesSearch.size() > 0) {
                    edtMedicalCollege.setText(lstCollagesSearch.get(position).getName());
                } else {
                    edtMedicalCollege.setText(lstCollages.get(position).getName());
                }
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActRegister.this, edtSearch);
            }
        });

        // Search-key handler, as in the city sheet. A blank query restores lstCollages; any other
        // query filters by case-insensitive substring and hides the keyboard when there are
        // matches.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    String areaQuery = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(areaQuery)) {
                        lstCollagesSearch.clear();
                        if (lstCollages != null && lstCollages.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollages);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstCollagesSearch.clear();
                        // Matches keep the order of lstCollages, so positions in the filtered
                        // adapter follow the order the server sent.
                        for (int i = 0; i < lstCollages.size(); i++) {
                            if (lstCollages.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                                lstCollagesSearch.add(lstCollages.get(i));
                            }
                        }

                        if (lstCollagesSearch!= null && lstCollagesSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollagesSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Live filter after each edit: the same steps as the search key, without hiding the
        // keyboard.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaQuery = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(areaQuery)) {
                    lstCollagesSearch.clear();
                    if (lstCollages != null && lstCollages.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollages);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstCollagesSearch.clear();
                    for (int i = 0; i < lstCollages.size(); i++) {
                        if (lstCollages.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                            lstCollagesSearch.add(lstCollages.get(i));
                        }
                    }

                    if (lstCollagesSearch != null && lstCollagesSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollagesSearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // Close icon: clears the query and puts the full college list back.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstCollagesSearch.clear();
                if (lstCollages != null && lstCollages.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstCollages);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Built last and stored in the shared field, so this sheet's item and back handlers
        // dismiss it.
        mBottomSheetDialog = new BottomSheetDialog(ActRegister.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // sheetView has a parent only because setContentView ran above. The peek height is again
        // the full screen height.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setPeekHeight(height);
        // Turns any drag or slide straight back into EXPANDED, so this sheet also stays fully open
        // until it is dismissed.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Country picker over lstDoctorCountry. Picking a country sets only the country text and
     * strCountryId; state, city and area keep their current values.
     */
    private void openCountryBottomSheet()
    {
        // Starts with no filter, so taps index lstDoctorCountry until the user searches.
        lstDoctorCountrySearch.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.lo_bottom_sheet_country, null, false);

        TextView tvTitle = sheetView.findViewById(R.id.header);
        tvTitle.setText(getString(R.string.str_country));

        RelativeLayout rlBackSearch = sheetView.findViewById(R.id.rlBackSearch);
        RelativeLayout rlCloseSearch = sheetView.findViewById(R.id.rlCloseSearch);
        RelativeLayout rlAdvanceSearch = sheetView.findViewById(R.id.rlAdvanceSearch);

        EditText edtSearch = sheetView.findViewById(R.id.edtSearch);
        TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);

        ImageView ivBackBottomSheet = sheetView.findViewById(R.id.ivBackBottomSheet);

        RecyclerView recyclerView = (RecyclerView) sheetView
                .findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // setCountryData fills lstDoctorCountry. Without a successful common data response it
        // stays empty and the no-data text shows.
        if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountry);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActRegister.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mBottomSheetDialog.dismiss();

                // Chooses the list the same way the other sheets do. getId already returns a
                // String here, so no conversion is needed before it goes out as country_id.
                if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                    edtCountry.setText(lstDoctorCountrySearch.get(position).getName());
                    strCountryId = lstDoctorCountrySearch.get(position).getId();
                } else {
                    edtCountry.setText(lstDoctorCountry.get(position).getName());
                    strCountryId = lstDoctorCountry.get(position).getId();
                }
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActRegister.this, edtSearch);
            }
        });

        // Search key: a blank query restores the full country list. Any other query rebuilds
        // lstDoctorCountrySearch from the names that contain it, ignoring case.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    String areaQuery = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(areaQuery)) {
                        lstDoctorCountrySearch.clear();
                        if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountry);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDoctorCountrySearch.clear();
                        for (int i = 0; i < lstDoctorCountry.size(); i++) {
                            if (lstDoctorCountry.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                                lstDoctorCountrySearch.add(lstDoctorCountry.get(i));
                            }
                        }

                        if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountrySearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Applies the same filter on every edit, keeping the shown list and the search list in
        // step while typing.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaQuery = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(areaQuery)) {
                    lstDoctorCountrySearch.clear();
                    if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountry);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorCountrySearch.clear();
                    for (int i = 0; i < lstDoctorCountry.size(); i++) {
                        if (lstDoctorCountry.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                            lstDoctorCountrySearch.add(lstDoctorCountry.get(i));
                        }
                    }

                    if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountrySearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // The close icon resets the query and restores lstDoctorCountry.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDoctorCountrySearch.clear();
                if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorCountry);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Assigning here replaces whichever sheet the shared field held before.
        mBottomSheetDialog = new BottomSheetDialog(ActRegister.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Full-screen peek height, with the callback below keeping the sheet expanded.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setPeekHeight(height);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * State picker. Unlike the other sheets, it shows CountryModel items through CountryAdapter.
     * lstState holds every state from the common data response, and nothing here filters it by
     * strCountryId. A pick triggers the city request for that state.
     */
    private void openStateBottomSheet()
    {
        // Clears the old matches so the state list starts unfiltered.
        lstStateSearch.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.lo_bottom_sheet_country, null, false);

        TextView tvTitle = sheetView.findViewById(R.id.header);
        tvTitle.setText(getString(R.string.str_state));

        RelativeLayout rlBackSearch = sheetView.findViewById(R.id.rlBackSearch);
        RelativeLayout rlCloseSearch = sheetView.findViewById(R.id.rlCloseSearch);
        RelativeLayout rlAdvanceSearch = sheetView.findViewById(R.id.rlAdvanceSearch);

        EditText edtSearch = sheetView.findViewById(R.id.edtSearch);
        TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);

        ImageView ivBackBottomSheet = sheetView.findViewById(R.id.ivBackBottomSheet);

        RecyclerView recyclerView = (RecyclerView) sheetView
                .findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // With no states loaded, the no-data text shows and nothing can be picked. That also keeps
        // the city and area sheets closed, because onClick needs a state id first.
        if (lstState != null && lstState.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
            CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstState);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActRegister.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mBottomSheetDialog.dismiss();
                // City and area depend on the state, so their text and ids are cleared before the
                // new city list arrives.
                edtArea.setText("");
                edtCity.setText("");
                strCityId = "";
                strAreaId = "";
                // Uses the same list choice as the other sheets. The state id is converted with
                // toString and stored before the city request, and that stored id is what lets
                // onClick open the city sheet.
                if (lstStateSearch != null && lstStateSearch.size() > 0) {
                    edtState.setText(lstStateSearch.get(position).getName());
                    strStateId = lstStateSearch.get(position).getId().toString();
                    // apiGetCityList empties lstDoctorCity at once, so the previous state's cities
                    // can no longer be chosen while the new list loads.
                    apiGetCityList(strStateId);
                } else {
                    edtState.setText(lstState.get(position).getName());
                    strStateId = lstState.get(position).getId().toString();
                    apiGetCityList(strStateId);
                }
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActRegister.this, edtSearch);
            }
        });

        // Search key over the state names, with the same blank-query reset and case-insensitive
        // substring test.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    String areaQuery = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(areaQuery)) {
                        lstStateSearch.clear();
                        if (lstState != null && lstState.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstState);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstStateSearch.clear();
                        for (int i = 0; i < lstState.size(); i++) {
                            if (lstState.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                                lstStateSearch.add(lstState.get(i));
                            }
                        }

                        if (lstStateSearch != null && lstStateSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                            CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstStateSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Filters the states live on every edit.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaQuery = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(areaQuery)) {
                    lstStateSearch.clear();
                    if (lstState != null && lstState.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstState);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstStateSearch.clear();
                    for (int i = 0; i < lstState.size(); i++) {
                        if (lstState.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                            lstStateSearch.add(lstState.get(i));
                        }
                    }

                    // No match hides the list behind the no-data text. The search list is empty
                    // then, and the adapter from the last successful filter stays attached but
                    // hidden.
                    if(lstStateSearch != null && lstStateSearch.size() > 0 ){
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstStateSearch);
                        recyclerView.setAdapter(adapter);
                    }else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }

            }
        });

        // Close icon: empties the query, shows the full state list and hides the keyboard.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstStateSearch.clear();
                if (lstState != null && lstState.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                    CountryAdapter adapter = new CountryAdapter(ActRegister.this, lstState);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Stored in the shared field so this sheet's handlers dismiss it.
        mBottomSheetDialog = new BottomSheetDialog(ActRegister.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Full-height peek again; this sheet also gets the expand-locking callback below.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setPeekHeight(height);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            }
        });

        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Area picker over lstDoctorArea, which apiGetAreaList fills for the city in strCityId.
     * onClick opens it only once a city id exists. A pick sets the area text and strAreaId, the
     * value sent as area_id.
     */
    private void openAreaBottomSheet()
    {
        // Old matches are dropped so taps start against lstDoctorArea.
        lstDoctorAreaSearch.clear();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sheetView = inflater.inflate(R.layout.lo_bottom_sheet_country, null, false);

        TextView tvTitle = sheetView.findViewById(R.id.header);
        tvTitle.setText(getString(R.string.str_select_area));

        RelativeLayout rlBackSearch = sheetView.findViewById(R.id.rlBackSearch);
        RelativeLayout rlCloseSearch = sheetView.findViewById(R.id.rlCloseSearch);
        RelativeLayout rlAdvanceSearch = sheetView.findViewById(R.id.rlAdvanceSearch);

        EditText edtSearch = sheetView.findViewById(R.id.edtSearch);
        TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);

        ImageView ivBackBottomSheet = sheetView.findViewById(R.id.ivBackBottomSheet);

        RecyclerView recyclerView = (RecyclerView) sheetView
                .findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        // If the area request has not answered yet, failed, or returned no areas, lstDoctorArea is
        // empty and only the no-data text shows.
        if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorArea);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActRegister.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mBottomSheetDialog.dismiss();

                // Same rule for choosing between the filtered and full list; the id is stored as a
                // String through toString.
                if (lstDoctorAreaSearch!= null && lstDoctorAreaSearch.size() > 0) {
                    edtArea.setText(lstDoctorAreaSearch.get(position).getName());
                    strAreaId = lstDoctorAreaSearch.get(position).getId().toString();
                } else {
                    edtArea.setText(lstDoctorArea.get(position).getName());
                    strAreaId = lstDoctorArea.get(position).getId().toString();
                }

            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActRegister.this, edtSearch);
            }
        });

        // Search key over the area names, using the same steps as the other sheets.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {

                    String areaQuery = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(areaQuery)) {
                        lstDoctorAreaSearch.clear();
                        if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorArea);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDoctorAreaSearch.clear();
                        for (int i = 0; i < lstDoctorArea.size(); i++) {
                            if (lstDoctorArea.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                                lstDoctorAreaSearch.add(lstDoctorArea.get(i));
                            }
                        }

                        if (lstDoctorAreaSearch != null && lstDoctorAreaSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorAreaSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Live area filter on each edit.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String areaQuery = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(areaQuery)) {
                    lstDoctorAreaSearch.clear();
                    if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorArea);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorAreaSearch.clear();
                    for (int i = 0; i < lstDoctorArea.size(); i++) {
                        if (lstDoctorArea.get(i).getName().toLowerCase().contains(areaQuery.toLowerCase())) {
                            lstDoctorAreaSearch.add(lstDoctorArea.get(i));
                        }
                    }

                    if (lstDoctorAreaSearch != null && lstDoctorAreaSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorAreaSearch);
                        recyclerView.setAdapter(adapter);

                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }
        });

        // The close icon restores the full area list.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDoctorAreaSearch.clear();
                if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActRegister.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActRegister.this, lstDoctorArea);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // Replaces the shared dialog field with this sheet.
        mBottomSheetDialog = new BottomSheetDialog(ActRegister.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        // The peek height makes the sheet open at full height. No BottomSheetCallback is set on
        // this sheet, so drags follow BottomSheetBehavior's default handling.
        mBehavior.setPeekHeight(height);

        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Single handler for the picker rows, the terms text and the register button. A tap within one
     * second of the last accepted tap is dropped; otherwise the view id picks the action.
     */
    @Override
    public void onClick(View v) {
        // For example, with the last accepted tap at 5000 ms, a tap at 5600 ms gives 600, which is
        // under 1000, so it is ignored; a tap at 6000 ms gives exactly 1000 and goes through. All
        // these views share the timer, so a quick tap on a second view is dropped too.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        // The time is recorded before the action runs, so even a tap that only shows a snack bar
        // starts a new one-second window.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.edtCity:
            case R.id.rlCity:
                // The city sheet needs a chosen state, because its list comes from apiGetCityList
                // for strStateId. Without one, a snack bar asks for the state first.
                if(strStateId != null && !strStateId.isEmpty()) {
                    openCityBottomSheet();
                }else{
                    App.showSnackBar(edtEmail, getString(R.string.str_select_state_first));
                }
                break;

            case R.id.edtDegree:
            case R.id.rlDegree:
                // Degrees are picked in a separate activity, and the result is handled in
                // onActivityResult.
                openDegreeBottomSheetData();
                break;

            case R.id.edtMedicalCollege:
            case R.id.rlMedicalCollege:
                openMedicalCollegeBottomSheet();
                break;

            case R.id.edtCountry:
            case R.id.rlCountry:
                openCountryBottomSheet();
                break;

            case R.id.edtState:
            case R.id.rlState:
                openStateBottomSheet();
                break;

            case R.id.edtArea:
            case R.id.rlArea:
                // The area sheet needs a chosen city for the same reason: areas are fetched per
                // strCityId.
                if(strCityId != null && !strCityId.isEmpty()) {
                    openAreaBottomSheet();
                }else{
                    App.showSnackBar(edtEmail, getString(R.string.str_select_city_first));
                }

                break;

            case R.id.llRegister:

                // The typed and picked text values are read from the views now and trimmed, so
                // spaces around an entry never count toward the lengths in checkValidation.
                strFirstName = edtFirstName.getText().toString().trim();
                strLastName = edtLastName.getText().toString().trim();
                strMedicalCollege = edtMedicalCollege.getText().toString().trim();
                strCountry = edtCountry.getText().toString().trim();
                strState = edtState.getText().toString().trim();
                strCity = edtCity.getText().toString().trim();
                strArea = edtArea.getText().toString().trim();
                strMobile = edtMobile.getText().toString().trim();
                strEmail = edtEmail.getText().toString().trim();
                // Overwrites the +91 default from init with the code shown on screen.
                strCountryCode = tvCountryCode.getText().toString().trim();

                // Validation runs first and stops at the first failing field. Only a fully valid
                // form checks the connection and calls apiRegister.
                if (checkValidation(strFirstName, strLastName, strDegree, strMedicalCollege, strCountry, strState, strCity, strArea, strMobile, strEmail, strPassword)) {
                    if (App.isInternetAvail(ActRegister.this)){
                        apiRegister();
                    }else {
                        App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
                    }
                }
                break;

            case R.id.tvAgree:
                // Opens the terms page from the tappable agreement line.
                openBrowser();
                break;
        }
    }

    /**
     * Opens the terms address in whichever app handles ACTION_VIEW for it, adding a scheme when
     * the stored text lacks one.
     */
    private void openBrowser() {
        if (!(Constants.MESSAGES.INFORMATION.TermsConditionLink.startsWith("http://")
                || Constants.MESSAGES.INFORMATION.TermsConditionLink.startsWith("https://"))) {
            Constants.MESSAGES.INFORMATION.TermsConditionLink =
                    "http://" + Constants.MESSAGES.INFORMATION.TermsConditionLink;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MESSAGES.INFORMATION.TermsConditionLink));
        startActivity(intent);
    }

    /**
     * OnOtpCompletionListener callback that shows the received code in a short toast. The value
     * sent to the server comes from otpView's own OTPListener, not from here.
     */
    @Override
    public void onOtpCompleted(String otp) {
        Toast.makeText(this, "OTP is:" + otp, Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the form in screen order and returns false at the first problem. Each failure hides
     * the keyboard, and most also show a snack bar and focus the field. The parameters shadow the
     * fields of the same names, so it checks exactly the values passed in.
     */
    public boolean checkValidation(String strFirstName, String strLastName, String strDegree, String strMedicalCollege, String strCountry, String strState, String strCity, String strArea, String strMobile, String strEmail, String strPassword) {

        // Pattern.matches must match the whole string, so a name passes only if it holds at least
        // two letters and ends with a letter. For example, Al passes; A1 fails because it has one
        // letter; Ann. fails because it ends with a full stop; Mary Ann passes.
        String pattern = ".*[a-zA-Z]+.*[a-zA-Z]";
        // An empty first name only moves focus to the field, with no message.
        if (strFirstName.length() == 0) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            edtFirstName.requestFocus();
            return false;
        }  else if (strFirstName.length() < 2) {
            // Reached for a one-character first name, before the pattern test; both checks show
            // the same errFirstNameValid message.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        } else if (!Pattern.matches(pattern, strFirstName)) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        }else  if (strLastName.length() == 0) {
            // The last name has no separate length check, but the pattern below already demands
            // two letters, so a single letter fails there.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            edtLastName.requestFocus();
            return false;
        } else if (!Pattern.matches(pattern, strLastName)) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtLastName.requestFocus();
            return false;
        } else if (strDegree.length() == 0) {
            // strDegree holds ids and is set only by setDegreeData, so this fails until the degree
            // picker returns at least one selection.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errDegree));
            return false;
        } else if (strMedicalCollege.length() == 0) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCollege));
            return false;
        } else if (strCountry.length() == 0) {
            // The country text is set by setCountryData or by a sheet pick; it is empty only when
            // neither has happened.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCountry));
            return false;
        } else if (strState.length() == 0){
            // State and city are checked by their shown text; the ids sent with them come from the
            // same sheet picks.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errState));
            return false;
        } else if (strCity.length() == 0) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCity));
            return false;
        } else if (strMobile.length() == 0) {
            // An empty number only moves focus. Any length other than exactly 10 characters shows
            // errMobileValid, so 9 or 11 characters fail; only the length is tested here.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            edtMobile.requestFocus();
            return false;
        } else if (strMobile.length() != 10) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errMobileValid));
            edtMobile.requestFocus();
            return false;
        } else if (strEmail.length() == 0) {
            // The email must be non-empty and then pass App.checkValidateEmail.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errEmailID));
            edtEmail.requestFocus();
            return false;
        } else if (!App.checkValidateEmail(strEmail)) {
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errEmailIDValid));
            edtEmail.requestFocus();
            return false;
        } else if (strPassword.length() == 0 && strPassword.isEmpty()) {
            // strPassword stays empty until the OTP view reports a complete code, so an unfinished
            // PIN ends validation here.
            App.hideSoftKeyboardMy(ActRegister.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errPassword));
            return false;
        }else {
            return true;
        }
    }

    /**
     * Closes any sheet that is still showing, then takes the degree picker's result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(mBottomSheetDialog!= null && mBottomSheetDialog.isShowing()){
            mBottomSheetDialog.dismiss();
        }

        // Both the request code and the result code must equal SELECT_DEGREE_DATA. Any other
        // result code leaves lstDegree, strDegree and edtDegree as they were.
        if (requestCode == Constants.INTENT.SELECT_DEGREE_DATA && resultCode == Constants.INTENT.SELECT_DEGREE_DATA) {
            lstDegree.clear();
            // The returned list replaces lstDegree and carries the selection flags set in the
            // picker. The next openDegreeBottomSheetData sends them back, so the picker starts
            // from this choice.
            lstDegree = (ArrayList<DegreeModel>) data.getSerializableExtra(Constants.INTENT.DEGREE_DATA);
            setDegreeData(lstDegree);
        }
    }

    /**
     * Turns the flagged degrees into two comma-joined strings: names for edtDegree, and ids for
     * strDegree, which apiRegister sends as degree. lstDegreeSelected is rebuilt in the same pass.
     */
    private void setDegreeData(ArrayList<DegreeModel> arrDegree) {
        lstDegreeSelected.clear();
        ArrayList<DegreeModel> arrDegreeSelected = new ArrayList<>();
        List<String> strSelectedID = new ArrayList<>();
        for (int i = 0; i < arrDegree.size(); i++) {
            if (arrDegree.get(i).isIsselected()) {
                arrDegreeSelected.add(arrDegree.get(i));
                strSelectedID.add(arrDegree.get(i).getName());
                // Integer.parseInt reads back the ids that setDegreeListData built with
                // String.valueOf, so each id must be a decimal integer for this step to succeed.
                lstDegreeSelected.add(new DegreeListModel(Integer.parseInt(arrDegree.get(i).getId()), arrDegree.get(i).getName()));
            }
        }

        if (arrDegreeSelected.size() > 0) {
            // For example, flagged degrees with ids 3 and 7 named A and B give strDegree 3,7 and
            // edtDegree A,B. A comma goes before every item but the first, so no leading or
            // trailing comma appears.
            StringBuilder name = new StringBuilder();
            StringBuilder id = new StringBuilder();
            for (DegreeModel infoName : arrDegreeSelected) {
                if (name.length() > 0) {
                    name.append(',');
                }
                name.append(infoName.getName());

                if (id.length() > 0) {
                    id.append(',');
                }
                id.append(infoName.getId());
            }
            String strName = name.toString();
            strDegree = id.toString();
            edtDegree.setText(strName);
        } else {
            // No selection clears both, so checkValidation then stops at the degree check.
            strDegree = "";
            edtDegree.setText("");
        }
    }

    /**
     * Fetches the shared lists used by this form in one request and hands each non-empty list to
     * its setter: degrees, colleges, countries and states. The city and area lists come later, per
     * state and per city.
     */
    private void apiGetCommonDataList() {
        try {
            if (App.isInternetAvail(ActRegister.this)) {

                // Shows the progress dialog unless another request already has it up.
                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                // The map is built from App.addCommonHashmap and written to the log entry by
                // entry.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().getCommonData();
                App.showLog(TAG, "OP_ : get-common-data");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                // Retrofit runs the call in the background and, on Android, delivers onResponse
                // and onFailure on the main thread, where these callbacks update the views.
                callApiMethod.enqueue(new Callback<CommonDataListResponse>() {
                    @Override
                    public void onResponse(Call<CommonDataListResponse> call, final Response<CommonDataListResponse> response) {
                        try {
                            // The dialog is dismissed before any branch, so every response path
                            // leaves it hidden, including one that throws further down.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            final CommonDataListResponse commonResponse = response.body();
                            // A null body, which Retrofit gives for a non-success HTTP status, is
                            // only logged here together with its error body; the user sees no
                            // message from this request.
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (commonResponse != null && commonResponse.status != null) {
                                    // On success, each of the four lists is set only when it is
                                    // present and non-empty. A missing list leaves the empty list
                                    // from init, and its sheet shows the no-data text.
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        if (commonResponse.data != null) {

                                            if (commonResponse.data.degreeListModel != null && commonResponse.data.degreeListModel.size() > 0)
                                                setDegreeListData(commonResponse.data.degreeListModel);

                                            if (commonResponse.data.collagesListModel != null && commonResponse.data.collagesListModel.size() > 0)
                                                setCollegeData(commonResponse.data.collagesListModel);

                                            if (commonResponse.data.doctorCountryListModel != null && commonResponse.data.doctorCountryListModel.size() > 0)
                                                setCountryData(commonResponse.data.doctorCountryListModel);

                                            if (commonResponse.data.stateListModel != null && commonResponse.data.stateListModel.size() > 0)
                                                setStateData(commonResponse.data.stateListModel);

                                        }
                                    } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                        // An HTTP status equal to ApiFunction.strLogout hands over
                                        // to apiLogout(true) from ActBase instead of showing the
                                        // message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, commonResponse.msg);
                                        }
                                    } else {
                                        // Any other status shows the server's msg, or the generic
                                        // unknown-error text when msg is empty.
                                        if (commonResponse.msg != null && commonResponse.msg.length() > 0)
                                            App.showSnackBar(edtMobile, commonResponse.msg);
                                        else
                                            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonDataListResponse> call, Throwable t) {
                        // A cancelled call, which onDestroy causes, returns before touching the
                        // dialog or the views of an activity that is going away.
                        t.printStackTrace();
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Converts the server countries into BottomSheetModel items with String ids, then preselects
     * the first one in edtCountry and strCountryId. The only caller passes a non-empty list, so
     * get(0) always has an item.
     */
    private void setCountryData(List<CountryListModel> doctorCountryListModel) {
        lstDoctorCountry = new ArrayList<>();
        for (int i = 0; i < doctorCountryListModel.size(); i++) {
            // Each item starts unselected, and String.valueOf turns the id into a String.
            lstDoctorCountry.add(new BottomSheetModel(String.valueOf(doctorCountryListModel.get(i).id), doctorCountryListModel.get(i).name, false));
        }

        edtCountry.setText(lstDoctorCountry.get(0).getName());
        strCountryId = lstDoctorCountry.get(0).getId();
    }

    /**
     * Keeps every state, with its country id as the third field of CountryModel; the list is not
     * narrowed to the preselected country.
     */
    private void setStateData(List<StateListModel> stateListModels) {
        lstState = new ArrayList<>();
        for (int i = 0; i < stateListModels.size(); i++) {
            lstState.add(new CountryModel(String.valueOf(stateListModels.get(i).statesId), stateListModels.get(i).statesName, String.valueOf(stateListModels.get(i).statesCtrId), false));
        }
    }

    /**
     * Colleges become BottomSheetModel items; only their names are used when one is picked.
     */
    private void setCollegeData(List<CollagesListModel> collagesListModels) {
        lstCollages = new ArrayList<>();

        for (int i = 0; i < collagesListModels.size(); i++) {
            lstCollages.add(new BottomSheetModel(String.valueOf(collagesListModels.get(i).id), collagesListModels.get(i).name, false));
        }

    }

    /**
     * Degrees start with the selection flag false, so the picker first opens with nothing chosen.
     */
    private void setDegreeListData(List<DegreeListModel> degreeListModel) {
        lstDegree = new ArrayList<>();

        for (int i = 0; i < degreeListModel.size(); i++) {
            lstDegree.add(new DegreeModel(String.valueOf(degreeListModel.get(i).id), degreeListModel.get(i).title, false));
        }
    }

    /**
     * Sends the validated form as multipart string parts: the common parts from
     * App.addCommonHashmap, then the email, names, degree ids, college name, mobile, PIN and the
     * four location ids. Success leads to the greetings screen after a two-second wait.
     */
    private void apiRegister() {
        try {
            if (App.isInternetAvail(ActRegister.this)) {

                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                // Every value here was set before validation: onClick set the texts, the degree
                // result set strDegree, the OTP listener set strPassword and the sheet picks set
                // the ids. An area never picked leaves strAreaId empty, and that empty value goes
                // out as area_id.
                map.put("email", App.createPartFromString(strEmail));
                map.put("firstname", App.createPartFromString(strFirstName));
                map.put("lastname", App.createPartFromString(strLastName));
                map.put("degree", App.createPartFromString(strDegree));
                map.put("medical_collage", App.createPartFromString(strMedicalCollege));
                map.put("mobile_number", App.createPartFromString(strMobile));
                map.put("pin", App.createPartFromString(strPassword));
                // country_id, state_id, city_id and area_id carry the server ids stored at pick
                // time, not the shown names.
                map.put("country_id", App.createPartFromString(strCountryId));
                map.put("state_id", App.createPartFromString(strStateId));
                map.put("city_id", App.createPartFromString(strCityId));
                map.put("area_id", App.createPartFromString(strAreaId));

                callApiMethod = App.getRetrofitApiService().user_register(map);
                App.showLog(TAG, "OP_ : add-doctor-new");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    // Keep the user's PIN out of the log
                    if ("pin".equals(entry.getKey())) {
                        App.showLogParameters(entry.getKey(), " : ****");
                        continue;
                    }
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<RegisterRespose>() {
                    @Override
                    public void onResponse(Call<RegisterRespose> call, final Response<RegisterRespose> response) {
                        try {
                            // The dialog is dismissed first, so it is already gone during the
                            // two-second wait before the greetings screen.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            final RegisterRespose commonResponse = response.body();
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A null body here also shows the generic error to the user, as
                                // well as logging it.
                                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (commonResponse != null && commonResponse.status != null) {
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // On success, the greetings screen opens after 2000 ms.
                                        // The no-argument Handler posts on the looper of the
                                        // thread running this callback, the main thread, and
                                        // App.myStartActivityRefersh starts the screen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                Intent intent = new Intent(ActRegister.this, ActRegisterGreetings.class);
                                                App.myStartActivityRefersh(ActRegister.this, intent);

                                            }
                                        }, 2000);

                                    } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                        // The logout status code and the message handling match
                                        // the common data request, with the snack bar anchored on
                                        // edtEmail.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtEmail, commonResponse.msg);
                                        }
                                    } else {
                                        if (commonResponse.msg != null && commonResponse.msg.length() > 0)
                                            App.showSnackBar(edtEmail, commonResponse.msg);
                                        else
                                            App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterRespose> call, Throwable t) {
                        t.printStackTrace();
                        // Skips all UI work for a call that onDestroy cancelled.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RecyclerView adapter for degree rows, using row_bottomsheet_degree. As an inner class it
     * reads the activity's lstDegreeSelected directly to decide each row's tick.
     */
    public class DegreeRegisterAdapter extends RecyclerView.Adapter<DegreeRegisterAdapter.VersionViewHolder> {

        ArrayList<DegreeModel> arrDegree;

        public DegreeRegisterAdapter(ArrayList<DegreeModel> arrDegree) {
            // Logs the current selected list when the adapter is created.
            App.showLog("ActDegree", String.valueOf(lstDegreeSelected));
            this.arrDegree = arrDegree;
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates each row against the parent, so it gets correct layout params, without
            // attaching it; RecyclerView attaches rows itself.
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_bottomsheet_degree, viewGroup, false);

            return new VersionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VersionViewHolder holder, final int i) {

            try {
                // The row shows the degree name. Any exception while binding is printed, and the
                // row keeps whatever it showed before.
                DegreeModel bean = arrDegree.get(i);
                holder.tvCategoryTitle.setText(bean.getName());

                // The tick shows when lstDegreeSelected.contains reports the row's DegreeModel,
                // which relies on the equals of the list's items.
                if (lstDegreeSelected.contains(bean)) {
                    holder.ivTick.setVisibility(View.VISIBLE);
                }else {
                    holder.ivTick.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return arrDegree.size();
        }

        /**
         * Looks up the row views once per holder, so binding does not search the view tree again.
         */
        class VersionViewHolder extends RecyclerView.ViewHolder {

            ImageView ivTick;
            TextView tvCategoryTitle;
            LinearLayout llMainLayout;

            public VersionViewHolder(View itemView) {
                super(itemView);
                ivTick = (ImageView) itemView.findViewById(R.id.ivTick);
                tvCategoryTitle = (TextView) itemView.findViewById(R.id.tvCategoryTitle);
                llMainLayout = (LinearLayout) itemView.findViewById(R.id.llMainLayout);
            }
        }
    }

    /**
     * Requests the cities of one state. lstDoctorCity is emptied before the request starts, so the
     * city sheet shows the no-data text until a non-empty response arrives; a failed request
     * leaves it empty.
     */
    private void apiGetCityList(final String stateId) {
        lstDoctorCity.clear();
        try {
            if (App.isInternetAvail(ActRegister.this)) {

                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());

                // The state id goes out as the state_id part alongside the common parts.
                map.put("state_id", App.createPartFromString(stateId));
                // Storing the call in callApiMethod replaces any earlier reference, so onDestroy
                // cancels this request if it is still running.
                callApiMethod = App.getRetrofitApiService().getDoctorCityList(map);
                App.showLog(TAG, "OP_ : doctor-city-list");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<DoctorCityListResponse>() {
                    @Override
                    public void onResponse(Call<DoctorCityListResponse> call, final Response<DoctorCityListResponse> response) {
                        try {
                            // Dismissed before any branch, as in the other requests.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            final DoctorCityListResponse doctorCityModelResponse = response.body();
                            // A null body is only logged, and the city list stays empty.
                            if (doctorCityModelResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (doctorCityModelResponse != null && doctorCityModelResponse.status != null) {
                                    if (doctorCityModelResponse.status == ApiFunction.strAPITRUE) {
                                        if (doctorCityModelResponse.data != null) {
                                            // The city list, emptied when the request started, is
                                            // refilled only when the server returns at least one city.
                                            if (doctorCityModelResponse.data != null && doctorCityModelResponse.data.size() > 0) {
                                                setDoctorCityData(doctorCityModelResponse.data);
                                            }
                                        }
                                    } else if (doctorCityModelResponse.status == ApiFunction.strAPIFALSE) {
                                        // Logout and message handling work as in the other
                                        // requests.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, doctorCityModelResponse.msg);
                                        }
                                    } else {
                                        if (doctorCityModelResponse.msg != null && doctorCityModelResponse.msg.length() > 0)
                                            App.showSnackBar(edtMobile, doctorCityModelResponse.msg);
                                        else
                                            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoctorCityListResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces lstDoctorCity with a new list of BottomSheetModel items. Sheets read the field when
     * they open, so the next city sheet shows these cities; the state sheet that triggered the
     * request was already dismissed.
     */
    private void setDoctorCityData(List<DoctorCityListModel> doctorCityListModels) {
        lstDoctorCity = new ArrayList<>();
        for (int i = 0; i < doctorCityListModels.size(); i++) {
            lstDoctorCity.add(new BottomSheetModel(String.valueOf(doctorCityListModels.get(i).id), doctorCityListModels.get(i).city,false));
        }
    }

    /**
     * Requests the areas of one city, following the same steps as apiGetCityList: lstDoctorArea is
     * emptied first and refilled only from a non-empty response.
     */
    private void apiGetAreaList(final String cityId) {
        lstDoctorArea.clear();
        try {
            if (App.isInternetAvail(ActRegister.this)) {

                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());

                // The city id goes out as the city_id part.
                map.put("city_id", App.createPartFromString(cityId));
                callApiMethod = App.getRetrofitApiService().getDoctorAreaList(map);
                App.showLog(TAG, "OP_ : doctor-area-list");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<DoctorAreaListResponse>() {
                    @Override
                    public void onResponse(Call<DoctorAreaListResponse> call, final Response<DoctorAreaListResponse> response) {
                        try {
                            // Hides the progress dialog whatever the outcome.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            final DoctorAreaListResponse doctorAreaModelResponse = response.body();

                            // A null body is only logged, and the area list stays empty.
                            if (doctorAreaModelResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (doctorAreaModelResponse != null && doctorAreaModelResponse.status != null) {
                                    if (doctorAreaModelResponse.status == ApiFunction.strAPITRUE) {
                                        if (doctorAreaModelResponse.data != null) {
                                            // The area list, emptied when the request started, is
                                            // refilled only when the server returns at least one area.
                                            if (doctorAreaModelResponse.data != null && doctorAreaModelResponse.data.size() > 0) {
                                                setDoctorAreaData(doctorAreaModelResponse.data);
                                            }
                                        }
                                    } else if (doctorAreaModelResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, doctorAreaModelResponse.msg);
                                        }
                                    } else {
                                        if (doctorAreaModelResponse.msg != null && doctorAreaModelResponse.msg.length() > 0)
                                            App.showSnackBar(edtMobile, doctorAreaModelResponse.msg);
                                        else
                                            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<DoctorAreaListResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the most recent request before the activity goes, so its callback takes the
     * cancelled path in onFailure and returns early. The progress dialog is dismissed so it is not
     * left attached to a window that is being destroyed.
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

    /**
     * Replaces lstDoctorArea with the server areas as BottomSheetModel items, using areaName for
     * the shown text and the id as a String.
     */
    private void setDoctorAreaData(List<DoctorAreaListModel> doctorAreaListModelList) {
        lstDoctorArea = new ArrayList<>();
        for (int i = 0; i < doctorAreaListModelList.size(); i++) {
            lstDoctorArea.add(new BottomSheetModel(String.valueOf(doctorAreaListModelList.get(i).id), doctorAreaListModelList.get(i).areaName,false));
        }
    }
}
