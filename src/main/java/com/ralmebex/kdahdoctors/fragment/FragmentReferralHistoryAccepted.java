/*
 * Shows a list of referral cases fetched from the server with a fixed status filter, and lets the
 * user open a case chat, close an accepted case or archive a closed one. The fragment requests the
 * list in onViewCreated and again in onResume, and cancels its latest pending history request in
 * onPause. A response with the true status is handed to setAdapter, which builds a fresh nested
 * adapter each time or shows the empty view instead. The adapter binds each row from the stored
 * user type and the row's status. Its close and archive requests call back into the fragment's
 * apiGetHistoryData on success, so the list is reloaded from the server after each change.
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
 * Fragment Class Includes Process Code
 */
public class FragmentReferralHistoryAccepted extends Fragment {
    /**
     * Bound by ButterKnife in onCreateView; setAdapter shows it only when the fetched list has at
     * least one row.
     */
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    /**
     * Empty-state view; setAdapter makes it visible exactly when rvRecyclerView is hidden, and
     * hides it whenever the list is shown.
     */
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    /**
     * Created in init once the view exists, using the hosting activity as its context.
     */
    CustomProgressDialog customProgressDialog;

    // Variables
    String APIACCESSTYPE = "1";

    // Adapter
    ReferralHistoryAcceptedAdapter referralHistoryAdapter;

    // RecyclerView ItemClick Listener...
    RecyclerItemClickListener.OnItemClickListener recyclerItemClickListener;


    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment
     * after a configuration change or process restart.
     */
    public FragmentReferralHistoryAccepted() {

    }

    /**
     * On Create Event
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Create the Layout for Fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_referred_history, container, false);

        // Binding must happen here, before onViewCreated, because init, the snackbar calls and
        // setAdapter all reach the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * OnView Created Allready
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            init();
            setClickEvent();

            // This is the first fetch. On first display onResume runs right after it and fetches
            // again, so two requests go out and the callApiMethod field keeps only the second.
            if (App.isInternetAvail(getActivity())) {
                // Call API for Get Referral History
                apiGetHistoryData();
            } else {
                // Without connectivity nothing is requested, and neither view is toggled by
                // setAdapter, so both keep their inflated visibility.
                App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
            }

        } catch (Exception e) {
            // Any exception during setup is only printed, so the fragment stays on screen with an
            // unfilled list.
            e.printStackTrace();
        }
    }

    /**
     * Initialize the progress dialog
     */
    private void init() {
        // Uses getActivity(), so it must run while the fragment is attached, which holds in
        // onViewCreated.
        customProgressDialog = new CustomProgressDialog(getActivity());
    }

