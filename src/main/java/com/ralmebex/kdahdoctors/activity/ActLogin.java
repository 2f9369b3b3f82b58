/*
 * Runs the sign-in screen, where a 10-digit mobile number, a PIN from an OtpTextView and a login
 * type taken from a radio group are checked and posted as multipart fields to the user_login call.
 * onCreate inflates the layout into the base container, binds the views, then wires the listeners.
 * The terms checkbox gates the login button, and the OTP listener keeps strPassword in step with
 * the PIN. A successful reply is saved to Hawk and opens the photo chooser or the home screen.
 * onResume and onPause attach and detach a Siren version-check listener, and onDestroy cancels any
 * login call still in flight.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eggheadgames.siren.ISirenListener;
import com.eggheadgames.siren.Siren;
import com.eggheadgames.siren.SirenAlertType;
import com.eggheadgames.siren.SirenVersionCheckType;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.RegisterDataModel;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.CustomTypefaceSpan;
import com.orhanobut.hawk.Hawk;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on ActBase, whose toolbar views (rl_baseToolbar, rlBack, rlMenu, rlRightIcons) and
 * ll_SubMainContainer this screen hides or reshapes in init.
 */
public class ActLogin extends ActBase implements View.OnClickListener {

    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.tvRegister)
    TextView tvRegister;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @BindView(R.id.reg_radioGroup)
    RadioGroup radiogroup;
    /**
     * Not bound by id; onClick looks it up each time from the group's checked id, so it always
     * reflects the current choice.
     */
    RadioButton radioButton;
    /**
     * Its text is never read; it serves only as the view passed when hiding the soft keyboard
     * after the PIN is complete.
     */
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    /**
     * Its text is never read either; the login path uses it as the anchor for snackbars and for
     * hiding the keyboard.
     */
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.edtOTP1)
    EditText edtOTP1;
    @BindView(R.id.edtOTP2)
    EditText edtOTP2;
    @BindView(R.id.edtOTP3)
    EditText edtOTP3;
    @BindView(R.id.edtOTP4)
    EditText edtOTP4;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.ivBack1)
    ImageView ivBack1;
    @BindView(R.id.tvTitle1)
    TextView tvTitle1;
    @BindView(R.id.otp_view)
    OtpTextView otpView;
    @BindView(R.id.cbCheck)
    CheckBox cbCheck;

    /**
     * strEmail holds the mobile number from edtMobile. strPassword is filled only by onOTPComplete
     * and never from edtPassword, so it stays "" until the OTP view reports a full entry.
     */
    String strEmail = "", strPassword = "", strLoginType = "";
    /**
     * Created in init, shown by apiLogin, and dismissed by the response callbacks and by
     * onDestroy.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the latest login call so that onDestroy can cancel it; each login attempt replaces it.
     */
    Call callApiMethod;
    /**
     * True while Siren reports its update dialog on screen; onResume then only re-attaches the
     * listener instead of running a new version check.
     */
    Boolean isShow = false;
    /**
     * Compared with the mobile field's length to move focus to the PIN. checkValidation uses its
     * own literal 10, so changing this value does not change what counts as valid.
     */
    int PIN_LENGTH = 10;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity pass through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be inflated into the container before ButterKnife.bind, because
            // binding looks each view up by id and fails on any id that is absent.
            ViewGroup.inflate(this, R.layout.act_login, ll_SubMainContainer);
            ButterKnife.bind(this);

            // init has to run before any click can reach apiLogin, since it creates
            // customProgressDialog.
            init();// initilization
            setClickEvent();// set all listner here
            setInfoData();// set all infor msg data here
            setRegisterData();// set Register data here
            setPermissionforLocation();
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_Sign_In);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        llLogin.setOnClickListener(this);// Login button
        tvRegister.setOnClickListener(this);// My Register button
        tvForgotPassword.setOnClickListener(this);// forgot password button
        ivBack1.setOnClickListener(this);// back button
        tvAgree.setOnClickListener(this);// terms & conditions link

        // Unchecked disables the login button and dims it to 0.3 alpha. This only fires on a
        // change, so the state before the first toggle comes from the box, set below.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llLogin.setEnabled(true);
                    llLogin.setAlpha(1.0f);
                } else {
                    llLogin.setEnabled(false);
                    llLogin.setAlpha(0.3f);
                }
            }
        });
        // Syncs only the enabled state with the box's starting value; the alpha stays at its
        // layout value until the first toggle.
        llLogin.setEnabled(cbCheck.isChecked());


        otpView.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
                // the PIN changed; it counts again only once the OTP view reports a full entry
                strPassword = "";
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                strPassword = otp;
                // edtEmail is passed only as the view whose window the keyboard is hidden from.
                App.hideSoftKeyboardMy(ActLogin.this, edtEmail);
            }
        });


        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // move focus to the PIN once a full mobile number is typed
                if (s.length() == PIN_LENGTH) {
                    otpView.requestFocusOTP();
                }

            }
        });


    }


    private void init() {
        // Drops the base toolbar background and tints title and back icon black to match this
        // screen.
        rl_baseToolbar.setBackground(null);
        tvTitle1.setTextColor(getColorFromID(this, R.color.black));
        // SRC_ATOP keeps the icon's shape and replaces its colour with black.
        ivBack1.setColorFilter(ivBack.getContext().getResources().getColor(R.color.black), android.graphics.PorterDuff.Mode.SRC_ATOP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0); // left, top, right, bottom
        // Replaces the container's layout params with wrap-content and zero margins, discarding
        // whatever margins the base layout gave it.
        ll_SubMainContainer.setLayoutParams(params);

        customProgressDialog = new CustomProgressDialog(this);
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.GONE);
        rlMenu.setVisibility(View.GONE);
        tvTitle1.setText(getString(R.string.str_login));


    }

    /**
     * Builds the terms line with two typefaces: the 57-character lead-in "By agreeing ... all the
     * " (indices 0 to 57) in the book font, and "TERMS & CONDITIONS" (57 to 75, 18 characters) in
     * bold and the accent colour. Any change to either string must update these offsets.
     */
    private void setInfoData() {

        Typeface fontbold = App.getFont_bold();
        Typeface fontbook = App.getFont_Book();
        String strMessage;
        strMessage = "By agreeing to use this application you agree to all the " + "TERMS & CONDITIONS";
        final Spannable _span = new SpannableString(strMessage);
        _span.setSpan(new CustomTypefaceSpan("", fontbook), 0, 57, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _span.setSpan(new CustomTypefaceSpan("", fontbold), 57, 75, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _span.setSpan(new ForegroundColorSpan(getColorFromID(this, R.color.colorAccent)), 57, 75, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvAgree.setText(_span);

    }

    /**
     * Same pattern as setInfoData: "Not a User? " covers indices 0 to 12 in the book font, and
     * "Register" covers 12 to 20 in bold accent colour.
     */
    private void setRegisterData() {
        Typeface fontbold = App.getFont_bold();
        Typeface fontbook = App.getFont_Book();
        String strMessage = "Not a User? Register";
        final Spannable _span = new SpannableString(strMessage);
        _span.setSpan(new CustomTypefaceSpan("", fontbook), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _span.setSpan(new CustomTypefaceSpan("", fontbold), 12, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        _span.setSpan(new ForegroundColorSpan(getColorFromID(this, R.color.colorAccent)), 12, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvRegister.setText(_span);
    }

    /**
     * Time in elapsedRealtime milliseconds of the last click that was acted on; it starts at 0, so
     * the first click always passes.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {

        // Ignores any click less than a second after the last accepted one. With an accept at 5000
        // ms, a click at 5600 is dropped and one at 6100 is accepted; dropped clicks do not reset
        // the timer.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.llLogin:
                strEmail = edtMobile.getText().toString();
                int selectedId = radiogroup.getCheckedRadioButtonId();
                // If the checked button's text matches R.string.insidedoctor (ignoring case) the
                // type is "0", otherwise "1".
                radioButton = (RadioButton) findViewById(selectedId);
                if (radioButton.getText().toString().equalsIgnoreCase(getString(R.string.insidedoctor))) {
                    strLoginType = "0";
                    // Stored before validation, so it is saved even when the login is refused; on
                    // success saveUserData overwrites it with the server's io value.
                    Hawk.put(Constants.SHAREDPREFERENCE.USER.USER_TYPE, strLoginType);
                } else {
                    strLoginType = "1";
                    Hawk.put(Constants.SHAREDPREFERENCE.USER.USER_TYPE, strLoginType);
                }
                // strPassword is "" unless the OTP view has reported a full PIN, so a partly typed
                // PIN fails here with the PIN error.
                if (checkValidation(strEmail, strPassword)) {
                    if (App.isInternetAvail(ActLogin.this)) {
                        apiLogin(strEmail, strPassword);
                    } else {
                        App.showSnackBar(edtPassword, Constants.MESSAGES.ERROR.NoInternetConnection);
                    }
                }
                break;
            case R.id.tvRegister:
                Intent _intenstSetting = new Intent(this, ActRegister.class);
                App.myStartActivity(this, _intenstSetting);
                break;
            case R.id.tvForgotPassword:
                Intent _intentForgort = new Intent(this, ActForgotPassword.class);
                App.myStartActivity(this, _intentForgort);
                break;
            case R.id.ivBack1:
                // Hiding the keyboard after onBackPressed still uses ivBack1's window token.
                onBackPressed();
                App.hideSoftKeyboardMy(ActLogin.this, ivBack1);
                break;
            case R.id.tvAgree:
                openBrowser();
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure: empty mobile, wrong length, then empty
     * PIN. For "98765" the length check fails and the mobile error is shown. The email parameter
     * actually carries the mobile number.
     */
    public boolean checkValidation(String email, String password) {

        // The empty case only hides the keyboard and focuses the field; it shows no message,
        // unlike the other two failures.
        if (email.isEmpty()) {

            App.hideSoftKeyboardMy(ActLogin.this, edtPassword);
            edtMobile.requestFocus();
            return false;
        } else if (email.length() != 10) {

            App.hideSoftKeyboardMy(ActLogin.this, edtPassword);
            App.showSnackBar(edtPassword, getString(R.string.errMobileValid));
            edtMobile.requestFocus();
            return false;
        } else if (password.isEmpty()) {
            App.hideSoftKeyboardMy(ActLogin.this, edtPassword);
            App.showSnackBar(edtPassword, getString(R.string.errPassword));
            return false;
        } else {
            return true;
        }

    }

    private void openBrowser() {
        if (!Constants.MESSAGES.INFORMATION.TermsConditionLink.startsWith("http://") && !Constants.MESSAGES.INFORMATION.TermsConditionLink.startsWith("https://")) {
            Constants.MESSAGES.INFORMATION.TermsConditionLink = "http://" + Constants.MESSAGES.INFORMATION.TermsConditionLink;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MESSAGES.INFORMATION.TermsConditionLink));
        startActivity(browserIntent);
    }


    private void apiLogin(String _strEmail, String _strPassword) {
        try {
            // Connectivity is checked again here, though onClick has already checked it before
            // calling.
            if (App.isInternetAvail(ActLogin.this)) {
                // Guards against showing the dialog twice when it is still up from an earlier
                // attempt.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> _map = new HashMap<>();
                // Common fields go in first, so the email, pin and io entries put after them win
                // over any common entry with the same key.
                _map.putAll(App.addCommonHashmap());
                _map.put("email", App.createPartFromString(_strEmail));
                _map.put("pin", App.createPartFromString(_strPassword));
                _map.put("io", App.createPartFromString(strLoginType));

                // Kept in the field before enqueue so onDestroy can cancel a request still
                // pending.
                callApiMethod = App.getRetrofitApiService().user_login(_map);
                App.showLog(TAG, "OP_ : user_login");
                for (Map.Entry<String, RequestBody> entry : _map.entrySet()) {
                    // never write the PIN itself to the log
                    if ("pin".equals(entry.getKey())) {
                        App.showLogParameters(entry.getKey(), " : ***");
                    } else {
                        App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                    }
                }
                // Retrofit runs this callback on the main thread, so it can update views directly.
                callApiMethod.enqueue(new Callback<RegisterRespose>() {
                    @Override
                    public void onResponse(Call<RegisterRespose> call, Response<RegisterRespose> response) {
                        try {
                            // Dismissed first so every branch below leaves the screen without the
                            // spinner.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            RegisterRespose registerRespose = response.body();
                            // A null body means nothing parsed, as on a non-2xx reply. The error
                            // body is logged and the generic error is shown. string() consumes
                            // that body, so it can be read only once.
                            if (registerRespose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(edtPassword, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                if (registerRespose != null && registerRespose.status != null) {
                                    // On success the profile is stored first, so the next screen
                                    // can read it from Hawk.
                                    if (registerRespose.status == ApiFunction.strAPITRUE) {
                                        saveUserData(registerRespose.data);
                                        // TextUtils.isEmpty already treats null as empty; a
                                        // missing or blank photo sends the user to ActChoosePhoto
                                        // with the FROM_AFTER_LOGIN marker instead of ActHome.
                                        if (registerRespose.data.doctorDetails.displayPhoto == null || TextUtils.isEmpty(registerRespose.data.doctorDetails.displayPhoto)) {
                                            Intent _int = new Intent(ActLogin.this, ActChoosePhoto.class);
                                            _int.putExtra(Constants.INTENT.From, Constants.INTENT.FROM_AFTER_LOGIN);
                                            // Clearing the back stack means Back from the next
                                            // screen does not return to this login screen.
                                            App.myStartActivityClearTop(ActLogin.this, _int);
                                        } else {
                                            Intent _int = new Intent(ActLogin.this, ActHome.class);
                                            App.myStartActivityClearTop(ActLogin.this, _int);
                                        }

                                    } else if (registerRespose.status == ApiFunction.strAPIFALSE) {
                                        // A false status with the HTTP code equal to
                                        // ApiFunction.strLogout calls apiLogout(true) instead of
                                        // showing the server message.
                                        if (response.code() == ApiFunction.strLogout)
                                            apiLogout(true);
                                        else {
                                            App.showSnackBar(edtPassword, registerRespose.msg);
                                        }
                                    } else {
                                        // Any other status shows the server message if it has
                                        // text, and the generic error if not.
                                        if (registerRespose.msg != null && registerRespose.msg.length() > 0) {
                                            App.showSnackBar(edtPassword, registerRespose.msg);
                                        } else {
                                            App.showSnackBar(edtPassword, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    // A reply with no status only logs; the user sees no message,
                                    // though the dialog is already gone.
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
                        // A cancelled call returns before touching the dialog; cancelling happens
                        // in onDestroy, which dismisses the dialog itself.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtPassword, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");

                    }
                });
            } else {
                App.showSnackBar(edtPassword, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit deliver onFailure with isCanceled true, which the callback
        // ignores, so no callback updates this finished screen.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Marks the session as logged in and copies the doctor profile and access token into Hawk. It
     * reads registerBase.doctorDetails without a null check, so it relies on the server always
     * sending that object on success.
     */
    public void saveUserData(RegisterDataModel registerBase) {
        Hawk.put(Constants.SHAREDPREFERENCE.USER.Login, "1");

        Hawk.put(Constants.SHAREDPREFERENCE.USER.Userid, registerBase.doctorDetails.id);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.FirstName, registerBase.doctorDetails.firstname);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.LastName, registerBase.doctorDetails.lastname);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.Salutation, registerBase.doctorDetails.salutation);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.Photo, registerBase.doctorDetails.displayPhoto);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.Emailid, registerBase.doctorDetails.email);
        Hawk.put(Constants.SHAREDPREFERENCE.API.AccessToken, registerBase.doctorDetails.accessToken);
        Hawk.put(Constants.SHAREDPREFERENCE.USER.MOBILE, registerBase.doctorDetails.mobile);
        // Replaces the USER_TYPE that onClick stored from the radio choice with the server's io
        // value.
        Hawk.put(Constants.SHAREDPREFERENCE.USER.USER_TYPE, registerBase.io);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // check optional upgrade
        if (!isShow)
            checkCurrentAppVersion();
        else
            Siren.getInstance(getApplicationContext()).setSirenListener(sirenListener);


    }

    @Override
    protected void onPause() {
        // Detaching the listener keeps the shared Siren instance from calling back into this
        // activity while it is paused; onResume attaches it again.
        Siren.getInstance(getApplicationContext()).setSirenListener(null);
        super.onPause();
    }

    /**
     * Only onShowUpdateDialog and onLaunchGooglePlay change state, by toggling isShow; the other
     * callbacks just log.
     */
    ISirenListener sirenListener = new ISirenListener() {
        @Override
        public void onShowUpdateDialog() {
            Log.d(TAG, "onShowUpdateDialog");
            isShow = true;

        }

        @Override
        public void onLaunchGooglePlay() {
            Log.d(TAG, "onLaunchGooglePlay");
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
        public void onDetectNewVersionWithoutAlert(String message) {
            Log.d(TAG, "onDetectNewVersionWithoutAlert: " + message);
        }

        @Override
        public void onError(Exception e) {
            Log.d(TAG, "onError");
            e.printStackTrace();
        }
    };

    /**
     * Sets an alert type per update level (major FORCE, minor and revision OPTION, patch and
     * version code SKIP), then asks Siren to check the remote version file at once.
     */
    public void checkCurrentAppVersion() {
        Siren siren = Siren.getInstance(getApplicationContext());
        siren.setSirenListener(sirenListener);
        siren.setMajorUpdateAlertType(SirenAlertType.FORCE);
        siren.setMinorUpdateAlertType(SirenAlertType.OPTION);
        siren.setPatchUpdateAlertType(SirenAlertType.SKIP);
        siren.setRevisionUpdateAlertType(SirenAlertType.OPTION);
        siren.setVersionCodeUpdateAlertType(SirenAlertType.SKIP);
        siren.checkVersion(this, SirenVersionCheckType.IMMEDIATELY, "https://www.hospital.example/version.json");
    }

}
