/*
 * Shows the user's chat threads as a list that is fetched again from the server each time the
 * fragment resumes, and filters it by patient name from a search box owned by the hosting
 * ActMessages activity. onCreateView binds the views and wires the search controls, then onResume
 * calls apiGetMessageData, whose callback stores the server's chatList in lstMessageList and
 * passes it to setAdapter. The search watcher filters lstMessageList locally instead of fetching
 * again, so it does nothing until a non-empty list has arrived. A false status with the logout
 * response code leads to apiLogout, which calls the logout endpoint and then clears stored
 * preferences through logoutFinishAllActivity once the call returns or fails. Tapping a row opens
 * ActDoctorChat with that thread's ids.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActMessages;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.MessageListDataModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.MessageListResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.ralmebex.kdahdoctors.utils.Utils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDoctorMessages extends Fragment {

    private static final String TAG = FragmentDoctorMessages.class.getSimpleName();
    /**
     * Created once in initViews and reused by every setAdapter call, whether it gets the full list
     * or a filtered one.
     */
    DoctorMessageListAdapter messageListAdapter;
    /**
     * Full, unfiltered list from the last successful response; search results are built from it,
     * and an empty search restores it.
     */
    List<MessageListDataModel> lstMessageList;
    /**
     * Shown only when apiGetMessageData is called with isShow true; the logout flow uses
     * customProgressDialogBase, so the two requests never dismiss each other's dialog.
     */
    CustomProgressDialog customProgressDialog;
    CustomProgressDialog customProgressDialogBase;
    /**
     * Kept in a field so onPause can cancel the list request still in flight.
     */
    Call callApiMethod;
    Call callApiMethodBase;
    /**
     * Filled in by ButterKnife.bind through FragmentDoctorMessages_ViewBinding; null until
     * onCreateView has run.
     */
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    /**
     * Declared as a TextView; setAdapter shows it in place of the list whenever there are no rows.
     */
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_doctormessages, container, false);
        // Must run before initViews, which already uses llNoDataFound.
        ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");

        //Get list
        apiGetMessageData(false);
    }

    @Override
    public void onPause() {
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }

    /**
     * Casts getActivity() to ActMessages to reach its search views, so the fragment only works
     * inside that activity; any other host throws ClassCastException here. The dialogs and adapter
     * are made here, before the first onResume fetch uses them.
     */
    private void initViews() {

        llNoDataFound.setText(getString(R.string.str_no_data_found));
        customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialogBase = new CustomProgressDialog(getActivity());
        messageListAdapter = new DoctorMessageListAdapter(getActivity());

        //Search
        ((ActMessages) getActivity()).rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: search");

                ((ActMessages) getActivity()).rlSearchClick.setVisibility(View.VISIBLE);
                ((ActMessages) getActivity()).edtSearch.setCursorVisible(true);
                ((ActMessages) getActivity()).edtSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });

        ((ActMessages) getActivity()).edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String name = ((ActMessages) getActivity()).edtSearch.getText().toString().trim();

                if ((lstMessageList != null) && (lstMessageList.size() > 0)) {
                    if (Utils.isEmpty(name)) {
                        setAdapter(lstMessageList);
                    } else {
                        ArrayList<MessageListDataModel> listSearch = new ArrayList<>();
                        for (int i = 0; i < lstMessageList.size(); i++) {
                            if (lstMessageList.get(i).patientName != null
                                    && lstMessageList.get(i).patientName.toLowerCase().contains(name.toLowerCase())) {
                                listSearch.add(lstMessageList.get(i));
                            }
                        }
                        // An empty listSearch makes setAdapter show the no-data label instead of
                        // the list.
                        setAdapter(listSearch);
                    }
                }
            }
        });
    }

    /**
     * isShow decides whether this call shows and later dismisses the progress dialog. When
     * offline, only a snackbar is shown and no request is made; any exception while building the
     * request is printed and swallowed.
     */
    private void apiGetMessageData(boolean isShow) {

        try {
            if (App.isInternetAvail(getActivity())) {

                if (isShow)
                    if (!customProgressDialog.isShowing())
                        customProgressDialog.show();

                // The request carries only the common fields from App.addCommonHashmap; no
                // screen-specific parameters are added.
                final HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
                params.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().GetMessageList(params);

                App.showLog(TAG, "OP_ : " + "getReferralHistory");
                // Logs each request part as text for debugging; it does not change the request.
                for (Map.Entry entry : params.entrySet()) {
                    App.showLogParameters((String) entry.getKey(), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<MessageListResponse>() {
                    @Override
                    public void onResponse(Call<MessageListResponse> call, final Response<MessageListResponse> response) {


                        try {
                            // Only dismissed when this call was the one that showed it.
                            if (isShow)
                                customProgressDialog.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            MessageListResponse signUpRes = response.body();

                            // A null body means the server returned a non-success code or a body
                            // that could not be parsed; the error body is logged and the current
                            // list stays on screen.
                            if (signUpRes == null) {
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
                                App.showLog(TAG, "===Response== " + response.body().toString());
                                App.showLog("OP_: ", new Gson().toJson(response.body()));

                                if ((signUpRes != null) && (signUpRes.status != null)) {
                                    // On a true status, a non-empty chatList replaces
                                    // lstMessageList and is displayed. An empty or missing
                                    // chatList sets lstMessageList to an empty list, so later
                                    // search edits do nothing, and shows the no-data label.
                                    if (signUpRes.status == ApiFunction.strAPITRUE) {

                                        if ((signUpRes.data.chatList != null) && (signUpRes.data.chatList.size() > 0)) {

                                            lstMessageList = new ArrayList<>();
                                            lstMessageList.clear();
                                            // lstMessageList now refers to the response's own
                                            // list, and setAdapter hands that same reference to
                                            // the adapter.
                                            lstMessageList = signUpRes.data.chatList;

                                            App.showLog(TAG, "OP_: = " + lstMessageList.size());

                                            setAdapter(lstMessageList);

                                        } else {
                                            lstMessageList = new ArrayList<>();
                                            llNoDataFound.setVisibility(View.VISIBLE);
                                            rvRecyclerView.setVisibility(View.GONE);
                                        }
                                    } else if (signUpRes.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout)
                                            apiLogout(true);
                                        else {
                                            App.showSnackBar(rvRecyclerView, signUpRes.msg);
                                        }
                                    } else {
                                        if ((signUpRes.msg != null) && (signUpRes.msg.length() > 0))
                                            App.showSnackBar(rvRecyclerView, signUpRes.msg);
                                        else
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                    }

                                } else
                                    App.showLog(TAG, "------------- API Fails -------------");
                            }


                        } catch (Exception e) {
                            // Exceptions while handling the response, such as a null data object,
                            // are printed and the screen is left as it was.
                            e.printStackTrace();
                            App.showLog("OP_: ", e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<MessageListResponse> call, Throwable t) {
                        // The dialog is dismissed before the cancel check so a request cancelled
                        // in onPause does not leave it on screen; a cancelled call then returns
                        // without a snackbar.
                        t.printStackTrace();
                        if (isShow)
                            customProgressDialog.dismiss();
                        if (call.isCanceled())
                            return;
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

    /**
     * The parameter shadows the field, so search results pass through here without replacing
     * lstMessageList. A non-empty list is handed to the adapter, and the layout manager, animator
     * and adapter are set again on each call; a null or empty list shows the no-data label
     * instead.
     */
    private void setAdapter(List<MessageListDataModel> lstMessageList) {


        if ((lstMessageList != null) && (lstMessageList.size() > 0)) {

            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            messageListAdapter.addList(lstMessageList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(linearLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // Nested scrolling is turned off so the list does not take part in a parent's nested
            // scrolling.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(messageListAdapter);

        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * An inner, non-static class, so row clicks can call the fragment's getActivity() to start the
     * chat screen.
     */
    public class DoctorMessageListAdapter extends RecyclerView.Adapter<DoctorMessageListAdapter.ViewHolder> {

        Context context;
        /**
         * Null until addList is first called; setAdapter always calls addList before attaching the
         * adapter, so getItemCount never sees null.
         */
        List<MessageListDataModel> latestProductDataModelList;

        public DoctorMessageListAdapter(Context context) {
            this.context = context;
        }

        /**
         * Stores the caller's list reference itself rather than a copy, then redraws every row.
         */
        private void addList(List<MessageListDataModel> latestProductDataModelList) {

            this.latestProductDataModelList = new ArrayList<>();
            this.latestProductDataModelList = latestProductDataModelList;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message_list, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                // With holders never recycled, a row without displayPhoto cannot show an image
                // left in the holder by another item, since the image is only loaded when the URL
                // is non-empty.
                holder.setIsRecyclable(false);

                MessageListDataModel m = latestProductDataModelList.get(position);

                // A USER_TYPE of "1" shows the doctor's subtitle and name; any other value shows
                // the consultant's name. If USER_TYPE was never stored, toString throws and the
                // catch leaves this row's remaining fields and click listener unset.
                if (Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString().equalsIgnoreCase("1"))
                {
                    holder.tvName.setText(m.subTitle + " " + StringUtils.toCapitalCase(m.doctorName));
                } else {
                    holder.tvName.setText(StringUtils.toCapitalCase(m.consultantsName));
                }

                // The patient line is hidden when patientName is null or empty.
                if((m.patientName!=null) && !m.patientName.isEmpty()){
                    holder.tvPatientName.setVisibility(View.VISIBLE);
                    holder.tvPatientName.setText("Patient: " + StringUtils.toCapitalCase(m.patientName));
                }else{
                    holder.tvPatientName.setVisibility(View.GONE);
                }

                holder.tvLastMessage.setText(m.message);

                if (!TextUtils.isEmpty(m.displayPhoto))
                    Picasso.get().load(m.displayPhoto).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);

                holder.tvTime.setText(m.time.toUpperCase());

                // The unread badge only appears for a positive count; zero or a negative value
                // hides it.
                if (m.messageCount > 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText(String.valueOf(m.messageCount));
                } else {
                    holder.tvCount.setVisibility(View.GONE);
                }

                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the row at the position it has at click time rather than the
                        // position captured when it was bound.
                        MessageListDataModel mm = latestProductDataModelList.get(holder.getAdapterPosition());

                        int iCaseId = mm.caseId;
                        int iInternalDoctorId = mm.internalDoctorId;
                        int iConsultantId = mm.externalDoctorId;
                        int iIO = mm.io;

                        //Open Doctor Chat
                        Intent intent = new Intent(getActivity(), ActDoctorChat.class);
                        // All ids are passed as strings; an id that is 0 in the model is sent as
                        // "0".
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(iInternalDoctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(iConsultantId));

                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(iCaseId));
                        // The IO extra carries the io value only when there is no case: caseId 0
                        // with io 2 sends CASE_ID "0" and IO "2", while caseId 12 sends CASE_ID
                        // "12" and an empty IO.
                        if (iCaseId == 0)
                            intent.putExtra(Constants.INTENT.IO, String.valueOf(iIO));
                        else
                            intent.putExtra(Constants.INTENT.IO, "");
                        App.myStartActivity(getActivity(), intent);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts whichever list addList last received, full or filtered.
            return latestProductDataModelList.size();
        }


        /**
         * Parses a 24-hour "HH:mm" string with displayFormat and formats it with parseFormat as
         * "hh:mm a": "14:05" becomes "02:05 PM", with the AM/PM text taken from the default
         * locale. Input that cannot be parsed returns an empty string.
         */
        private String get12HoursTimeFrom24(Context context, String time) {
            String time12 = "";

            try {
                SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
                Date date = displayFormat.parse(time);
                System.out.println(date);
                time12 = parseFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return time12;
        }

        /**
         * Class to maintain ui components controller object
         */

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvName;
            TextView tvLastMessage;
            TextView tvCount;
            TextView tvTime;
            TextView tvPatientName;
            ImageView ivImg;
            LinearLayout llDetail;

            /**
             * Looks up each row view once, when the holder is created; an id missing from
             * row_message_list leaves its field null.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                tvCount = (TextView) itemView.findViewById(R.id.tvCount);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                tvPatientName = (TextView) itemView.findViewById(R.id.tvPatientName);
                tvLastMessage = (TextView) itemView.findViewById(R.id.tvLastMessage);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
                llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);
            }
        }
    }


    /**
     * isLogout is passed through to logoutFinishAllActivity and decides whether the login screens
     * are opened. When offline only a snackbar is shown and the local session is not cleared.
     */
    public void apiLogout(final boolean isLogout) {
        try {
            if (App.isInternetAvail(getActivity())) {

                if (!customProgressDialogBase.isShowing())
                    customProgressDialogBase.show();

                final HashMap<String, RequestBody> params = new HashMap<String, RequestBody>();
                params.putAll(App.addCommonHashmap());

                // Stored in its own field so it does not overwrite callApiMethod, which onPause
                // cancels.
                callApiMethodBase = App.getRetrofitApiService().logout(params);

                App.showLog(TAG, "OP_ : " + "logout");
                for (Map.Entry entry : params.entrySet()) {
                    App.showLogParameters((String) entry.getKey(), " : " + App.bodyToString((RequestBody) entry.getValue()));
                }

                callApiMethodBase.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, final Response<CommonResponse> response) {

                        try {

                            // Dismissed first, so the dialog closes even if handling the response
                            // throws.
                            customProgressDialogBase.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            com.ralmebex.kdahdoctors.api.responce.CommonResponse nwsRes = response.body();

                            // Even with no body, the local session is cleared and the user sent to
                            // login before the error body is logged.
                            if (nwsRes == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();

                                //Logout
                                logoutFinishAllActivity(isLogout);

                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // Both branches log out locally; the status only changes what is
                                // logged.
                                if (nwsRes.status == ApiFunction.strAPITRUE) {
                                    logoutFinishAllActivity(isLogout);
                                } else {
                                    logoutFinishAllActivity(isLogout);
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
                        customProgressDialogBase.dismiss();
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");

                        //Logout
                        logoutFinishAllActivity(isLogout);
                    }
                });

            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hawk.deleteAll wipes every stored value, so AndroidToken is read first and written back, and
     * Login is then set to "0". With isLogout true, TaskStackBuilder starts ActWelcome, with any
     * parents declared for it, and ActLogin on top as a new task, so Back from login lands on the
     * welcome screen.
     */
    protected void logoutFinishAllActivity(final boolean isLogout) {
        try {
            String AndroidToken = Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken);

            Hawk.deleteAll();

            Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, AndroidToken);
            Hawk.put(Constants.SHAREDPREFERENCE.USER.Login, "0");

            //Open Intent
            if (isLogout) {
                Intent intentA0 = new Intent(getActivity(), ActWelcome.class);
                intentA0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent intentLogin = new Intent(getActivity(), ActLogin.class);
                TaskStackBuilder.create(getActivity())
                        .addParentStack(ActWelcome.class)
                        .addNextIntent(intentA0)
                        .addNextIntent(intentLogin)
                        .startActivities();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null-checked show and dismiss of the list progress dialog; showProgress does nothing while
     * the dialog is already showing.
     */
    private void showProgress() {
        if (customProgressDialog != null && !customProgressDialog.isShowing())
            customProgressDialog.show();
    }

    private void hideProgress() {
        if (customProgressDialog != null)
            customProgressDialog.dismiss();
    }
}
