/*
 * Lists the virtual tours of one category and opens the detail screen for the tour that is tapped.
 * onCreate builds the screen, reads the title and category id from the intent and, when connected,
 * posts "virtual_category_id" to the server asynchronously. The parsed reply is stored in the
 * responce field. setAdapter reads that field and copies visitorTourList into the list that both
 * the adapter and the tap handler use. A tap sends that item's title and id to
 * ActVirtualTourDetail. The pending call and the dialog are fields so that onDestroy can cancel
 * and dismiss them.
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
import com.ralmebex.kdahdoctors.adapter.VirtualTourListAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.VirtualTourListByIdModel;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourListResponse;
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

public class ActVirtualTourList extends ActBase implements View.OnClickListener {

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    /**
     * These stay null when the intent lacks the matching extra; strVirtualTourCategotyId is sent
     * as "virtual_category_id".
     */
    String strFrom, strTitle, strVirtualTourCategotyId;

    /**
     * Used as the log tag and also sent as the From extra to the detail screen.
     */
    String TAG = "VirtualTourList";
    /**
     * Rebuilt on every setAdapter call. The adapter displays it, and the tap handler indexes into
     * it by position, so both always refer to the same items.
     */
    ArrayList<VirtualTourListByIdModel> lstVirtualTourListByIdModels;
    VirtualTourListAdapter virtualTourListAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout goes inside ll_SubMainContainer from ActBase, so the base toolbar stays
            // and is set up in init.
            ViewGroup.inflate(this, R.layout.act_virtual_tour_list, ll_SubMainContainer);
            ButterKnife.bind(this);
            getIntentData();
            // init must run after getIntentData because it writes strTitle into the toolbar, and
            // before the request because it creates the dialog the request shows.
            init();
            setClickEvent();
            if (App.isInternetAvail(this)) {
                apiGetVirtualTourList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            if (i.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = i.getStringExtra(Constants.INTENT.From);
            }
            if (i.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = i.getStringExtra(Constants.INTENT.TITLE);
                App.appTrackScreen(this, Constants.ANALYTICS.GAI_VirtualTour+ " - " + strTitle);
            }
            if (i.getExtras().containsKey(Constants.INTENT.VIRTUAL_CATEGORY_ID)) {
                strVirtualTourCategotyId = i.getStringExtra(Constants.INTENT.VIRTUAL_CATEGORY_ID);
            }

        }
    }

    /**
     * setAdapter requires responce to be set; it is called only after a true status with non-null
     * data. A missing or empty visitorTourList gives an adapter with no rows.
     */
    private void setAdapter() {
        lstVirtualTourListByIdModels = new ArrayList<>();
        if (responce.data != null && responce.data.visitorTourList != null && responce.data.visitorTourList.size() > 0) {
            lstVirtualTourListByIdModels.addAll(responce.data.visitorTourList);
        }

        virtualTourListAdapter = new VirtualTourListAdapter(this, lstVirtualTourListByIdModels);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvRecyclerView.setLayoutManager(mLayoutManager);
        rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The measurement cache is turned off, so the layout manager measures items again instead
        // of reusing cached sizes.
        rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
        rvRecyclerView.addItemDecoration(new ItemDecorator(-160));
        rvRecyclerView.setNestedScrollingEnabled(false);

        rvRecyclerView.setAdapter(virtualTourListAdapter);

        // The tap handler is a touch listener on the RecyclerView; the position it receives
        // indexes lstVirtualTourListByIdModels.
        rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i;
                i = new Intent(ActVirtualTourList.this, ActVirtualTourDetail.class);
                i.putExtra(Constants.INTENT.From, TAG);
                i.putExtra(Constants.INTENT.TITLE, lstVirtualTourListByIdModels.get(position).title);
                // The id is converted to a String because the detail screen reads it with
                // getStringExtra, which returns null for an extra of any other type.
                i.putExtra(Constants.INTENT.VIRTUAL_TOUR_ID, String.valueOf(lstVirtualTourListByIdModels.get(position).id));
                App.myStartActivity(ActVirtualTourList.this, i);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }

            @Override
            public void onClick(View view, int position, String strClickAddr) {

            }
        }));
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(this);
        // The base toolbar keeps only the back control, and the title comes from the intent; with
        // no title extra the text is set from null.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(strTitle);

    }

    private void setClickEvent() {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    // region Callback Api Related variables
    VirtualTourListResponse responce;
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    // endregion Callback Api Related variables

    // region Callback Api ==================
    private void apiGetVirtualTourList() {
        try {
            if (App.isInternetAvail(this)) {
                // The dialog is shown only if it is not already up, so a repeated call does not
                // show it twice.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }

                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                // Added after the common parts, so it would replace a common part with the same
                // key.
                map.put("virtual_category_id", App.createPartFromString(strVirtualTourCategotyId));

                this.callApiMethod = App.getRetrofitApiService().getVirtualTourListbyId(map);
                App.showLog(TAG, "OP_ : virtual-tour-list-by-id");
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<VirtualTourListResponse>() {
                    @Override
                    public void onResponse(Call<VirtualTourListResponse> call, Response<VirtualTourListResponse> response) {
                        try {
                            // The dialog is dismissed first, so it clears on every reply, even one
                            // that later throws.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            responce = response.body();
                            // Retrofit gives a null body for an unsuccessful HTTP code. The error
                            // body is only logged, and the list stays empty.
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
                                App.showLogResponce("OP_: ", "" + new Gson().toJson(response.body()));

                                if (responce != null && responce.status != null) {

                                    // A true status with null data shows nothing and builds no
                                    // adapter.
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {
                                            setAdapter();
                                        }
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        // A false status with an HTTP code equal to strLogout
                                        // hands off to the base activity's apiLogout; other false
                                        // replies show the server message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            // Snackbars on this screen are anchored to edtSearch
                                            // from ActBase, since this screen has no view of its
                                            // own to anchor them to.
                                            App.showSnackBar(edtSearch, responce.msg);
                                        }
                                    } else {
                                        // For any other status, msg is shown when it has text, and
                                        // otherwise the generic unknown-error text.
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
                    public void onFailure(Call<VirtualTourListResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled by onDestroy returns here, before touching the dialog
                        // or the screen.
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
    // endregion Callback Api ==================

    @Override
    protected void onDestroy() {
        if (callApiMethod != null) {
            // Cancelling a pending call sends it to onFailure with isCanceled() true, which
            // returns early.
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
