/*
 * Shows one notification's detail. onCreate inflates the screen into the inherited container,
 * reads the notification id, date, title and source from the launching intent and sets up the
 * shared toolbar. When a connection is available, it then posts the id to the notification-detail
 * endpoint. The asynchronous Retrofit callback stores the body in responce, and on a success
 * status setData copies its message and date into the two text views. The pending call and the
 * progress dialog are kept in fields so onDestroy can cancel the one and dismiss the other, and a
 * one-second guard stops repeated taps on the back area from firing twice.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.NotificationDetailResponse;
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

public class ActNotificationDetail extends ActBase implements View.OnClickListener {

    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;
    @BindView(R.id.ivBack1)
    ImageView ivBack;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.llMain)
    LinearLayout llMain;

    /**
     * Created in init, so it is null until onCreate reaches that step; the request shows it, and
     * onDestroy checks it before dismissing.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Kept so onDestroy can cancel a request that is still in flight when the screen closes.
     */
    Call callApiMethod;
    /**
     * Last parsed body from the detail request; setData reads it, so it must be assigned before
     * setData runs.
     */
    NotificationDetailResponse responce;
    /**
     * Each value keeps its initial value when the intent lacks it. Of these, only
     * strNotificationId is sent with the request.
     */
    String strdesc = "", strFrom, strStartDate, strNotificationId = "";
    /**
     * elapsedRealtime of the last accepted click; starting at 0 lets the first tap through.
     */
    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump before
        // anything is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The screen layout is added under the inherited container, so ButterKnife.bind must
            // come after this line to find tvHeaderTitle, tvDate, llMain and ivBack1.
            ViewGroup.inflate(ActNotificationDetail.this, R.layout.act_notification_detail, ll_SubMainContainer);
            ButterKnife.bind(this);
            // Extras are read before the request because it sends strNotificationId. init must
            // also run first, since it creates the progress dialog the request shows.
            getIntentData();
            init();
            setClickEvent();

            // Without a connection nothing is requested here, and the text views keep their layout
            // values.
            if (App.isInternetAvail(ActNotificationDetail.this)) {
                apiGetNotificationDetails();
            }
            //GOOGLE ANALYTICS
            App.appTrackScreen(ActNotificationDetail.this, Constants.ANALYTICS.GAI_NotificationDetail);
        } catch (Exception e) {
            // A failure anywhere in setup is only printed; the activity stays open with whatever
            // was set up before it.
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // Each extra is taken only when present and non-empty. Otherwise the field keeps
                // its initial value: "" for strdesc and strNotificationId, null for strFrom and
                // strStartDate.
                if (b.getString(Constants.INTENT.From) != null && b.getString(Constants.INTENT.From).length() > 0) {
                    strFrom = b.getString(Constants.INTENT.From);
                    App.showLog(TAG, "==strFrom==" + strFrom);
                }
                if (b.getString(Constants.INTENT.NOTIFICATION_ID) != null && b.getString(Constants.INTENT.NOTIFICATION_ID).length() > 0) {
                    strNotificationId = b.getString(Constants.INTENT.NOTIFICATION_ID);
                    App.showLog(TAG, "==strNotificationId==" + strNotificationId);
                }

                if (b.getString(Constants.INTENT.DATE) != null && b.getString(Constants.INTENT.DATE).length() > 0) {
                    strStartDate = b.getString(Constants.INTENT.DATE);
                    App.showLog(TAG, "==strStartDate==" + strStartDate);
                }
                if (b.getString(Constants.INTENT.TITLE) != null && b.getString(Constants.INTENT.TITLE).length() > 0) {
                    strdesc = b.getString(Constants.INTENT.TITLE);
                    App.showLog(TAG, "==strStartDate==" + strdesc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        // rlBack belongs to the inherited toolbar; its taps reach onClick below.
        rlBack.setOnClickListener(this);
    }

    private void init() {
        // The toolbar is left with only the back control and the notification title.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.str_title_notification));

        customProgressDialog = new CustomProgressDialog(ActNotificationDetail.this);
    }


    @Override
    public void onClick(View view) {
        //Mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view.getId() == R.id.rlBack) {
            // The keyboard is hidden before the screen is left.
            App.hideSoftKeyboardMy(ActNotificationDetail.this, edtSearch);
            onBackPressed();
        }
    }

    private void apiGetNotificationDetails() {
        try {

            if (App.isInternetAvail(ActNotificationDetail.this)) {
                // Shown only if it is not already up, so a repeated request does not show it
                // twice.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }

                // The request is a map of multipart parts: the shared fields from addCommonHashmap
                // plus notification_id. The id is put after putAll, so it replaces any common
                // entry of the same name.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("notification_id", App.createPartFromString(strNotificationId));

                callApiMethod = App.getRetrofitApiService().getNotificationDetails(map);
                App.showLog(TAG, "OP_ : notification-list");

                // Every part's key and text are logged before the call is enqueued.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, where the views can be touched.
                callApiMethod.enqueue(new Callback<NotificationDetailResponse>() {
                    @Override
                    public void onResponse(Call<NotificationDetailResponse> call, Response<NotificationDetailResponse> response) {
                        try {
                            // Dismissed first, so the dialog closes on every outcome that reaches
                            // onResponse.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();
                            // A null body means Retrofit produced no parsed body, for example on a
                            // non-2xx reply; the error body is then only logged as text.
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (responce != null && responce.status != null) {
                                    // There are three outcomes. A success status shows the data. A
                                    // failure status logs out when the HTTP code equals
                                    // ApiFunction.strLogout and otherwise shows the server
                                    // message. Any other status shows the server message, or a
                                    // generic error when that message is empty.
                                    if (responce.status == ApiFunction.strAPITRUE) { // success : true
                                        setData();
                                    } else if (responce.status == ApiFunction.strAPIFALSE) { // success : false
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        }
                                    } else {
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, responce.msg);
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
                    public void onFailure(Call<NotificationDetailResponse> call, Throwable t) {
                        t.printStackTrace();
                        // The only cancel in this class is in onDestroy, which already dismisses
                        // the dialog, so a cancelled call returns before touching the views.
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

    private void setData() {
        // Each value replaces the layout text only when present and non-empty. responce.data must
        // be non-null here; an exception raised in this method is caught by the try in onResponse.
        if (responce.data.message != null && !responce.data.message.isEmpty()) {
            tvHeaderTitle.setText(responce.data.message);
        }
        if (responce.data.date != null && !responce.data.date.isEmpty()) {
            tvDate.setText(responce.data.date);
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending call makes its failure callback return early through the
        // isCanceled check.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

}
