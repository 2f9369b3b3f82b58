/*
 * Lists message threads fetched from the GetMessageList API, lets the user filter them by name
 * from a toolbar search box, and opens a chat for the tapped thread. The activity inflates its
 * layout into the base container and binds views. It then requests the list on create with a
 * progress dialog, and again on every resume without one. Each successful reply replaces
 * lstMessageList, search() copies matching rows into lstMessageListSearch, and setAdapter rebuilds
 * the RecyclerView for whichever list is shown. A tap reads from the search list when it has rows,
 * else from the full list, and starts ActDoctorChat with that row's ids.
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
import com.ralmebex.kdahdoctors.adapter.MessageListAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.MessageListDataModel;
import com.ralmebex.kdahdoctors.api.responce.MessageListResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.orhanobut.hawk.Hawk;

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

/**
 * Toolbar views such as rlSearch, edtSearch, rlSearchClick and rl_baseToolbar, and the container
 * ll_SubMainContainer, come from ActBase; only the list and the no-data text are bound here.
 */
public class ActMessageList extends ActBase implements View.OnClickListener {

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    /**
     * Time of the last accepted toolbar click, in elapsedRealtime milliseconds; zero lets the
     * first click through.
     */
    private long mLastClickTime = 0;
    CustomProgressDialog customProgressDialog;
    /**
     * Full list from the last reply with rows. It is replaced by reference on each such reply, so
     * other code must not keep a copy of it.
     */
    List<MessageListDataModel> lstMessageList;
    /**
     * Filtered rows; empty means no filter is active, which is also how the row-tap handler
     * decides which list its position refers to.
     */
    List<MessageListDataModel> lstMessageListSearch;
    /**
     * Holds only the most recent request, so onDestroy can cancel only that one.
     */
    Call callApiMethod;
    MessageListAdapter messageListAdapter;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be inflated into the base container before ButterKnife.bind, because
            // the required-view lookups fail if the views are not yet in the hierarchy.
            ViewGroup.inflate(this, R.layout.act_message_list, ll_SubMainContainer);
            ButterKnife.bind(this);
            // init must run before the API call and any search, since it creates the progress
            // dialog and both lists those paths use.
            init();
            setClickEvent();
            if (App.isInternetAvail(this)) {
                apiGetMessageData(true);
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_Messages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // On first launch onResume follows onCreate, so two requests go out; the second is sent
        // without the dialog and takes over callApiMethod.
        if (App.isInternetAvail(this)) {
            apiGetMessageData(false);
        } else {
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending request makes Retrofit report a failure rather than a reply; the
        // callbacks still check isDestroyed before touching views.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter and layout manager on every call, so the rows always match the list
     * passed in. A null or empty list instead shows the no-data text and hides both the rows and
     * the search icon.
     */
    private void setAdapter(List<MessageListDataModel> lstMessageList) {
        if (lstMessageList != null && lstMessageList.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.VISIBLE);
            messageListAdapter = new MessageListAdapter(this, lstMessageList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(mLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Disabling the measurement cache and nested scrolling makes rows be measured again on
            // each layout and stops the list from joining a parent's nested scroll.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(messageListAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
            rlSearch.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
        rlSearch.setOnClickListener(this);
        rlBackSearch.setOnClickListener(this);
        rlCloseSearch.setOnClickListener(this);
        // The keyboard's search key filters at once and closes the keyboard. Other editor actions
        // return false, so the default handling still applies.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    App.hideSoftKeyboardMy(ActMessageList.this, edtSearch);
                    return true;
                }
                return false;
            }
        });

        // onTextChanged and afterTextChanged both call search, so each edit filters twice; the
        // second pass rebuilds the same result.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });

        rvRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(ActMessageList.this, rvRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                MessageListDataModel messageListDataModel;
                // A position is read from the search list only when that list has rows. For
                // example, with three filtered rows, position 1 is the second filtered row, not
                // the second row of the full list.
                if (lstMessageListSearch != null && lstMessageListSearch.size() > 0) {
                    messageListDataModel = lstMessageListSearch.get(position);
                } else {
                    messageListDataModel = lstMessageList.get(position);
                }
                int caseId = messageListDataModel.caseId;
                int internalDoctorId = messageListDataModel.internalDoctorId;
                int externalDoctorId = messageListDataModel.externalDoctorId;
                int io = messageListDataModel.io;


                Intent intentDoctorChat = new Intent(ActMessageList.this, ActDoctorChat.class);
                intentDoctorChat.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(internalDoctorId));
                intentDoctorChat.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(externalDoctorId));
                intentDoctorChat.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                // The IO extra carries the row's io value only for rows without a case, where
                // caseId is 0; rows with a case send an empty string. Every id is sent as a
                // decimal string.
                if (caseId==0){
                    intentDoctorChat.putExtra(Constants.INTENT.IO, String.valueOf(io));
                }
                else {
                    intentDoctorChat.putExtra(Constants.INTENT.IO, "");
                }
                App.myStartActivity(ActMessageList.this, intentDoctorChat);
            }

            @Override
            public void onClick(View view, int position, String action) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * The search icon starts hidden and is shown only once setAdapter receives a non-empty list.
     */
    private void init() {
        customProgressDialog = new CustomProgressDialog(this);
        lstMessageList = new ArrayList<>();
        lstMessageListSearch = new ArrayList<>();
        rlRightIcons.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        rlShare.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_messages));
    }

    @Override
    public void onClick(View v) {
        // Clicks less than one second after the last accepted one are dropped. For example, with
        // an accepted click at 5000 ms, a click at 5600 is ignored and leaves the mark at 5000,
        // while a click at 6100 passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.rlSearch:
                // Replaces the normal toolbar with the search bar and gives the box focus before
                // showing the keyboard.
                rl_baseToolbar.setVisibility(View.GONE);
                rlSearchClick.setVisibility(View.VISIBLE);
                edtSearch.requestFocus();
                App.showSoftKeyboardMy(this, edtSearch);
                break;

            case R.id.rlBackSearch:
                App.hideSoftKeyboardMy(ActMessageList.this, edtSearch);
                rl_baseToolbar.setVisibility(View.VISIBLE);
                rlSearchClick.setVisibility(View.GONE);
                // Clearing the text fires the text watcher, which already restores the full list
                // through search; the explicit clearSearch that follows does the same again.
                edtSearch.setText("");
                clearSearch();
                break;

            case R.id.rlCloseSearch:
                rl_baseToolbar.setVisibility(View.VISIBLE);
                rlSearchClick.setVisibility(View.GONE);
                edtSearch.setText("");
                clearSearch();
                break;
        }
    }

    /**
     * An empty query hides the keyboard and shows the full list. Otherwise the search list is
     * refilled with rows whose name contains the query, ignoring case; for example "ABC" matches
     * "xabcy".
     */
    private void search() {
        String strSearch = edtSearch.getText().toString();
        if (TextUtils.isEmpty(strSearch)) {
            App.hideSoftKeyboardMy(ActMessageList.this, edtSearch);
            clearSearch();
        } else {
            lstMessageListSearch.clear();

            // The name field that is searched depends on the stored user type. When it equals "0",
            // ignoring case, consultantsName is searched; otherwise doctorName is searched. The
            // call reads Hawk storage on every search, and the stored value must be present.
            boolean isDoctor = (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString()
                    .equalsIgnoreCase("0"));

            if (isDoctor) {
                for (int i = 0; i < lstMessageList.size(); i++) {
                    // Names are lower-cased with the default locale on both sides, so matching is
                    // a plain substring test after case folding.
                    if (lstMessageList.get(i).consultantsName.toLowerCase().contains(strSearch.toLowerCase())) {
                        lstMessageListSearch.add(lstMessageList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < lstMessageList.size(); i++) {
                    if (lstMessageList.get(i).doctorName.toLowerCase().contains(strSearch.toLowerCase())) {
                        lstMessageListSearch.add(lstMessageList.get(i));
                    }
                }
            }
            // An empty filter result still goes through setAdapter, which then shows the no-data
            // text and hides the search icon while the search bar stays open.
            setAdapter(lstMessageListSearch);
        }
    }

    /**
     * Emptying the search list is what makes row taps index into the full list again.
     */
    private void clearSearch() {
        lstMessageListSearch.clear();
        setAdapter(lstMessageList);
    }

    /**
     * isShowDialog controls both showing and dismissing the progress dialog, so the resume-time
     * refresh runs silently. The common parameters from App.addCommonHashmap are the only request
     * fields, and each is logged before the call is queued.
     */
    private void apiGetMessageData(boolean isShowDialog) {
        try {
            if (App.isInternetAvail(this)) {
                // The isShowing check keeps a second show call from stacking on a dialog that is
                // already visible.
                if (isShowDialog && !customProgressDialog.isShowing())
                    customProgressDialog.show();
                Map<String, RequestBody> mapParameter = new HashMap<>();
                mapParameter.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().GetMessageList(mapParameter);
                App.showLog(TAG, "OP_ : getReferralHistory");
                for (Map.Entry<String, RequestBody> entry : mapParameter.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<MessageListResponse>() {
                    @Override
                    public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
                        // Replies can arrive after the activity is gone. Returning early keeps the
                        // callback from touching views or the dialog of a destroyed window.
                        if (ActMessageList.this.isDestroyed()) {
                            return;
                        }
                        try {
                            if (isShowDialog) {
                                customProgressDialog.dismiss();
                            }
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            MessageListResponse messageListResponse = null;
                            messageListResponse = response.body();
                            // A null body means Retrofit could not parse a success reply, or the
                            // server sent an error status. The error body, if any, is only logged,
                            // and the user sees nothing.
                            if (messageListResponse == null) {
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
                                if (messageListResponse != null && messageListResponse.status != null) {
                                    // Status is compared against the ApiFunction constants with
                                    // ==. Any value other than the true and false constants falls
                                    // to the last branch, which shows the server message or a
                                    // generic error.
                                    if (messageListResponse.status == ApiFunction.strAPITRUE) {
                                        if (messageListResponse.data.chatList != null && messageListResponse.data.chatList.size() > 0) {
                                            // Clearing before swapping the reference also empties
                                            // the list the previous adapter holds. A new adapter
                                            // then shows the response's list, filtered by the
                                            // search text when there is one.
                                            lstMessageList.clear();
                                            // The search is applied again against the new list, so
                                            // an open filter stays in force after a refresh.
                                            lstMessageList = messageListResponse.data.chatList;
                                            if (TextUtils.isEmpty(edtSearch.getText())) {
                                                clearSearch();
                                            } else {
                                                search();
                                            }
                                        } else {
                                            // An empty reply empties both lists, shows the no-data
                                            // text and hides the rows and the search icon.
                                            lstMessageList.clear();
                                            clearSearch();
                                        }
                                    } else if (messageListResponse.status == ApiFunction.strAPIFALSE) {
                                        // A false status whose HTTP code equals
                                        // ApiFunction.strLogout signs the user out through the
                                        // base class; any other false status only shows the server
                                        // message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, messageListResponse.msg);
                                        }
                                    } else {
                                        if (messageListResponse.msg != null && messageListResponse.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, messageListResponse.msg);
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
                    public void onFailure(Call<MessageListResponse> call, Throwable t) {
                        t.printStackTrace();
                        // The stack trace is printed before the destroyed check, so cancelled
                        // requests are logged too, but the UI is left alone.
                        if (ActMessageList.this.isDestroyed()) {
                            return;
                        }
                        // The dialog is dismissed only when this call showed it, matching the
                        // condition in the request path.
                        if (isShowDialog) {
                            customProgressDialog.dismiss();
                        }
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
}
