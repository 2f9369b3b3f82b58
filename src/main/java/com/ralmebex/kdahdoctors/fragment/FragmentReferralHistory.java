/*
 * Shows a list of referral records in a RecyclerView and lets rows be closed or archived.
 * onViewCreated and onResume each call apiGetHistoryData, which posts the common parts plus a
 * "status" part through Retrofit. On a true status it passes the returned list to setAdapter,
 * which builds a fresh ReferralHistoryAllAdapter or shows the no-data view. The adapter picks each
 * row's name and photo by the user type stored in Hawk, and its close and archive calls refetch
 * through the fragment's apiGetHistoryData. onPause cancels the pending history call, whose
 * failure callback then returns without a message.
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

public class FragmentReferralHistory extends Fragment {


    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    /**
     * Shown in place of the list whenever setAdapter gets a null or empty list.
     */
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    CustomProgressDialog customProgressDialog;
    ReferralHistoryAllAdapter referralHistoryAdapter;
    /**
     * Sent as the "status" form part on every history request. It is kept as a string because
     * App.createPartFromString turns it into a RequestBody.
     */
    String APIACCESSTYPE = "4";
    /**
     * Holds the history request last started by apiGetHistoryData, so onPause can cancel it. The
     * adapter has its own field of the same name, and that one is not touched here.
     */
    Call callApiMethod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referred_history, container, false);
        // Binding must happen here, before onViewCreated, because the fetch and setAdapter read
        // rvRecyclerView and llNoDataFound.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any exception thrown during setup or while starting the first fetch is only printed, so
        // the fragment still appears with an empty list.
        try {
            init();
            setClickEvent();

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
     * Builds a new adapter and a new layout manager on every successful fetch, so each refetch
     * replaces the whole list rather than updating rows. A null or empty list hides the
     * RecyclerView and shows llNoDataFound instead.
     */
    private void setAdapter(List<ReferralHistoryDataModel> referredPatient) {

        if (referredPatient != null && referredPatient.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);

            referralHistoryAdapter = new ReferralHistoryAllAdapter(getActivity(), referredPatient);
            RecyclerView.LayoutManager mLayoutManagerSectionOne = new LinearLayoutManager(getActivity());
            rvRecyclerView.setLayoutManager(mLayoutManagerSectionOne);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Disables the layout manager's measurement cache, so rows are measured again instead
            // of reusing earlier sizes.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            // Nested scrolling is turned off, so a scrolling parent in the layout does not receive
            // the list's scroll events.
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(referralHistoryAdapter);

        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks connectivity again because the close and archive callbacks also call this, not only
     * the lifecycle methods.
     */
    private void apiGetHistoryData() {
        try {
            if (App.isInternetAvail(getActivity())) {
                HashMap<String, RequestBody> map = new HashMap<>();
                // The common parts are added first and "status" is added after them, so an entry
                // with the same key in the common map would be replaced by "status".
                map.putAll(App.addCommonHashmap());
                map.put("status", App.createPartFromString(APIACCESSTYPE));

                // Each fetch reassigns callApiMethod, so onPause only cancels the request started
                // most recently.
                callApiMethod = App.getRetrofitApiService().getReferralHistory(map);
                App.showLog(App.TAG, "OP_ : getReferralHistory");

                // Logs every multipart entry by converting its body back to text. This is for
                // debugging only and does not change the request.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<ReferralHistoryResponse>() {
                    @Override
                    public void onResponse(Call<ReferralHistoryResponse> call, Response<ReferralHistoryResponse> response) {
                        try {
                            App.showLog(App.TAG, "response.raw().request().url();" + response.raw().request().url());

                            ReferralHistoryResponse mainRoot = response.body();
                            // A missing body, for example on a non-2xx response, is only logged
                            // here, and the error body is read for the log. No snackbar is shown
                            // and the current list stays as it is.
                            if (mainRoot == null) {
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
                                App.showLog(App.TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (mainRoot != null && mainRoot.status != null) {
                                    // Only a status matching ApiFunction.strAPITRUE fills the
                                    // list. If data is null, the access throws and the outer catch
                                    // swallows it, leaving the list unchanged.
                                    if (mainRoot.status == ApiFunction.strAPITRUE) {
                                        setAdapter(mainRoot.data.referredPatient);

                                    } else if (mainRoot.status == ApiFunction.strAPIFALSE) {
                                        // When the HTTP code equals ApiFunction.strLogout, no
                                        // message is shown here.
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(rvRecyclerView, mainRoot.msg);
                                        }

                                    } else {
                                        // Any status other than the true or false constants shows
                                        // the server's message when it is non-empty, and the
                                        // generic unknown-error text otherwise.
                                        if (mainRoot.msg != null && mainRoot.msg.length() > 0) {
                                            App.showSnackBar(rvRecyclerView, mainRoot.msg);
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
                        // Cancellation from onPause also arrives here. Returning early keeps the
                        // error snackbar from appearing when the user leaves the screen.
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

    @Override
    public void onResume() {
        super.onResume();

        // This also runs right after onViewCreated on first display, so a second fetch can start
        // then. Returning to the fragment refreshes the list, which picks up changes made in
        // ActDoctorChat.
        if (App.isInternetAvail(getActivity())) {
            apiGetHistoryData();
        } else {
            App.showSnackBar(rvRecyclerView, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }

    @Override
    public void onPause() {
        // Cancelling makes Retrofit call onFailure with isCanceled() true, and that callback then
        // returns silently.
        if (callApiMethod != null)
            callApiMethod.cancel();
        super.onPause();
    }


    /**
     * Binds referral rows. It is an inner class so its close and archive callbacks can call the
     * fragment's apiGetHistoryData.
     */
    public class ReferralHistoryAllAdapter extends RecyclerView.Adapter<ReferralHistoryAllAdapter.ViewHolder> {
        Context context;
        /**
         * This is the same list object the fragment received from the response. apiArchieveCase
         * removes entries from it in place.
         */
        List<ReferralHistoryDataModel> latestProductDataModelList;
        /**
         * One popup is shared by all rows. Tapping any row's menu while a popup is open only
         * dismisses it and does not open a new one.
         */
        ListPopupWindow listPopupWindow;
        /**
         * Holds the most recent close or archive request. It is separate from the fragment's
         * field, so onPause does not cancel it.
         */
        Call callApiMethod;

        public ReferralHistoryAllAdapter(Context context, List<ReferralHistoryDataModel> latestProductDataModelList) {
            this.context = context;
            this.latestProductDataModelList = latestProductDataModelList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_referral_history, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                final ReferralHistoryDataModel latestProductDataModel = latestProductDataModelList.get(position);
                // The stored user type decides which party a row shows. For "1" the row shows the
                // doctor's title, name and image. For any other value it shows the consultant's
                // image and name.
                String userType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();

                if (userType.equalsIgnoreCase("1")) {
                    String dName = "";
                    // The subtitle is prefixed only when non-empty. For example, subTitle "Dr"
                    // with a doctor name gives "Dr " followed by the capital-cased name. With both
                    // fields null, the text is an empty string.
                    if (latestProductDataModel.subTitle != null && !latestProductDataModel.subTitle.equalsIgnoreCase("")) {
                        dName = latestProductDataModel.subTitle + " ";
                    }

                    if (latestProductDataModel.doctorName != null) {
                        dName = dName + StringUtils.toCapitalCase(latestProductDataModel.doctorName);
                    }
                    holder.tvDocotName.setText(dName);

                    if (!TextUtils.isEmpty(latestProductDataModel.doctor_image)) {
                        Picasso.get().load(latestProductDataModel.doctor_image)
                                .placeholder(R.drawable.ic_placeholder)
                                .error(R.drawable.ic_placeholder)
                                .into(holder.ivImg);
                    } else {
                        // Holders are recycled, so a load still pending from an earlier binding is
                        // cancelled first. Otherwise it could finish later and overwrite the
                        // placeholder with another row's photo.
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }

                } else {
                    if (!TextUtils.isEmpty(latestProductDataModel.consultants_image)) {
                        Picasso.get().load(latestProductDataModel.consultants_image)
                                .placeholder(R.drawable.ic_placeholder)
                                .error(R.drawable.ic_placeholder)
                                .into(holder.ivImg);
                    } else {
                        Picasso.get().cancelRequest(holder.ivImg);
                        holder.ivImg.setImageResource(R.drawable.ic_placeholder);
                    }

                    holder.tvDocotName.setText(StringUtils.toCapitalCase(latestProductDataModel.consultantsName));
                }

                // Produces text such as "Referred <capital-cased patient name> on <createDate>",
                // with createDate shown exactly as the server sent it.
                holder.tvReferredName.setText("Referred " + StringUtils.toCapitalCase(latestProductDataModel.patient_name) + " on " + latestProductDataModel.createDate);

                // The status is compared case-insensitively against four constants. Any other
                // value falls back to the accepted icon. A null acceptReject throws, and the catch
                // below leaves the rest of the row unbound.
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_pending));

                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_accepted));

                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_REJECT)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_reject));

                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_closed));

                } else {
                    holder.ivStatus.setImageDrawable(getDrawableFromID(context, R.drawable.ic_accepted));
                }
                // The raw status string is shown as the label, even when the icon came from the
                // fallback branch.
                holder.tvStatus.setText(latestProductDataModel.acceptReject);

                //--------- closed cases show the menu to archive them --------------
                if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                    // Visibility is set on every branch, including GONE, because a recycled holder
                    // may still show the menu from a previous row.
                    holder.tvViewMenu.setVisibility(View.VISIBLE);
                } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                    //--------- accepted cases show the menu to close them, only for user type "0" --------------
                    if (userType.equalsIgnoreCase("0")) {
                        holder.tvViewMenu.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvViewMenu.setVisibility(View.GONE);
                    }

                } else {
                    holder.tvViewMenu.setVisibility(View.GONE);
                }

                holder.tvViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu button toggles the popup: a tap while it is open only closes
                        // it. Each new opening builds a fresh popup anchored to the tapped view.
                        if (listPopupWindow != null && listPopupWindow.isShowing()) {
                            listPopupWindow.dismiss();
                        } else {
                            List<ListPopupItem> items = new ArrayList<>();

                            // The single item offered depends on the row's status. Rows whose menu
                            // is visible are always accepted or closed, so the list is never empty
                            // here.
                            if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                items.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));

                            } else if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                                items.add(new ListPopupItem("Archive", R.drawable.ic_delete));
                            }

                            listPopupWindow = createListPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, items);
                            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
                                    // The action is chosen from the row's status, not from
                                    // itemPosition, because the popup holds one item at most.
                                    listPopupWindow.dismiss();

                                    if (latestProductDataModel.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                                        // Passes the row's root layout so snackbars from the
                                        // request anchor to this row.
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

                // The detail area, the name and the referred text each open ActDoctorChat with the
                // same three ids. The ids are sent as strings and read from the list at the
                // position captured when this row was bound.
                holder.llDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReferralHistoryDataModel latestProductDataModel1 = latestProductDataModelList.get(position);
                        int caseId = latestProductDataModel1.caseId;
                        int doctorId = latestProductDataModel1.doctorId;
                        int consultantId = latestProductDataModel1.consultantsId;

                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        // Opens the chat through App's helper using the adapter's context, which
                        // is the fragment's activity.
                        App.myStartActivityContext(context, intent);
                    }
                });

                holder.tvDocotName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReferralHistoryDataModel latestProductDataModel1 = latestProductDataModelList.get(position);
                        int caseId = latestProductDataModel1.caseId;
                        int doctorId = latestProductDataModel1.doctorId;
                        int consultantId = latestProductDataModel1.consultantsId;

                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantId));
                        intent.putExtra(Constants.INTENT.CASE_ID, String.valueOf(caseId));
                        App.myStartActivityContext(context, intent);
                    }
                });

                holder.tvReferredName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ReferralHistoryDataModel latestProductDataModel1 = latestProductDataModelList.get(position);
                        int caseId = latestProductDataModel1.caseId;
                        int doctorId = latestProductDataModel1.doctorId;
                        int consultantId = latestProductDataModel1.consultantsId;

                        Intent intent = new Intent(context, ActDoctorChat.class);
                        intent.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(doctorId));
                        intent.putExtra(Constants.INTENT.CONSULTANT_ID, String.valueOf(consultantId));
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
            // The list is never null here, because setAdapter only builds the adapter with a
            // non-empty list.
            return latestProductDataModelList.size();
        }

        /**
         * Looks up each row view once, when the row layout is inflated, so binding does not search
         * the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rlMainLayout;
            ImageView ivStatus, ivImg;
            TextView tvViewMenu;
            LinearLayout llDetail;
            TextView tvDocotName, tvReferredName, tvStatus;

            public ViewHolder(View view) {
                super(view);

                rlMainLayout = (RelativeLayout) view.findViewById(R.id.rlMainLayout);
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
         * On API 21 and above the drawable comes through ContextCompat. Older versions use
         * Resources.getDrawable with no theme argument.
         */
        public final Drawable getDrawableFromID(Context context, int getImg) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return ContextCompat.getDrawable(context, getImg);
            } else {
                return context.getResources().getDrawable(getImg);
            }
        }

        /**
         * The popup width is derived from the anchor's parent, not from the width argument. For a
         * parent 1000 px wide, 1000 / 2.5 = 400.0, which is cut to 400 px. The anchor must sit
         * inside a View parent, or the cast throws.
         */
        private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> items) {
            ListPopupWindow popup = new ListPopupWindow(context);
            ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(items);

            popup.setAnchorView(anchor);
            double gg = (((View) anchor.getParent()).getWidth()) / 2.5;
            popup.setWidth((int) gg);
            popup.setAdapter(adapter);
            popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.round_border));

            return popup;
        }

        /**
         * Posts the case id with the common parts to the archive endpoint. A success removes the
         * row and refetches. A false status or missing body shows a snackbar on the row's view,
         * and the pos argument is not read.
         */
        private void apiArchieveCase(int caseId, View view, int pos) {
            try {
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                hashMap.put("case_id", App.createPartFromString(String.valueOf(caseId)));
                // The common parts are added after "case_id", so a "case_id" entry in the common
                // map would replace the row's id.
                hashMap.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().apiArchieveCase(hashMap);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());

                            CommonResponse mainRoot = response.body();
                            if (mainRoot == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (mainRoot != null && mainRoot.status != null) {
                                    if (mainRoot.status == ApiFunction.strAPITRUE) {
                                        // The row with this case id is removed locally first,
                                        // then the refetch below replaces the whole adapter
                                        // through setAdapter.
                                        for (int i = 0; i < latestProductDataModelList.size(); i++) {
                                            if (latestProductDataModelList.get(i).caseId == caseId) {
                                                latestProductDataModelList.remove(i);
                                                notifyItemRemoved(i);
                                                break;
                                            }
                                        }
                                        // The full refresh runs right after notifyItemRemoved, so
                                        // every visible row is rebound and receives its current
                                        // position.
                                        notifyDataSetChanged();

                                        apiGetHistoryData();

                                    } else if (mainRoot.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(view, mainRoot.msg);
                                        }

                                    } else {
                                        if (mainRoot.msg != null && mainRoot.msg.length() > 0) {
                                            App.showSnackBar(view, mainRoot.msg);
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
                        t.printStackTrace();
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches apiArchieveCase in request shape and error handling. On success it changes
         * nothing locally and relies on the refetch, which replaces the adapter with the server's
         * updated statuses.
         */
        private void apiCloseCase(int caseId, View view, int pos) {
            try {
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                hashMap.put("case_id", App.createPartFromString(String.valueOf(caseId)));
                hashMap.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().apiCloseCase(hashMap);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());

                            CommonResponse mainRoot = response.body();
                            if (mainRoot == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");

                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (mainRoot != null && mainRoot.status != null) {
                                    if (mainRoot.status == ApiFunction.strAPITRUE) {
                                        // The closed state only appears once the fetch returns and
                                        // setAdapter builds a new adapter, so the old row keeps
                                        // its accepted look until then.
                                        apiGetHistoryData();

                                    } else if (mainRoot.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() != ApiFunction.strLogout) {
                                            App.showSnackBar(view, mainRoot.msg);
                                        }

                                    } else {
                                        if (mainRoot.msg != null && mainRoot.msg.length() > 0) {
                                            App.showSnackBar(view, mainRoot.msg);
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
                        t.printStackTrace();
                        // Close and archive failures always show the unknown-error snackbar. These
                        // calls are never cancelled by the fragment, so no cancelled check is
                        // needed.
                        App.showSnackBar(view, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
