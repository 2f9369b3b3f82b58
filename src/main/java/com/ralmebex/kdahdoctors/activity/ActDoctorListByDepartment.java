/*
 * Shows the doctors of one department at one centre as a list and lets the user filter it by name.
 * onCreate inflates the layout into the base activity's container and binds the views. It then
 * prepares the lists and toolbar, wires the search controls, and reads the centre, department and
 * title extras before it requests the doctors, so the request carries those IDs. A successful
 * response fills the master list. Search copies matching entries into a second list, and
 * setAdapter shows whichever list it is given. onDestroy cancels any pending call, so a late
 * failure callback returns early.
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
import com.ralmebex.kdahdoctors.adapter.DoctorListByDepartmentAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.DoctorsOnDepartmentModel;
import com.ralmebex.kdahdoctors.api.responce.DoctorsOnDepartmentResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The toolbar and search views used here, such as tvTitle, edtSearch, rlSearch and
 * ll_SubMainContainer, are not declared in this class and come from ActBase.
 */
public class ActDoctorListByDepartment extends ActBase implements View.OnClickListener {

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    /**
     * These stay empty until getIntentData copies the matching extras, and they remain empty when
     * an extra is absent.
     */
    String strFrom = "";
    String strDepartmentId = "";
    String strCentreId = "";
    String strTitle = "";
    /**
     * Holds the full result of the last successful request. search filters this list, and
     * clearSearch shows it again.
     */
    List<DoctorsOnDepartmentModel> lstDocotorListBYDepartmentResponse;
    CustomProgressDialog customProgressDialog;
    /**
     * Kept so that onDestroy can cancel the request if it is still running.
     */
    Call callApiMethod;
    DoctorListByDepartmentAdapter doctorListByDepartment;
    /**
     * Reused by every search: it is cleared and refilled instead of being replaced.
     */
    List<DoctorsOnDepartmentModel> lstSearch;

    /**
     * Elapsed-realtime milliseconds of the last click that onClick accepted.
     */
    private long mLastClickTime = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The layout must be in place before ButterKnife.bind, because the bound RecyclerView
            // and no-data view live inside it.
            ViewGroup.inflate(this, R.layout.act_doctor_list_by_department, ll_SubMainContainer);

            ButterKnife.bind(this);
            // init runs before getIntentData, so a TITLE extra overwrites the default title that
            // init sets. getIntentData runs before the request, so the centre and department IDs
            // are filled in.
            init();
            setClickEvent();
            getIntentData();

