/*
 * Shows the list of referred cases fetched with status "3" from the referral history endpoint, and
 * lets the user close accepted cases or archive closed ones from a popup on each row. The fragment
 * fetches the list in onViewCreated and again in every onResume. Each successful response builds a
 * fresh ReferralHistoryCloseAdapter, and onPause cancels the pending fetch. The inner adapter
 * binds each ReferralHistoryDataModel row, choosing whose name and image to show from the user
 * type kept in Hawk, and opens the chat screen with the row's doctor, consultant and case ids.
 * Close and archive requests are sent from the adapter, and on success they call the fragment's
 * fetch again so the list is rebuilt from server data.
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

import androidx.annotation.Nullable;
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
 * Keeps one pending history fetch at a time in callApiMethod, so the fetch started most recently
 * is the one onPause cancels.
 */
public class FragmentReferralHistoryClose extends Fragment {

    /**
     * Both bound views are set by ButterKnife in onCreateView and stay null before then, so every
     * method that touches them must run after the view exists.
     */
    @BindView(R.id.rvRecyclerView) RecyclerView rvRecyclerView;
    /**
     * Shown in place of the list when a fetch returns no rows; setAdapter toggles this view and
     * the list so only one of them is visible.
     */
    @BindView(R.id.llNoDataFound) TextView llNoDataFound;
    /**
     * Built in init from the hosting activity.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Replaced with a new instance on every successful fetch that has rows.
     */
    ReferralHistoryCloseAdapter referralHistoryAdapter;
    RecyclerItemClickListener.OnItemClickListener recyclerItemClickListener;
    /**
     * Each apiGetHistoryData call overwrites this, so only the latest history request can be
     * cancelled by onPause.
     */
    Call callApiMethod;
    /**
     * Sent as the "status" form part on every history request; changing it changes the request the
     * server receives.
     */
    String APIACCESSTYPE = "3";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_referred_history, container, false);
        // Binding must happen here, before onViewCreated reaches init and the fetch that use
        // rvRecyclerView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exceptions during setup are only printed, so the fragment still shows even if a step
        // throws.
        try{
            init();
            setClickEvent();
            // onResume runs after this and fetches again, so callApiMethod ends up holding the
            // later of the two requests.
            if (App.isInternetAvail(getActivity()))
                apiGetHistoryData();
            else
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        // Uses getActivity(), so the fragment must be attached when this runs.
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    /**
     * setAdapter
     *
     * @param latestProductDataModelList
     */
    private void setAdapter(List<ReferralHistoryDataModel> latestProductDataModelList) {
        // A null list and an empty list both take the empty-state branch; for example, a
        // referredPatient list of size 0 hides the RecyclerView and shows llNoDataFound.
        if(latestProductDataModelList != null &&  latestProductDataModelList.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            // The adapter keeps a reference to this same list object, so rows it removes on
            // archive are removed from the list handed in here.
            referralHistoryAdapter = new ReferralHistoryCloseAdapter(getActivity(), latestProductDataModelList);
            // The layout manager and animator are rebuilt on every successful load along with the
            // adapter.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(mLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Turning the measurement cache off makes the layout manager measure rows again
            // instead of reusing cached sizes.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // With nested scrolling off, the list does not pass its scroll events on to a
            // scrolling parent.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(referralHistoryAdapter);
        }else{
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Api : Referral history
     */
    private void apiGetHistoryData() {
        try {
            // Checked here as well because the adapter calls this method directly after a close or
            // archive, not only through onViewCreated and onResume.
            if (App.isInternetAvail(getActivity())) {
                HashMap<String, RequestBody> partMap = new HashMap<>();
                // Common parts go in first and "status" after, so a "status" key coming from the
                // common map is replaced by APIACCESSTYPE.
                partMap.putAll(App.addCommonHashmap());
                partMap.put("status", App.createPartFromString(APIACCESSTYPE));
                // Stored before enqueueing so onPause can cancel the request while it is still in
                // flight.
                callApiMethod = App.getRetrofitApiService().getReferralHistory(partMap);
                App.showLog(App.TAG,"OP_ : " + "getReferralHistory");
                // Logs each form part's key and body text; this does not change the request.
                for (Map.Entry<String, RequestBody> entry : partMap.entrySet())
                    App.showLogParameters(entry.getKey()," : " + App.bodyToString(entry.getValue()));
                // Retrofit on Android runs these callbacks on the main thread, so they can update
                // views directly.
                callApiMethod.enqueue(new Callback<ReferralHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReferralHistoryResponse> call, Response<ReferralHistoryResponse> response) {
                        try {
                            App.showLog(App.TAG,"response.raw().request().url();" + response.raw().request().url());
                            ReferralHistoryResponse referralHistoryResponse = response.body();
                            // A null body, for example from a non-2xx response, is only logged
                            // here; the list keeps whatever it showed before.
                            if (referralHistoryResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if(errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------"," -/- " + errorBody.string());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(App.TAG,"===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // A response with a null status only writes "API Fails" to the log
                                // and leaves the UI unchanged.
                                if (referralHistoryResponse != null && referralHistoryResponse.status != null) {
                                    // On the true status the list is rebuilt from
                                    // data.referredPatient; a null data object would throw here
                                    // and be caught below, leaving the list as it was.
                                    if (referralHistoryResponse.status == ApiFunction.strAPITRUE) {
                                        setAdapter(referralHistoryResponse.data.referredPatient);
                                    } else if (referralHistoryResponse.status == ApiFunction.strAPIFALSE) {
                                        // For a false status the server message is shown, unless
                                        // the HTTP code equals ApiFunction.strLogout, in which
                                        // case nothing is shown.
                                        if (response.code() != ApiFunction.strLogout){
                                            App.showSnackBar(rvRecyclerView, referralHistoryResponse.msg);
                                        }
                                    } else {
                                        // For any other status, a non-empty server message is
                                        // shown; otherwise the generic unknown error is shown.
                                        if(referralHistoryResponse.msg!=null && referralHistoryResponse.msg.length()>0) {
                                            App.showSnackBar(rvRecyclerView, referralHistoryResponse.msg);
                                        }else{
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog(App.TAG,"------------- API Fails -------------");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReferralHistoryResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancel issued from onPause arrives here, and the early return keeps
                        // the error snackbar from appearing on a paused screen.
                        if (call.isCanceled())
                            return;
                        App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(App.TAG,"===main===onFailure=====");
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
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the chat screen reloads the list from the
        // server.
        if(App.isInternetAvail(getActivity()))
            apiGetHistoryData();
        else
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
    }

    @Override
    public void onPause() {
        // The field is null until the first fetch has been created; cancelling before
        // super.onPause stops callbacks from reaching a paused fragment.
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }

    /**
     * Set Click Event
     */
    private void setClickEvent() {
    }


    /**
     * Inner, non-static adapter, so its close and archive callbacks can call the fragment's
     * apiGetHistoryData directly.
     */
    public class ReferralHistoryCloseAdapter extends RecyclerView.Adapter<ReferralHistoryCloseAdapter.ViewHolder> {
        Context context;
        List<ReferralHistoryDataModel> latestProductDataModelList;
        /**
         * Holds the latest close or archive call made from any row; onPause cancels only the
         * fragment's own field, not this one.
         */
        Call callApiMethod;
        /**
         * One popup is shared by all rows, so tapping any row's menu while a popup is showing only
         * dismisses that popup.
         */
        ListPopupWindow listPopupWindow;
        RecyclerItemClickListener.OnItemClickListener onItemClickListener;

        public ReferralHistoryCloseAdapter(Context context, List<ReferralHistoryDataModel> latestProductDataModelList) {
            this.context = context;
            this.latestProductDataModelList = latestProductDataModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_referral_history, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                // Read on every bind; if the value is missing and toString throws, the catch below
                // leaves the recycled row with its previous content.
                String UserType=  Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                // User type "1" shows the doctor's name, with an optional subtitle, and the
                // doctor's image; any other value shows the consultant's image and name.
                if(UserType.equalsIgnoreCase("1"))
                {
                    String subtitle="";

                    // A non-empty subTitle gets a trailing space, so a subTitle of "Dr" gives "Dr
                    // " followed by the result of toCapitalCase on doctorName.
                    if(latestProductDataModel.subTitle!=null &&!latestProductDataModel.subTitle.equalsIgnoreCase(""))
                    {
                        subtitle=latestProductDataModel.subTitle+" ";
                    }
                    // If doctorName is null, the name is cleared so a recycled holder does not
                    // keep the name from the row it showed before.
                    if(latestProductDataModel.doctorName!=null)
                    {
                        holder.tvDocotName.setText(subtitle+StringUtils.toCapitalCase(latestProductDataModel.doctorName));
                    }
                    else
                    {
                        holder.tvDocotName.setText("");
                    }

                    // The image is loaded only when a URL is present. Otherwise ivImg is reset
                    // to the placeholder.
                    if(!TextUtils.isEmpty(latestProductDataModel.doctor_image)) {
                        Picasso.get().load(latestProductDataModel.doctor_image)
                                .placeholder(R.drawable.ic_placeholder)
                                .error(R.drawable.ic_placeholder)
                                .into(holder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }
                }
                else{
                    // The consultant image follows the same rule as the doctor image: load when a
                    // URL is present, otherwise cancel any pending load and show the placeholder.
                    if(!TextUtils.isEmpty(latestProductDataModel.consultants_image)) {
                        Picasso.get().load(latestProductDataModel.consultants_image)
                                .placeholder(R.drawable.ic_placeholder)
                                .error(R.drawable.ic_placeholder)
                                .into(holder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }
                    // There is no subtitle prefix in this branch.
                    holder.tvDocotName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
                }

                // createDate is concatenated as received and is not reformatted.
                holder.tvReferredName.setText("Referred "+StringUtils.toCapitalCase(latestProductDataModel.patient_name)+" on "+latestProductDataModel.createDate);

                // Status values are matched case-insensitively against four constants, and any
                // value that matches none of them gets the accepted icon.
                if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING))
                {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_pending));
                }
                else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED))
                {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_accepted));
                }
                else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_REJECT))
                {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_reject));
                }
                else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED))
                {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_closed));
                }
                else {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context,R.drawable.ic_accepted));

                }

                // The raw status text from the server is shown next to the icon.
                holder.tvStatus.setText(latestProductDataModel.acceptReject);

                // The menu is visible for closed cases for every user type, and for accepted cases
                // only when UserType is "0"; every other combination hides it.
                if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED))
                {
                    holder.tvViewMenu.setVisibility(View.VISIBLE);
                }
                else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED))
                {
                    if(UserType.equalsIgnoreCase("0"))
                    {
                        holder.tvViewMenu.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.tvViewMenu.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.tvViewMenu.setVisibility(View.GONE);
                }

                // Set again on every bind, replacing the listener from the row this holder showed
                // before; it captures this row's model and position.
                holder.tvViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A second tap while the popup is open dismisses it instead of opening a
                        // new one.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            // The menu is visible only for accepted or closed rows, so exactly one
                            // of these two items is added.
                            List<ListPopupItem> listPopupItems = new ArrayList<>();
                            if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED))
                            {
                                listPopupItems.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));
                            }
                            else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED))
                            {
                                listPopupItems.add(new ListPopupItem("Archive", R.drawable.ic_delete));
                            }
                            // The new popup replaces the shared field, so the toggle check above
                            // sees it on the next tap.
                            listPopupWindow = createListPopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, listPopupItems);
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, android.view.View view, int pos, long id) {
                                    // Because the popup holds a single item, the action is chosen
                                    // from the row's status, not from pos.
                                    listPopupWindow.dismiss();
                                    if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED))
                                    {
                                        apiCloseCase(latestProductDataModel.caseId,holder.rlMainLayout,position);
                                    }
                                    else if(latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED))
                                    {
                                        apiArchieveCase(latestProductDataModel.caseId,holder.rlMainLayout,position);
                                    }
                                }
                            });
                            listPopupWindow.show();
                        }
                    }
                });

                // llDetail, the doctor name and the referred line all open the chat screen with
                // the same three ids, each passed as a string.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the row at the bound position when the click happens, not the
                        // model captured when the row was bound.
                        ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                        int case_id = latestProductDataModel.caseId;
                        int doctor_id = latestProductDataModel.doctorId;
                        int consultants_id = latestProductDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                        App.myStartActivityContext(context, intent);
                    }
                });

                // Same action as tapping llDetail, so a tap on the name also opens the chat.
                holder.tvDocotName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                        int case_id = latestProductDataModel.caseId;
                        int doctor_id = latestProductDataModel.doctorId;
                        int consultants_id = latestProductDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                        App.myStartActivityContext(context, intent);
                    }
                });

                // Same action again, for taps on the referred line.
                holder.tvReferredName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                        int case_id = latestProductDataModel.caseId;
                        int doctor_id = latestProductDataModel.doctorId;
                        int consultants_id = latestProductDataModel.consultantsId;
                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctor_id));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultants_id));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(case_id));
                        App.myStartActivityContext(context, intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // setAdapter builds this adapter only with a non-null list of at least one row;
            // archive removals can bring the count down to zero.
            return latestProductDataModelList.size();
        }


        /**
         * Looks up each row view once, so binding does not search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder  {
            RelativeLayout rlMainLayout;
            ImageView ivStatus;
            TextView tvViewMenu;
            LinearLayout llDetail;
            TextView tvDocotName;
            TextView tvReferredName, tvStatus;
            ImageView ivImg;
            public ViewHolder(View view) {
                super(view);
                rlMainLayout = view.findViewById(R.id.rlMainLayout);
                ivStatus = view.findViewById(R.id.ivStatus);
                tvViewMenu = view.findViewById(R.id.tvViewMenu);
                llDetail = view.findViewById(R.id.llDetail);
                tvDocotName = view.findViewById(R.id.tvDocotName);
                tvReferredName = view.findViewById(R.id.tvReferredName);
                tvStatus = view.findViewById(R.id.tvStatus);
                ivImg = view.findViewById(R.id.ivImg);
            }
        }


        /**
         * On Lollipop and later the drawable comes from ContextCompat; on older versions it comes
         * from Resources.getDrawable.
         */
        public final Drawable getDrawableFromID(Context context, int id) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return ContextCompat.getDrawable(context, id);
            } else {
                return context.getResources().getDrawable(id);
            }
        }

        /**
         * The popup is anchored to the tapped menu view and takes its width from the anchor's
         * parent, not from the width argument.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> listPopupItems) {
            final ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(listPopupItems);
            popup.setAnchorView(anchor);
            // The width is the parent's width divided by 2.5 and truncated; a 1000 px parent gives
            // 400 px, and a 999 px parent gives 399 px.
            int measureWidth = (int) (((View) anchor.getParent()).getWidth() / 2.5);
            popup.setWidth(measureWidth);
            popup.setAdapter(adapter);
            // A background is required here; the popup's own default background is replaced by
            // round_border.
            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        /**
         * Archives a case. On success the row with this case id is removed, and then the whole
         * list is fetched again. A network failure shows the generic error.
         */
        private void apiArchieveCase(final int case_id, final View rlMainLayout, final int position) {
            // Errors while building or enqueueing the request are only printed, and no message is
            // shown.
            try {
                    HashMap<String, RequestBody> partMap = new HashMap<>();

                    // case_id is added before the common parts, so a "case_id" key in the common
                    // map would replace it.
                    partMap.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                    partMap.putAll(App.addCommonHashmap());
                    // Overwrites the adapter's callApiMethod, which then holds only this latest
                    // request.
                    callApiMethod = App.getRetrofitApiService().apiArchieveCase(partMap);
                     callApiMethod.enqueue(new Callback<CommonResponse>() {
                        @Override
                        public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                            try {
                                App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                                CommonResponse apiResponse = response.body();
                                // Unlike the history fetch, a null body here also shows the
                                // generic error, anchored on the tapped row's layout.
                                if (apiResponse == null) {
                                    App.showLogResponce("--null response--", "==Something wrong=");
                                    ResponseBody errorBody = response.errorBody();
                                    if(errorBody != null) {
                                        try {
                                            App.showLogResponce("------ Api Resonponce Body Null ----------"," -/- " + errorBody.string());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                                } else {
                                    App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                    App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                    if (apiResponse != null && apiResponse.status != null) {
                                        if (apiResponse.status == ApiFunction.strAPITRUE) {
                                            // The list is searched for the case id, so the index
                                            // is the one the row has now.
                                            for (int i = 0; i < latestProductDataModelList.size(); i++) {
                                                if (latestProductDataModelList.get(i).caseId == case_id) {
                                                    latestProductDataModelList.remove(i);
                                                    notifyItemRemoved(i);
                                                    break;
                                                }
                                            }
                                            // Redrawing every row after the removal rebinds all
                                            // listeners, so the positions they captured match the
                                            // shortened list.
                                            notifyDataSetChanged();
                                            // The reload then replaces this adapter through
                                            // setAdapter, and shows the empty state if the server
                                            // returns no rows.
                                            apiGetHistoryData();
                                        } else if (apiResponse.status == ApiFunction.strAPIFALSE) {
                                            // As in the history fetch, a false status shows the
                                            // server message unless the HTTP code equals
                                            // strLogout.
                                            if (response.code() != ApiFunction.strLogout){
                                                App.showSnackBar(rlMainLayout, apiResponse.msg);
                                            }
                                        } else {
                                            if(apiResponse.msg!=null && apiResponse.msg.length()>0) {
                                                App.showSnackBar(rlMainLayout, apiResponse.msg);
                                            }else{
                                                App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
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
                            // Any network or conversion failure shows the generic error on the
                            // row's layout.
                            App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                        }
                    });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes a case. On success the row is not changed locally; the list is reloaded from the
         * server instead. A network failure shows the generic error.
         */
        private void apiCloseCase(final int case_id, final View rlMainLayout, final int position) {
            try {
                HashMap<String, RequestBody> partMap = new HashMap<>();
                // Parts are built in the same order as for archive, so a common "case_id" would
                // replace this one too.
                partMap.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                partMap.putAll(App.addCommonHashmap());
                // Overwrites the adapter's callApiMethod in the same way as an archive request.
                callApiMethod = App.getRetrofitApiService().apiCloseCase(partMap);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse apiResponse = response.body();
                            if (apiResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if(errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------"," -/- " + errorBody.string());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // A null body shows the generic error on the row, as in archive.
                                App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (apiResponse != null && apiResponse.status != null) {
                                    if (apiResponse.status == ApiFunction.strAPITRUE) {
                                        // The row is not changed here; its new status and menu
                                        // appear only after the reload returns and setAdapter
                                        // rebuilds the list.
                                        apiGetHistoryData();
                                    } else if (apiResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout){
                                            App.showSnackBar(rlMainLayout, apiResponse.msg);
                                        }
                                    } else {
                                        if(apiResponse.msg!=null && apiResponse.msg.length()>0) {
                                            App.showSnackBar(rlMainLayout, apiResponse.msg);
                                        }else{
                                            App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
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
                        // A failed close leaves the row as it was and shows the generic error.
                        App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
