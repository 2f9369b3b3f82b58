/*
 * Shows a screen of visitor information fetched from the server as titled groups of entries.
 * onCreate inflates the layout into the base container, binds views, wires the back button and,
 * when online, calls apiGetVisitorInformation. That method posts the common parameters through
 * Retrofit and shows a progress dialog until the asynchronous callback runs. On a success status
 * the returned group list goes to setAdapter, which installs VisitorInformationAdapter. Each group
 * row holds its own RecyclerView, driven by ItemVisitorInformationAdapter for that group's
 * entries. callApiMethod and customProgressDialog are shared with onDestroy, which cancels the
 * request and dismisses the dialog.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.VisitorInformationListModel;
import com.ralmebex.kdahdoctors.api.model.VisitorInformationModel;
import com.ralmebex.kdahdoctors.api.responce.VisitorInformationResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActVisitorInformation extends ActBase implements View.OnClickListener {

    @BindView(R.id.ivToolbarBack)
    ImageView ivToolbarBack;
    @BindView(R.id.tvDocNameTop)
    TextView tvDocNameTop;
    @BindView(R.id.rlTopImgName)
    RelativeLayout rlTopImgName;
    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;
    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;
    List<VisitorInformationListModel> visitorInformationModelList = new ArrayList<>();
    /**
     * Handle to the latest request, kept so onDestroy can cancel it while it is still in flight.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    /**
     * Last parsed response body, overwritten on each onResponse; null when the server sent no
     * parsable body.
     */
    VisitorInformationResponse responce;
    VisitorInformationAdapter visitorInformationAdapter;
    /**
     * Time in elapsedRealtime milliseconds of the last accepted click, read by onClick to drop
     * repeats.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be inflated into the base container before ButterKnife.bind, because
            // bind looks the annotated views up in the window and they exist only after this
            // inflate. init and clickEvent then use those bound fields, so they must come after
            // bind.
            ViewGroup.inflate(ActVisitorInformation.this, R.layout.act_visitor_information, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();
            clickEvent();
            // When offline at startup nothing is fetched and no message appears, because the
            // no-connection snackbar is only reached from inside apiGetVisitorInformation.
            if (App.isInternetAvail(ActVisitorInformation.this)) {
                apiGetVisitorInformation();
            }
            App.appTrackScreen(ActVisitorInformation.this, Constants.ANALYTICS.GAI_VisitorInformation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Hides the base toolbar, since this layout has its own back button, and resets the
        // container to wrap-content size with zero margins.
        rl_baseToolbar.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog(ActVisitorInformation.this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(params);
    }

    private void clickEvent() {
        ivToolbarBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks less than 1000 ms after the last accepted one are ignored. For example, with the
        // last click at 5000, a tap at 5600 gives 600 and is dropped, while a tap at 6100 gives
        // 1100 and is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.ivToolbarBack:
                onBackPressed();
                break;
        }
    }
    /**
     * Fetches the grouped visitor information and shows feedback in snackbars anchored on
     * edtSearch. The dialog shown here is dismissed in onResponse, or in onFailure unless the call
     * was cancelled.
     */
    private void apiGetVisitorInformation() {
        try {
            if (App.isInternetAvail(ActVisitorInformation.this)) {
                // Shows the dialog only when it is not already up, so a repeated call does not
                // show it a second time.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> postBody = new HashMap<>();
                // The request body holds only the shared parameters from App.addCommonHashmap;
                // this endpoint adds none of its own.
                postBody.putAll(App.addCommonHashmap());
                callApiMethod = App.getRetrofitApiService().getVisitorInformation(postBody);
                App.showLog(TAG, "OP_ : visitor-information");
                // Logs each parameter by turning its RequestBody back into text.
                for (Map.Entry<String, RequestBody> entry : postBody.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // these callbacks on the main thread, so they can update views directly.
                callApiMethod.enqueue(new Callback<VisitorInformationResponse>() {
                    @Override
                    public void onResponse(Call<VisitorInformationResponse> call, Response<VisitorInformationResponse> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            // body() is null for a non-success HTTP code or a missing body; in
                            // that case only the error body is logged and the screen is left as it
                            // is.
                            responce = response.body();
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        // string() consumes the error body, so it can be read only
                                        // once.
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (responce != null && responce.status != null) {
                                    // status is compared against ApiFunction's success and failure
                                    // constants. A success with non-null data hands the group list
                                    // to setAdapter, which also chooses between the list and the
                                    // empty-state text.
                                    if (responce.status.booleanValue() == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {
                                            visitorInformationModelList.clear();
                                            setAdapter(responce.data);
                                        }
                                    } else if (responce.status.booleanValue() == ApiFunction.strAPIFALSE) {
                                        // A failure status whose HTTP code equals
                                        // ApiFunction.strLogout calls apiLogout(true); any other
                                        // failure shows the server's message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        }
                                    } else {
                                        // A status matching neither constant shows the server
                                        // message when it is non-empty, and otherwise a generic
                                        // error.
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(edtSearch, responce.msg);
                                        } else {
                                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<VisitorInformationResponse> call, Throwable t) {
                        t.printStackTrace();
                        // The only cancel in this class is in onDestroy, which has already
                        // dismissed the dialog, so a cancelled call returns without showing a
                        // snackbar on a closing screen.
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
    /**
     * A list with at least one group shows the RecyclerView and hides the empty text; an empty or
     * null list does the reverse. A new adapter and layout manager are built on each call, so a
     * repeated fetch replaces the previous content.
     */
    private void setAdapter(List<VisitorInformationListModel> data) {
        if (data != null && data.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            visitorInformationAdapter = new VisitorInformationAdapter(ActVisitorInformation.this, data);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ActVisitorInformation.this);
            rvRecyclerView.setLayoutManager(layoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Disables the layout manager's measurement cache, so each row is measured again
            // rather than reusing a cached size; row height varies with the length of its nested
            // list.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(visitorInformationAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }
    /**
     * Binds one row per VisitorInformationListModel group. It holds the list it is given by
     * reference, so getItemCount reflects that same list.
     */
    public class VisitorInformationAdapter extends RecyclerView.Adapter<VisitorInformationAdapter.VersionViewHolder> {
        Context mContext;
        List<VisitorInformationListModel> visitorInformationModel;

        public VisitorInformationAdapter(Context context, List<VisitorInformationListModel> pressModelList) {
            this.mContext = context;
            this.visitorInformationModel = pressModelList;
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so the row's XML layout params apply, with attachToRoot
            // false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hospital_timing, parent, false);
            return new VersionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VersionViewHolder holder, int position) {
            if (holder != null) {
                try {
                    VisitorInformationListModel hospitalTimingModel = visitorInformationModel.get(position);
                    // The first group sits 5 px from the top and every later group 30 px below the
                    // previous one; setMargins takes pixels. Both branches set a margin, so a
                    // recycled holder never keeps the value from another position.
                    if (position == 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlMainLayout.getLayoutParams();
                        layoutParams.setMargins(0, 5, 0, 0);
                        holder.rlMainLayout.setLayoutParams(layoutParams);
                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlMainLayout.getLayoutParams();
                        layoutParams.setMargins(0, 30, 0, 0);
                        holder.rlMainLayout.setLayoutParams(layoutParams);
                    }

                    if (hospitalTimingModel.title != null) {
                        holder.tvTitle.setText(hospitalTimingModel.title);
                    }
                    // The group title shows only when the group has two or more entries; for
                    // example, a group whose data has size 1 shows its single entry with no
                    // heading. If data is null, this call throws and the catch leaves the row
                    // partly bound.
                    if (hospitalTimingModel.data.size() <= 1) {
                        holder.tvTitle.setVisibility(View.GONE);
                    } else {
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    }
                    holder.rvRecyclerView.setHasFixedSize(true);
                    holder.rvRecyclerView.setNestedScrollingEnabled(false);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    holder.rvRecyclerView.setLayoutManager(layoutManager);
                    // Each bind builds a fresh inner adapter over this group's entries, so a
                    // recycled row never shows another group's items.
                    ItemVisitorInformationAdapter pressReleasesAdapter = new ItemVisitorInformationAdapter(mContext, hospitalTimingModel.data);
                    holder.rvRecyclerView.setAdapter(pressReleasesAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {
            return visitorInformationModel.size();
        }

        class VersionViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            RecyclerView rvRecyclerView;
            RelativeLayout rlMainLayout;

            public VersionViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                rvRecyclerView = (RecyclerView) itemView.findViewById(R.id.rvRecyclerView);
                rlMainLayout = (RelativeLayout) itemView.findViewById(R.id.rlMainLayout);
            }
        }
    }

    /**
     * Lists the entries of one group, each with an optional title, time and notes.
     */
    public class ItemVisitorInformationAdapter extends RecyclerView.Adapter<ItemVisitorInformationAdapter.ViewHolder> {

        private Context context;
        private List<VisitorInformationModel> hospitalTimingModels;

        public ItemVisitorInformationAdapter(Context context, List<VisitorInformationModel> visitorInformationModels) {
            this.context = context;
            this.hospitalTimingModels = visitorInformationModels;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View rowView = null;
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied and the RecyclerView gives the row default layout params when it adds it.
            rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hospital_timing, null);
            ViewHolder viewHolder = new ViewHolder(rowView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder != null) {
                VisitorInformationModel hospitalTimingModel = hospitalTimingModels.get(position);
                // Title, time and notes each show only when they are non-null and non-empty, and
                // are hidden otherwise; setting both states also resets recycled holders.
                if (hospitalTimingModel.title != null && !hospitalTimingModel.title.isEmpty()) {
                    holder.tvTitle.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(hospitalTimingModel.title);
                } else {
                    holder.tvTitle.setVisibility(View.GONE);
                }
                if (hospitalTimingModel.time != null && !hospitalTimingModel.time.isEmpty()) {
                    holder.tvDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(hospitalTimingModel.time);
                } else {
                    holder.tvDate.setVisibility(View.GONE);
                }
                if (hospitalTimingModel.notes != null && !hospitalTimingModel.notes.isEmpty()) {
                    holder.tvNotes.setVisibility(View.VISIBLE);
                    // The notes label appears and hides together with the notes text.
                    holder.tvNotesTag.setVisibility(View.VISIBLE);
                    holder.tvNotes.setText(hospitalTimingModel.notes);
                } else {
                    holder.tvNotes.setVisibility(View.GONE);
                    holder.tvNotesTag.setVisibility(View.GONE);
                }
                // Hides the divider under the last entry only. With 3 entries, position 2 gives 2
                // + 1 == 3 and hides it, while positions 0 and 1 show it.
                if (position + 1 == hospitalTimingModels.size()) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return hospitalTimingModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvDate, tvTitle, tvNotes, tvNotesTag;
            View divider;

            public ViewHolder(View row) {
                super(row);
                tvDate = (TextView) row.findViewById(R.id.tvDate);
                tvTitle = (TextView) row.findViewById(R.id.tvTitle);
                tvNotes = (TextView) row.findViewById(R.id.tvNotes);
                tvNotesTag = (TextView) row.findViewById(R.id.tvNotesTag);

                divider = row.findViewById(R.id.divider);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling sends a pending callback to onFailure, which returns early for a cancelled
        // call. Dismissing the dialog before super.onDestroy keeps its window from leaking past
        // the activity.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