            if (App.isInternetAvail(this)) {
                apiGetDocotListByDepartmentData(strCentreId, strDepartmentId);
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        } catch (Exception ex) {
            // Any exception during setup is only printed, and the screen stays as far as setup
            // got.
            ex.printStackTrace();
        }
    }

    private void getIntentData() {

        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is copied only when its key is present; otherwise the field keeps its
            // empty default.
            if (intent.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = intent.getStringExtra(Constants.INTENT.From);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.CENTRE_ID)) {
                strCentreId = intent.getStringExtra(Constants.INTENT.CENTRE_ID);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.SUB_DEPARTMENT_ID)) {
                strDepartmentId = intent.getStringExtra(Constants.INTENT.SUB_DEPARTMENT_ID);
            }

            if (intent.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = intent.getStringExtra(Constants.INTENT.TITLE);
                tvTitle.setText(intent.getStringExtra(Constants.INTENT.TITLE));
                // The analytics screen name is the all-doctor-list label plus this department's
                // title.
                App.appTrackScreen(this, Constants.ANALYTICS.GAI_AllDoctorList + " - " + strTitle);
            }
        }
    }

    private void setAdapter(List<DoctorsOnDepartmentModel> lstdoctorlist) {

        // A null or empty list shows the no-data message and hides the RecyclerView.
        if (lstdoctorlist != null && lstdoctorlist.size() > 0) {

            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on every call, and it is handed the list object itself,
            // either the master list or lstSearch.
            doctorListByDepartment = new DoctorListByDepartmentAdapter(this, lstdoctorlist);
            LinearLayoutManager controlllinearlayout = new LinearLayoutManager(this);

            rvRecyclerView.setLayoutManager(controlllinearlayout); // set LayoutManager to RecyclerView
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(doctorListByDepartment);

        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
        rlSearch.setOnClickListener(this);
        rlBackSearch.setOnClickListener(this);
        rlCloseSearch.setOnClickListener(this);

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the filter. Returning true marks the action as
                // handled; any other action returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-runs the filter, so the list updates while the user types.
                search();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void init() {
        lstDocotorListBYDepartmentResponse = new ArrayList<>();
        lstSearch = new ArrayList<>();
        customProgressDialog = new CustomProgressDialog(this);

        rlRightIcons.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.VISIBLE);
        rlShare.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);

        // This default title stays only when the intent has no TITLE extra.
        tvTitle.setText("Cancer");
    }
    @Override
    public void onClick(View v) {
        // ignore multiple click on button
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();
        // Opening search hides the normal toolbar, shows the search bar, focuses the field and
        // raises the keyboard.
        if (id == R.id.rlSearch) {
            rl_baseToolbar.setVisibility(View.GONE);
            rlSearchClick.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
            App.showSoftKeyboardMy(this, edtSearch);

        } else if (id == R.id.rlBackSearch) {
            // Going back also hides the keyboard. It then restores the toolbar, empties the field
            // and shows the full list again.
            App.hideSoftKeyboardMy(this, edtSearch);
            rl_baseToolbar.setVisibility(View.VISIBLE);
            rlSearchClick.setVisibility(View.GONE);
            edtSearch.setText("");
            clearSearch();

        } else if (id == R.id.rlCloseSearch) {
            // Close does the same as back except that it does not hide the keyboard itself.
            rl_baseToolbar.setVisibility(View.VISIBLE);
            rlSearchClick.setVisibility(View.GONE);
            edtSearch.setText("");
            clearSearch();
        }
    }

    private void search() {
        String strCompareString = edtSearch.getText().toString();
        // Empty text ends filtering: the keyboard is hidden and the full list is shown again.
        if (TextUtils.isEmpty(strCompareString)) {
            // close hide keyboard
            App.hideSoftKeyboardMy(this, edtSearch);
            clearSearch();
        } else {
            lstSearch.clear();
            for (int i = 0; i < lstDocotorListBYDepartmentResponse.size(); i++) {
                // The match is a case-insensitive substring test on fullName. For example, typing
                // "SH" keeps every doctor whose fullName contains "sh" in any case.
                if (lstDocotorListBYDepartmentResponse.get(i).fullName.toLowerCase().contains(strCompareString.toLowerCase()))
                    lstSearch.add(lstDocotorListBYDepartmentResponse.get(i));
            }
            setAdapter(lstSearch);
        }
    }

    private void clearSearch() {
        lstSearch.clear();
        // lstSearch is emptied and the master list goes back to the adapter.
        setAdapter(lstDocotorListBYDepartmentResponse);
    }

    /**
     * Requests the doctors for the given centre and department. The result replaces the master
     * list and the displayed list; failures are reported through a snack bar or the log.
     */
    private void apiGetDocotListByDepartmentData(String strCenterID, String strDepartmentID) {
        try {
            if (App.isInternetAvail(this)) {
                // The progress dialog is only shown if it is not already up, so repeat calls do
                // not stack dialogs.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hmPara = new HashMap<>();
                // The common parameters are added first, then main_id carries the centre ID and
                // sub_id carries the department ID.
                hmPara.putAll(App.addCommonHashmap());
                hmPara.put("main_id", App.createPartFromString(strCenterID));
                hmPara.put("sub_id", App.createPartFromString(strDepartmentID));

                // Creating the call does not send it; the request starts at enqueue below.
                callApiMethod = App.getRetrofitApiService().getDoctorsOnDepartment(hmPara);

                App.showLog(TAG, "OP_ : doctors-on-department");
                // Logs every request part as a key and value pair, for debugging.
                for (Map.Entry<String, RequestBody> entry : hmPara.entrySet()) {
                    String key = entry.getKey();
                    RequestBody value = entry.getValue();
                    App.showLogParameters(key, " : " + App.bodyToString(value));
                }

                // Retrofit runs the request in the background and delivers these callbacks on the
                // Android main thread, so they can update views directly.
                callApiMethod.enqueue(new Callback<DoctorsOnDepartmentResponse>() {

                    @Override
                    public void onResponse(Call<DoctorsOnDepartmentResponse> call, Response<DoctorsOnDepartmentResponse> response) {
                        try {
                            // The dialog is dismissed first, so no branch below leaves the spinner
                            // showing.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            DoctorsOnDepartmentResponse responseGetDocotListByDepartment = response.body();
                            // Retrofit returns a null body for non-2xx responses. In that case
                            // only the error body is logged, and the screen is left unchanged.
                            if (responseGetDocotListByDepartment == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                if (response.errorBody() != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + response.errorBody().string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                Gson gson = new Gson();
                                // The parsed body is turned back into JSON only to log it.
                                String strData = gson.toJson(response.body());
                                App.showLogResponce("OP_: ", strData);

                                // A missing status is only logged, and the list is not touched.
                                if (responseGetDocotListByDepartment != null && responseGetDocotListByDepartment.status != null) {
                                    //for success
                                    if (responseGetDocotListByDepartment.status.booleanValue() == ApiFunction.strAPITRUE) {
                                        if (responseGetDocotListByDepartment.data != null && responseGetDocotListByDepartment.data.size() > 0) {
                                            lstDocotorListBYDepartmentResponse.clear();
                                            // The master list now points at the response data, so
                                            // later searches filter the new result.
                                            lstDocotorListBYDepartmentResponse = responseGetDocotListByDepartment.data;
                                            setAdapter(responseGetDocotListByDepartment.data);

                                        } else {
                                            // A successful status with no doctors shows the
                                            // no-data message.
                                            llNoDataFound.setVisibility(View.VISIBLE);
                                            rvRecyclerView.setVisibility(View.GONE);
                                        }

                                        // api fails
                                    } else if (responseGetDocotListByDepartment.status.booleanValue() == ApiFunction.strAPIFALSE) {
                                        //Check for Logout condition
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, responseGetDocotListByDepartment.msg);
                                        }
                                        //Hit api & get the data then show api error message, when message is present in response but status is not success
                                    } else {
                                        if (responseGetDocotListByDepartment.msg != null && responseGetDocotListByDepartment.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, responseGetDocotListByDepartment.msg);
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
                    public void onFailure(Call<DoctorsOnDepartmentResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled in onDestroy also lands here. Returning early keeps it
                        // from touching the dialog or the snack bar of a closing screen.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (callApiMethod != null) {
            // Cancelling the request before the activity is torn down stops its callback from
            // updating views that are being destroyed.
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
