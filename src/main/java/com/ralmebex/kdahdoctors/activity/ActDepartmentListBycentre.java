/*
 * Shows the sub-departments of one centre as a searchable list and opens a doctor list for the
 * tapped row. onCreate inflates the layout into the base container, binds views, prepares the
 * lists and dialog, wires the search box, and reads the centre id, title and source from the
 * intent. It then requests the sub-department list over Retrofit, with the centre id sent as
 * "main_id". A successful response fills lstcentre and shows it through setAdapter. Typing in the
 * search box rebuilds the adapter from either a filtered copy or the full list. The click handler
 * picks whichever list is on screen to build the next intent.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.DepartmentListBycentreAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.AllSubDepartmentListModel;
import com.ralmebex.kdahdoctors.api.responce.AllSubDepartmentListResponse;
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

/**
 * Builds on ActBase, which supplies the toolbar views, the sub-container and edtSearch used here.
 */
public class ActDepartmentListBycentre extends ActBase implements View.OnClickListener {
    String TAG = "ActDepartmentListBycentre";
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    @BindView(R.id.tvAdvanceSearch)
    EditText tvAdvanceSearch;
    /**
     * Full sub-department list from the server; the filter reads from it but never changes it.
     */
    ArrayList<AllSubDepartmentListModel> lstcentre;
    /**
     * Current filter matches; the item click handler treats an empty list as "no filter active".
     */
    ArrayList<AllSubDepartmentListModel> lstcentreSearch;
    DepartmentListBycentreAdapter departmentListBycentreAdapter;
    /**
     * Kept so onDestroy can cancel a request that is still pending.
     */
    Call callApiMethod;
    /**
     * Kept so setAdapter can remove the previous touch listener before adding a new one.
     */
    RecyclerItemClickListener recyclerItemClickListener;
    CustomProgressDialog customProgressDialog;
    /**
     * Each value stays empty when its intent extra is absent; strCentrId becomes the "main_id"
     * request field.
     */
    String strFrom = "", strCentrId = "", strTitle = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Routes view inflation through ViewPump so its interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be inflated into the base container before ButterKnife.bind, or the
            // bound views would not be found.
            LayoutInflater.from(this).inflate(R.layout.act_department_list_bycentre, ll_SubMainContainer);
            ButterKnife.bind(this);
            // init must run first: it creates the two lists that search reads and the dialog that
            // the request shows.
            init();
            setClickEvent();
            // Must come before the request, which sends strCentrId; with no CENTRE_ID extra an
            // empty id is sent.
            getIntentData();
            // Without a connection no request is made, so the list stays empty and nothing is
            // shown.
            if (App.isInternetAvail(ActDepartmentListBycentre.this))
                apiGetSubCentreList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when present, so a missing key leaves the field's default
            // empty string.
            if (intent.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = intent.getStringExtra(Constants.INTENT.From);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.CENTRE_ID)) {
                strCentrId = intent.getStringExtra(Constants.INTENT.CENTRE_ID);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = intent.getStringExtra(Constants.INTENT.TITLE);
                // The title also names the analytics screen, as the departments label plus " - "
                // plus the title.
                tvTitle.setText(intent.getStringExtra(Constants.INTENT.TITLE));
                App.appTrackScreen(ActDepartmentListBycentre.this, Constants.ANALYTICS.GAI_Departments + " - " + strTitle);
            }

        }
    }

    /**
     * Rebuilds the list for whatever list is passed, full or filtered; a null or empty list hides
     * the RecyclerView and shows the no-data text instead.
     */
    private void setAdapter(ArrayList<AllSubDepartmentListModel> lstcentre) {
        if (lstcentre != null && lstcentre.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter is made on every call, so each keystroke in the search box replaces
            // the list view's contents.
            departmentListBycentreAdapter = new DepartmentListBycentreAdapter(this, lstcentre);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(linearLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(departmentListBycentreAdapter);

            // Without this removal every rebuild would stack another touch listener, and one tap
            // would open the next screen several times.
            if (recyclerItemClickListener != null)
                rvRecyclerView.removeOnItemTouchListener(recyclerItemClickListener);
            recyclerItemClickListener = new RecyclerItemClickListener(ActDepartmentListBycentre.this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Inside this listener, lstcentre is the method's parameter, the list that was
                    // passed in, not the field. With no filter active the passed list is the one
                    // on screen. Otherwise the position is looked up in lstcentreSearch, so
                    // position 0 after filtering for "card" maps to the first match, not to the
                    // first row of the full list.
                    if (lstcentreSearch == null || lstcentreSearch.size() <= 0) {
                        Intent intent = new Intent(ActDepartmentListBycentre.this, ActDoctorListByDepartment.class);
                        // The sub-department id is sent as a String and the centre id is passed
                        // through unchanged.
                        intent.putExtra(Constants.INTENT.From, TAG);
                        intent.putExtra(Constants.INTENT.TITLE, lstcentre.get(position).name);
                        intent.putExtra(Constants.INTENT.CENTRE_ID, strCentrId);
                        intent.putExtra(Constants.INTENT.SUB_DEPARTMENT_ID, String.valueOf(lstcentre.get(position).id));
                        App.myStartActivity(ActDepartmentListBycentre.this, intent);
                    } else {
                        Intent intent = new Intent(ActDepartmentListBycentre.this, ActDoctorListByDepartment.class);
                        intent.putExtra(Constants.INTENT.From, TAG);
                        intent.putExtra(Constants.INTENT.TITLE, lstcentreSearch.get(position).name);
                        intent.putExtra(Constants.INTENT.CENTRE_ID, strCentrId);
                        intent.putExtra(Constants.INTENT.SUB_DEPARTMENT_ID, String.valueOf(lstcentreSearch.get(position).id));
                        App.myStartActivity(ActDepartmentListBycentre.this, intent);
                    }

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }

                @Override
                public void onClick(View view, int position, String action) {

                }
            });
            rvRecyclerView.addOnItemTouchListener(recyclerItemClickListener);
        } else {
            // The no-data text is shown when a search has no matches as well as when the server
            // list is empty.
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
        // The keyboard search action also runs the filter and consumes the event; other actions
        // return false.
        tvAdvanceSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // The filter runs both in onTextChanged and in afterTextChanged, so each edit rebuilds the
        // adapter twice with the same text.
        tvAdvanceSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                search();
            }
        });

    }


    private void init() {
        lstcentre = new ArrayList<>();
        lstcentreSearch = new ArrayList<>();
        // The toolbar views come from ActBase; here they get a clear background and dark title and
        // icons, with only the back button left visible.
        rl_baseToolbar.setBackground(null);
        tvTitle.setTextColor(getColorFromID(ActDepartmentListBycentre.this, R.color.black));
        // SRC_ATOP tints only the icon's drawn pixels, keeping its shape while changing its
        // colour.
        ivSearch.setColorFilter(ivSearch.getContext().getResources().getColor(R.color.color_black_76), PorterDuff.Mode.SRC_ATOP);
        ivBack.setColorFilter(ivBack.getContext().getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        customProgressDialog = new CustomProgressDialog(ActDepartmentListBycentre.this);
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Handles only llAdvanceSearch, focusing ActBase's edtSearch and opening the keyboard for
        // it; other ids do nothing.
        switch (view.getId()) {
            case R.id.llAdvanceSearch:
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(ActDepartmentListBycentre.this, edtSearch);
                break;
        }
    }

    /**
     * Case-insensitive substring filter on the name. For example, with "Cardiology" and
     * "Neurology" loaded, "LOGY" becomes "logy" and matches both, while "card" keeps only
     * Cardiology.
     */
    private void search() {
        String search = tvAdvanceSearch.getText().toString();
        // Clearing the box hides the keyboard and restores the full list, which also empties
        // lstcentreSearch so clicks index into the full list again.
        if (TextUtils.isEmpty(search)) {
            App.hideSoftKeyboardMy(ActDepartmentListBycentre.this, tvAdvanceSearch);
            clearSearch();
        } else {
            // The previous matches are dropped so results never carry over between queries.
            lstcentreSearch.clear();
            for (int i = 0; i < lstcentre.size(); i++) {
                if (lstcentre.get(i).name.toLowerCase().contains(search.toLowerCase())) {
                    lstcentreSearch.add(lstcentre.get(i));
                }
            }
            setAdapter(lstcentreSearch);
        }
    }

    /**
     * Emptying lstcentreSearch first is what tells the click handler that no filter is active.
     */
    private void clearSearch() {
        lstcentreSearch.clear();
        setAdapter(lstcentre);
    }

    /**
     * The connection is checked again here because onCreate's check and this one can be called at
     * different times. The dialog is shown only if it is not already up.
     */
    private void apiGetSubCentreList() {
        try {
            if (App.isInternetAvail(ActDepartmentListBycentre.this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> params_ = new HashMap<>();
                // Common request fields come first, then main_id is added, so a common field with
                // that key would be replaced by the centre id.
                params_.putAll(App.addCommonHashmap());
                params_.put("main_id", App.createPartFromString(strCentrId));
                callApiMethod = App.getRetrofitApiService().getAllsubDepartmentList(params_);
                App.showLog(TAG, "OP_ : all-sub-department-list");
                // Logs every multipart field by turning its body back into text.
                for (Map.Entry<String, RequestBody> entry : params_.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<AllSubDepartmentListResponse>() {
                    @Override
                    public void onResponse(Call<AllSubDepartmentListResponse> call, Response<AllSubDepartmentListResponse> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            AllSubDepartmentListResponse allCenterResponse = response.body();
                            // A missing body (for example a non-2xx reply) only logs the error
                            // body; the dialog is already dismissed and the list stays as it was.
                            if (allCenterResponse == null) {//display null response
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
                                if (allCenterResponse != null && allCenterResponse.status != null) {
                                    // Status decides the outcome. On the true status, data is
                                    // appended to lstcentre and shown. On the false status, a
                                    // reply whose HTTP code matches strLogout logs the user out
                                    // and any other shows the server message. Any other status
                                    // shows the message, or a generic error if the message is
                                    // empty.
                                    if (allCenterResponse.status == ApiFunction.strAPITRUE) {
                                        if (allCenterResponse.data != null) {
                                            // Appends rather than replaces, so lstcentre holds
                                            // whatever it held before this response plus the new
                                            // rows.
                                            lstcentre.addAll(allCenterResponse.data);
                                            setAdapter(lstcentre);
                                        }

                                    } else if (allCenterResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else
                                            App.showSnackBar(edtSearch, allCenterResponse.msg);
                                    } else {
                                        if (allCenterResponse.msg != null && allCenterResponse.msg.length() > 0)
                                            App.showSnackBar(edtSearch, allCenterResponse.msg);
                                        else
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                    }
                                } else
                                    App.showLog(TAG, "------------- API Fails -------------");


                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<AllSubDepartmentListResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled by onDestroy ends here without touching the dialog or
                        // showing a snackbar.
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
        // Cancelling the call sends Retrofit to onFailure with isCanceled true, which returns at
        // once; the dialog is dismissed here instead.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
