/*
 * Lets the user change a numeric PIN by entering the old PIN, a new PIN and its confirmation in
 * three OTP-style boxes. After the layout is inflated and bound, the save click reads all three
 * boxes, checks that the new and confirm values are present and match, and sends them with the
 * common request parts as a multipart call. The reply callback dismisses the progress dialog,
 * shows the server message or a generic error, and on success closes the screen after a short
 * delay. The pending call and the dialog are shared with onDestroy, which cancels and dismisses
 * them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;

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
 * Screen where the user types the old PIN and a new PIN twice and sends them to the change_pin
 * endpoint. The outcome is shown in a snackbar.
 */
public class ActChangePin extends ActBase implements View.OnClickListener {

    /**
     * Log tag passed to every log call in this screen.
     */
    String TAG = "ActChangePin";
    @BindView(R.id.tvOldPin)
    TextView tvOldPin;
    @BindView(R.id.old_otp_pin)
    OtpTextView oldOtpPin;
    @BindView(R.id.llOldPin)
    RelativeLayout llOldPin;
    @BindView(R.id.tvNewPin)
    TextView tvNewPin;
    @BindView(R.id.new_otp_pin)
    OtpTextView newOtpPin;
    @BindView(R.id.llNewPin)
    RelativeLayout llNewPin;
    @BindView(R.id.tvConfirmPin)
    TextView tvConfirmPin;
    @BindView(R.id.confirm_otp_pin)
    OtpTextView confirmOtpPin;
    @BindView(R.id.llConfirmPin)
    RelativeLayout llConfirmPin;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @BindView(R.id.llSave)
    LinearLayout llSave;
    /**
     * The PIN strings are set by the OTP listeners when a box is complete. Pressing save
     * overwrites all three.
     */
    String strTag = "", strOldPin = "", strNewPin = "", strConfirmPin = "";
    /**
     * Created in init; shown before a request and dismissed in the callbacks and in onDestroy.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Latest change_pin request, kept so onDestroy can cancel it if the reply has not arrived.
     */
    Call callApiMethod;
    /**
     * Time of the last accepted click in elapsed-realtime milliseconds; zero lets the first click
     * through.
     */
    private long mLastClickTime = 0;

    /**
     * Wraps the base context with ViewPump so views inflated by this activity pass through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is inflated into the base container first because ButterKnife can bind
            // only views that already exist.
            ViewGroup.inflate(ActChangePin.this, R.layout.act_change_pin, ll_SubMainContainer);
            ButterKnife.bind(ActChangePin.this);
            init();
            setClickEvent();
            App.appTrackScreen(ActChangePin.this, Constants.ANALYTICS.GAI_ChangePasscode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        llSave.setOnClickListener(this);
        // Each completed box stores its value and hides the keyboard; these stored values are
        // replaced when save is pressed.
        oldOtpPin.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String s) {
                strOldPin = s;
                App.hideSoftKeyboardMy(ActChangePin.this, tvForgotPassword);
            }
        });

        newOtpPin.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String s) {
                strNewPin = s;
                App.hideSoftKeyboardMy(ActChangePin.this, tvForgotPassword);
            }
        });

        confirmOtpPin.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {

            }

            @Override
            public void onOTPComplete(String s) {
                strConfirmPin = s;
                App.hideSoftKeyboardMy(ActChangePin.this, tvForgotPassword);
            }
        });
    }

    private void init() {
        // Hides the right-side icons and the menu and shows only the back control in the base
        // toolbar.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_change_pin));
        customProgressDialog = new CustomProgressDialog(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks less than one second apart. Example: a tap at 5000 ms is accepted; a tap
        // at 5600 ms gives 600 < 1000 and returns; a tap at 6100 ms is accepted and becomes the
        // new reference.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == R.id.llSave) {
            // Reads the boxes directly so the request uses what is on screen even if a box was
            // never completed.
            strOldPin = oldOtpPin.getOTP().toString();
            strNewPin = newOtpPin.getOTP().toString();
            strConfirmPin = confirmOtpPin.getOTP().toString();
            // Only the new and confirm values are checked here; the old PIN is sent as read.
            if (checkValidation(strNewPin, strConfirmPin)) {
                if (App.isInternetAvail(ActChangePin.this)) {
                    apiChangePin();
                } else {
                    App.showSnackBar(oldOtpPin, Constants.MESSAGES.ERROR.NoInternetConnection);
                }
            }
        }
    }

    /**
     * Returns at the first failed rule with its own message: empty new PIN, then empty
     * confirmation, then a mismatch. Example: new "1234" and confirm "1243" pass the length checks
     * and fail the comparison. The comparison ignores case, which for digits is the same as exact
     * equality.
     */
    public boolean checkValidation(String newPin, String confirPin) {
        if (newPin.length() == 0) {
            App.hideSoftKeyboardMy(ActChangePin.this, oldOtpPin);
            App.showSnackBar(oldOtpPin, getString(R.string.err_new_pin));
            return false;
        } else if (confirPin.length() == 0) {
            App.hideSoftKeyboardMy(ActChangePin.this, oldOtpPin);
            App.showSnackBar(oldOtpPin, getString(R.string.err_confirm_pin));
            return false;
        } else if (!newPin.equalsIgnoreCase(confirPin)) {
            App.hideSoftKeyboardMy(ActChangePin.this, oldOtpPin);
            App.showSnackBar(oldOtpPin, getString(R.string.err_same_new_confirm_pin));
            return false;
        }
        return true;
    }

    private void apiChangePin() {
        try {
            // The connection is checked again here, so a call from elsewhere is also covered.
            if (App.isInternetAvail(ActChangePin.this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> params = new HashMap<>();
                // Common parts are added first, so a PIN key already present in the common map
                // would be overwritten by the PIN values below.
                params.putAll(App.addCommonHashmap());
                params.put("old_pin", App.createPartFromString(strOldPin));
                params.put("new_pin", App.createPartFromString(strNewPin));
                params.put("confirm_pin", App.createPartFromString(strConfirmPin));
                callApiMethod = App.getRetrofitApiService().change_pin(params);
                App.showLog(TAG, "OP_ : " + "change_pin");
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    // PIN values are never written to the log
                    if ("old_pin".equals(entry.getKey()) || "new_pin".equals(entry.getKey()) || "confirm_pin".equals(entry.getKey())) {
                        continue;
                    }
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                // Retrofit runs this callback on the main thread on Android, so it may touch views
                // and the dialog directly.
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse body = response.body();
                            // A null body occurs for non-2xx replies. The error body is logged,
                            // and the generic error is shown in this case.
                            if (body == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (body != null && body.status != null) {
                                    // On success the message is shown, then the screen closes two
                                    // seconds later so the snackbar stays visible first.
                                    if (body.status == ApiFunction.strAPITRUE) {
                                        App.showSnackBar(edtSearch, body.msg);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onBackPressed();
                                            }
                                        }, 2000);
                                    } else if (body.status == ApiFunction.strAPIFALSE) {
                                        // A failure reply whose HTTP code equals
                                        // ApiFunction.strLogout triggers apiLogout(true) instead
                                        // of showing the message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, body.msg);
                                        }
                                    } else {
                                        // Any other status shows the server message when it is
                                        // non-empty, otherwise the generic error.
                                        if (body.msg != null && body.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, body.msg);
                                        } else {
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancelled call comes from onDestroy, which already dismisses the
                        // dialog, so nothing is shown on a closing screen.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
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
     * Cancelling the pending call makes its onFailure see isCanceled and return early, so no UI
     * work runs after the activity is gone.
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
