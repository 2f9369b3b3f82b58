/*
 * Shows the referral history as a scrolling list fetched from the server, sending the "status"
 * part from APIACCESSTYPE with each request. The fragment sends the request when its view is
 * created and again on every resume, and cancels the stored call on pause. The response callback
 * either fills the RecyclerView through the inner adapter or shows the empty-state view or a
 * snackbar. The adapter binds each row according to the user type stored in Hawk, and sets the
 * status icon and menu from the row's acceptReject text. Row taps open the chat screen, while the
 * menu sends a close or archive request and, on success, calls back into the fragment to reload
 * the whole list.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActDoctorChat;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.ReferralHistoryDataModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.ReferralHistoryResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ListPopupItem;
import com.ralmebex.kdahdoctors.utils.ListPopupWindowAdapter;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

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
 * Fragment that owns the history request and the list views; the inner adapter is non-static so
 * its close and archive callbacks can call apiGetHistoryData directly.
 */
public class FragmentReferralHistoryPending extends Fragment {

    /**
     * Sent as the "status" form part of every history request; nothing in this class changes it
     * from "0".
     */
    String APIACCESSTYPE = "0";

    /**
     * Bound by ButterKnife in onCreateView; besides showing rows it serves as the anchor view for
     * this fragment's snackbars.
     */
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    /**
     * Empty-state view; setAdapter always makes exactly one of this and rvRecyclerView visible.
     */
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    CustomProgressDialog customProgressDialog;
    /**
     * Replaced by a new adapter on every successful load rather than updated in place.
     */
    ReferralHistoryPendingAdapter referralHistoryAdapter;
    RecyclerItemClickListener.OnItemClickListener recyclerItemClickListener;
    /**
     * Holds only the most recent history request so onPause can cancel it; each new call to
     * apiGetHistoryData overwrites it.
     */
    Call callApiMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_referred_history, container, false);
        // Fills the @BindView fields; this must happen before onViewCreated uses rvRecyclerView or
        // llNoDataFound.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception here is only logged, so the screen stays empty instead of crashing.
        try {
            // init runs first so the progress dialog exists before any request is sent.
            init();
            setClickEvent();
            // Without a connection no request is made and only the snackbar is shown; the same
            // check is repeated inside apiGetHistoryData.
            if (App.isInternetAvail(getActivity())) {
                apiGetHistoryData();
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the progress dialog bound to the host activity; this needs getActivity() to be
     * non-null, which holds once the view exists.
     */
    private void init() {
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    /**
     * A null or empty list shows the empty-state view and hides the list; for example a 3-item
     * list hides llNoDataFound and shows 3 rows, while an empty list hides the RecyclerView and
     * leaves any previous adapter attached but not visible.
     */
    private void setAdapter(List<ReferralHistoryDataModel>responseData) {
        if (responseData != null && responseData.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            referralHistoryAdapter = new ReferralHistoryPendingAdapter(getActivity(), responseData);
            // A new layout manager and animator are set on each load together with the new
            // adapter, so nothing from an earlier load is reused.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(layoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Turns off the layout manager's measurement cache, so row sizes are measured again on
            // each layout pass instead of being reused.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // The list does not take part in nested scrolling with an enclosing scrolling parent.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(referralHistoryAdapter);

        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setClickEvent() {
    }

    /**
     * Builds the multipart map, stores the call in callApiMethod, logs every part and enqueues the
     * request; Retrofit on Android delivers the callbacks on the main thread, so they can touch
     * the views. Called from onViewCreated, onResume and, after a close or archive, from the
     * adapter.
     */
    private void apiGetHistoryData() {
        try {
            if (App.isInternetAvail(getActivity())) {
                HashMap<String, okhttp3.RequestBody> params = new HashMap<>();
                // The common parameters go in first so the put of "status" afterwards replaces any
                // "status" key the common map might carry.
                params.putAll(App.addCommonHashmap());
                params.put("status", App.createPartFromString(APIACCESSTYPE));

                callApiMethod = App.getRetrofitApiService().getReferralHistory(params);
                App.showLog(App.TAG, "OP_ : " + "getReferralHistory");
                // Logging only: each part's key is printed with its body converted to text, and
                // the request is unchanged.
                for (Map.Entry<String, okhttp3.RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<ReferralHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReferralHistoryResponse> call, Response<ReferralHistoryResponse> response) {

                        try {
                            App.showLog(App.TAG, "response.raw().request().url();" + response.raw().request().url());
                            // Retrofit gives a null body for non-2xx responses or an empty body;
                            // in that case the error body is logged and nothing is shown to the
                            // user in this fragment.
                            ReferralHistoryResponse commonResponse = response.body();
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        // An OkHttp response body can be read only once, so
                                        // string() consumes it here.
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(App.TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // A response without a status is only logged, and the list keeps
                                // whatever it showed before.
                                if (commonResponse != null && commonResponse.status != null) {
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // setAdapter also handles a null or empty referredPatient
                                        // list by showing the empty-state view.
                                        setAdapter(commonResponse.data.referredPatient);

                                    } else {
                                        // A false status shows the server message unless the HTTP
                                        // code equals ApiFunction.strLogout, in which case nothing
                                        // is shown here; any other status falls to the next
                                        // branch.
                                        if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                                if (response.code() != ApiFunction.strLogout) {
                                                    App.showSnackBar(rvRecyclerView, commonResponse.msg);
                                                }
                                        } else {
                                            // Uses the server message when it is non-empty,
                                            // otherwise the generic unknown-error text.
                                            if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                                App.showSnackBar(rvRecyclerView, commonResponse.msg);
                                            } else {
                                                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                            }
                                        }
                                    }
                                } else {
                                    App.showLog(App.TAG, "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReferralHistoryResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Calls cancelled by onPause end up here; returning early keeps a normal
                        // pause from showing an error snackbar.
                        if (call.isCanceled())
                            return;
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);

                        App.showLog(App.TAG, "===main===onFailure=====");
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
     * Reloads on every resume, and onResume also follows onViewCreated on first display, so two
     * requests go out then and callApiMethod keeps the later one.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Same connectivity check as onViewCreated, so an offline resume shows the snackbar again.
        if (App.isInternetAvail(getActivity())) {
            apiGetHistoryData();
        } else {
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);

        }
    }

    /**
     * Only the call stored in callApiMethod is cancelled; its onFailure sees isCanceled() and
     * returns silently. The adapter's close and archive calls live in the adapter's own field and
     * are not cancelled here.
     */
    @Override
    public void onPause() {
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }


    /**
     * Binds referral rows and runs the close and archive actions; the list passed in is kept by
     * reference, so removals in apiArchieveCase change that same list.
     */
    public class ReferralHistoryPendingAdapter extends RecyclerView.Adapter<ReferralHistoryPendingAdapter.ViewHolder> {
        Context context;
        /**
         * The data list from the response; getItemCount and every click handler read from it by
         * position.
         */
        List<ReferralHistoryDataModel> latestProductDataModelList;
        RecyclerItemClickListener.OnItemClickListener onItemClickListener;
        /**
         * Shadows the fragment's field of the same name, so inside the adapter this one holds the
         * latest close or archive call.
         */
        Call callApiMethod;
        /**
         * One popup shared by all rows: tapping any row's menu while it is showing dismisses it
         * instead of opening another.
         */
        ListPopupWindow listPopupWindow;


        public ReferralHistoryPendingAdapter(Context context, List<ReferralHistoryDataModel> latestProductDataModelList) {
            this.context = context;
            this.latestProductDataModelList = latestProductDataModelList;
        }

        @Override
        public ReferralHistoryPendingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_referral_history, parent, false);
            ReferralHistoryPendingAdapter.ViewHolder viewHolder = new ReferralHistoryPendingAdapter.ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ReferralHistoryPendingAdapter.ViewHolder holder, final int position) {
            try {
                final ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                // Read on every bind; "1" shows the doctor's subTitle, name and image, and any
                // other value shows the consultant's name and image.
                Object userType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE);
                String user_type = userType.toString();
                if(user_type.equalsIgnoreCase("1")){
                    // With subTitle "Dr." the prefix is "Dr. " in front of the capital-cased
                    // doctor name; a null or empty subTitle gives no prefix.
                    String prifix = "";
                    if (latestProductDataModel.subTitle != null && !latestProductDataModel.subTitle.equalsIgnoreCase(""))
                        prifix = latestProductDataModel.subTitle+" ";

                    if (latestProductDataModel.doctorName != null)
                        holder.tvDocotName.setText(prifix + StringUtils.toCapitalCase(latestProductDataModel.doctorName));
                    else
                        holder.tvDocotName.setText("");
                    // Without an image URL any pending Picasso load into this recycled ImageView
                    // is cancelled first, otherwise an earlier row's image could arrive later and
                    // replace the placeholder.
                    if (!TextUtils.isEmpty(latestProductDataModel.doctor_image))
                        Picasso.get().load(latestProductDataModel.doctor_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);
                    else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }

                }else{
                    // Same image handling as the doctor branch, using the consultant's image URL.
                    if (!TextUtils.isEmpty(latestProductDataModel.consultants_image))
                        Picasso.get().load(latestProductDataModel.consultants_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);
                    else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }

                    if (latestProductDataModel.consultantsName != null)
                        holder.tvDocotName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
                    else
                        holder.tvDocotName.setText("");
                }
                // Builds text such as "Referred " + the capital-cased patient name + " on " +
                // createDate, with the date shown exactly as the server sent it.
                holder.tvReferredName.setText("Referred "+StringUtils.toCapitalCase(latestProductDataModel.patient_name)+" on "+latestProductDataModel.createDate);
                // Chooses the status icon by comparing acceptReject to the status constants,
                // ignoring case; text that matches none of them falls back to the accepted icon.
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_pending));
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_accepted));
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_REJECT)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_reject));
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_closed));
                } else {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_accepted));
                }


                // The label shows the raw acceptReject text, while the icon above only shows one
                // of the four matched states.
                holder.tvStatus.setText(latestProductDataModel.acceptReject);
                // Menu visibility: closed rows show it for every user type, accepted rows only
                // when the user type is "0", and every other status hides it.
                if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)){
                    holder.tvViewMenu.setVisibility(View.VISIBLE);
                }else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)){
                    if(user_type.equalsIgnoreCase("0")){
                        holder.tvViewMenu.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvViewMenu.setVisibility(View.GONE);
                    }

                }else{
                    holder.tvViewMenu.setVisibility(View.GONE);
                }
                // A new listener is set on each bind, and it captures this row's item and
                // bind-time position for the close or archive call.
                holder.tvViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A second tap on any menu while the popup is showing just closes it.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            // Accepted rows get a single "Close Case" item and closed rows a
                            // single "Archive" item; the menu is hidden for other statuses.
                            List<ListPopupItem> listPopupItems = new ArrayList<>();
                            if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                listPopupItems.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));
                            } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                listPopupItems.add(new ListPopupItem("Archive", R.drawable.ic_delete));
                            }
                            listPopupWindow = createListPopupWindow(view, -2, listPopupItems);
                            // The action is picked from the row's status, not from pos, since each
                            // popup holds a single item.
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                    // The popup is dismissed before the request is sent, so it is
                                    // not left open while the call runs.
                                    listPopupWindow.dismiss();
                                    if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                        apiCloseCase(latestProductDataModel.caseId, holder.rlMainLayout, position);
                                    } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                        apiArchieveCase(latestProductDataModel.caseId, holder.rlMainLayout, position);
                                    }
                                }
                            });
                            listPopupWindow.show();
                        }
                    }
                });

                // The detail area, the name and the referred text all open the same chat screen;
                // the three ids are passed as strings.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the item up again by bound position when the tap happens, rather
                        // than using the item captured at bind time.
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int caseId = referralHistoryDataModel.caseId;
                        int doctorId = referralHistoryDataModel.doctorId;
                        int consultantsId = referralHistoryDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantsId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });
                // Same navigation as the detail area, so tapping the name also opens the chat.
                holder.tvDocotName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int caseId = referralHistoryDataModel.caseId;
                        int doctorId = referralHistoryDataModel.doctorId;
                        int consultantsId = referralHistoryDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantsId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });
                // Same navigation again for the referred-patient text.
                holder.tvReferredName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int caseId = referralHistoryDataModel.caseId;
                        int doctorId = referralHistoryDataModel.doctorId;
                        int consultantsId = referralHistoryDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantsId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Never reached with a null list, because setAdapter builds an adapter only for a
            // non-empty list.
            return latestProductDataModelList.size();
        }

        /**
         * On API 21 and above ContextCompat loads the drawable; older versions use
         * Resources.getDrawable with the context's theme left out.
         */
        public    final Drawable getDrawableFromID(final Context context, final int id) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return ContextCompat.getDrawable(context, id);
            } else {
                return context.getResources().getDrawable(id);
            }
        }




        /**
         * The popup width comes from the anchor's parent, not from the width argument; for example
         * a 1000 px parent gives (int)(1000 / 2.5) = 400 px.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> listPopupItems) {
            ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(listPopupItems);
            popup.setAnchorView(anchor);
            popup.setWidth((int) (((View) anchor.getParent()).getWidth() / 2.5));

            popup.setAdapter(adapter);
            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        /**
         * Looks up the row's views once when the row is inflated, so binding does not search the
         * view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivStatus;
            TextView tvViewMenu, tvDocotName, tvReferredName, tvStatus;
            LinearLayout llDetail;
            RelativeLayout rlMainLayout;
            ImageView ivImg;

            public ViewHolder(View v) {
                super(v);
                rlMainLayout = (RelativeLayout) v.findViewById(R.id.rlMainLayout);
                ivStatus = (ImageView) v.findViewById(R.id.ivStatus);
                tvViewMenu = (TextView) v.findViewById(R.id.tvViewMenu);
                llDetail = v.findViewById(R.id.llDetail);
                tvDocotName = v.findViewById(R.id.tvDocotName);
                tvReferredName = v.findViewById(R.id.tvReferredName);
                tvStatus = v.findViewById(R.id.tvStatus);
                ivImg = v.findViewById(R.id.ivImg);
            }
        }

        /**
         * Sends case_id with the common parameters to the archive endpoint; on success the row is
         * removed locally and the whole list is then reloaded from the server.
         */
        private void apiArchieveCase(int case_id, View view, int pos) {
            try {
                HashMap<String, okhttp3.RequestBody> params = new HashMap<>();
                params.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                // The common map is added after case_id, so a "case_id" key in it would replace
                // the row's value.
                params.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().apiArchieveCase(params);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                        try {
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse commonResponse = response.body();
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unlike the fragment's history load, a null body here shows the
                                // generic error snackbar, anchored on the row's main layout.
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (commonResponse != null && commonResponse.status != null) {
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // For example, archiving position 2 of 5 rows leaves 4
                                        // rows; apiGetHistoryData then fetches fresh data and
                                        // setAdapter swaps in a new adapter.
                                        latestProductDataModelList.remove(pos);
                                        notifyItemRemoved(pos);
                                        notifyDataSetChanged();
                                        apiGetHistoryData();

                                    } else {
                                        // Same message rules as the history load: a false status
                                        // is silent only when the HTTP code equals
                                        // ApiFunction.strLogout.
                                        if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                            if (response.code() != ApiFunction.strLogout) {
                                                App.showSnackBar(view, commonResponse.msg);

                                            }
                                        } else {

                                            if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                                App.showSnackBar(view, commonResponse.msg);
                                            } else {
                                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                                            }
                                        }
                                    }
                                } else {
                                    App.showLog("ReferralHistory", "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // This callback has no isCanceled check, so any failure shows the generic
                        // error on the row view.
                        t.printStackTrace();
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Sends case_id with the common parameters to the close endpoint; unlike archive it does
         * not change the local list, and on success the reload brings back the row's new status.
         */
        private void apiCloseCase(int case_id, View view, int pos) {
            try {
                HashMap<String, okhttp3.RequestBody> params = new HashMap<>();
                params.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                params.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().apiCloseCase(params);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {

                        try {
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse commonResponse = response.body();
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                okhttp3.ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // An empty or non-2xx response shows the generic error on the row
                                // view after the error body is logged.
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (commonResponse != null && commonResponse.status != null) {
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // The reload goes through the fragment's request, so the
                                        // fragment's callApiMethod is replaced and the adapter is
                                        // rebuilt with the server's updated data.
                                        apiGetHistoryData();
                                    } else {
                                        // Same message rules as the archive call for false and
                                        // unknown statuses.
                                        if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                            if (response.code() != ApiFunction.strLogout) {
                                                App.showSnackBar(view, commonResponse.msg);

                                            }
                                        } else {

                                            if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                                App.showSnackBar(view, commonResponse.msg);
                                            } else {
                                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                                            }
                                        }
                                    }
                                } else {
                                    App.showLog("ReferralHistory", "------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Any network failure or exception in the request shows the generic error
                        // text on the row's layout.
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