    /**
     * Set Adapter
     */
    private void setAdapter(List<ReferralHistoryDataModel> latestProductDataModelList) {
        // A null list and an empty list both take the empty-state branch; for example, a response
        // with zero referred patients hides the RecyclerView and shows llNoDataFound.
        if (latestProductDataModelList != null && latestProductDataModelList.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            // Each call creates a new adapter over the given list, so a reload after a close or
            // archive replaces the old adapter rather than updating it.
            referralHistoryAdapter = new ReferralHistoryAcceptedAdapter(getActivity(), latestProductDataModelList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(linearLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // getLayoutManager() is non-null here because the manager was set two lines above.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            // The adapter is attached last, so the manager and animator configured above are in
            // place when the rows are first laid out.
            rvRecyclerView.setAdapter(referralHistoryAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * API Call For GetReferralHistory
     */
    Call callApiMethod;

    /**
     * Builds the multipart parameters, enqueues the referral-history request and routes the parsed
     * result to setAdapter or to a snackbar. It checks connectivity itself because the adapter's
     * close and archive callbacks call it directly, not only onViewCreated and onResume.
     */
    private void apiGetHistoryData() {
        try {
            if (App.isInternetAvail(getActivity())) {
                HashMap<String, RequestBody> params = new HashMap<>();
                // The common parameters from App go in first. The "status" part is put afterwards
                // under its own key, so it is the value kept if the common map also carries that
                // key.
                params.putAll(App.addCommonHashmap());
                // APIACCESSTYPE is fixed at "1" in this fragment and is sent as the status filter
                // of the request.
                params.put("status", App.createPartFromString(APIACCESSTYPE));

                // Stored in the field so onPause can cancel it; each new fetch overwrites the
                // previous reference.
                callApiMethod = App.getRetrofitApiService().getReferralHistory(params);
                App.showLog(App.TAG, "OP_ : getReferralHistory");
                // Logs every parameter as text for debugging; it does not change the request that
                // was built above.
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                // Retrofit on Android delivers these callbacks on the main thread, so the views
                // can be updated directly inside them.
                callApiMethod.enqueue(new Callback<ReferralHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReferralHistoryResponse> call, Response<ReferralHistoryResponse> response) {

                        try {
                            App.showLog(App.TAG, "response.raw().request().url();" + response.raw().request().url());
                            ReferralHistoryResponse referralHistoryResponse = response.body();
                            // A null body means Retrofit parsed no success body, for example on a
                            // non-2xx HTTP code. In that case the error body is only logged and no
                            // message reaches the user.
                            if (referralHistoryResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                try {
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null)
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                App.showLog(App.TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", (new Gson()).toJson(response.body()));

                                // The status check guards the comparisons below from a response
                                // whose status field is missing.
                                if (referralHistoryResponse != null && referralHistoryResponse.status != null) {
                                    //* Check Success is true OR false
                                    if (referralHistoryResponse.status == ApiFunction.strAPITRUE) {
                                        // Only the referredPatient list inside the data object is
                                        // shown; setAdapter then chooses between the list and the
                                        // empty view.
                                        setAdapter(referralHistoryResponse.data.referredPatient);
                                    } else if (referralHistoryResponse.status == ApiFunction.strAPIFALSE) {
                                        // When the HTTP code equals ApiFunction.strLogout the
                                        // server message is suppressed; any other code shows msg
                                        // as a snackbar.
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(rvRecyclerView, referralHistoryResponse.msg);
                                        }
                                    } else {
                                        // A status that is neither the true nor the false value
                                        // shows the server message if it has text, and falls back
                                        // to the generic unknown error otherwise.
                                        if (referralHistoryResponse.msg != null && referralHistoryResponse.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, referralHistoryResponse.msg);
                                        } else {
                                            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    // With no status field the response is only logged and the
                                    // screen keeps whatever it showed before.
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
                        // A canceled call, such as the one canceled in onPause, ends here without
                        // a snackbar, so leaving the screen while loading shows no error.
                        if (call.isCanceled())
                            return;
                        // Any other failure, such as no reply from the network or a body that
                        // cannot be converted, shows the generic unknown error.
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
     * Reloads on every return to the screen, for example after coming back from the chat screen,
     * so status changes made elsewhere appear in the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.isInternetAvail(getActivity())) {
            // Call API for Get Referral History
            apiGetHistoryData();
        } else {
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }

    @Override
    public void onPause() {
        // Cancels only the latest history request held in the fragment's field; close and archive
        // calls are held in the adapter's own field of the same name.
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }

    /**
     * Called from onViewCreated; its body is empty, so no fragment-level click handlers are set.
     */
    private void setClickEvent() {
    }


    //////////////////////// Nested Adapter Class //////////////////////////////

    public class ReferralHistoryAcceptedAdapter extends RecyclerView.Adapter<ReferralHistoryAcceptedAdapter.ViewHolder> {

        /**
         * Holds the latest close or archive call. It is a separate field from the fragment's
         * callApiMethod, which is the one onPause cancels.
         */
        Call callApiMethod;
        /**
         * The activity passed in by setAdapter; used to build popups, load drawables and start the
         * chat activity.
         */
        Context context;
        RecyclerItemClickListener.OnItemClickListener onItemClickListener;

        /**
         * The same list object held by the fragment's parsed response. Archive removes entries
         * from it directly, and getItemCount reads its size.
         */
        List<ReferralHistoryDataModel> latestProductDataModelList;
        /**
         * One popup shared by the whole adapter. The menu click handler opens a new one only when
         * none is showing and otherwise dismisses it, so at most one menu is open at a time.
         */
        ListPopupWindow listPopupWindow;

        /**
         * Keeps the list reference as given; rows and the row count are read from it on each bind.
         */
        public ReferralHistoryAcceptedAdapter(Context context, List<ReferralHistoryDataModel> latestProductDataModelList) {
            this.context = context;
            this.latestProductDataModelList = latestProductDataModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with false takes layout params from the RecyclerView but leaves
            // attaching the row to the RecyclerView itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_referral_history, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Fills one row: name and image by user type, the referral line, status icon and text,
         * menu visibility and click handlers. All row work is in one try block, so an exception,
         * for example from a null status, leaves the row partly filled and only prints the trace.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            try {
                final int position = i;
                final ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(i);

                // The stored user type decides which party is shown: "1" shows the doctor with an
                // optional title prefix, and any other value shows the consultant. Calling
                // toString means a missing stored value throws and is caught at the end of the
                // method.
                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                if (strUserType.equalsIgnoreCase("1")) {

                    String strPrefix = latestProductDataModel.subTitle;
                    // A null or empty subTitle gives no prefix, and a non-empty one gets a single
                    // trailing space; a subTitle of "Dr." becomes the prefix "Dr. " placed before
                    // the capital-cased doctorName.
                    if (strPrefix == null || latestProductDataModel.subTitle.equalsIgnoreCase("")) {
                        strPrefix = "";
                    } else
                        strPrefix += " ";

                    //Doctor
                    if (latestProductDataModel.doctorName != null)
                        holder.tvDocotName.setText(strPrefix + StringUtils.toCapitalCase(latestProductDataModel.doctorName));
                    else
                        holder.tvDocotName.setText("");
                    // The image is loaded only when the URL is non-empty. Otherwise ivImg is reset
                    // to the placeholder.
                    String consultants_image = latestProductDataModel.doctor_image;
                    if (!TextUtils.isEmpty(consultants_image)) {
                        Picasso.get().load(consultants_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);
                    } else {
                        // Rows are recycled, so a pending Picasso load for this ImageView is
                        // canceled first; a load started for an earlier row could otherwise finish
                        // later and replace the placeholder with that row's picture.
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }
                } else {
                    //Consultant
                    String consultants_image = latestProductDataModel.consultants_image;
                    // The consultant branch follows the same rule: an empty consultants_image
                    // shows the placeholder.
                    if (!TextUtils.isEmpty(consultants_image)) {
                        Picasso.get().load(consultants_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }
                    // In this branch the name comes from consultantsName, with no title prefix
                    // added.
                    holder.tvDocotName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
                }
                // The line is "Referred ", the capital-cased patient name, " on ", then createDate
                // exactly as the server sent it, with no date formatting applied.
                String strReferredName = "Referred " + StringUtils.toCapitalCase(latestProductDataModel.patient_name) + " on " + latestProductDataModel.createDate;
                holder.tvReferredName.setText(strReferredName);

                // Status comparisons ignore case. A status that matches none of the four constants
                // falls through to the accepted icon.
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

                // The raw status text is shown as the server sent it, whichever icon was chosen
                // above.
                holder.tvStatus.setText(latestProductDataModel.acceptReject);
                // The menu button is shown for closed cases for every user type, and for accepted
                // cases only when the stored user type is "0"; pending, rejected and any other
                // status hide it.
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                    //Visible Archive Key
                    holder.tvViewMenu.setVisibility(View.VISIBLE);
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                    //Visible CloseCase Key only for user type 0
                    if (strUserType.equalsIgnoreCase("0")) {
                        holder.tvViewMenu.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvViewMenu.setVisibility(View.GONE);
                    }
                } else {
                    holder.tvViewMenu.setVisibility(View.GONE);
                    //Hide CloseCase Key
                }


                // A new listener is set on every bind, replacing the one left on a recycled row,
                // so it refers to this row's data model.
                holder.tvViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If the shared popup is already showing, a click on any row's menu button
                        // only dismisses it, and a second click is needed to open the menu for
                        // this row.
                        if (listPopupWindow == null || !listPopupWindow.isShowing()) {

                            List<ListPopupItem> listPopupItemList = new ArrayList<>();
                            // The button is made visible only for accepted and closed rows, so the
                            // list gets one entry: Close Case for accepted, Archive for closed.
                            if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                listPopupItemList.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));
                            } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                listPopupItemList.add(new ListPopupItem("Archive", R.drawable.ic_delete));
                            }

                            // WRAP_CONTENT is passed as contentWidth, but createListPopupWindow
                            // sets the width from the anchor's parent instead.
                            listPopupWindow = createListPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, listPopupItemList);
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                                    listPopupWindow.dismiss();
                                    // The action is chosen again from the row's status rather than
                                    // from the clicked entry's position, matching the single entry
                                    // added above.
                                    if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                        // Passes the bind-time index i; the row's main layout is
                                        // used as the anchor for the request's snackbars.
                                        apiCloseCase(latestProductDataModel.caseId,holder.rlMainLayout, i);
                                    } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                        apiArchieveCase(latestProductDataModel.caseId,holder.rlMainLayout, i);
                                    }
                                }
                            });
                            listPopupWindow.show();
                        } else {
                            listPopupWindow.dismiss();
                        }
                    }
                });

                // The detail area, the name and the referral line each open the same chat screen
                // with the same three IDs.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model is re-read at the bind-time position when clicked. The IDs are
                        // sent as strings, so a caseId of 42 becomes the extra "42".
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int iCaseID = referralHistoryDataModel.caseId;
                        int iDoctorId = referralHistoryDataModel.doctorId;
                        int iConsultantsId = referralHistoryDataModel.consultantsId;

                        Intent iProductDetail = new Intent(context, ActDoctorChat.class);
                        iProductDetail.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(iDoctorId));
                        iProductDetail.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(iConsultantsId));
                        iProductDetail.putExtra(Constants.INTENT.CASE_ID, String.valueOf(iCaseID));
                        App.myStartActivityContext(context, iProductDetail);
                    }
                });

                // Same chat launch as the detail area, reached by tapping the name.
                holder.tvDocotName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int iCaseID = referralHistoryDataModel.caseId;
                        int iDoctorId = referralHistoryDataModel.doctorId;
                        int iConsultantsId = referralHistoryDataModel.consultantsId;

                        Intent iProductDetail = new Intent(context, ActDoctorChat.class);
                        iProductDetail.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(iDoctorId));
                        iProductDetail.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(iConsultantsId));
                        iProductDetail.putExtra(Constants.INTENT.CASE_ID, String.valueOf(iCaseID));
                        App.myStartActivityContext(context, iProductDetail);
                    }
                });
                // Same chat launch again, reached by tapping the referral line.
                holder.tvReferredName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReferralHistoryDataModel referralHistoryDataModel = latestProductDataModelList.get(position);
                        int iCaseID = referralHistoryDataModel.caseId;
                        int iDoctorId = referralHistoryDataModel.doctorId;
                        int iConsultantsId = referralHistoryDataModel.consultantsId;

                        Intent iProductDetail = new Intent(context, ActDoctorChat.class);
                        iProductDetail.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(iDoctorId));
                        iProductDetail.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(iConsultantsId));
                        iProductDetail.putExtra(Constants.INTENT.CASE_ID, String.valueOf(iCaseID));
                        App.myStartActivityContext(context, iProductDetail);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // setAdapter only constructs this adapter with a non-null, non-empty list, so the size
            // is read directly.
            return latestProductDataModelList.size();
        }

        /**
         * Looks up the row views once per inflated row, so later binds of a recycled row reuse
         * these references.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rlMainLayout;
            ImageView ivStatus;
            TextView tvViewMenu;
            LinearLayout llDetail;
            TextView tvDocotName, tvReferredName;
            TextView tvStatus;
            ImageView ivImg;

            public ViewHolder(View itemView) {
                super(itemView);
                rlMainLayout = (RelativeLayout) itemView.findViewById(R.id.rlMainLayout);
                ivStatus = (ImageView) itemView.findViewById(R.id.ivStatus);
                tvViewMenu = (TextView) itemView.findViewById(R.id.tvViewMenu);
                llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);
                tvDocotName = (TextView) itemView.findViewById(R.id.tvDocotName);
                tvReferredName = (TextView) itemView.findViewById(R.id.tvReferredName);
                tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
                ivImg = (ImageView) itemView.findViewById(R.id.ivImg);
            }
        }

        // Load a drawable by resource id, via ContextCompat on API 21 and above
        public final Drawable getDrawableFromID(Context context, int ID) {
            // Below API 21 it falls back to the Resources.getDrawable(int) overload, which takes
            // no theme.
            if (Build.VERSION.SDK_INT >= 21) {
                return ContextCompat.getDrawable(context, ID);
            } else {
                return context.getResources().getDrawable(ID);
            }
        }

        /**
         * Anchors the popup to the menu button but sizes it from the button's parent view.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int contentWidth, List<ListPopupItem> items) {
            final ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter listAdapter = new ListPopupWindowAdapter(items);
            popup.setAnchorView(anchor);
            View viewParent = ((View) anchor.getParent());
            int width = viewParent.getWidth();
            // The width is the parent's width divided by 2.5 and truncated: a 1000 px parent gives
            // 400 px, and a 1081 px parent gives 432.4, cast to 432. A parent not yet laid out has
            // width 0, which gives 0.
            double width_new = (double)width / 2.5;
            popup.setWidth((int)width_new);
            popup.setAdapter(listAdapter);
            // The rounded border drawable replaces the popup's default background.
            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));
            return popup;
        }

        /**
         * Sends case_id plus the common parameters to the archive endpoint. On success it drops
         * the row locally and then reloads the whole list from the server.
         */
        private void apiArchieveCase(int iCaseId,View rlMainLayout, int positionMain) {
            try {
                HashMap<String, RequestBody> params = new HashMap<>();
                // Here case_id is put before the common parameters, so a same-named key in the
                // common map would replace it, the reverse of the order used in the history fetch.
                params.put("case_id", App.createPartFromString(String.valueOf(iCaseId)));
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
                                try {
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null)
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Unlike the history fetch, a missing body here also shows the
                                // generic error to the user.
                                App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", (new Gson()).toJson(response.body()));

                                if (commonResponse != null && commonResponse.status != null) {
                                    //* Check Success is true OR false
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // positionMain is the index captured when the row was
                                        // bound, and the entry is removed from the list shared
                                        // with the fragment's response.
                                        latestProductDataModelList.remove(positionMain);
                                        notifyItemRemoved(positionMain);
                                        // notifyDataSetChanged after notifyItemRemoved redraws
                                        // every row, and a successful reload afterwards replaces
                                        // this adapter with a new one.
                                        notifyDataSetChanged();
                                        apiGetHistoryData();
                                    } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(rlMainLayout, commonResponse.msg);
                                        }
                                    } else {
                                        if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                            App.showSnackBar(rlMainLayout, commonResponse.msg);
                                        } else {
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

                    // Archive failures show the generic error.
                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // There is no cancel check here, so any failure, canceled or not, reaches
                        // the snackbar.
                        t.printStackTrace();
                        App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses the same request shape as archive but on the close-case endpoint. On success it
         * leaves the local list unchanged and relies on the reload to show the new status.
         */
        private void apiCloseCase(int iCaseId,View rlMainLayout, int position) {
            try {
                HashMap<String, RequestBody> params = new HashMap<>();
                params.put("case_id", App.createPartFromString(String.valueOf(iCaseId)));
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
                                try {
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null)
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // As with archive, a missing body shows the generic error anchored
                                // on the row.
                                App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", (new Gson()).toJson(response.body()));

                                if (commonResponse != null && commonResponse.status != null) {
                                    //* Check Success is true OR false
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        // The refresh happens only if apiGetHistoryData finds
                                        // connectivity; otherwise that method shows the
                                        // no-internet snackbar and the row keeps its old status.
                                        apiGetHistoryData();
                                    } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(rlMainLayout, commonResponse.msg);
                                        }
                                    } else {
                                        if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                            App.showSnackBar(rlMainLayout, commonResponse.msg);
                                        } else {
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

                    // Close-case failures show the generic error.
                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Like archive, this runs for every failure, including a canceled call.
                        App.showSnackBar(rlMainLayout, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
