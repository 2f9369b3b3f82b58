/*
 * Settings screen with one switch whose on/off state is loaded from the server and saved back to
 * it. onCreate inflates the layout into the base container, binds views, sets up the toolbar and
 * listeners, then requests the current settings when a connection is available. The get-settings
 * response sets the switch through setData. Tapping save sends the common request parts plus a
 * "flag" part, then on success shows the server message and goes back after two seconds. Both
 * requests share callApiMethod and customProgressDialog, which onDestroy cancels and dismisses.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.SettingResponse;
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

public class ActSetting extends ActBase implements View.OnClickListener {
    String TAG = ActSetting.class.getSimpleName();
    CustomProgressDialog customProgressDialog;
    /**
     * Sent as "flag": "1" when the switch is on and "0" when it is off. It is updated when the
     * switch's checked state changes and again from the switch just before saving.
     */
    String strTag = "";
    /**
     * Holds whichever request was enqueued last, get or update, so onDestroy cancels only that
     * one; a cancelled call reaches onFailure, which returns before touching the dialog or showing
     * a message.
     */
    Call callApiMethod;
    Boolean isSelected;
    @BindView(R.id.llSave)
    LinearLayout llSave;
    @BindView(R.id.switchTag)
    SwitchCompat switchTag;
    /**
     * Elapsed-realtime timestamp of the last click onClick accepted; it changes only when a click
     * gets through.
     */
    private long mLastClickTime = 0;
    @BindView(R.id.llChangePin)
    RelativeLayout llChangePin;
    @BindView(R.id.tvForgotPassword)
    TextView tvForgotPassword;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout has to be inflated into the base container before ButterKnife.bind,
            // because binding looks the required views up by id and throws if any is absent.
            View.inflate(this, R.layout.act_setting, ll_SubMainContainer);
            // Binding must come before init and setClickEvent, since both use the bound fields.
            ButterKnife.bind(this);
            init();
            setClickEvent();
            // The fetch runs only when online; otherwise the switch keeps the state the layout
            // gives it.
            if (App.isInternetAvail(this)) {
                apiGetSettings();
            }
            App.appTrackScreen(ActSetting.this, Constants.ANALYTICS.GAI_Settings);
        } catch (Exception e) {
            // Any setup failure is only printed, so the screen can be left with some steps not
            // done.
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        llSave.setOnClickListener(this);
        llChangePin.setOnClickListener(this);

        // Keeps strTag in step with the switch; the listener also fires when setData changes the
        // checked state, but not when setChecked is given the current state.
        switchTag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strTag = "1";
                } else {
                    strTag = "0";
                }
            }
        });
    }

    private void init() {
        rl_baseToolbar.setBackground(null);
        tvTitle.setTextColor(getColorFromID(ActSetting.this, R.color.black));
        // SRC_ATOP keeps the icon's own transparency and paints its visible pixels black so it
        // matches the black title.
        ivBack.setColorFilter(ivBack.getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        customProgressDialog = new CustomProgressDialog(ActSetting.this);
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_settings));
    }

    @Override
    public void onClick(View v) {
        // Ignore repeated clicks within one second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;
        // Example: clicks at 5000 ms and 5600 ms, where the second is dropped because 600 < 1000;
        // a click at 6200 ms passes because 6200 - 5000 = 1200, as the dropped click did not move
        // the timestamp.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.llChangePin:
                App.myStartActivity(ActSetting.this, new Intent(ActSetting.this, ActChangePin.class));
                break;
            case R.id.llSave:
                // When offline this click does nothing visible, because the no-connection snackbar
                // is inside apiUpdateSetting and that method is not called.
                if (App.isInternetAvail(ActSetting.this)) {
                    apiUpdateSetting();
                }
                break;
        }
    }

    private void apiUpdateSetting() {
        try {
            if (App.isInternetAvail(ActSetting.this)) {
                // The dialog is shown only if not already up and is dismissed in both callbacks,
                // so overlapping calls share one dialog.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                // Common parts go in first and "flag" after, so a "flag" key coming from the
                // common map would be replaced.
                hashMap.putAll(App.addCommonHashmap());
                // The value is read from the switch again because strTag starts as "" and changes
                // only on a real state change; if the server sent "0" and the switch was already
                // off, the listener never ran and strTag would still be "".
                strTag = switchTag.isChecked() ? "1" : "0";
                hashMap.put("flag", App.createPartFromString(strTag));

                callApiMethod = App.getRetrofitApiService().getUpdateSetting(hashMap);
                App.showLog(TAG, "OP_ : update-setting");
                // Each part is turned back into text only for logging; the map sent is not
                // changed.
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = " : " + App.bodyToString(hashMap.get(key));
                    App.showLogParameters(key, value);
                }
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            // Dismissing first means every later branch, including one that throws
                            // into the catch below, leaves the dialog closed.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse mainResponse = response.body();
                            // Retrofit leaves the body null for non-2xx responses, so the error
                            // body is logged and the user gets the generic error.
                            if (mainResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                try {
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null) {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (mainResponse != null && mainResponse.status != null) {
                                    // The body status picks the outcome: true shows the message
                                    // and goes back; false either logs out or shows the message;
                                    // any other value shows the message, or the generic error if
                                    // the message is empty.
                                    if (mainResponse.status == ApiFunction.strAPITRUE) {
                                        App.showSnackBar(edtSearch, mainResponse.msg);
                                        // Retrofit on Android delivers callbacks on the main
                                        // thread, so this Handler posts to the main looper; the
                                        // 2000 ms delay gives the snackbar time to show before the
                                        // screen closes.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                onBackPressed();
                                            }
                                        }, 2000);
                                    } else if (mainResponse.status == ApiFunction.strAPIFALSE) {
                                        // Here the HTTP status code, not the body status, decides
                                        // between logging out and just showing the message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, mainResponse.msg);
                                        }
                                    } else {
                                        if (mainResponse.msg != null && mainResponse.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, mainResponse.msg);
                                        } else {
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    // A body with no status is only logged, and the user sees no
                                    // message.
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
                        // Calls cancelled by onDestroy end here and return early, so nothing
                        // touches the dialog or views of a destroyed activity.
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
     * Same request-and-response flow as apiUpdateSetting, but only the common parts are sent, and
     * success fills the switch instead of closing the screen.
     */
    private void apiGetSettings() {
        try {
            if (App.isInternetAvail(ActSetting.this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                hashMap.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getSetting(hashMap);
                App.showLog(TAG, "OP_ : setting");
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    String key = entry.getKey();
                    String value = " : " + App.bodyToString(hashMap.get(key));
                    App.showLogParameters(key, value);
                }

                callApiMethod.enqueue(new Callback<SettingResponse>() {
                    @Override
                    public void onResponse(Call<SettingResponse> call, Response<SettingResponse> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            SettingResponse mainResponse = response.body();
                            // Unlike the update call, a missing body here is only logged; no
                            // snackbar is shown and the switch is left as it is.
                            if (mainResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                try {
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null) {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (mainResponse != null && mainResponse.status != null) {
                                    if (mainResponse.status == ApiFunction.strAPITRUE) {
                                        // If data or notificationSettings is null, the exception
                                        // is caught below and only printed, and the switch stays
                                        // unchanged.
                                        setData(mainResponse.data.notificationSettings);
                                    } else if (mainResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, mainResponse.msg);
                                        }
                                    } else {
                                        if (mainResponse.msg != null && mainResponse.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, mainResponse.msg);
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
                    public void onFailure(Call<SettingResponse> call, Throwable t) {
                        t.printStackTrace();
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

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callback take the cancelled path in onFailure instead of
        // running against a finished activity.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        // The dialog is dismissed so its window does not outlive the activity.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setData(String notificationSettings) {
        // Only "1", in any letter case, turns the switch on, and any other value turns it off; a
        // null value throws here and is caught by the caller's try block.
        if (notificationSettings.equalsIgnoreCase("1")) {
            switchTag.setChecked(true);
        } else {
            switchTag.setChecked(false);
        }
    }
}
