/*
 * Lets a user enter a mobile number and asks the server, through Retrofit, to start password
 * recovery for it. A tap on llForgotPassword must pass a one-second click guard, an empty-number
 * check and an internet check before apiForgotPassword posts the number with the common form
 * fields. The pending call and the progress dialog are shared fields. The response handler
 * dismisses the dialog, shows the server message and closes the screen one second after success,
 * and onDestroy cancels the call.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActForgotPassword extends ActBase implements View.OnClickListener {
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.rlMobile)
    RelativeLayout rlMobile;
    @BindView(R.id.tvTagLine)
    TextView tvTagLine;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;
    @BindView(R.id.llForgotPassword)
    RelativeLayout llForgotPassword;
    String strMobile;
    /**
     * Holds the last request enqueued so onDestroy can cancel it; each new request replaces the
     * reference.
     */
    Call callApiMethod;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap; zero lets the first tap through,
     * because elapsedRealtime counts from boot and is normally far past 1000.
     */
    private long mLastClickTime = 0;


    /**
     * Created in initialize and shown for one request; each response, each non-canceled failure
     * and onDestroy dismisses it.
     */
    CustomProgressDialog customProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is added into the inherited container first, because ButterKnife.bind
            // looks the views up from the window; any exception is printed and swallowed, leaving
            // the screen partly set up.
            ViewGroup.inflate(this, R.layout.act_forgot_password, ll_SubMainContainer);
            ButterKnife.bind(this);
            initialize();
            setClickEvent();
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_ForgotPasscode);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initialize() {

        // Clears the inherited toolbar background and tints the title and back arrow black;
        // SRC_ATOP keeps the icon's shape and replaces its colour.
        rl_baseToolbar.setBackground(null);
        tvTitle.setTextColor(getColorFromID(this, R.color.black));
        ivBack.setColorFilter(ivBack.getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        customProgressDialog = new CustomProgressDialog(this);

        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_forgot_password));

    }


    private void setClickEvent() {
        llForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        // Only accepted taps move the stamp: with taps at 5000, 5600 and 6100 ms, the second is
        // dropped (600 < 1000) and the third passes (1100 since 5000).
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {

            case R.id.llForgotPassword:
                // A blank field gives an empty string, which checkValidation rejects; any other
                // text, spaces included, is sent as typed.
                strMobile = edtMobile.getText().toString();
                if (checkValidation(strMobile)) {
                    if (App.isInternetAvail(this))
                        apiForgotPassword(strMobile);
                    else
                        App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.NoInternetConnection);
                }
                break;
        }
    }

    /**
     * Returns false only for an empty string, after hiding the keyboard and showing the mobile
     * error; there is no format or length rule, and a null argument would throw.
     */
    public boolean checkValidation(String strMobile) {
        if (strMobile.length() == 0) {
            App.hideSoftKeyboardMy(this, edtMobile);
            App.showSnackBar(edtMobile, getString(R.string.errMobile));
            return false;
        } else
            return true;
    }


    private void apiForgotPassword(String strMobile) {
        try {
            if (!App.isInternetAvail(ActForgotPassword.this)) {
                App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.NoInternetConnection);
                return;
            }
            if (!customProgressDialog.isShowing())
                customProgressDialog.show();
            // Parts start from App's common fields, and mobile is put last, so it replaces any
            // common entry with the same key.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.putAll(App.addCommonHashmap());
            map.put("mobile", App.createPartFromString(strMobile));

            // Stored before enqueue so onDestroy can cancel it while it is in flight.
            callApiMethod = App.getRetrofitApiService().forgotPassword(map);
            App.showLog(TAG, "OP_ :forgot_password");
            for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<CommonResponse>() {

                @Override
                public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {
                    try {
                        // Dismissed first so every response, whatever its content, closes the
                        // dialog.
                        customProgressDialog.dismiss();
                        App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                        CommonResponse responceData = response.body();
                        // A null body means the server sent no parsable success body; the error
                        // body is logged, and the generic error is shown.
                        if (responceData == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);

                        } else {
                            App.showLog(TAG, "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            // The status picks the branch: true shows msg and leaves, false logs
                            // out or shows msg, and any other value shows msg or the generic
                            // error; with no status only a log line is written.
                            if (responceData != null && responceData.status != null) {
                                if (responceData.status == ApiFunction.strAPITRUE) {
                                    App.showSnackBar(edtMobile, responceData.msg);
                                    // The screen closes one second after the success message,
                                    // through normal back navigation.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            onBackPressed();
                                        }
                                    }, 1000);

                                } else if (responceData.status == ApiFunction.strAPIFALSE) {
                                    // A false status combined with an HTTP code equal to
                                    // ApiFunction.strLogout runs the inherited logout instead of
                                    // showing a message.
                                    if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(edtMobile, responceData.msg);
                                    }

                                } else {
                                    if (responceData.msg != null && responceData.msg.length() > 0)
                                        App.showSnackBar(edtMobile, responceData.msg);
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
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A call canceled by onDestroy ends here without touching the dialog or views
                    // of the closing screen.
                    if (call.isCanceled()) {
                        return;
                    }
                    customProgressDialog.dismiss();
                    App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // After cancel, a late reply reaches onFailure as canceled and returns early; the dialog
        // is then dismissed so it does not outlive the activity.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
