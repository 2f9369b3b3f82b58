/*
 * Fetches hospital timings from a remote API and shows them in a two-level list. onCreate inflates
 * the screen into the inherited container and binds views. If a network is available it starts one
 * asynchronous request, whose callback dismisses the progress dialog and then either fills the
 * list, starts a logout, or shows a snackbar message. HospitalTimingAdapter draws one row per
 * group, and each row holds a nested RecyclerView driven by ItemHospitalTimingAdapter with that
 * group's entries. The pending request is kept in callApiMethod so that onDestroy can cancel it.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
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
import com.ralmebex.kdahdoctors.api.model.HospitalTimingDataModel;
import com.ralmebex.kdahdoctors.api.model.HospitalTimingModel;
import com.ralmebex.kdahdoctors.api.responce.HospitalTimingResponse;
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

public class ActHospitalTiming extends ActBase implements View.OnClickListener {
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime() in milliseconds. It is
     * updated only when a click is accepted, so a burst of taps cannot keep pushing the window
     * forward.
     */
    private long mLastClickTime = 0;

    @BindView(R.id.ivToolbarBack)
    ImageView ivToolbarBack;

    @BindView(R.id.rvRecyclerView)
    RecyclerView rvRecyclerView;

    @BindView(R.id.llNoDataFound)
    TextView llNoDataFound;

    /**
     * Cleared when a successful non-empty response arrives, but setAdapter is given the response's
     * own list, so the adapter never reads this field.
     */
    List<HospitalTimingModel> lstHospitalTimingModel = new ArrayList<>();

    CustomProgressDialog customProgressDialog;
    /**
     * Kept so onDestroy can cancel a request still in flight; reassigned on each call to
     * apiGetHospitalTimingData.
     */
    Call callApiMethod;
    HospitalTimingAdapter hospitalTimingAdapter;

    /**
     * Holds the last parsed body, or null when Retrofit returned no body (an unsuccessful HTTP
     * status or an empty response).
     */
    HospitalTimingResponse hospitalTimingResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be inflated before ButterKnife.bind, because the binding looks up
            // ivToolbarBack, rvRecyclerView and llNoDataFound in the window's views and throws if
            // any of them is missing.
            View.inflate(this, R.layout.act_hospital_timing, ll_SubMainContainer);
            ButterKnife.bind(this);

            App.appTrackScreen(this, Constants.ANALYTICS.GAI_HospitalTimings);
            initialize();
            clickEvent();
            // With no connection nothing is requested and the list views keep their layout
            // defaults; there is no retry on this screen.
            if (App.isInternetAvail(this))
                apiGetHospitalTimingData();
            else
                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling makes Retrofit report the call through onFailure with isCanceled() true,
        // which returns early, so the destroyed screen's dialog and snackbar are not touched.
        if (callApiMethod != null) callApiMethod.cancel();
        super.onDestroy();
    }

    private void initialize() {
        // The inherited toolbar is hidden because this layout supplies its own back icon.
        rl_baseToolbar.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog(this);

        // Replaces the container's layout params with wrap-content and zero margins, discarding
        // whatever size and margins it had before.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(layoutParams);
    }

    private void clickEvent() {
        ivToolbarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view.getId() == R.id.ivToolbarBack) {
            onBackPressed();
        }
    }

    private void apiGetHospitalTimingData() {
        try {
            if (App.isInternetAvail(this)) {
                // Shown only if not already visible, so repeated calls do not stack dialogs; every
                // callback path that is not cancelled dismisses it.
                if (!customProgressDialog.isShowing()) customProgressDialog.show();
                HashMap<String, RequestBody> map = new HashMap<>();
                // The request carries only the common parameters, with no screen-specific fields.
                map.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getHospitalTiming(map);

                App.showLog(TAG, "OP_ : dashboard");
                // Logs each request part by reading its RequestBody back into text.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<HospitalTimingResponse>() {
                    @Override
                    public void onResponse(Call<HospitalTimingResponse> call, Response<HospitalTimingResponse> response) {
                        try {
                            Log.d(TAG, "onResponse: response.toString(): " + response.toString());
                            // Dismissed before any branching, so the dialog closes for error
                            // responses as well as successful ones.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            hospitalTimingResponse = response.body();
                            // A null body only produces log lines, including the error body text
                            // if present; the user sees no message and the list stays as it was.
                            if (hospitalTimingResponse == null) {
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
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (hospitalTimingResponse != null && hospitalTimingResponse.status != null) {
                                    // Three paths follow. A status matching strAPITRUE fills the
                                    // list. A status matching strAPIFALSE logs out when the HTTP
                                    // code equals strLogout and otherwise shows the server
                                    // message. Any other status shows the message, or a generic
                                    // error when the message is empty.
                                    if (hospitalTimingResponse.status.booleanValue() == ApiFunction.strAPITRUE) {
                                        // Missing or empty data skips setAdapter, so the "no data"
                                        // view is not switched on here and the previous list stays
                                        // visible.
                                        if (hospitalTimingResponse.data != null && hospitalTimingResponse.data.size() > 0) {
                                            lstHospitalTimingModel.clear();
                                            setAdapter(hospitalTimingResponse.data);
                                        }
                                    } else if (hospitalTimingResponse.status.booleanValue() == ApiFunction.strAPIFALSE) {
                                        //check session then call the logout Model class.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else
                                            App.showSnackBar(edtSearch, hospitalTimingResponse.msg);
                                    } else {
                                        if (hospitalTimingResponse.msg != null && hospitalTimingResponse.msg.length() > 0)
                                            App.showSnackBar(edtSearch, hospitalTimingResponse.msg);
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
                    public void onFailure(Call<HospitalTimingResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Skips the UI work for calls cancelled in onDestroy; any other failure
                        // dismisses the dialog and shows a generic error.
                        if (call.isCanceled()) return;
                        customProgressDialog.dismiss();
                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The parameter shadows the field of the same name. For null or empty input it swaps the list
     * for the "no data" view; otherwise it builds a new adapter and layout manager on every call.
     */
    private void setAdapter(List<HospitalTimingModel> lstHospitalTimingModel) {
        if (lstHospitalTimingModel != null && lstHospitalTimingModel.size() > 0) {
            llNoDataFound.setVisibility(View.GONE);
            rvRecyclerView.setVisibility(View.VISIBLE);
            hospitalTimingAdapter = new HospitalTimingAdapter(this, lstHospitalTimingModel);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvRecyclerView.setLayoutManager(linearLayoutManager);
            rvRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Turns off item measurement caching on the layout manager just installed, so row
            // sizes are measured fresh.
            rvRecyclerView.getLayoutManager().setMeasurementCacheEnabled(false);
            rvRecyclerView.setNestedScrollingEnabled(false);
            rvRecyclerView.setAdapter(hospitalTimingAdapter);
        } else {
            llNoDataFound.setVisibility(View.VISIBLE);
            rvRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Outer adapter with one row per HospitalTimingModel; each row shows a group title above a
     * nested list of that group's entries.
     */
    public class HospitalTimingAdapter extends RecyclerView.Adapter<HospitalTimingAdapter.ViewHolder> {
        private Context context;
        private List<HospitalTimingModel> hospitalTimingModels;

        public HospitalTimingAdapter(Context context, List<HospitalTimingModel> hospitalTimingModels) {
            this.context = context;
            this.hospitalTimingModels = hospitalTimingModels;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated without a parent, so the layout params on its root in the XML
            // are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_hospital_timing, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (viewHolder != null) {

                HospitalTimingModel model = hospitalTimingModels.get(position);


                // The first row gets a 5 px top margin and every later row 30 px, since setMargins
                // takes pixels. Both branches set the margin because recycled holders keep the
                // value from their previous position. The cast requires rlMainLayout's parent to
                // be a RelativeLayout.
                if (position == 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rlMainLayout.getLayoutParams();
                    params.setMargins(0, 5, 0, 0);
                    viewHolder.rlMainLayout.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rlMainLayout.getLayoutParams();
                    params.setMargins(0, 30, 0, 0);
                    viewHolder.rlMainLayout.setLayoutParams(params);
                }

                //Title
                if (model.title != null) viewHolder.tvTitle.setText(model.title);

                // The group title is shown only for two or more entries. A group with one entry,
                // or none, shows just its entries.
                if (model.data.size() <= 1)
                    viewHolder.tvTitle.setVisibility(View.GONE);
                else
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);

                //Detail List of Item
                viewHolder.rvRecyclerView.setHasFixedSize(true);
                viewHolder.rvRecyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context
                        , LinearLayoutManager.VERTICAL, false);
                viewHolder.rvRecyclerView.setLayoutManager(layoutManager);

                ItemHospitalTimingAdapter itemHospitalTimingAdapter = new ItemHospitalTimingAdapter(context, model.data);
                viewHolder.rvRecyclerView.setAdapter(itemHospitalTimingAdapter);

            }
        }

        @Override
        public int getItemCount() {
            return hospitalTimingModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            RelativeLayout rlMainLayout;
            RecyclerView rvRecyclerView;

            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                rvRecyclerView = itemView.findViewById(R.id.rvRecyclerView);
                rlMainLayout = itemView.findViewById(R.id.rlMainLayout);
            }
        }
    }


    /**
     * Inner adapter for one group's entries. Each entry shows title, time and notes, and each of
     * these is hidden when it is null or empty.
     */
    public class ItemHospitalTimingAdapter extends RecyclerView.Adapter<ItemHospitalTimingAdapter.ViewHolder> {
        private Context context;
        private List<HospitalTimingDataModel> hospitalTimingModels;

        public ItemHospitalTimingAdapter(Context context, List<HospitalTimingDataModel> hospitalTimingItemModels) {
            this.context = context;
            this.hospitalTimingModels = hospitalTimingItemModels;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hospital_timing, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            if (viewHolder != null) {
                HospitalTimingDataModel model = hospitalTimingModels.get(position);

                //SET DATA
                if (model.title != null && !model.title.isEmpty()) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(model.title);
                } else
                    viewHolder.tvTitle.setVisibility(View.GONE);

                if (model.time != null && !model.time.isEmpty()) {
                    viewHolder.tvDate.setVisibility(View.VISIBLE);
                    viewHolder.tvDate.setText(model.time);
                } else
                    viewHolder.tvDate.setVisibility(View.GONE);

                if (model.notes != null && !model.notes.isEmpty()) {
                    viewHolder.tvNotes.setVisibility(View.VISIBLE);
                    // The notes label follows the notes text, so no label appears without notes.
                    viewHolder.tvNotesTag.setVisibility(View.VISIBLE);
                    viewHolder.tvNotes.setText(model.notes);
                } else {
                    viewHolder.tvNotes.setVisibility(View.GONE);
                    viewHolder.tvNotesTag.setVisibility(View.GONE);
                }

                // The divider is hidden only under the last entry. With 3 entries, position 2
                // gives 2 + 1 == 3, so it is hidden; positions 0 and 1 keep it.
                if ((position + 1) == hospitalTimingModels.size())
                    viewHolder.divider.setVisibility(View.GONE);
                else
                    viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return hospitalTimingModels.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDate, tvNotes, tvNotesTag;
            View divider;

            public ViewHolder(View itemView) {
                super(itemView);
                tvDate = itemView.findViewById(R.id.tvDate);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                tvNotes = itemView.findViewById(R.id.tvNotes);
                tvNotesTag = itemView.findViewById(R.id.tvNotesTag);
                divider = itemView.findViewById(R.id.divider);
            }
        }
    }
}
