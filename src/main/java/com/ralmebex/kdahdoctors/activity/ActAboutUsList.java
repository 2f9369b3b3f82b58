/*
 * Shows a list of about-us entries fetched from the server for one about id, and opens a detail
 * screen when an entry is tapped. onCreate inflates the layout into the container provided by
 * ActBase and binds the views. It then reads the from, title and about id extras, sets up the
 * toolbar and progress dialog, and requests the list only when the network is available. The
 * Retrofit callback stores the parsed body in responce, and setAdapter copies its list into
 * lstAboutUsDataListModel, which the click listener later reads by position. onDestroy cancels any
 * pending call, whose callback then returns early.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.AboutUsListAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.AboutUsDataListModel;
import com.ralmebex.kdahdoctors.api.responce.AboutUsResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ItemDecorator;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActAboutUsList extends ActBase implements View.OnClickListener {

    /**
     * Used both as the log tag and as the From extra sent to the detail screen.
     */
    String TAG = "ActAboutUsList";

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    AboutUsListAdapter aboutUsAdapter;
    ArrayList<AboutUsDataListModel> lstAboutUsDataListModel;

    /**
     * Holds the last parsed response body; setAdapter reads it, so it must be assigned before
     * setAdapter runs.
     */
    AboutUsResponse responce;
    CustomProgressDialog customProgressDialog;
    /**
     * Kept as a field so onDestroy can cancel the request still in flight.
     */
    Call callApiMethod;

    /**
     * Filled from intent extras, and each stays null when its key is absent: strAboutId is sent as
     * about_id and strTitle becomes the toolbar title.
     */
    String strFrom, strTitle, strAboutId;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Inflates this screen into ll_SubMainContainer from ActBase instead of replacing the
            // whole content view, so the shared toolbar stays.
            ViewGroup.inflate(this, R.layout.act_about_us_list, ll_SubMainContainer);
            ButterKnife.bind(this);
            // Order matters: init puts strTitle in the toolbar and the API call sends strAboutId,
            // so the intent must be read first.
            getIntentData();
            init();
            setClickEvent();
            // When offline nothing is requested and no message is shown, so the list simply stays
            // empty.
            if (App.isInternetAvail(this)) {
                apiGetAboutUsListById();
            }
        } catch (Exception e) {
            // Any setup exception is only printed, which can leave the screen half initialised.
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = intent.getStringExtra(Constants.INTENT.From);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = intent.getStringExtra(Constants.INTENT.TITLE);
                // The screen is tracked only when a title is passed, under the analytics name
                // joined to the title with " - ".
                App.appTrackScreen(this, Constants.ANALYTICS.GAI_AboutUs + " - " + strTitle);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.ABOUT_ID)) {
                strAboutId = intent.getStringExtra(Constants.INTENT.ABOUT_ID);
            }
        }
    }

    private void setAdapter() {
        // A fresh list on every call keeps old items from carrying over; null or empty data gives
        // an empty adapter.
        lstAboutUsDataListModel = new ArrayList<>();
        if (responce.data != null
                && responce.data.aboutUsDataListModel != null
                && responce.data.aboutUsDataListModel.size() > 0) {
            lstAboutUsDataListModel.addAll(responce.data.aboutUsDataListModel);
        }

        // The adapter and the click listener share this same list object, so a clicked position
        // indexes the item the adapter shows.
        aboutUsAdapter = new AboutUsListAdapter(ActAboutUsList.this, lstAboutUsDataListModel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRecyclerView.setLayoutManager(linearLayoutManager);
        rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Turns off the layout manager's measurement cache so items are measured again rather than
        // reused from cache.
        rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        rvRecyclerView.addItemDecoration(new ItemDecorator(-160));
        rvRecyclerView.setNestedScrollingEnabled(false);
        rvRecyclerView.setAdapter(aboutUsAdapter);

        // Each call to setAdapter adds another touch listener to the same RecyclerView.
        rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActAboutUsList.this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActAboutUsList.this, ActAboutUsDetail.class);
                // The detail screen receives TAG as the source plus the tapped item's title and
                // sub_title; the about id is not passed on.
                intent.putExtra(Constants.INTENT.From, TAG);
                intent.putExtra(Constants.INTENT.TITLE, lstAboutUsDataListModel.get(position).title);
                intent.putExtra(Constants.INTENT.SUB_TITLE, lstAboutUsDataListModel.get(position).sub_title);
                App.myStartActivity(ActAboutUsList.this, intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }

            @Override
            public void onClick(View view, int position, String s) {

            }
        }));
    }

    //common init method
    private void init() {
        customProgressDialog = new CustomProgressDialog(this);

        // The toolbar shows only the back button, and the right icons and menu are hidden; these
        // views come from ActBase.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);

        // Shows null text if no title extra was passed.
        tvTitle.setText(strTitle);

    }

    /**
     * No views are registered here, and onClick below has only a default branch, so clicks have no
     * effect.
     */
    private void setClickEvent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    //...API ...
    private void apiGetAboutUsListById() {
        try {
            // Connectivity is checked again so that a call made while offline shows a no-internet
            // snack bar instead of failing.
            if (App.isInternetAvail(this)) {
                // Shown only when not already showing, so repeated calls do not stack dialogs.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                // Common parameters from App go in first, then about_id is added, so about_id
                // would replace a common entry with the same key.
                hashMap.putAll(App.addCommonHashmap());

                hashMap.put("about_id", App.createPartFromString(strAboutId));
                callApiMethod = App.getRetrofitApiService().getAboutUsListbyId(hashMap);

                App.showLog(TAG, "OP_ : about-us-list-by-id");
                // Logs every multipart parameter by converting its body back to a string.
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<AboutUsResponse>() {
                    @Override
                    public void onResponse(Call<AboutUsResponse> call, Response<AboutUsResponse> response) {
                        try {
                            // The dialog is dismissed first, whatever the outcome of the response.
                            customProgressDialog.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();
                            // A null body means Retrofit could not give a parsed success body;
                            // only the error body is logged and the user sees no message.
                            if (responce == null) {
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
                                if (responce != null && responce.status != null) {
                                    // On strAPITRUE with data the list is built; on strAPIFALSE an
                                    // HTTP code equal to strLogout logs the user out, otherwise
                                    // the server message is shown; any other status shows msg or a
                                    // generic error.
                                    if (responce.status.equals(ApiFunction.strAPITRUE)) {
                                        if (responce.data != null) {
                                            setAdapter();
                                        }
                                    } else if (responce.status.equals(ApiFunction.strAPIFALSE)) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            // Snack bars are anchored on edtSearch, which this
                                            // class inherits from ActBase.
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
                    public void onFailure(Call<AboutUsResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancel from onDestroy lands here, and returning early keeps the
                        // callback from touching the dialog and views of a finished activity.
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
        // Cancelling before super.onDestroy routes any pending callback into onFailure with the
        // canceled flag set.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
