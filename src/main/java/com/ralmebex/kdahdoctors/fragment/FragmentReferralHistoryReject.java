/*
 * Shows a list of referral cases fetched from the server with a status value of "2". From each row
 * the user can open a case chat, close an accepted case or archive a closed one. onViewCreated and
 * onResume each call apiGetHistoryData, whose Retrofit callback passes the returned patient list
 * to setAdapter, and setAdapter builds a fresh ReferralHistoryRejectAdapter every time. The inner
 * adapter binds each row from the stored user type and the row's acceptReject status, and its
 * close and archive requests call back into the fragment's apiGetHistoryData to rebuild the list.
 * onPause cancels the history request held in callApiMethod, so its callback ends in the cancelled
 * check instead of showing a snackbar.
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

public class FragmentReferralHistoryReject extends Fragment {

    /**
     * Sent as the "status" part of every history request; apiGetHistoryData reads it on each call.
     */
    String APIACCESSTYPE = "2";
    /**
     * Replaced by a new instance each time setAdapter receives a non-empty list, so rows always
     * reflect the latest response.
     */
    ReferralHistoryRejectAdapter referralHistoryAdapter;
    /**
     * Filled by ButterKnife.bind in onCreateView; it is also the anchor for every snackbar the
     * fragment itself shows, so those snackbars need the view to exist.
     */
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    /**
     * Shown in place of the list when the server returns a null or empty patient list.
     */
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    /**
     * Holds only the latest history request; each apiGetHistoryData call overwrites it, and
     * onPause cancels whichever request it holds at that moment.
     */
    Call callApiMethod;
    RecyclerItemClickListener.OnItemClickListener recyclerItemClickListener;
    CustomProgressDialog customProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_referred_history, container, false);
        // Binding has to happen before onViewCreated, because setAdapter and the snackbars there
        // use the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception from setup or from starting the request is only printed, and the view
        // stays as inflated.
        try {
            init();
            setClickEvent();
            // onResume also runs after this on first display, so both paths start a history
            // request and callApiMethod ends up holding the second one.
            if (App.isInternetAvail(getActivity())) {
                apiGetHistoryData();
            } else {
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    private void setClickEvent() {

    }

    /**
     * Called from the history callback with data.referredPatient. A null or empty list shows
     * llNoDataFound and hides the list; any other list gets a new adapter, layout manager and
     * animator.
     */
    private void setAdapter(List<ReferralHistoryDataModel> referredPatient) {
        if ((referredPatient != null) && (referredPatient.size() > 0)) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            referralHistoryAdapter = new ReferralHistoryRejectAdapter(getActivity(), referredPatient);
            RecyclerView.LayoutManager layoutManagerPopular = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(layoutManagerPopular);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // With nested scrolling off, the list does not hand its scroll gestures to a scrolling
            // parent.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(referralHistoryAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /* Loads the rejected referral history from the server */
    private void apiGetHistoryData() {
        // Connectivity is checked again here because the adapter calls this method directly after
        // a close or archive, not only through the lifecycle paths that already checked it.
        try {
            if (App.isInternetAvail(getActivity())) {
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                // status is put after the common parts, so it replaces any "status" entry the
                // common map might hold.
                map.put("status", App.createPartFromString(APIACCESSTYPE));

                callApiMethod = App.getRetrofitApiService().getReferralHistory(map);
                App.showLog(App.TAG, "OP_ : getReferralHistory");
                // Logs each multipart part as text before the request is sent.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                // Retrofit delivers these callbacks on the Android main thread, so they can update
                // views directly.
                callApiMethod.enqueue(new Callback<ReferralHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReferralHistoryResponse> call, Response<ReferralHistoryResponse> response) {
                        try {
                            ReferralHistoryResponse mainResponce;
                            App.showLog(App.TAG, "response.raw().request().url();" + response.raw().request().url());
                            mainResponce = response.body();
                            // Retrofit gives a null body for a non-success HTTP code. Here the
                            // error body is only logged and no message is shown, so the list keeps
                            // what it showed before.
                            if (mainResponce == null) {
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
                                App.showLog(App.TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // There are three outcomes by status. The success value fills the
                                // list. The failure value shows the server msg unless the HTTP
                                // code equals ApiFunction.strLogout. Any other value shows msg, or
                                // the generic error when msg is null or empty. A null status is
                                // only logged.
                                if ((mainResponce != null) && (mainResponce.status != null)) {
                                    if (mainResponce.status == ApiFunction.strAPITRUE) {
                                        // setAdapter copes with a null or empty referredPatient by
                                        // showing the empty state; a null data object throws
                                        // instead, and the catch below only prints it.
                                        setAdapter(mainResponce.data.referredPatient);
                                    } else if (mainResponce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(rvRecyclerView, mainResponce.msg);
                                        }
                                    } else {
                                        if ((mainResponce.msg != null) && (mainResponce.msg.length() > 0)) {
                                            App.showSnackBar(rvRecyclerView, mainResponce.msg);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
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
                        // A request cancelled by onPause ends here with no snackbar, because the
                        // fragment is pausing.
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

    ////////////////////////// Adapter /////////////////////////////////////////////
    public class ReferralHistoryRejectAdapter extends RecyclerView.Adapter<ReferralHistoryRejectAdapter.ViewHolder> {

        Context context;
        /**
         * Stores the list reference passed in from the response; archiving removes items from this
         * same list object.
         */
        List<ReferralHistoryDataModel> latestProductDataModelList;
        RecyclerItemClickListener.OnItemClickListener onItemClickListener;
        /**
         * One popup is shared by all rows, so tapping any row's menu while it is open only
         * dismisses it.
         */
        ListPopupWindow listPopupWindow;
        /**
         * Separate from the fragment's field of the same name. Close and archive requests stored
         * here are not cancelled by the fragment's onPause.
         */
        Call callApiMethod;

        public ReferralHistoryRejectAdapter(Context context, List<ReferralHistoryDataModel> latestProductDataModelList) {
            this.context = context;
            this.latestProductDataModelList = latestProductDataModelList;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_referral_history, viewGroup, false);
            return new ViewHolder(view);
        }


        /**
         * Binds one row from the stored user type and the row's acceptReject status. Click
         * listeners are set fresh on each bind so that they capture this row's item and position.
         * Any exception is only printed, and the views not yet set keep what the recycled row
         * showed.
         */
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            try {
                final ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                String UserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                // User type "1" shows the doctor's name and picture; any other value shows the
                // consultant's.
                if (UserType.equalsIgnoreCase("1")) {
                    String subTitle = "";
                    // A non-empty subTitle gets a trailing space to separate it from the name. For
                    // example, subTitle "Dr." gives the prefix "Dr. " before the capitalised
                    // doctorName.
                    if ((latestProductDataModel.subTitle != null) && (!latestProductDataModel.subTitle.equalsIgnoreCase(""))) {
                        subTitle = latestProductDataModel.subTitle + " ";
                    }
                    // A null doctorName clears the text left in the recycled view.
                    if (latestProductDataModel.doctorName != null)
                        viewHolder.tvDocotName.setText(subTitle + StringUtils.toCapitalCase(latestProductDataModel.doctorName));
                    else
                        viewHolder.tvDocotName.setText("");
                    // A null or empty URL cancels any Picasso load still pending for this recycled
                    // ImageView, so an older row's picture cannot land here later, and then shows
                    // the placeholder.
                    if (!TextUtils.isEmpty(latestProductDataModel.doctor_image)) {
                        Picasso.get().load(latestProductDataModel.doctor_image)
                                .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                                .into(viewHolder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(viewHolder.ivImg);
                        viewHolder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }
                } else {
                    // The same image rule applies to the consultant picture.
                    if (!TextUtils.isEmpty(latestProductDataModel.consultants_image)) {
                        Picasso.get().load(latestProductDataModel.consultants_image)
                                .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder)
                                .into(viewHolder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(viewHolder.ivImg);
                        viewHolder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }

                    viewHolder.tvDocotName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
                }
                // Builds "Referred <patient_name> on <createDate>", with the name passed through
                // toCapitalCase and createDate shown as received.
                viewHolder.tvReferredName.setText("Referred " + StringUtils.toCapitalCase(latestProductDataModel.patient_name) + " on " + latestProductDataModel.createDate);

                // The status icon follows acceptReject case-insensitively, and a value matching
                // none of the four statuses falls back to the accepted icon.
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING))
                    viewHolder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_pending));
                else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED))
                    viewHolder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_accepted));
                else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_REJECT))
                    viewHolder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_reject));
                else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED))
                    viewHolder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_closed));
                else
                    viewHolder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_accepted));

                viewHolder.tvStatus.setText(latestProductDataModel.acceptReject);

                // The menu shows for closed cases for every user type, and for accepted cases only
                // when the user type is "0". Every other case sets it GONE, which a recycled row
                // needs.
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                    viewHolder.tvViewMenu.setVisibility(View.VISIBLE);
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                    if (UserType.equalsIgnoreCase("0")) {
                        viewHolder.tvViewMenu.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvViewMenu.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.tvViewMenu.setVisibility(View.GONE);
                }


                viewHolder.tvViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A second tap while the shared popup is open only closes it, without
                        // building a new one.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            // The menu gets "Close Case" for an accepted case or "Archive" for a
                            // closed one, matching the two statuses for which the menu is visible.
                            List<ListPopupItem> menuItems = new ArrayList<>();
                            if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                menuItems.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));
                            } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                menuItems.add(new ListPopupItem("Archive", R.drawable.ic_delete));
                            }
                            listPopupWindow = createListPopupWindow(v, -2, menuItems);

                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) {
                                    // The action is chosen again from the row's status rather than
                                    // from itemIndex. rlMainLayout is passed as the anchor for the
                                    // result snackbars.
                                    listPopupWindow.dismiss();
                                    if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                        apiCloseCase(latestProductDataModel.caseId, viewHolder.rlMainLayout, position);
                                    } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                        apiArchieveCase(latestProductDataModel.caseId, viewHolder.rlMainLayout, position);
                                    }
                                }
                            });

                            listPopupWindow.show();
                        }
                    }
                });

                // Tapping the detail area, the doctor name or the referral line opens
                // ActDoctorChat with the doctor, consultant and case ids as strings; all three
                // listeners build the same intent.
                viewHolder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when this row was bound, so the tap reads
                        // whatever item sits at that index when it happens.
                        final ReferralHistoryDataModel item = latestProductDataModelList.get(position);
                        int caseId = item.caseId;
                        int doctorId = item.doctorId;
                        int consultantsId = item.consultantsId;

                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantsId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });

                viewHolder.tvDocotName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ReferralHistoryDataModel item = latestProductDataModelList.get(position);
                        int caseId = item.caseId;
                        int doctorId = item.doctorId;
                        int consultantsId = item.consultantsId;

                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantsId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });

                viewHolder.tvReferredName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ReferralHistoryDataModel item = latestProductDataModelList.get(position);
                        int caseId = item.caseId;
                        int doctorId = item.doctorId;
                        int consultantsId = item.consultantsId;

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
            // setAdapter only creates this adapter with a non-null, non-empty list, so the size
            // call has a list to read.
            return latestProductDataModelList.size();
        }

        /**
         * Looks up the row views once per inflated row, so later binds reuse them without
         * searching the layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlMainLayout;
            LinearLayout llDetail;
            TextView tvDocotName, tvReferredName, tvStatus, tvViewMenu;
            ImageView ivImg, ivStatus;

            public ViewHolder(View itemView) {
                super(itemView);

                rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
                ivStatus = itemView.findViewById(R.id.ivStatus);
                tvViewMenu = itemView.findViewById(R.id.tvViewMenu);
                llDetail = itemView.findViewById(R.id.llDetail);
                tvDocotName = itemView.findViewById(R.id.tvDocotName);
                tvReferredName = itemView.findViewById(R.id.tvReferredName);
                tvStatus = itemView.findViewById(R.id.tvStatus);

                ivImg = itemView.findViewById(R.id.ivImg);
            }
        }

        /**
         * Uses ContextCompat from API 21 up and the deprecated Resources.getDrawable below it,
         * whose warning the annotation silences.
         */
        @SuppressWarnings("deprecation")
        public final Drawable getDrawableFromID(Context context, int id) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return ContextCompat.getDrawable(context, id);
            } else {
                return context.getResources().getDrawable(id);
            }
        }

        /**
         * Anchors the popup to the menu view and sets its width to the anchor parent's width
         * divided by 2.5, truncated. For example, a 500 px parent gives 200 px, and 333 px gives
         * 133 px.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> menuItems) {
            final ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter listAdapter = new ListPopupWindowAdapter(menuItems);
            popup.setAnchorView(anchor);
            popup.setWidth((int) (((View) anchor.getParent()).getWidth() / 2.5));
            popup.setAdapter(listAdapter);
            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        /**
         * Sends the case id with the common parts. On success it removes the row at pos locally,
         * then refetches the whole history, which replaces this adapter through setAdapter.
         */
        private void apiArchieveCase(int case_id, View view, int pos) {
            try {
                HashMap<String, RequestBody> map = new HashMap<>();
                // case_id is put before the common parts, so a "case_id" entry in the common map
                // would replace it.
                map.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().apiArchieveCase(map);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            CommonResponse mainResponce;
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                            mainResponce = response.body();
                            if (mainResponce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Unlike the history load, a null body here also shows the generic
                                // error, anchored on the row.
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if ((mainResponce != null) && (mainResponce.status != null)) {
                                    if (mainResponce.status == ApiFunction.strAPITRUE) {
                                        // pos must still be this row's index in the list.
                                        // notifyDataSetChanged after the removal rebinds every
                                        // row, which refreshes the positions that the other rows'
                                        // listeners captured.
                                        latestProductDataModelList.remove(pos);
                                        notifyItemRemoved(pos);
                                        notifyDataSetChanged();
                                        // Calls the enclosing fragment's method, which swaps in a
                                        // new adapter built from the server's list when the
                                        // request succeeds.
                                        apiGetHistoryData();

                                    } else if (mainResponce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(view, mainResponce.msg);
                                        }
                                    } else {
                                        if ((mainResponce.msg != null) && (mainResponce.msg.length() > 0)) {
                                            App.showSnackBar(view, mainResponce.msg);
                                        } else {
                                            App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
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
                        // A failed archive request shows the generic error and the row stays.
                        t.printStackTrace();
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closes an accepted case. On success it leaves the list unchanged and refetches the
         * history, so the row's new status appears once the fresh adapter is set.
         */
        private void apiCloseCase(int case_id, View view, int pos) {
            try {
                HashMap<String, RequestBody> map = new HashMap<>();
                map.put("case_id", App.createPartFromString(String.valueOf(case_id)));
                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().apiCloseCase(map);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            CommonResponse mainResponce;
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                            mainResponce = response.body();
                            if (mainResponce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // A null body shows the generic error, anchored on the row.
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if ((mainResponce != null) && (mainResponce.status != null)) {
                                    if (mainResponce.status == ApiFunction.strAPITRUE) {
                                        apiGetHistoryData();
                                    } else if (mainResponce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(view, mainResponce.msg);
                                        }
                                    } else {
                                        if ((mainResponce.msg != null) && (mainResponce.msg.length() > 0)) {
                                            App.showSnackBar(view, mainResponce.msg);
                                        } else {
                                            App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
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
                        // A failed close request shows the generic error.
                        t.printStackTrace();
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reloads the history every time the fragment resumes, so the list matches the server whenever
     * the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.isInternetAvail(getActivity())) {
            apiGetHistoryData();
        } else {
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }

    @Override
    public void onPause() {
        // Cancelling before super makes the pending history callback end in onFailure's cancelled
        // check instead of updating the views. Close and archive requests held by the adapter keep
        // running.
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }

}
