/*
 * Lists virtual tour categories fetched from the server and opens ActVirtualTourList for the one
 * tapped. onCreate inflates the layout into the base class's ll_SubMainContainer, binds the views,
 * sets up the title bar and starts the request only when a connection is available. The response
 * callback stores the body in responce, and setAdapter reads it to build the list, the adapter and
 * the tap handling. So setAdapter must run only after responce is set. The pending call and the
 * progress dialog are fields so onDestroy can cancel and dismiss them.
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
import com.ralmebex.kdahdoctors.adapter.VirtualTourAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.VirtualTourCategoryListModel;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourResponse;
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

public class ActVirtualTour extends ActBase implements View.OnClickListener {
    String TAG = "ActVirtualTour";
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;


 /**
  * Wraps the base context with ViewPump so view inflation for this activity goes through its
  * interceptors.
  */
 @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    VirtualTourAdapter virtualTourAdapter;
    /**
     * Set in onResponse and read by setAdapter. It is null until the first response arrives.
     */
    VirtualTourResponse responce;
    /**
     * A fresh list is created in setAdapter. Click positions index into it, so it must match what
     * the adapter shows.
     */
    ArrayList<VirtualTourCategoryListModel> lsVirtualTourCategoryListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Inflates this screen into a container held by the base class rather than calling
            // setContentView. The bind on the next line then looks up views in the combined
            // hierarchy.
            ViewGroup.inflate(ActVirtualTour.this, R.layout.act_virtual_tour, ll_SubMainContainer);

            ButterKnife.bind(ActVirtualTour.this);

            init();
            setClickEvent();

            // The request is started only when online. There is no retry, so an offline start
            // leaves the list empty.
            if (App.isInternetAvail(ActVirtualTour.this)) {
                apiGetVirtualTourData();
            }

            App.appTrackScreen(ActVirtualTour.this, Constants.ANALYTICS.GAI_VirtualTour);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the categories into a new list, so a missing or empty data list gives an empty
     * adapter. Decorations and touch listeners are added, not replaced, so each call adds another
     * one to the RecyclerView.
     */
    private void setAdapter() {
        lsVirtualTourCategoryListModel = new ArrayList<>();
        if (responce.data != null && responce.data.visitorTourCategoryList != null &&
                responce.data.visitorTourCategoryList.size() > 0) {
            lsVirtualTourCategoryListModel.addAll(responce.data.visitorTourCategoryList);
        }
        virtualTourAdapter = new VirtualTourAdapter(ActVirtualTour.this,lsVirtualTourCategoryListModel);
        LinearLayoutManager llm = new LinearLayoutManager(ActVirtualTour.this);
        rvRecyclerView.setLayoutManager(llm);
        rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Disabling the measurement cache makes the layout manager measure children again on each
        // layout pass.
        rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        rvRecyclerView.addItemDecoration(new ItemDecorator(-160));
        rvRecyclerView.setNestedScrollingEnabled(false);
        rvRecyclerView.setAdapter(virtualTourAdapter);

        rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActVirtualTour.this, rvRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Passes the category name as the title and its id as a String, plus this
                        // screen's TAG as the origin.
                        Intent intent = new Intent(ActVirtualTour.this, ActVirtualTourList.class);
                        intent.putExtra(Constants.INTENT.From, TAG);
                        intent.putExtra(Constants.INTENT.TITLE, lsVirtualTourCategoryListModel.get(position).name);
                        intent.putExtra(Constants.INTENT.VIRTUAL_CATEGORY_ID, String.valueOf(lsVirtualTourCategoryListModel.get(position).id));
                        App.myStartActivity(ActVirtualTour.this, intent);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }

                    @Override
                    public void onClick(View view, int position, String from) {

                    }
                }));
    }


    private void init() {
        customProgressDialog = new CustomProgressDialog(ActVirtualTour.this);

        // These views belong to the base class's shared title bar. Only the back button and the
        // title are shown here.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_virtual_tour));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * onCreate already checked connectivity, so the offline branch here runs only if this method
     * is called another way. Every exception is caught and logged.
     */
    private void apiGetVirtualTourData() {
        try {
            if (App.isInternetAvail(ActVirtualTour.this)) {
                // The dialog is shown only if it is not already visible. It is dismissed first
                // thing in onResponse, before the body is examined.
                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> params = new HashMap<>();
                params.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getVirtualTourCategotyData(params);
                App.showLog(TAG, "OP_ : " + "virtual-tour-category-list");

                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<VirtualTourResponse>() {
                    @Override
                    public void onResponse(Call<VirtualTourResponse> call, Response<VirtualTourResponse> response) {
                        try {

                            // Dismissed before parsing, so an exception later in this block still
                            // leaves the dialog closed.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();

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

                                Gson gson = new Gson();
                                String jsonOP = gson.toJson(response.body());
                                App.showLogResponce("OP_: ", jsonOP);

                                // responce.status is also checked for null here, so a body without
                                // a status is logged as a failure and never reaches the status
                                // comparisons.
                                if (responce == null || responce.status == null) {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                } else {
                                    // Success builds the list only when data is present. The
                                    // failure status either logs out on the logout code or shows
                                    // the server message. Any other status shows the server
                                    // message or a generic error.
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {
                                            setAdapter();
                                        }
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            // Messages are anchored to edtSearch, a view from the
                                            // base class, since this screen has no other view to
                                            // anchor them.
                                            App.showSnackBar(edtSearch, responce.msg);
                                        }
                                    } else {
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        } else {
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<VirtualTourResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled in onDestroy returns here, so the dialog and snackbar
                        // are not touched after teardown.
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

    private void setClickEvent() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling in-flight work before super.onDestroy stops a late callback from using the
        // destroyed screen. Dismissing the dialog avoids leaving it attached to a closed window.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
