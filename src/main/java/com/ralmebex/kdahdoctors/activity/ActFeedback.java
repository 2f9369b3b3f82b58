/*
 * Shows a feedback form inside the base activity's container, prefills name, email and mobile from
 * Hawk storage, and sends the checked values to the user_feedback endpoint. onCreate inflates the
 * layout, binds the views, then runs init, setData and setClickEvent in that order, so the
 * progress dialog and header exist before any click can arrive. A tap on the save row reads the
 * inputs into the str* members and validates them; apiFeedback then builds multipart parts from
 * those members and enqueues the call. The pending call and the progress dialog are kept as fields
 * so onDestroy can cancel and close them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.model.CountryModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActFeedback extends ActBase implements View.OnClickListener{
    @BindView(R.id.edtCountry)
    EditText edtCountry;
    @BindView(R.id.rlCountry)
    RelativeLayout rlCountry;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.edtFirstName)
    MaterialEditText edtFirstName;
    @BindView(R.id.edtLastName)
    MaterialEditText edtLastName;
    @BindView(R.id.edtEmail)
    MaterialEditText edtEmail;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.edtFeedback)
    MaterialEditText edtFeedback;
    @BindView(R.id.llSave)
    LinearLayout llSave;

    BottomSheetDialog mBottomSheetDialog;

    ArrayList<CountryModel> lstCountry;
    ArrayList<CountryModel> lstCountrySearch;

    /**
     * Shared between onClick and apiFeedback: onClick refreshes them from the inputs just before
     * apiFeedback reads them into the request.
     */
    String strFirstName, strLastName, strEmail, strMobile, strFeedback, strCountryId, strCountry, strCountryCode;

    /**
     * Created in init; shown while a request runs and dismissed in the response and
     * uncancelled-failure paths and in onDestroy.
     */
    CustomProgressDialog customProgressDialog;

    /**
     * Elapsed-realtime timestamp of the last accepted click, used to drop taps that come within
     * one second of it.
     */
    private long mLastClickTime = 0;
    /**
     * Last enqueued request, kept so onDestroy can cancel it.
     */
    Call callApiMethod;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes view inflation for this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the feedback layout into the container from the base activity; this must come
        // before binding, or the lookups would not find these views.
        ViewGroup.inflate(this, R.layout.act_feedback, ll_SubMainContainer);

        ButterKnife.bind(this);

        init();
        setData();
        setClickEvent();

        App.appTrackScreen(this, Constants.ANALYTICS.GAI_Feedback);
    }

    private void setData()
    {
        // Prefills from values stored under the user keys; the user can still edit them before
        // saving.
        strFirstName = Hawk.get(Constants.SHAREDPREFERENCE.USER.FirstName);
        strLastName = Hawk.get(Constants.SHAREDPREFERENCE.USER.LastName);
        strEmail = Hawk.get(Constants.SHAREDPREFERENCE.USER.Emailid);
        strMobile = Hawk.get(Constants.SHAREDPREFERENCE.USER.MOBILE);

        edtFirstName.setText(StringUtils.toCapitalCase(strFirstName));
        edtLastName.setText(StringUtils.toCapitalCase(strLastName));
        edtEmail.setText(strEmail);
        edtMobile.setText(strMobile);
    }

    private void setClickEvent()
    {
        tvCountryCode.setOnClickListener(this);
        llSave.setOnClickListener(this);
    }

    private void init()
    {
        customProgressDialog = new CustomProgressDialog(this);
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_feedback));

        strCountryCode = "+91";

        // Not focusable, so tapping this field does not open the keyboard.
        edtCountry.setFocusable(false);
    }

    @Override
    public void onClick(View v) {

        // Example: an accepted tap at 5000 ms elapsed sets mLastClickTime; a second tap at 5600 ms
        // gives 600 < 1000 and is ignored, while one at 6100 ms is handled. The timestamp moves
        // only on accepted taps.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId())
        {
                case R.id.llSave:

                    // Trimmed values replace the prefilled members, so the request carries what is
                    // on screen, without leading or trailing spaces.
                    strFirstName = edtFirstName.getText().toString().trim();
                    strLastName = edtLastName.getText().toString().trim();
                    strEmail = edtEmail.getText().toString().trim();
                    strMobile = edtMobile.getText().toString().trim();
                    strFeedback = edtFeedback.getText().toString().trim();

                    // The network is checked here and again in apiFeedback; a failed check here
                    // shows the no-connection message without opening the dialog.
                    if(checkValidation(strFirstName , strLastName , strEmail , strMobile , strFeedback)) {
                        if (App.isInternetAvail(ActFeedback.this))
                        {
                            apiFeedback();
                        }
                        else
                        {
                            App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.NoInternetConnection);
                        }
                    }

                    break;
        }

    }

    /**
     * Checks the fields in form order and stops at the first failure, moving focus to that field
     * and hiding the keyboard. Empty fields only get focus, while pattern and email failures also
     * show a snackbar. The parameters shadow the fields of the same names. The name pattern must
     * match the whole string and needs at least two letters, ending on a letter: 'Jo' passes,
     * while 'J1' and 'Ann.' fail. Mobile and feedback are checked only for being non-empty.
     */
    public boolean checkValidation(String strFirstName,String strLastName, String strEmailId,String strMobile,String strFeedback)
    {
        if(strFirstName.length()==0)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtFirstName.requestFocus();
            return false;
        }
        else if(strFirstName.length() < 2)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtFirstName.requestFocus();
            return false;
        }
        else if (!Pattern.matches(".*[a-zA-Z]+.*[a-zA-Z]", strFirstName))
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        }
        else if(strLastName.length()==0)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtLastName.requestFocus();
            return false;
        }
        else if (!Pattern.matches(".*[a-zA-Z]+.*[a-zA-Z]", strLastName))
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errFirstNameValid));
            edtLastName.requestFocus();
            return false;
        }
        else if(strEmailId.length()==0)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtEmail.requestFocus();
            return false;
        }
        else if(!App.checkValidateEmail(strEmailId))
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            App.showSnackBar(edtEmail, getString(R.string.errEmailIDValid));
            edtEmail.requestFocus();
            return false;
        }
        else if(strMobile.length()==0)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtMobile.requestFocus();
            return false;
        }
        else if(strFeedback.length()==0)
        {
            App.hideSoftKeyboardMy(ActFeedback.this, edtEmail);
            edtFeedback.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Sends the feedback asynchronously. On Android, Retrofit delivers the callback below on the
     * main thread, which lets it update views directly. Any exception while building or enqueuing
     * is only printed.
     */
    private void apiFeedback() {

        try {

            if (App.isInternetAvail(ActFeedback.this)) {

                // Shows the dialog only if it is not already visible, so a repeat call does not
                // show it again.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }

                HashMap<String, RequestBody> params = new HashMap<>();

                // Common parts go in first, so any of the five keys below that also exists in the
                // common map is overwritten by the form value.
                params.putAll(App.addCommonHashmap());

                params.put("email", App.createPartFromString(strEmail));
                params.put("firstname", App.createPartFromString(strFirstName));
                params.put("lastname", App.createPartFromString(strLastName));
                params.put("mobile_number", App.createPartFromString(strMobile));
                params.put("feedback", App.createPartFromString(strFeedback));

                callApiMethod = App.getRetrofitApiService().user_feedback(params);

                App.showLog(TAG, "OP_ : " + "user_feedback");
                // Logs each part as its key and decoded body text; it only reads the values and
                // does not change the request.
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    String key = entry.getKey();
                    RequestBody value = entry.getValue();

                    App.showLogParameters(key, " : " + App.bodyToString(value));
                }

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {

                            // Dismissed before any branch, so the dialog closes whatever the body
                            // holds, even if a later step throws.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());


                            CommonResponse responseOP = response.body();

                            // A null body comes with an unsuccessful or empty reply. In that case
                            // the error body is logged, and the generic error is shown.
                            if (responseOP == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                try {
                                    ResponseBody errorBody = response.errorBody();
                                    if (errorBody != null) {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                App.showSnackBar(edtEmail, Constants.MESSAGES.ERROR.Unknown);
                            } else {

                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // A body whose status is null gets only a log line, and no message
                                // is shown to the user.
                                if (responseOP != null && responseOP.status != null) {
                                    // On success the server message stays visible for two seconds
                                    // before ActHome opens. FLAG_ACTIVITY_CLEAR_TOP brings an
                                    // ActHome already in the task to the front and finishes the
                                    // activities above it, including this one.
                                    if (responseOP.status == ApiFunction.strAPITRUE) {
                                        App.showSnackBar(edtEmail, responseOP.msg);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(ActFeedback.this, ActHome.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                App.myStartActivity(ActFeedback.this, intent);
                                            }
                                        }, 2000);

                                    } else if (responseOP.status == ApiFunction.strAPIFALSE) {
                                        // A false status together with an HTTP code equal to
                                        // ApiFunction.strLogout goes to apiLogout(true) instead of
                                        // showing the message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtEmail, responseOP.msg);
                                        }
                                    } else if (responseOP.msg != null && responseOP.msg.length() > 0) {
                                        App.showSnackBar(edtEmail, responseOP.msg);
                                    } else {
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // onDestroy cancels the call, and a cancelled call ends here, leaving the
                        // dialog and snackbar alone for an activity that is going away.
                        if (call.isCanceled()) {
                            return;
                        }
                        // Network or parsing failures that were not cancelled close the dialog and
                        // show the generic error.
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

    @Override
    protected void onDestroy() {
        // Cancelling first routes the pending callback to onFailure with a cancelled call, which
        // returns early.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
