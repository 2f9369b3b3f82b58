/*
 * Shows a searchable list of all doctors and opens a doctor's profile when a row is tapped. On
 * creation it fetches the full list once over the network, keeps it in memory, and filters it
 * locally by name as the user types. onCreate wires the views and listeners, then
 * apiGetAllDocotListData enqueues the request, and its callback stores the result and calls
 * setAdapter. search and clearSearch share two lists, the full response and the filtered matches,
 * and setAdapter rebuilds the recycler view from whichever one applies. onDestroy cancels the
 * pending request and closes the progress dialog.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.SearchByNameAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.api.responce.DocotrListByDepartmnetResponse;
import com.ralmebex.kdahdoctors.model.BottomSheetModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActSearchByName extends ActBase implements View.OnClickListener {


    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    /**
     * Kept so onDestroy can cancel the request if the screen closes before the response arrives.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    /**
     * Full doctor list from the last successful non-empty response; search filters this list and
     * clearSearch redisplays it.
     */
    List<DoctorListDataModel> lstAllDocotListResponse;
    /**
     * Current name matches. It is non-empty only while a query is active and has matched
     * something, and the row tap handler uses that to decide which list the tapped positions refer
     * to.
     */
    List<DoctorListDataModel> lstAllDocotListSearch;
    SearchByNameAdapter adapterSearchByName;
    /**
     * Time of the last accepted toolbar click on the elapsedRealtime clock, used to drop repeated
     * taps within one second.
     */
    private long mLastClickTime = 0;
    ArrayList<BottomSheetModel> lstLatesUpdates;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The screen layout is inflated into the container provided by ActBase, and binding
            // must follow so the annotated views exist; setClickEvent then relies on
            // rvRecyclerView being bound.
            ViewGroup.inflate(this, R.layout.act_search_by_name, ll_SubMainContainer);
            ButterKnife.bind(this);
            // init must run before the fetch because the response callback clears and replaces the
            // lists that init creates.
            init();
            setClickEvent();

            // Offline, no request is made, so the full list stays empty and search finds nothing.
            if (App.isInternetAvail(this)) {
                apiGetAllDocotListData();
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
             /*-------------GAI LOG EVENT----------------*/
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_AllDoctorList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new adapter and layout manager from the given list, so a filter update
     * replaces the whole display instead of notifying the old adapter. A null or empty list hides
     * the recycler view and shows the no-data text instead.
     */
    private void setAdapter(List<DoctorListDataModel> lstAllDocotList) {
        if (lstAllDocotList != null && lstAllDocotList.size() > 0) {

            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            adapterSearchByName = new SearchByNameAdapter(this, lstAllDocotList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(layoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(adapterSearchByName);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
        rlSearch.setOnClickListener(this);
        rlBackSearch.setOnClickListener(this);
        rlCloseSearch.setOnClickListener(this);

        rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActSearchByName.this, ActDoctorProfile.class);
                intent.putExtra(Constants.INTENT.From, "ActSearchByName");
                // When a filter has matches, the recycler shows the filtered list, so the tapped
                // position indexes that list; otherwise it indexes the full list. For example,
                // with three doctors and a query matching only the third, position 0 resolves to
                // the third doctor's Id.
                if (lstAllDocotListSearch != null && lstAllDocotListSearch.size() > 0) {
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(lstAllDocotListSearch.get(position).Id));
                } else {
                    intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(lstAllDocotListResponse.get(position).Id));
                }
                App.myStartActivity(ActSearchByName.this, intent);
            }

            @Override
            public void onClick(View view, int position, String strMsg) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));


        //listen for the search key
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter here; returning false for
                // other actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering on every text change keeps the list in step with each keystroke. This
                // includes clears made by setText(""), which arrive here as an empty query.
                search();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void init() {

        customProgressDialog = new CustomProgressDialog(this);
        lstAllDocotListResponse = new ArrayList<>();
        lstAllDocotListSearch = new ArrayList<>();

        // Starts with the normal toolbar hidden and the search bar visible, so the screen opens
        // ready for a name query.
        rl_baseToolbar.setVisibility(View.GONE);
        rlSearchClick.setVisibility(View.VISIBLE);
        rlRightIcons.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.VISIBLE);
        rlShare.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_all_doctors));
    }

    @Override
    public void onClick(View view) {

        // A click within 1000 ms of the previously accepted one is ignored. For instance, of taps
        // at 5000 ms and 5600 ms only the first counts, and the timestamp advances only when a
        // click passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.rlSearch:
                rl_baseToolbar.setVisibility(View.GONE);
                rlSearchClick.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(this, edtSearch);
                break;
            // Back from the search bar hides the keyboard and resets the filter before leaving the
            // screen.
            case R.id.rlBackSearch:
                App.hideSoftKeyboardMy(this, edtSearch);
                edtSearch.setText("");
                clearSearch();
                onBackPressed();
                break;
            // Closing the search bar restores the normal toolbar and shows the full list again
            // without leaving the screen.
            case R.id.rlCloseSearch:
                rl_baseToolbar.setVisibility(View.VISIBLE);
                rlSearchClick.setVisibility(View.GONE);
                edtSearch.setText("");
                clearSearch();
                break;
        }
    }

    private void search() {
        // Matching is a case-insensitive substring test on fullName, so the query "an" matches any
        // name containing "an" or "AN". An empty query instead hides the keyboard and restores the
        // full list.
        String strSearch = edtSearch.getText().toString();
        if (TextUtils.isEmpty(strSearch)) {
            App.hideSoftKeyboardMy(this, edtSearch);
            clearSearch();
        } else {
            // The match list is rebuilt from scratch on each call, keeping the order of the full
            // list.
            lstAllDocotListSearch.clear();
            for (int i = 0; i < lstAllDocotListResponse.size(); i++) {
                if (lstAllDocotListResponse.get(i).fullName.toLowerCase().contains(strSearch.toLowerCase())) {
                    lstAllDocotListSearch.add(lstAllDocotListResponse.get(i));
                }
            }
            setAdapter(lstAllDocotListSearch);
        }
    }

    /**
     * Emptying the match list matters: the row tap handler falls back to full-list positions only
     * when this list is empty.
     */
    private void clearSearch() {
        lstAllDocotListSearch.clear();
        setAdapter(lstAllDocotListResponse);
    }

    private void apiGetAllDocotListData() {

        try {
            // Checked again here so the method does not depend on the check made in onCreate.
            if (App.isInternetAvail(this)) {

                // Showing only when not already visible avoids calling show again on a dialog that
                // is up.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                // The request carries only the shared parameters from App.addCommonHashmap; the
                // loop after it just logs each one.
                hashMap.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().getAllDocotList(hashMap);
                App.showLog(TAG, "OP_ : doctor-list");
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    String strKey = entry.getKey();
                    RequestBody value = entry.getValue();
                    App.showLogParameters(strKey, " : " + App.bodyToString(value));
                }
                callApiMethod.enqueue(new Callback<DocotrListByDepartmnetResponse>() {
                    @Override
                    public void onResponse(Call<DocotrListByDepartmnetResponse> call, Response<DocotrListByDepartmnetResponse> response) {
                        try {
                            // The dialog is dismissed first, so it closes on every response
                            // outcome, including the error-body and exception paths.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            DocotrListByDepartmnetResponse responseDocotrList = response.body();
                            if (responseDocotrList == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // Three outcomes follow. Success replaces the stored list. Failure
                                // either triggers a logout, when the HTTP code equals
                                // ApiFunction.strLogout, or shows the server message. Any other
                                // status shows the server message, or a generic error when that
                                // message is empty.
                                if (responseDocotrList != null && responseDocotrList.status != null) {
                                    if (responseDocotrList.status == ApiFunction.strAPITRUE) {
                                        // A null or empty list on success changes nothing, so the
                                        // previous list and the current display stay as they were.
                                        if (responseDocotrList.data.docotorList != null
                                                && responseDocotrList.data.docotorList.size() > 0) {

                                            lstAllDocotListResponse.clear();
                                            lstAllDocotListSearch.clear();
                                            // The stored list now refers to the response's own
                                            // list object; the clear just before affected only the
                                            // previous list.
                                            lstAllDocotListResponse = responseDocotrList.data.docotorList;
                                            setAdapter(lstAllDocotListResponse);
                                        }


                                    } else if (responseDocotrList.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, responseDocotrList.msg);
                                        }
                                    } else {
                                        if (responseDocotrList.msg != null && responseDocotrList.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, responseDocotrList.msg);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<DocotrListByDepartmnetResponse> call, Throwable thr) {
                        thr.printStackTrace();
                        // A cancelled call, as made by onDestroy, returns before touching the
                        // dialog or showing a message, since the screen is going away.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }

                });
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled call reports through onFailure, where it returns early, so the response does
        // not update this destroyed screen; the dialog is dismissed so it does not outlive the
        // window.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
