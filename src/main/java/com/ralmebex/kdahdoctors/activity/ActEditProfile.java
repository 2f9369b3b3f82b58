/*
 * Drives a profile-editing screen. It first downloads the shared reference lists (degrees,
 * colleges, countries, states) and then the current profile, and fills the form from both. The
 * user can then change fields and post them back. State and city choices cascade: picking a state
 * clears city and area and fetches that state's cities, and picking a city clears the area and
 * fetches its areas. Degrees are chosen in a separate activity. The other five pickers are
 * full-height bottom sheets whose search box fills a parallel search list, and a tap's position is
 * read against whichever list is showing. The stored user type decides which fields are shown,
 * validated and sent, and a successful update caches the returned user details in Hawk, then opens
 * ActHome two seconds later.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralmebex.kdahdoctors.api.model.GetProfileModel;
import com.ralmebex.kdahdoctors.api.model.RegisterDataModel;
import com.ralmebex.kdahdoctors.api.model.StateListModel;
import com.ralmebex.kdahdoctors.api.responce.CommonDataListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorAreaListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorCityListResponse;
import com.ralmebex.kdahdoctors.api.responce.GetProfileResponse;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.model.BottomSheetModel;
import com.ralmebex.kdahdoctors.model.CountryModel;
import com.ralmebex.kdahdoctors.model.DegreeModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants.ANALYTICS;
import com.ralmebex.kdahdoctors.utils.Constants.INTENT;
import com.ralmebex.kdahdoctors.utils.Constants.MESSAGES.ERROR;
import com.ralmebex.kdahdoctors.utils.Constants.SHAREDPREFERENCE.USER;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActEditProfile extends ActBase implements View.OnClickListener {
    @BindView(R.id.tvCountryCode) TextView tvCountryCode;
    @BindView(R.id.edtMobile) EditText edtMobile;
    @BindView(R.id.edtOTP1) EditText edtOTP1;
    @BindView(R.id.edtOTP2) EditText edtOTP2;
    @BindView(R.id.edtOTP3) EditText edtOTP3;
    @BindView(R.id.edtOTP4) EditText edtOTP4;
    @BindView(R.id.edtFirstName) MaterialEditText edtFirstName;
    @BindView(R.id.edtLastName) MaterialEditText edtLastName;
    @BindView(R.id.edtDegree) MaterialEditText edtDegree;
    @BindView(R.id.edtMedicalCollege) MaterialEditText edtMedicalCollege;
    @BindView(R.id.edtEmail) MaterialEditText edtEmail;
    @BindView(R.id.edtCityEnter) EditText edtCityEnter;
    @BindView(R.id.otp_view) OtpTextView otpView;
    @BindView(R.id.tvUpdate) TextView tvUpdate;
    @BindView(R.id.llUpdate) LinearLayout llUpdate;
    /**
     * Holds the most recently enqueued Retrofit call. All five api methods assign it, so onDestroy
     * cancels only the call started last. A cancelled call's onFailure returns early without
     * touching any view.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    /**
     * Shared by all five sheet pickers. Each open method replaces it, and item taps, the back icon
     * and onActivityResult dismiss whichever sheet it currently points at.
     */
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Body of the common-data response, kept so openDegreeBottomSheetData can rebuild the degree
     * choices from it later. It stays null until that response arrives, and also when the body was
     * empty.
     */
    CommonDataListResponse responce;
    //BottomSheet Data
    ArrayList<BottomSheetModel> lstCollages;
    ArrayList<BottomSheetModel> lstCollagesSearch;
    /**
     * Degree rows with a checked flag. They are passed to ActDegreeBottomSheet, and the list that
     * activity returns replaces them.
     */
    ArrayList<DegreeModel> lstDegree;
    /**
     * The degrees currently chosen, as id and title pairs. openDegreeBottomSheetData uses it to
     * pre-check rows, and setDegreeData rebuilds it from the checked rows.
     */
    ArrayList<DegreeListModel> lstDegreeSelected;
    /**
     * Scratch lists used by setUserData while it matches the profile's degree ids against
     * lstDegree.
     */
    ArrayList<String> lstTempDegreeSelected;
    ArrayList<DegreeListModel> lstTempDegreeData;
    ArrayList<BottomSheetModel> lstDoctorCity;
    ArrayList<BottomSheetModel> lstDoctorCitySearch;
    ArrayList<BottomSheetModel> lstDoctorCountry;
    ArrayList<BottomSheetModel> lstDoctorCountrySearch;
    ArrayList<CountryModel> lstState;
    ArrayList<CountryModel> lstStateSearch;
    ArrayList<BottomSheetModel> lstDoctorArea;
    ArrayList<BottomSheetModel> lstDoctorAreaSearch;
    /**
     * Form values are copied from the views into these fields when Update is tapped. The ...Id
     * fields instead hold the ids of the picked country, state, city and area, and apiEditProfile
     * sends those for the pickers.
     */
    String strEmail = "";
    /**
     * The pin from otpView, assigned only by its completion callback. apiEditProfile sends
     * whatever it holds, the empty default if no pin was completed.
     */
    String strPassword = "";
    String strFirstName = "";
    String strLastName = "";
    /**
     * Comma-joined ids of the chosen degrees, for example "2,7". This value, not the displayed
     * names, is validated and sent.
     */
    String strDegree = "";
    String strMedicalCollege = "";
    String strCity = "";
    String strArea = "";
    String strMobile = "";
    String strCountry = "";
    String strState = "";
    /**
     * Sent unchanged as the country_code part on update. No code in this class assigns it again.
     */
    String strCountryCode = "+91";
    /**
     * Country id used until setCountryData preselects the first country or the profile supplies
     * one.
     */
    String strCountryId = "1";
    String strStateId = "";
    String strCityId = "";
    String strAreaId = "";
    String strFrom = "";
    @BindView(R.id.rlDegree) RelativeLayout rlDegree;
    @BindView(R.id.rlMedicalCollege) RelativeLayout rlMedicalCollege;
    @BindView(R.id.edtCountry) MaterialEditText edtCountry;
    @BindView(R.id.rlCountry) RelativeLayout rlCountry;
    @BindView(R.id.edtState) MaterialEditText edtState;
    @BindView(R.id.rlState) RelativeLayout rlState;
    @BindView(R.id.edtCity) MaterialEditText edtCity;
    @BindView(R.id.rlCity) RelativeLayout rlCity;
    @BindView(R.id.edtArea) MaterialEditText edtArea;
    @BindView(R.id.rlArea) RelativeLayout rlArea;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds. That clock is unaffected by
     * wall-clock changes, so the one-second guard cannot be skewed by the user changing the time.
     */
    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before super lets ViewPump intercept view inflation for this
        // activity, including the layout added in onCreate.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout goes into the container supplied by ActBase. This must happen before
        // ButterKnife.bind, so that the bound ids exist in the hierarchy.
        ViewGroup.inflate(this, R.layout.act_edit_profile, ll_SubMainContainer);
        ButterKnife.bind(this);
        // getIntentData runs first, so strDegree can be preset from the caller. init then creates
        // every list the pickers, watchers and callbacks use, and only after that are listeners
        // attached.
        getIntentData();
        init();
        setClickEvent();
        // User type "1" gets pickers for degree, college, country, state, city and area. Any other
        // type gets a free-text city box and loses the other pickers. checkValidation keys its
        // optional checks off these visibilities, and onClick and apiEditProfile repeat the same
        // user-type test when choosing which city value to use.
        if (Hawk.get(USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
            edtDegree.setVisibility(View.VISIBLE);
            rlDegree.setVisibility(View.VISIBLE);
            edtMedicalCollege.setVisibility(View.VISIBLE);
            rlMedicalCollege.setVisibility(View.VISIBLE);
            edtArea.setVisibility(View.VISIBLE);
            rlArea.setVisibility(View.VISIBLE);
            rlCity.setVisibility(View.VISIBLE);
            edtCityEnter.setVisibility(View.GONE);
        } else {
            edtDegree.setVisibility(View.GONE);
            rlDegree.setVisibility(View.GONE);
            edtMedicalCollege.setVisibility(View.GONE);
            rlMedicalCollege.setVisibility(View.GONE);
            edtArea.setVisibility(View.GONE);
            rlArea.setVisibility(View.GONE);
            rlCity.setVisibility(View.GONE);
            edtCityEnter.setVisibility(View.VISIBLE);

            rlCountry.setVisibility(View.GONE);
            edtCountry.setVisibility(View.GONE);
            rlState.setVisibility(View.GONE);
            edtState.setVisibility(View.GONE);
        }
        // The common data is requested only with a connection. Its response in turn starts the
        // profile request, so when offline the form stays empty and onCreate shows no message.
        if (App.isInternetAvail(this)) {
            apiGetCommonDataList();
        }
        App.appTrackScreen(this, ANALYTICS.GAI_EditProfile);
    }

    /**
     * Copies the From and DEGREE_DATA extras only when they are present and non-empty, otherwise
     * the "" defaults stay. Both reads share one try, so an exception on the first skips the
     * second; the exception is printed, not shown.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                if (intent.getStringExtra(INTENT.From) != null && intent.getStringExtra(INTENT.From).length() > 0) {
                    strFrom = intent.getStringExtra(INTENT.From);
                }

                if (intent.getStringExtra(INTENT.DEGREE_DATA) != null && intent.getStringExtra(INTENT.DEGREE_DATA).length() > 0) {
                    strDegree = intent.getStringExtra(INTENT.DEGREE_DATA);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each picker registers both its row layout and its inner field, since either can receive the
     * tap, and all of them route to onClick.
     */
    private void setClickEvent() {
        rlCity.setOnClickListener(this);
        edtCity.setOnClickListener(this);
        rlDegree.setOnClickListener(this);
        edtDegree.setOnClickListener(this);
        rlMedicalCollege.setOnClickListener(this);
        edtMedicalCollege.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        rlCountry.setOnClickListener(this);
        edtCountry.setOnClickListener(this);
        rlState.setOnClickListener(this);
        edtState.setOnClickListener(this);
        rlArea.setOnClickListener(this);
        edtArea.setOnClickListener(this);
        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // fired when user types something in the Otpbox
            }

            // Runs once every box of otpView holds a character. strPassword keeps the last
            // complete pin even if digits are later deleted, because the interaction callback does
            // nothing.
            @Override
            public void onOTPComplete(String s) {
                // called when user has entered all the characters
                strPassword = s;
            }
        });
    }

    /**
     * Creates every list up front, so the open methods' clear calls and the filters never meet a
     * null list; network callbacks later swap several of them for new instances. Picker fields are
     * made non-focusable, so a tap reaches onClick instead of placing a cursor and raising the
     * keyboard.
     */
    private void init() {
        lstCollages = new ArrayList<>();
        lstCollagesSearch = new ArrayList<>();
        lstDegree = new ArrayList<>();
        lstDegreeSelected = new ArrayList<>();
        lstTempDegreeSelected = new ArrayList<>();
        lstTempDegreeData = new ArrayList<>();
        lstDoctorCountry = new ArrayList<>();
        lstDoctorCountrySearch = new ArrayList<>();
        lstState = new ArrayList<>();
        lstStateSearch = new ArrayList<>();
        lstDoctorArea = new ArrayList<>();
        lstDoctorAreaSearch = new ArrayList<>();
        lstDoctorCity = new ArrayList<>();
        lstDoctorCitySearch = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);
        // These header views belong to ActBase; on this screen only the back button and the title
        // stay visible.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_edit_profile));
        edtCity.setFocusable(false);
        edtDegree.setFocusable(false);
        edtMedicalCollege.setFocusable(false);
        edtCountry.setFocusable(false);
        edtState.setFocusable(false);
        edtArea.setFocusable(false);
        //OTP Enter Code Start...
        edtOTP1.addTextChangedListener(new GenericTextWatcher(edtOTP1));
        // Each box gets its own watcher bound to it, so afterTextChanged can switch on that box's
        // id to decide where focus goes.
        edtOTP2.addTextChangedListener(new GenericTextWatcher(edtOTP2));
        edtOTP3.addTextChangedListener(new GenericTextWatcher(edtOTP3));
        edtOTP4.addTextChangedListener(new GenericTextWatcher(edtOTP4));
        //OTP Enter Code End...
    }

    /**
     * Builds a fresh state picker over lstState on each call. lstStateSearch is emptied first, so
     * a filter left over from a previous opening cannot redirect taps. Choosing a state resets
     * city and area and requests that state's cities.
     */
    private void openStateBottomSheet() {
        lstStateSearch.clear();
        // Inflated with a null root, so the view has no parent until setContentView attaches it to
        // the dialog later in this method.
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lo_bottom_sheet_country, null, false);
        final TextView header = view.findViewById(R.id.header);
        header.setText(getString(R.string.str_state));
        final RelativeLayout rlBackSearch, rlCloseSearch, rlAdvanceSearch;
        rlBackSearch = view.findViewById(R.id.rlBackSearch);
        rlCloseSearch = view.findViewById(R.id.rlCloseSearch);
        rlAdvanceSearch = view.findViewById(R.id.rlAdvanceSearch);
        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = view.findViewById(R.id.llNoDataFound);
        ImageView ivBackBottomSheet = view.findViewById(R.id.ivBackBottomSheet);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // With no states loaded, because the common data was missing, empty or has not arrived
        // yet, the sheet shows its no-data text instead of the list.
        if (lstState != null && lstState.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(this, edtSearch);
            CountryAdapter adapter = new CountryAdapter(this, lstState);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // RecyclerItemClickListener reports the adapter position of a tap. Only onItemClick acts;
        // the click and long-click callbacks do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Dependent choices are reset before the new state is applied: the city
                        // and area text, their lists and their ids. apiGetCityList then fills a
                        // clean lstDoctorCity, and the area picker stays blocked until a city is
                        // picked again.
                        mBottomSheetDialog.dismiss();
                        edtArea.setText("");
                        edtCity.setText("");
                        lstDoctorCity.clear();
                        lstDoctorArea.clear();
                        strCityId = "";
                        strAreaId = "";
                        // position indexes the list the adapter shows. The search list is used
                        // while it has entries; otherwise the full list is used. Each filter
                        // clears it first; opening, an empty query or close clear it, so after a
                        // search it holds exactly the rows shown.
                        if (lstStateSearch != null && lstStateSearch.size() > 0) {
                            // Example: lstState holds North, Northeast and South, and the query is
                            // "NORTH". lstStateSearch becomes North and Northeast, so a tap at
                            // position 1 selects Northeast, and its id goes to apiGetCityList.
                            edtState.setText(lstStateSearch.get(position).getName());
                            strStateId = lstStateSearch.get(position).getId().toString();
                            apiGetCityList(strStateId);
                        } else {
                            edtState.setText(lstState.get(position).getName());
                            strStateId = lstState.get(position).getId().toString();
                            apiGetCityList(strStateId);
                        }
                    }

                    @Override
                    public void onClick(View view, int position, String str) {

                    }

                    @Override
                    public void onLongItemClick(View v, int position) {

                    }
                })
        );

        // The search icon only focuses the box and raises the keyboard. Filtering itself is driven
        // by the text watcher and the IME action.
        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActEditProfile.this, edtSearch);
            }
        });

        // Handles the keyboard's search key with the same filter the text watcher uses, adding
        // only a keyboard hide when there are matches. Other IME actions return false, so the
        // default handling runs for them.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearch)) {
                        lstStateSearch.clear();
                        if (lstState != null && lstState.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            CountryAdapter adapter = new CountryAdapter(ActEditProfile.this, lstState);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstStateSearch.clear();
                        // Case-insensitive substring match on the name that keeps lstState's
                        // order. Each run rebuilds lstStateSearch from scratch, so matches from an
                        // earlier query never linger.
                        for (int i = 0; i < lstState.size(); i++) {
                            if (lstState.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                lstStateSearch.add(lstState.get(i));
                            }
                        }
                        if (lstStateSearch != null && lstStateSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                            CountryAdapter adapter = new CountryAdapter(ActEditProfile.this, lstStateSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Re-filters after every edit, so the results follow typing without the search key. A
        // query of blanks is empty after trim and restores the full list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strSearch = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    lstStateSearch.clear();
                    if (lstState != null && lstState.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        CountryAdapter adapter = new CountryAdapter(ActEditProfile.this, lstState);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstStateSearch.clear();
                    for (int i = 0; i < lstState.size(); i++) {
                        if (lstState.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                            lstStateSearch.add(lstState.get(i));
                        }
                    }
                    if (lstStateSearch != null && lstStateSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        CountryAdapter adapter = new CountryAdapter(ActEditProfile.this, lstStateSearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Setting the text to "" already fires the watcher's empty-query branch. The lines after
        // it repeat that reset and also hide the keyboard.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstStateSearch.clear();
                if (lstState != null && lstState.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                    CountryAdapter adapter = new CountryAdapter(ActEditProfile.this, lstState);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // The dialog is rebuilt on every opening. setContentView has to come before
        // BottomSheetBehavior.from, because the behavior belongs to the frame the dialog wraps the
        // view in, and that frame is reached through getParent.
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // A peek height equal to the full screen height makes the sheet open at full size rather
        // than part way up.
        mBehavior.setPeekHeight(height);
        // Any drag is pushed straight back to expanded, so the sheet cannot be swiped away. It
        // closes through the back icon, an item tap, or the dialog's own cancel, which
        // setCancelable allows.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });
        ivBackBottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Full width and wrap-content height, anchored to the bottom of the window.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    /**
     * Same structure as the state picker, but over lstDoctorCountry with BottomSheetAdapter. A
     * pick only sets the country text and strCountryId; it does not reset state, city or area, and
     * it fetches nothing.
     */
    private void openCountryBottomSheet() {
        lstDoctorCountrySearch.clear();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lo_bottom_sheet_country, null, false);
        final TextView header = view.findViewById(R.id.header);
        header.setText(getString(R.string.str_country));
        final RelativeLayout rlBackSearch, rlCloseSearch, rlAdvanceSearch;
        rlBackSearch = view.findViewById(R.id.rlBackSearch);
        rlCloseSearch = view.findViewById(R.id.rlCloseSearch);
        rlAdvanceSearch = view.findViewById(R.id.rlAdvanceSearch);
        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = view.findViewById(R.id.llNoDataFound);
        ImageView ivBackBottomSheet = view.findViewById(R.id.ivBackBottomSheet);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // lstDoctorCountry is filled by setCountryData when the common data arrives. Before that,
        // or when the response had no countries, this branch shows the no-data text.
        if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(this, lstDoctorCountry);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mBottomSheetDialog.dismiss();
                        // Picks from lstDoctorCountrySearch while a filter has matches, otherwise
                        // from the full list. getId is assigned straight to the String field, with
                        // no toString as in the other pickers.
                        if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                            edtCountry.setText(lstDoctorCountrySearch.get(position).getName());
                            strCountryId = lstDoctorCountrySearch.get(position).getId();
                        } else {
                            edtCountry.setText(lstDoctorCountry.get(position).getName());
                            strCountryId = lstDoctorCountry.get(position).getId();
                        }
                    }

                    @Override
                    public void onClick(View view, int position, String str) {

                    }

                    @Override
                    public void onLongItemClick(View v, int position) {

                    }
                })
        );

        // Same focus-and-keyboard behaviour as in the state picker; the adapter is not touched
        // here.
        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActEditProfile.this, edtSearch);
            }
        });

        // Search-key handling for countries: the same filter as the watcher, plus a keyboard hide
        // when there are matches. It returns true only for IME_ACTION_SEARCH.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearch)) {
                        lstDoctorCountrySearch.clear();
                        if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCountry);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDoctorCountrySearch.clear();
                        // Example: the query " IN " trims to "in" and keeps every country whose
                        // lowercased name contains "in" anywhere, not only at the start.
                        for (int i = 0; i < lstDoctorCountry.size(); i++) {
                            if (lstDoctorCountry.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                lstDoctorCountrySearch.add(lstDoctorCountry.get(i));
                            }
                        }
                        if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCountrySearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Live filter for countries. When nothing matches, the list is hidden, so no tap can reach
        // an empty search list.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strSearch = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    lstDoctorCountrySearch.clear();
                    if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCountry);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorCountrySearch.clear();
                    for (int i = 0; i < lstDoctorCountry.size(); i++) {
                        if (lstDoctorCountry.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                            lstDoctorCountrySearch.add(lstDoctorCountry.get(i));
                        }
                    }
                    if (lstDoctorCountrySearch != null && lstDoctorCountrySearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCountrySearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Close resets the country filter: clears the text and the search list and shows the full
        // list again.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDoctorCountrySearch.clear();
                if (lstDoctorCountry != null && lstDoctorCountry.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCountry);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // A new dialog replaces mBottomSheetDialog, so item taps and the back icon dismiss this
        // sheet and not an earlier one.
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Full-screen peek height; the drag callback below locks the sheet in its expanded state.
        mBehavior.setPeekHeight(height);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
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
     * onClick opens this only when strStateId is set. It lists lstDoctorCity, which apiGetCityList
     * fills; if that request has not answered yet or returned nothing, the sheet opens with its
     * no-data text.
     */
    private void openCityBottomSheet() {
        lstDoctorCitySearch.clear();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lo_bottom_sheet_country, null, false);
        final TextView header = view.findViewById(R.id.header);
        header.setText(getString(R.string.str_select_city));
        final RelativeLayout rlBackSearch, rlCloseSearch, rlAdvanceSearch;
        rlBackSearch = view.findViewById(R.id.rlBackSearch);
        rlCloseSearch = view.findViewById(R.id.rlCloseSearch);
        rlAdvanceSearch = view.findViewById(R.id.rlAdvanceSearch);
        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = view.findViewById(R.id.llNoDataFound);
        ImageView ivBackBottomSheet = view.findViewById(R.id.ivBackBottomSheet);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // The list may still be empty just after a state pick, because apiGetCityList shows no
        // progress and the sheet can be opened before its answer arrives.
        if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(this, lstDoctorCity);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A city pick empties the area text, id and list before apiGetAreaList
                        // runs, so an area chosen under the previous city is not kept.
                        mBottomSheetDialog.dismiss();
                        edtArea.setText("");
                        strAreaId = "";
                        lstDoctorArea.clear();
                        if (lstDoctorCitySearch != null && lstDoctorCitySearch.size() > 0) {
                            edtCity.setText(lstDoctorCitySearch.get(position).getName());
                            // Example: with no filter, position 2 reads lstDoctorCity's third row,
                            // its id becomes strCityId, and that id is sent as city_id for the
                            // area request.
                            strCityId = lstDoctorCitySearch.get(position).getId().toString();
                            apiGetAreaList(strCityId);
                        } else {
                            edtCity.setText(lstDoctorCity.get(position).getName());
                            strCityId = lstDoctorCity.get(position).getId().toString();
                            apiGetAreaList(strCityId);
                        }
                    }

                    @Override
                    public void onClick(View view, int position, String str) {

                    }

                    @Override
                    public void onLongItemClick(View v, int position) {

                    }
                })
        );

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActEditProfile.this, edtSearch);
            }
        });

        // Keyboard search for cities, mirroring the watcher; the matching rows replace the
        // adapter's data.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearch)) {
                        lstDoctorCitySearch.clear();
                        if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCity);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDoctorCitySearch.clear();
                        // Matches against the city name as lowercased text. For example the query
                        // "port" keeps rows whose names contain "port" in any position, in their
                        // original order.
                        for (int i = 0; i < lstDoctorCity.size(); i++) {
                            if (lstDoctorCity.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                lstDoctorCitySearch.add(lstDoctorCity.get(i));
                            }
                        }
                        if (lstDoctorCitySearch != null && lstDoctorCitySearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCitySearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Live filter for cities, with the same empty-query and no-match handling as the other
        // sheets.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strSearch = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    lstDoctorCitySearch.clear();
                    if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCity);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorCitySearch.clear();
                    for (int i = 0; i < lstDoctorCity.size(); i++) {
                        if (lstDoctorCity.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                            lstDoctorCitySearch.add(lstDoctorCity.get(i));
                        }
                    }
                    if (lstDoctorCitySearch != null && lstDoctorCitySearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCitySearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Close clears the city query and shows lstDoctorCity in full.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDoctorCitySearch.clear();
                if (lstDoctorCity != null && lstDoctorCity.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorCity);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // Rebuilt on every opening. BottomSheetBehavior.from relies on setContentView having given
        // the view its parent frame.
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Full-screen peek; dragging snaps back to expanded.
        mBehavior.setPeekHeight(height);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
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
     * Opens the multi-select degree picker as a separate activity. lstDegree is rebuilt from the
     * common-data degree list with each entry checked when its id is in lstDegreeSelected, so the
     * picker shows the current choice. With nothing selected, all entries start unchecked. Without
     * a common-data body and its data, lstDegree is passed on as it is.
     */
    private void openDegreeBottomSheetData() {
        if (responce != null && responce.data != null && responce.data.degreeListModel != null && responce.data.degreeListModel.size() > 0) {
            lstDegree.clear();
            // Example: degree ids 1, 2 and 3 with lstDegreeSelected holding id 2 give the rows (1,
            // unchecked), (2, checked), (3, unchecked). Ids are compared as strings, ignoring
            // case, and once a row is matched it stays checked.
            if (lstDegreeSelected.size() > 0) {
                for (int i = 0; i < responce.data.degreeListModel.size(); i++) {
                    boolean isChecked = false;
                    for (int j = 0; j < lstDegreeSelected.size(); j++) {
                        if (String.valueOf(responce.data.degreeListModel.get(i).id).equalsIgnoreCase(String.valueOf(lstDegreeSelected.get(j).id))) {
                            isChecked = true;
                        }
                    }
                    if (isChecked) {
                        lstDegree.add(new DegreeModel(String.valueOf(responce.data.degreeListModel.get(i).id), responce.data.degreeListModel.get(i).title, true));
                    } else {
                        lstDegree.add(new DegreeModel(String.valueOf(responce.data.degreeListModel.get(i).id), responce.data.degreeListModel.get(i).title, false));
                    }
                }
            } else {
                setDegreeListData(responce.data.degreeListModel);
            }
        }
        // lstDegree travels as a Serializable extra. The picker's answer comes back in
        // onActivityResult under the same request code.
        Intent intent = new Intent(this, ActDegreeBottomSheet.class);
        intent.putExtra(INTENT.From, "ActRegister");
        intent.putExtra(INTENT.DEGREE_DATA, lstDegree);
        intent.putExtra(INTENT.REQUEST_CODE, INTENT.SELECT_DEGREE_DATA);
        App.myStartActivityForResult(this, intent, INTENT.SELECT_DEGREE_DATA);
    }

    /**
     * Any open picker sheet is dismissed first. Degree data is taken only when both the request
     * code and the result code equal SELECT_DEGREE_DATA, so the picker finishing with any other
     * result code keeps the previous choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        if (requestCode == INTENT.SELECT_DEGREE_DATA && resultCode == INTENT.SELECT_DEGREE_DATA) {
            lstDegree.clear();
            // lstDegree is replaced by the returned list, which carries the user's checked flags.
            // setDegreeData derives the whole selection from it.
            lstDegree = (ArrayList<DegreeModel>) data.getSerializableExtra(INTENT.DEGREE_DATA);
            setDegreeData(lstDegree);
        }
    }

    /**
     * Turns checked rows into the selection: lstDegreeSelected gets id and name pairs, edtDegree
     * shows the names joined by commas, and strDegree holds the ids. Example: rows (2, X,
     * checked), (5, Y, unchecked), (7, Z, checked) give the text "X,Z" and strDegree "2,7". With
     * no checked rows both become empty. Each checked id must parse as an int, or parseInt throws
     * out of this method.
     */
    private void setDegreeData(ArrayList<DegreeModel> lstApplyedList) {
        // Cleared first because the selection is rebuilt wholly from lstApplyedList. When
        // setUserData calls this, the list being cleared is its scratch list, whose rows were
        // already copied into lstApplyedList as checked entries.
        lstDegreeSelected.clear();
        List<DegreeModel> lstApplied = new ArrayList<>();
        List<String> lstAppliedName = new ArrayList<>();
        for (int i = 0; i < lstApplyedList.size(); i++) {
            if (lstApplyedList.get(i).isIsselected()) {
                lstApplied.add(lstApplyedList.get(i));
                lstAppliedName.add(lstApplyedList.get(i).getName());
                lstDegreeSelected.add(new DegreeListModel(Integer.parseInt(lstApplyedList.get(i).getId()), lstApplyedList.get(i).getName()));
            }
        }
        if (lstApplied.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringIds = new StringBuilder();
            String strAppliedFilters;
            String strAppliedFiltersIds;
            for (DegreeModel str : lstApplied) {
                // A comma is added before every element except the first, so there is no leading
                // or trailing separator.
                if (stringBuilder.length() > 0) stringBuilder.append(',');
                stringBuilder.append(str.getName());
                if (stringIds.length() > 0) stringIds.append(',');
                stringIds.append(str.getId());
            }
            strAppliedFilters = stringBuilder.toString();
            strAppliedFiltersIds = stringIds.toString();
            strDegree = strAppliedFiltersIds;
            edtDegree.setText(strAppliedFilters);
        } else {
            strDegree = "";
            edtDegree.setText("");
        }

    }

    /**
     * Same picker pattern over lstCollages. A pick writes only the college name into
     * edtMedicalCollege, and that name is validated and sent as medical_collage; no college id is
     * kept.
     */
    private void openMedicalCollegeBottomSheet() {
        lstCollagesSearch.clear();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lo_bottom_sheet_country, null, false);
        final TextView header = view.findViewById(R.id.header);
        header.setText(getString(R.string.str_medical_collage));
        final RelativeLayout rlBackSearch, rlCloseSearch, rlAdvanceSearch;
        rlBackSearch = view.findViewById(R.id.rlBackSearch);
        rlCloseSearch = view.findViewById(R.id.rlCloseSearch);
        rlAdvanceSearch = view.findViewById(R.id.rlAdvanceSearch);
        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = view.findViewById(R.id.llNoDataFound);
        ImageView ivBackBottomSheet = view.findViewById(R.id.ivBackBottomSheet);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // lstCollages comes from setCollegeData. Without colleges in the common data, the sheet
        // shows no-data and no college can be chosen.
        if (lstCollages != null && lstCollages.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(this, lstCollages);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mBottomSheetDialog.dismiss();
                        // Reads the name from the filtered list while it has matches, otherwise
                        // from the full list, using the same position rule as the other pickers.
                        if (lstCollagesSearch != null && lstCollagesSearch.size() > 0) {
                            edtMedicalCollege.setText(lstCollagesSearch.get(position).getName());
                        } else {
                            edtMedicalCollege.setText(lstCollages.get(position).getName());
                        }
                    }

                    @Override
                    public void onClick(View view, int position, String str) {

                    }

                    @Override
                    public void onLongItemClick(View v, int position) {

                    }
                })
        );

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActEditProfile.this, edtSearch);
            }
        });

        // Keyboard search for colleges, identical in effect to the live filter except for the
        // keyboard hide.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearch)) {
                        lstCollagesSearch.clear();
                        if (lstCollages != null && lstCollages.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstCollages);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstCollagesSearch.clear();
                        // Substring match on the college name, case-insensitive, in list order.
                        for (int i = 0; i < lstCollages.size(); i++) {
                            if (lstCollages.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                lstCollagesSearch.add(lstCollages.get(i));
                            }
                        }
                        if (lstCollagesSearch != null && lstCollagesSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstCollagesSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Live filter for colleges, rebuilding lstCollagesSearch on every edit.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strSearch = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    lstCollagesSearch.clear();
                    if (lstCollages != null && lstCollages.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstCollages);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstCollagesSearch.clear();
                    for (int i = 0; i < lstCollages.size(); i++) {
                        if (lstCollages.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                            lstCollagesSearch.add(lstCollages.get(i));
                        }
                    }
                    if (lstCollagesSearch != null && lstCollagesSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstCollagesSearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Close resets the college filter to the full list.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstCollagesSearch.clear();
                if (lstCollages != null && lstCollages.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstCollages);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Besides the full-screen peek and the drag lock, this sheet is also set not hideable, so
        // it cannot move into the hidden state.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(height);
        mBehavior.setHideable(false);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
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
     * onClick opens this only once strCityId is set. A tap stores the area name and strAreaId, the
     * last link in the state, city and area chain, and no further request follows.
     */
    private void openAreaBottomSheet() {
        lstDoctorAreaSearch.clear();
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lo_bottom_sheet_country, null, false);
        final TextView header = view.findViewById(R.id.header);
        header.setText(getString(R.string.str_select_area));
        final RelativeLayout rlBackSearch, rlCloseSearch, rlAdvanceSearch;
        rlBackSearch = view.findViewById(R.id.rlBackSearch);
        rlCloseSearch = view.findViewById(R.id.rlCloseSearch);
        rlAdvanceSearch = view.findViewById(R.id.rlAdvanceSearch);
        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = view.findViewById(R.id.llNoDataFound);
        ImageView ivBackBottomSheet = view.findViewById(R.id.ivBackBottomSheet);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        // lstDoctorArea is filled by apiGetAreaList, either after a city pick or from setUserData
        // for the stored city.
        if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            App.hideSoftKeyboardMy(this, edtSearch);
            BottomSheetAdapter adapter = new BottomSheetAdapter(this, lstDoctorArea);
            recyclerView.setAdapter(adapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mBottomSheetDialog.dismiss();
                        // Position rule as elsewhere: the filtered list while it has matches,
                        // otherwise lstDoctorArea.
                        if (lstDoctorAreaSearch != null && lstDoctorAreaSearch.size() > 0) {
                            edtArea.setText(lstDoctorAreaSearch.get(position).getName());
                            strAreaId = lstDoctorAreaSearch.get(position).getId().toString();
                        } else {
                            edtArea.setText(lstDoctorArea.get(position).getName());
                            strAreaId = lstDoctorArea.get(position).getId().toString();
                        }
                    }

                    @Override
                    public void onClick(View view, int position, String str) {

                    }

                    @Override
                    public void onLongItemClick(View v, int position) {

                    }
                })
        );

        rlAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActEditProfile.this, edtSearch);
            }
        });

        // Keyboard search for areas, hiding the keyboard when there are matches.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strSearch = edtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(strSearch)) {
                        lstDoctorAreaSearch.clear();
                        if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorArea);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        lstDoctorAreaSearch.clear();
                        // Case-insensitive substring match on the area name.
                        for (int i = 0; i < lstDoctorArea.size(); i++) {
                            if (lstDoctorArea.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                                lstDoctorAreaSearch.add(lstDoctorArea.get(i));
                            }
                        }
                        if (lstDoctorAreaSearch != null && lstDoctorAreaSearch.size() > 0) {
                            llNoDataFound.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                            BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorAreaSearch);
                            recyclerView.setAdapter(adapter);
                        } else {
                            llNoDataFound.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // Live filter for areas, following the same empty, match and no-match branches as the
        // other sheets.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String strSearch = edtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(strSearch)) {
                    lstDoctorAreaSearch.clear();
                    if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorArea);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    lstDoctorAreaSearch.clear();
                    for (int i = 0; i < lstDoctorArea.size(); i++) {
                        if (lstDoctorArea.get(i).getName().toLowerCase().contains(strSearch.toLowerCase())) {
                            lstDoctorAreaSearch.add(lstDoctorArea.get(i));
                        }
                    }
                    if (lstDoctorAreaSearch != null && lstDoctorAreaSearch.size() > 0) {
                        llNoDataFound.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorAreaSearch);
                        recyclerView.setAdapter(adapter);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Close clears the area query and restores the full list.
        rlCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                lstDoctorAreaSearch.clear();
                if (lstDoctorArea != null && lstDoctorArea.size() > 0) {
                    llNoDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    App.hideSoftKeyboardMy(ActEditProfile.this, edtSearch);
                    BottomSheetAdapter adapter = new BottomSheetAdapter(ActEditProfile.this, lstDoctorArea);
                    recyclerView.setAdapter(adapter);
                } else {
                    llNoDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
        // New dialog for each opening; the behavior is taken from the frame created by
        // setContentView.
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        mBehavior.setPeekHeight(height);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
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
     * Routes every registered tap by view id. The one-second guard is shared by all of them, so a
     * picker tap within a second of any other accepted tap is also ignored.
     */
    @Override
    public void onClick(View view) {
        // ignore repeated taps within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.llUpdate:
                // Field values are captured at tap time. strDegree is not read from edtDegree,
                // because it already holds the ids set by setDegreeData.
                strFirstName = edtFirstName.getText().toString().trim();
                strLastName = edtLastName.getText().toString().trim();
                strMedicalCollege = edtMedicalCollege.getText().toString().trim();
                strMobile = edtMobile.getText().toString().trim();
                strEmail = edtEmail.getText().toString().trim();
                strCountry = edtCountry.getText().toString().trim();
                strState = edtState.getText().toString().trim();
                strCity = edtCity.getText().toString().trim();
                strArea = edtArea.getText().toString().trim();
                // This replaces the city read just before: type "1" uses the picker's text, other
                // types the free-text box.
                if (Hawk.get(USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                    strCity = edtCity.getText().toString().trim();
                } else {
                    strCity = edtCityEnter.getText().toString().trim();
                }
                // Validation runs before the connection check, so an offline user still sees field
                // errors first.
                if (checkValidation(strFirstName, strLastName, strDegree, strMedicalCollege, strMobile, strEmail, strCountry, strState, strCity, strArea)) {
                    if (App.isInternetAvail(ActEditProfile.this)) {
                        apiEditProfile();
                    } else {
                        App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
                    }
                }
                break;
            case R.id.edtDegree:
            case R.id.rlDegree:
                openDegreeBottomSheetData();
                break;
            case R.id.edtMedicalCollege:
            case R.id.rlMedicalCollege:
                openMedicalCollegeBottomSheet();
                break;
            case R.id.edtCity:
            case R.id.rlCity:
                // The city list is filled per state, so without a state the picker is not opened
                // and a hint appears instead.
                if (strStateId != null && !strStateId.isEmpty()) {
                    openCityBottomSheet();
                } else {
                    App.showSnackBar(edtEmail, getString(R.string.str_select_state_first));
                }
                break;
            case R.id.edtState:
            case R.id.rlState:
                openStateBottomSheet();
                break;
            case R.id.edtArea:
            case R.id.rlArea:
                // The area list is fetched per city, so the area picker waits for a city id in the
                // same way.
                if (strCityId != null && !strCityId.isEmpty()) {
                    openAreaBottomSheet();
                } else {
                    App.showSnackBar(edtEmail, getString(R.string.str_select_city_first));
                }
                break;
            case R.id.edtCountry:
            case R.id.rlCountry:
                openCountryBottomSheet();
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, hiding the keyboard and, for
     * most checks, focusing the field at fault. Empty text fields only receive focus, with no
     * message; the other failures show a snackbar. Checks on pickers and the free-text city apply
     * only while that view is visible, so the user type decides most of them.
     */
    public boolean checkValidation(String strFirstName, String strLastName, String strDegree, String strCollege, String strMobile, String strEmail, String strCountry, String strState, String strCity, String strArea) {
        if (strFirstName.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            edtFirstName.requestFocus();
            return false;
        } else if (strFirstName.length() < 2) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        } else if (!Pattern.matches(".*[a-zA-Z]+.*[a-zA-Z]", strFirstName)) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        } else if (strLastName.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            edtLastName.requestFocus();
            return false;
        } else if (!Pattern.matches(".*[a-zA-Z]+.*[a-zA-Z]", strLastName)) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtLastName.requestFocus();
            return false;
        } else if (edtCityEnter.getVisibility() == View.VISIBLE && strCity.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            edtCityEnter.requestFocus();
            return false;
        } else if (edtDegree.getVisibility() == View.VISIBLE && strDegree.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errDegree));
            return false;
        } else if (edtMedicalCollege.getVisibility() == View.VISIBLE && strCollege.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCollege));
            return false;
        } else if (strMobile.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            edtMobile.requestFocus();
            return false;
        } else if (strMobile.length() != 10) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errMobileValid));
            edtMobile.requestFocus();
            return false;
        } else if (strEmail.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            edtEmail.requestFocus();
            return false;
        } else if (!App.checkValidateEmail(strEmail)) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errEmailIDValid));
            edtEmail.requestFocus();
            return false;
        } else if (edtCountry.getVisibility() == View.VISIBLE && strCountry.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCountry));
            return false;
        } else if (edtState.getVisibility() == View.VISIBLE && strState.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errState));
            return false;
        } else if (edtCity.getVisibility() == View.VISIBLE && strCity.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errCity));
            return false;
        } else if (edtArea.getVisibility() == View.VISIBLE && strArea.length() == 0) {
            App.hideSoftKeyboardMy(this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errArea));
            return false;
        }
        return true;
    }


    /*---------Generic TextWatcher---------------------------*/
    public class GenericTextWatcher implements TextWatcher {
        /**
         * The box this watcher belongs to; its id selects the focus rule in afterTextChanged.
         */
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        /**
         * Each box holds a single character: a length of 1 means a digit was typed, and 0 means it
         * was deleted. The first box never moves back and the last never moves forward. When
         * setUserData fills the boxes one after another, each fill moves focus on, so focus ends
         * on edtOTP4.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // move focus forward on input and back on delete
            switch (view.getId()) {
                case R.id.edtOTP1:
                    if (text.length() == 1) {
                        edtOTP2.requestFocus();
                    }

                    break;
                case R.id.edtOTP2:
                    if (text.length() == 1) {
                        edtOTP3.requestFocus();
                    } else if (text.length() == 0) {
                        edtOTP1.requestFocus();
                    }
                    break;
                case R.id.edtOTP3:
                    if (text.length() == 1) {
                        edtOTP4.requestFocus();
                    } else if (text.length() == 0) {
                        edtOTP2.requestFocus();
                    }
                    break;
                case R.id.edtOTP4:
                    if (text.length() == 0) {
                        edtOTP3.requestFocus();
                    }
                    break;
            }
        }
    }
    /*---------Generic TextWatcher---------------------------*/


    private void apiGetProfile() {
        // Requests the profile with only the common parameters and hands a successful body to
        // setUserData. It is started from the common-data callback, which goes on to fill
        // lstDegree in the same callback. Retrofit delivers both callbacks on the main thread, so
        // that list is ready before this response is handled.
        try {
            if (App.isInternetAvail(this)) {
                Map<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().getProfileData(map);
                App.showLog(TAG, "OP_ : my-profile");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<GetProfileResponse>() {
                    @Override
                    public void onResponse(Call<GetProfileResponse> call, Response<GetProfileResponse> response) {
                        try {
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            GetProfileResponse respose = response.body();
                            if (respose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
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
                                if (respose != null && respose.status != null) {
                                    // Three outcomes. strAPITRUE fills the form. strAPIFALSE logs
                                    // out when the HTTP code equals ApiFunction.strLogout and
                                    // otherwise shows the server message. Any other status shows
                                    // the message, or a generic error when there is none.
                                    if (respose.status == ApiFunction.strAPITRUE) {
                                        setUserData(respose.data);
                                    } else if (respose.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtEmail, respose.msg);
                                        }
                                    } else {
                                        if (respose.msg != null && respose.msg.length() > 0) {
                                            App.showSnackBar(edtEmail, respose.msg);
                                        } else {
                                            App.showSnackBar(edtEmail, ERROR.Unknown);
                                        }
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
                    public void onFailure(Call<GetProfileResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancelled call, such as the one onDestroy cancels, stops here without
                        // touching any view.
                        if (call.isCanceled()) {
                            return;
                        }
                        App.showSnackBar(edtEmail, ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies profile fields into the form and caches first name, last name, mobile and email in
     * Hawk. A null field leaves its view and ids as they were. An exception stops the copying at
     * that point, so later fields stay unset. It also requests the city and area lists for the
     * stored state and city, so their pickers work without re-picking.
     */
    private void setUserData(GetProfileModel data) {
        if (data != null) {
            try {
                if (data.firstname != null) {
                    edtFirstName.setText(StringUtils.toCapitalCase(data.firstname));
                    Hawk.put(USER.FirstName, data.firstname);
                }
                if (data.lastname != null) {
                    edtLastName.setText(StringUtils.toCapitalCase(data.lastname));
                    Hawk.put(USER.LastName, data.lastname);
                }
                if (data.degree != null) {
                    // Example: lstDegree rows 1 A, 2 B and 3 C, with data.degree "1,3" split into
                    // "1" and "3". Rows 1 and 3 match by exact string id, with no trimming, so "1,
                    // 3" would miss 3. They are appended to lstDegree as checked copies, and
                    // setDegreeData then shows "A,C" and sets strDegree to "1,3".
                    lstTempDegreeSelected = new ArrayList<>(Arrays.asList(data.degree.split(",")));
                    lstTempDegreeData = new ArrayList<>();
                    for (int i = 0; i < lstDegree.size(); i++) {
                        DegreeModel degreeModel = lstDegree.get(i);
                        if (lstTempDegreeSelected.contains(degreeModel.getId())) {
                            DegreeListModel degreeListModel = new DegreeListModel(Integer.valueOf(degreeModel.getId()), degreeModel.getName());
                            lstTempDegreeData.add(degreeListModel);
                        }
                    }
                    strDegree = "";
                    lstDegreeSelected.clear();
                    lstDegreeSelected = lstTempDegreeData;
                    // The strDegree built in this loop is recomputed by setDegreeData on the next
                    // step, which collects the checked copies appended here.
                    for (int i = 0; i < lstTempDegreeData.size(); i++) {
                        lstDegree.add(new DegreeModel(String.valueOf(lstTempDegreeData.get(i).id), lstTempDegreeData.get(i).title, true));
                        strDegree = strDegree + lstTempDegreeData.get(i).id + " ,";
                    }
                    setDegreeData(lstDegree);
                }
                // Applied only when the profile's collage field is non-null; the text shown comes
                // from collegeName.
                if (data.collage != null) {
                    edtMedicalCollege.setText(data.collegeName);
                }
                // An empty countryId falls back to "1", the same default the field starts with.
                // This overwrites the first country that setCountryData preselected.
                if (data.country != null) {
                    if (String.valueOf(data.countryId) != null) {
                        strCountryId = String.valueOf(data.countryId);
                        if (TextUtils.isEmpty(data.countryId)) {
                            strCountryId = "1";
                        }
                    }
                    edtCountry.setText(data.country);
                }
                if (data.state != null) {
                    // The assignment inside the condition sets strStateId even when the value is
                    // empty. The city list is requested only for a non-empty id, which leaves the
                    // city picker ready.
                    if (String.valueOf(data.stateId) != null && !TextUtils.isEmpty(strStateId = String.valueOf(data.stateId))) {
                        apiGetCityList(strStateId);
                    }
                    edtState.setText(data.state);
                }
                if (data.city != null) {
                    // Same pattern for the city: strCityId is set inside the condition, and the
                    // area list is fetched for a non-empty id.
                    if (String.valueOf(data.cityId) != null && !TextUtils.isEmpty(strCityId = String.valueOf(data.cityId))) {
                        apiGetAreaList(strCityId);
                    }
                    // Type "1" shows the city in the picker field, other types in the free-text
                    // box, matching what onCreate made visible.
                    if (Hawk.get(USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                        edtCity.setText(data.city);
                    } else {
                        edtCityEnter.setText(data.city);
                    }
                }
                if (data.area != null) {
                    if (String.valueOf(data.areaId) != null) {
                        strAreaId = String.valueOf(data.areaId);
                    }
                    edtArea.setText(data.area);
                }
                if (data.mobile != null) {
                    edtMobile.setText(data.mobile);
                    Hawk.put(USER.MOBILE, data.mobile);
                }
                if (data.email != null) {
                    edtEmail.setText(data.email);
                    Hawk.put(USER.Emailid, data.email);
                }
                // The pin needs at least four characters: otpView gets the whole string, and the
                // four boxes take the first four. A shorter pin throws while filling the boxes,
                // and the catch below absorbs it.
                if (data.pin != null) {
                    List<Character> charList = new ArrayList<Character>();
                    char[] chars = data.pin.toCharArray();

                    for (char c : chars) {
                        charList.add(c);
                    }
                    otpView.setOTP(data.pin);
                    edtOTP1.setText(charList.get(0).toString());
                    edtOTP2.setText(charList.get(1).toString());
                    edtOTP3.setText(charList.get(2).toString());
                    edtOTP4.setText(charList.get(3).toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the form as multipart string parts. On a success status it stores the returned details
     * and opens ActHome 2000 ms later. It relies on onClick having copied the view values into the
     * str fields and on checkValidation having passed.
     */
    private void apiEditProfile() {
        try {
            if (App.isInternetAvail(this)) {
                // The dialog is shown only if it is not already up. Every response dismisses it,
                // as does every failure except a cancelled call, and onDestroy dismisses it too.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                Map<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("email", App.createPartFromString(strEmail));
                map.put("firstname", App.createPartFromString(strFirstName));
                map.put("lastname", App.createPartFromString(strLastName));
                // degree is the comma-joined id list from setDegreeData, for example "2,7";
                // medical_collage is the college name, not an id.
                map.put("degree", App.createPartFromString(strDegree));
                map.put("medical_collage", App.createPartFromString(strMedicalCollege));
                map.put("country_code", App.createPartFromString(strCountryCode));
                map.put("mobile_number", App.createPartFromString(strMobile));
                map.put("pin", App.createPartFromString(strPassword));
                // For type "1", city_id carries the picked city id; for other types it carries the
                // typed city name. The country, state and area ids go as they stand, which is ""
                // for an unpicked state or area.
                if (Hawk.get(USER.USER_TYPE).toString().equalsIgnoreCase("1")) {
                    map.put("city_id", App.createPartFromString(strCityId));
                } else {
                    map.put("city_id", App.createPartFromString(strCity));
                }
                map.put("country_id", App.createPartFromString(strCountryId));
                map.put("state_id", App.createPartFromString(strStateId));
                map.put("area_id", App.createPartFromString(strAreaId));
                callApiMethod = App.getRetrofitApiService().editProfile(map);
                App.showLog(TAG, "OP_ : editProfile");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    // the pin is a secret and is kept out of the log
                    if ("pin".equals(entry.getKey())) {
                        continue;
                    }
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<RegisterRespose>() {
                    @Override
                    public void onResponse(Call<RegisterRespose> call, Response<RegisterRespose> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            RegisterRespose respose = response.body();
                            if (respose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unlike the list requests, an empty body here also shows a
                                // generic error snackbar.
                                App.showSnackBar(edtEmail, ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (respose != null && respose.status != null) {
                                    if (respose.status == ApiFunction.strAPITRUE) {
                                        // Saved before navigating, so screens that read Hawk
                                        // afterwards see the new details. Data without
                                        // doctorDetails throws here, and the catch then skips both
                                        // the message and the navigation.
                                        saveUserData(respose.data);
                                        App.showSnackBar(edtEmail, respose.msg);
                                        // The delay leaves the snackbar visible for two seconds.
                                        // ActHome then opens with FLAG_ACTIVITY_CLEAR_TOP, which
                                        // removes activities above an existing ActHome in the
                                        // task.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(ActEditProfile.this, ActHome.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                App.myStartActivityRefersh(ActEditProfile.this, intent);
                                            }
                                        }, 2000);
                                    } else if (respose.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtEmail, respose.msg);
                                        }
                                    } else {
                                        if (respose.msg != null && respose.msg.length() > 0) {
                                            App.showSnackBar(edtEmail, respose.msg);
                                        } else {
                                            App.showSnackBar(edtEmail, ERROR.Unknown);
                                        }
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
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtEmail, ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the cached user fields in Hawk with the server's copy, including salutation and
     * photo, which setUserData does not store.
     */
    public void saveUserData(RegisterDataModel data) {
        Hawk.put(USER.FirstName, data.doctorDetails.firstname);
        Hawk.put(USER.LastName, data.doctorDetails.lastname);
        Hawk.put(USER.Salutation, data.doctorDetails.salutation);
        Hawk.put(USER.Photo, data.doctorDetails.displayPhoto);
        Hawk.put(USER.Emailid, data.doctorDetails.email);
        Hawk.put(USER.MOBILE, data.doctorDetails.mobile);
    }

    /**
     * Fetches the reference lists every picker depends on and keeps the body in responce for the
     * degree picker. Once a body arrives it starts the profile request, so the form is filled
     * after the lists exist.
     */
    private void apiGetCommonDataList() {
        try {
            if (App.isInternetAvail(this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                Map<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().getCommonData();
                App.showLog(TAG, "OP_ : get-common-data");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<CommonDataListResponse>() {
                    @Override
                    public void onResponse(Call<CommonDataListResponse> call, Response<CommonDataListResponse> response) {
                        try {
                            // Dismissed before anything else, so an exception while handling the
                            // body cannot leave the dialog on screen.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Started for any non-null body, whatever its status, and before
                                // the lists are filled. The lists are still set before the profile
                                // answer is handled, because both callbacks run on the main
                                // thread.
                                apiGetProfile();
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (responce != null && responce.status != null) {
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {
                                            if (responce.data.degreeListModel != null && responce.data.degreeListModel.size() > 0) {
                                                // Each list is replaced only when present and
                                                // non-empty. A missing list leaves the empty one
                                                // created in init, so its picker shows no data.
                                                setDegreeListData(responce.data.degreeListModel);
                                            }
                                            if (responce.data.cityListModel != null && responce.data.cityListModel.size() > 0) {
                                            }
                                            if (responce.data.collagesListModel != null && responce.data.collagesListModel.size() > 0) {
                                                setCollegeData(responce.data.collagesListModel);
                                            }
                                            if (responce.data.doctorCountryListModel != null && responce.data.doctorCountryListModel.size() > 0) {
                                                // setCountryData also preselects the first country.
                                                // A profile country, when present, later overwrites
                                                // that text and id.
                                                setCountryData(responce.data.doctorCountryListModel);
                                            }
                                            if (responce.data.stateListModel != null && responce.data.stateListModel.size() > 0) {
                                                setStateData(responce.data.stateListModel);
                                            }

                                        }
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        // The logout branch hands over to apiLogout(true) from
                                        // ActBase; other false statuses show the server message on
                                        // edtMobile.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, responce.msg);
                                        }
                                    } else {
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(edtMobile, responce.msg);
                                        } else {
                                            App.showSnackBar(edtMobile, ERROR.Unknown);
                                        }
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
                        t.printStackTrace();
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtMobile, ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds lstDoctorCountry and preselects its first entry. The caller passes only non-empty
     * lists, so get(0) exists. Example: countries with ids 4 and 9 give rows "4" and "9", and
     * strCountryId becomes "4".
     */
    private void setCountryData(List<CountryListModel> countryData) {
        lstDoctorCountry = new ArrayList<>();
        for (int i = 0; i < countryData.size(); i++) {
            lstDoctorCountry.add(new BottomSheetModel(String.valueOf(countryData.get(i).id), countryData.get(i).name, false));
        }
        edtCountry.setText(lstDoctorCountry.get(0).getName());
        strCountryId = lstDoctorCountry.get(0).getId();
    }

    /**
     * Rebuilds lstState, keeping each state's country id as the third value. The state picker
     * lists every row whatever country is chosen.
     */
    private void setStateData(List<StateListModel> countryData) {
        lstState = new ArrayList<>();
        for (int i = 0; i < countryData.size(); i++) {
            lstState.add(new CountryModel(String.valueOf(countryData.get(i).statesId), countryData.get(i).statesName, String.valueOf(countryData.get(i).statesCtrId), false));
        }
    }

    /**
     * Rebuilds lstCollages with each id turned into a string and every row unchecked.
     */
    private void setCollegeData(List<CollagesListModel> countryData) {
        lstCollages = new ArrayList<>();
        for (int i = 0; i < countryData.size(); i++) {
            lstCollages.add(new BottomSheetModel(String.valueOf(countryData.get(i).id), countryData.get(i).name, false));
        }
    }

    /**
     * Rebuilds lstDegree with every row unchecked. Both the common-data callback and
     * openDegreeBottomSheetData call it, the latter when nothing is selected.
     */
    private void setDegreeListData(List<DegreeListModel> countryData) {
        lstDegree = new ArrayList<>();
        for (int i = 0; i < countryData.size(); i++) {
            lstDegree.add(new DegreeModel(String.valueOf(countryData.get(i).id), countryData.get(i).title, false));
        }
    }

    /**
     * Replaces lstDoctorCity from the city response. It is called only with a non-empty list, so
     * an empty response keeps the current list, which a state pick has already emptied.
     */
    private void setDoctorCityData(List<DoctorCityListModel> countryData) {
        lstDoctorCity.clear();
        lstDoctorCity = new ArrayList<>();
        for (int i = 0; i < countryData.size(); i++) {
            lstDoctorCity.add(new BottomSheetModel(String.valueOf(countryData.get(i).id), countryData.get(i).city, false));
        }
    }

    /**
     * Fetches the areas of one city, sent as city_id, and fills lstDoctorArea on a non-empty
     * success. It runs after a city pick and from setUserData for the stored city. No progress
     * dialog is shown, so the area picker can open before the list arrives.
     */
    private void apiGetAreaList(String strCityId) {
        try {
            if (App.isInternetAvail(this)) {
                Map<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("city_id", App.createPartFromString(strCityId));
                callApiMethod = App.getRetrofitApiService().getDoctorAreaList(map);
                App.showLog(TAG, "OP_ : doctor-area-list");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<DoctorAreaListResponse>() {
                    @Override
                    public void onResponse(Call<DoctorAreaListResponse> call, Response<DoctorAreaListResponse> response) {
                        try {
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            DoctorAreaListResponse respose = response.body();
                            if (respose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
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
                                if (respose != null && respose.status != null) {
                                    if (respose.status == ApiFunction.strAPITRUE) {
                                        if (respose.data != null) {
                                            if (respose.data != null && respose.data.size() > 0) {
                                                setDoctorAreaData(respose.data);
                                            }
                                        }
                                    } else if (respose.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, respose.msg);
                                        }
                                    } else {
                                        if (respose.msg != null && respose.msg.length() > 0) {
                                            App.showSnackBar(edtMobile, respose.msg);
                                        } else {
                                            App.showSnackBar(edtMobile, ERROR.Unknown);
                                        }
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
                        App.showSnackBar(edtMobile, ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as setDoctorCityData, for areas, with names taken from areaName.
     */
    private void setDoctorAreaData(List<DoctorAreaListModel> iData) {
        lstDoctorArea.clear();
        lstDoctorArea = new ArrayList<>();
        for (int i = 0; i < iData.size(); i++) {
            lstDoctorArea.add(new BottomSheetModel(String.valueOf(iData.get(i).id), iData.get(i).areaName, false));
        }
    }

    /**
     * Fetches the cities of one state, sent as state_id, and fills lstDoctorCity on a non-empty
     * success. Errors show on edtMobile; an offline device gets the no-connection snackbar on
     * edtEmail.
     */
    private void apiGetCityList(String strStateId) {
        try {
            if (App.isInternetAvail(this)) {
                Map<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("state_id", App.createPartFromString(strStateId));
                callApiMethod = App.getRetrofitApiService().getDoctorCityList(map);
                App.showLog(TAG, "OP_ : doctor-city-list");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<DoctorCityListResponse>() {
                    @Override
                    public void onResponse(Call<DoctorCityListResponse> call, Response<DoctorCityListResponse> response) {
                        try {
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            DoctorCityListResponse respose = response.body();
                            if (respose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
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
                                if (respose != null && respose.status != null) {
                                    if (respose.status == ApiFunction.strAPITRUE) {
                                        if (respose.data != null) {
                                            if (respose.data != null && respose.data.size() > 0) {
                                                setDoctorCityData(respose.data);
                                            }
                                        }
                                    } else if (respose.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtMobile, respose.msg);
                                        }
                                    } else {
                                        if (respose.msg != null && respose.msg.length() > 0) {
                                            App.showSnackBar(edtMobile, respose.msg);
                                        } else {
                                            App.showSnackBar(edtMobile, ERROR.Unknown);
                                        }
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
                        App.showSnackBar(edtMobile, ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtEmail, ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the last enqueued call, whose onFailure then returns early, and dismisses the
     * progress dialog before the window goes away; super runs last.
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
