/*
 * Shows a list of centres fetched from the server and opens a department list for the centre the
 * user taps. onCreate inflates the screen into the base container, binds the views, and prepares
 * the shared list and progress dialog in init(). When the network is available it then starts one
 * asynchronous request. The response callback appends the received centres to lstcentre and hands
 * them to setAdapter, which shows either the list or the no-data text. onDestroy cancels the
 * pending call held in callApiMethod and dismisses the dialog.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.AllCentresAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.CentreListDataModel;
import com.ralmebex.kdahdoctors.api.responce.GetAllCentreListRespose;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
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

public class ActAllCentres extends ActBase implements View.OnClickListener {
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    /**
     * Log tag, also sent as the origin extra when a centre's departments are opened.
     */
    String TAG = "ActAllCentres";
    AllCentresAdapter allCentresAdapter;
    /**
     * Centres received so far. init() creates it empty and each successful response appends to it.
     */
    ArrayList<CentreListDataModel> lstcentre;
    CustomProgressDialog customProgressDialog;
    /**
     * Kept so that onDestroy can cancel a request that is still in flight.
     */
    Call callApiMethod;

    /**
     * Wraps the base context with ViewPump so that inflated views pass through its interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout goes into the base container before ButterKnife.bind, because binding
            // needs those views present. init() must run before the request because it creates the
            // progress dialog and the list that the request uses.
            ViewGroup.inflate(this, R.layout.act_all_centres, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();
            setClickEvent();

            if (App.isInternetAvail(this))
                apiGetCentreList();

            App.appTrackScreen(ActAllCentres.this, Constants.ANALYTICS.GAI_Departments);

        } catch (Exception e) {
            // Any failure during setup is only printed, and the screen stays open without data.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list shows the no-data text and hides the RecyclerView; otherwise a new
     * adapter and linear layout manager are attached. For example, a response with zero centres
     * leaves llNoDataFound visible.
     */
    private void setAdapter(final ArrayList<CentreListDataModel> lstcentre) {

        if (lstcentre != null && lstcentre.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            allCentresAdapter = new AllCentresAdapter(ActAllCentres.this, lstcentre);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(mLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(allCentresAdapter);
            // Taps are handled by a touch listener rather than by the adapter, and only the
            // single-tap callback does anything.
            rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                    this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, final int i) {

                    // Passes this screen's tag as the origin and the tapped centre's name as the
                    // title. The id is passed through String.valueOf, so a numeric id of 12
                    // travels as "12".
                    Intent intent = new Intent(ActAllCentres.this, ActDepartmentListBycentre.class);
                    intent.putExtra(Constants.INTENT.From, TAG);
                    intent.putExtra(Constants.INTENT.TITLE, lstcentre.get(i).name);
                    intent.putExtra(Constants.INTENT.CENTRE_ID, String.valueOf(lstcentre.get(i).id));
                    App.myStartActivity(ActAllCentres.this, intent);

                }

                @Override
                public void onClick(View view, int position, String Tag) {

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the list and the dialog, then sets up the shared toolbar: no background, black title
     * and back arrow, and only the back control visible.
     */
    private void init() {
        lstcentre = new ArrayList<>();
        rl_baseToolbar.setBackground(null);
        tvTitle.setTextColor(getColorFromID(this, R.color.black));

        // SRC_ATOP tints only the arrow's opaque pixels black, so its shape is kept.
        ivBack.setColorFilter(ivBack.getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        customProgressDialog = new CustomProgressDialog(ActAllCentres.this);

        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_all_centres));
    }

    private void setClickEvent() {
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Sends the centre-list request and routes the result. Without a network it only shows a
     * no-internet snackbar.
     */
    private void apiGetCentreList() {
        try {
            if (App.isInternetAvail(ActAllCentres.this)) {
                // The dialog is shown only if it is not already visible, so a second call does not
                // show it again.
                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> params = new HashMap<>();
                // Only the common parameters from App are sent; this request adds none of its own.
                params.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getAllCentreList(params);

                App.showLog(TAG, "OP_ : about-us-list");
                // Each parameter body is logged as text before the request is sent.
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks back on the main thread, so views can be touched inside them.
                callApiMethod.enqueue(new Callback<GetAllCentreListRespose>() {
                    @Override
                    public void onResponse(Call<GetAllCentreListRespose> call, Response<GetAllCentreListRespose> response) {

                        try {
                            // The dialog is dismissed first so that it closes on every response
                            // path, including errors.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            GetAllCentreListRespose respose = response.body();
                            // A missing body, such as on an HTTP error, is only logged through
                            // errorBody, and the user sees no message.
                            if (respose == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorRes = response.errorBody();
                                if (errorRes != null) {
                                    try {
                                        String err = errorRes.string();
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + err);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (respose != null && respose.status != null) {
                                    // On success the returned centres, if any, are appended to
                                    // lstcentre and the list is rebuilt. A missing centreList
                                    // leaves the screen unchanged.
                                    if (respose.status == ApiFunction.strAPITRUE) {
                                        if (respose.data.centreList != null) {
                                            lstcentre.addAll(respose.data.centreList);
                                            setAdapter(lstcentre);
                                        }

                                    } else if (respose.status == ApiFunction.strAPIFALSE) {

                                        // This compares the HTTP status code, not the body's
                                        // status, with strLogout. A match logs the user out
                                        // through the base class; otherwise the server message is
                                        // shown.
                                        if (response.code() == ApiFunction.strLogout) {

                                            apiLogout(true);

                                        } else {
                                            App.showSnackBar(edtSearch, respose.msg);
                                        }
                                    } else {
                                        // Any other status shows the server message, or a generic
                                        // error when that message is null or empty.
                                        if (respose.msg != null && respose.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, respose.msg);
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
                    public void onFailure(Call<GetAllCentreListRespose> call, Throwable t) {
                        t.printStackTrace();
                        // Cancellation from onDestroy also arrives here. Returning early avoids
                        // touching the dialog and views of a destroyed screen.
                        if (call.isCanceled()) {
                            return;
                        }

                        // A real network failure closes the dialog and shows a generic error.
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");

                    }
                });

            } else
                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled() true, and the callback
        // ignores that case.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        // The dialog is dismissed before super.onDestroy so it does not outlive its window.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
