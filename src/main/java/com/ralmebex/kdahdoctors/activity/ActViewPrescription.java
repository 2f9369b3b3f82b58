/*
 * Shows the prescription attached to one online consultation. onCreate binds the views and calls
 * initViews. initViews reads the consultation id from the launching intent, sets up a two-column
 * grid and sends one Retrofit request. Its callback fills the notes section and passes the image
 * and PDF URLs to the inner PrescriptionsAdapter. The adapter draws each URL as a thumbnail or a
 * PDF icon. A tap opens PDFs in an external viewer, or sends every image URL and the tapped index
 * to ActPhotoViewer. The pending call and the progress dialog are fields so onDestroy can cancel
 * and dismiss them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.ConsultionMainModel;
import com.ralmebex.kdahdoctors.api.model.PrescriptionModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActViewPrescription extends ActBase implements View.OnClickListener {
    private static final String TAG = ActViewPrescription.class.getSimpleName();
    /**
     * Created in initViews. showProgress and hideProgress null-check it because onDestroy can call
     * hideProgress.
     */
    CustomProgressDialog customProgressDialog;
    List<String> photosList = new ArrayList<>();

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.rvPrescription)
    RecyclerView rvPrescription;

    @BindView(R.id.tvNotesDetail)
    TextView tvNotesDetail;

    @BindView(R.id.llNotes)
    LinearLayout llNotes;

    @BindView(R.id.llPhotos)
    LinearLayout llPhotos;

    @BindView(R.id.llMain)
    LinearLayout llMain;


    /**
     * Created once in initViews and attached to rvPrescription. The request callback later swaps
     * its list through setPrescriptionsList.
     */
    private PrescriptionsAdapter mediaPrescriptionsAdapter;
    /**
     * Kept so onDestroy can cancel a request still in flight. The callbacks then check isCanceled
     * and leave the torn-down views alone.
     */
    Call callApiMethod;
    /**
     * Stays null when the intent has no extras. It is sent as the "id" part of the detail request.
     */
    String consultation_id;

    /**
     * setContentView must run before ButterKnife.bind, because the bound fields are looked up in
     * that layout. initViews needs the bound fields, so it runs after bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_view_prescription);
        ButterKnife.bind(this);
        initViews();
        App.appTrackScreen(this, Constants.ANALYTICS.GAI_ViewPrescription);
    }

    //...initialization...//

    private void initViews() {
        customProgressDialog = new CustomProgressDialog(this);

        // Guards against an activity started without extras. In that case consultation_id stays
        // null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
        }

        // Both sections start hidden. Only the response handler shows them, and only when the
        // prescription has a note or at least one accepted file.
        llNotes.setVisibility(View.GONE);
        llPhotos.setVisibility(View.GONE);
        // Two columns with a spacing of 20. GridSpacingItemDecoration receives the same span count
        // so its offsets line up with the grid.
        int spanCount = 2;
        int spacing = 20;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, spacing, false, 0);
        rvPrescription.addItemDecoration(itemDecoration);
        rvPrescription.setNestedScrollingEnabled(true);
        rvPrescription.setLayoutManager(gridLayoutManager);
        mediaPrescriptionsAdapter = new PrescriptionsAdapter(this);
        rvPrescription.setAdapter(mediaPrescriptionsAdapter);

        // true shows the progress dialog while the request runs. The dialog is dismissed in
        // onResponse, in onFailure or in onDestroy.
        getOnlineConsultationDetail(true);

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == ivBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a late callback from touching views after the activity is destroyed.
        // hideProgress then dismisses the dialog so it is not left attached to a dead window.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    //...API call...//

    private void getOnlineConsultationDetail(boolean isLoader) {
        // When offline, no request is sent and the progress dialog is never shown. Only the
        // no-connection snackbar appears.
        if (App.isInternetAvail(this)) {
            if (isLoader) { showProgress(); }

            // The multipart map holds the shared parameters from App.addCommonHashmap plus "id".
            // If a shared key is also named "id", the put here overwrites it.
            HashMap<String, RequestBody> params = new HashMap<>();
            params.putAll(App.addCommonHashmap());
            params.put("id", App.createPartFromString(consultation_id));

            callApiMethod = App.getRetrofitApiService().getOnlineConsultationDetail(params);

            // Logs each outgoing part as text. The request itself is already built from the same
            // map.
            for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                App.showLogParameters(entry.getKey(), " : " + App.bodyToString((RequestBody) entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<ConsultionMainModel>() {
                @Override
                public void onResponse(Call<ConsultionMainModel> call, Response<ConsultionMainModel> response) {
                    // A call cancelled in onDestroy returns here, before any view or the dialog is
                    // touched.
                    if (call.isCanceled()) {
                        return;
                    }
                    try {
                        Log.d(TAG, "onResponse: response.toString: " + response.toString());

                        ConsultionMainModel consultionMainModel = response.body();

                        // A null body means the HTTP response was not parsed into a model, for
                        // example on an error status. Only the error body is logged, and no
                        // message is shown to the user.
                        if (consultionMainModel == null) {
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

                            Gson gson = new Gson();
                            String jsonOP = gson.toJson(response.body());
                            App.showLogResponce("OP_: ", jsonOP);

                            if (consultionMainModel == null) {
                                App.showLog(TAG, "------------- API Fails -------------");
                            } else {
                                Log.d(TAG, "onResponse: consultionMainModel.status: " + consultionMainModel.status);
                                // There are three branches: success fills the screen, an explicit
                                // failure hides it, and any other status only shows a message.
                                if (consultionMainModel.status == ApiFunction.strAPITRUE) {

                                    // llMain is made visible only on success. The failure branch
                                    // hides it.
                                    llMain.setVisibility(View.VISIBLE);

                                    Log.d(TAG, "onResponse: consultionMainModel.data: " + consultionMainModel.data);
                                    if (consultionMainModel.data != null) {
                                        if (consultionMainModel.data.prescription != null) {
                                            PrescriptionModel prescriptionModel = consultionMainModel.data.prescription;

                                            // An empty note counts as no note, so llNotes stays
                                            // hidden.
                                            if (prescriptionModel.note != null && prescriptionModel.note.length() > 0) {
                                                llNotes.setVisibility(View.VISIBLE);
                                                tvNotesDetail.setText(prescriptionModel.note);
                                            } else {
                                                llNotes.setVisibility(View.GONE);
                                            }

                                            if (prescriptionModel.images != null && prescriptionModel.images.size() > 0) {
                                                photosList = prescriptionModel.images;

                                                // Keeps only URLs whose text after the last dot is a
                                                // supported image or PDF extension, ignoring case.
                                                // For example "…/rx/scan.JPG" gives ".JPG", which
                                                // matches ".jpg" and is kept. "…/rx/report.v2.pdf"
                                                // gives ".pdf", which is also kept.
                                                List<String> FilterImageList = new ArrayList<>();
                                                for (int i=0; i < prescriptionModel.images.size(); i++) {
                                                    String url = prescriptionModel.images.get(i);
                                                    String fileExtension = url.substring(url.lastIndexOf("."));
                                                    Log.d(TAG, "onResponse: fileExtension: " +fileExtension);
                                                    if (fileExtension != null && fileExtension.length() > 0 &&
                                                            (fileExtension.equalsIgnoreCase(".png") ||
                                                                    fileExtension.equalsIgnoreCase(".jpg") ||
                                                                    fileExtension.equalsIgnoreCase(".jpeg") ||
                                                                    fileExtension.equalsIgnoreCase(".bmp") ||
                                                                    fileExtension.equalsIgnoreCase(".gif") ||
                                                                    fileExtension.equalsIgnoreCase(".pdf"))) {
                                                        FilterImageList.add(prescriptionModel.images.get(i));
                                                    }
                                                }

                                                // The adapter gets the filtered list. URLs with
                                                // other extensions never reach it.
                                                mediaPrescriptionsAdapter.setPrescriptionsList(FilterImageList);
                                                // llPhotos becomes visible only if at least one URL
                                                // passed the filter. Otherwise it keeps the GONE set
                                                // in initViews.
                                                if (FilterImageList.size() > 0) {
                                                    llPhotos.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                llPhotos.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else if (consultionMainModel.status == ApiFunction.strAPIFALSE) {

                                    llMain.setVisibility(View.GONE);

                                    // A logout status code ends the session through the base
                                    // class's apiLogout. Other failures show the server's message.
                                    if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(rvPrescription, consultionMainModel.message);
                                    }
                                } else {
                                    // For an unrecognised status, the server message is used when
                                    // it is non-empty. Otherwise a fixed consultation error text
                                    // is shown.
                                    if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                                        App.showSnackBar(rvPrescription, consultionMainModel.message);
                                    } else {
                                        App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                                    }
                                }
                            }
                        }

                        // Reached on every path through the try block, including the null-body
                        // path, so the dialog is dismissed.
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ConsultionMainModel> call, Throwable t) {
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    // As in onResponse, a cancelled call leaves the destroyed activity alone.
                    // Non-cancelled failures dismiss the dialog and show a generic error.
                    if (call.isCanceled()) {
                        return;
                    }
                    hideProgress();
                    App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } else {
            // Without a connection no request is made, so the grid and sections stay hidden.
            App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }

    //--dialog--//

    private void showProgress() {
        if (customProgressDialog != null) {
            // Skipping show when the dialog is already visible keeps repeated calls from stacking
            // dialogs.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
    }

    private void hideProgress() {
        // dismiss is called even when the dialog is not showing. onDestroy relies on this to clean
        // up whatever state the dialog is in.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    //...Adapter...//

    public class PrescriptionsAdapter extends RecyclerView.Adapter<PrescriptionsAdapter.PrescriptionsViewHolder> {
        private final String TAG = PrescriptionsAdapter.class.getSimpleName();

        private Context context;
        /**
         * Starts empty so getItemCount is 0 until the response arrives. setPrescriptionsList
         * replaces it with the list passed in, keeping that same object.
         */
        private List<String> prescriptionsList = new ArrayList<>();

        public PrescriptionsAdapter(Context context) {
            this.context = context;
        }

        /**
         * notifyDataSetChanged rebinds every row, because the whole list may have changed.
         */
        public void setPrescriptionsList(List<String> prescriptionsList) {
            this.prescriptionsList = prescriptionsList;
            notifyDataSetChanged();
        }

        @Override
        public PrescriptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_prescription_photo, parent, false);
            return new PrescriptionsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PrescriptionsViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder: " + prescriptionsList.get(position));
            try {
                String url = prescriptionsList.get(position);
                // The extension is the text from the last dot. A PDF shows a fixed icon, and the
                // five image types load the URL itself through Glide. Each uses the same
                // placeholder while loading and on error.
                String fileExtension = url.substring(url.lastIndexOf("."));
                Log.d(TAG, "onBindViewHolder: fileExtension: " +fileExtension);
                if (fileExtension != null && fileExtension.equalsIgnoreCase(".pdf")) {
                    Glide.with(context)
                            .load(R.drawable.ic_pdf)
                            .placeholder(R.drawable.ic_placeholder_other)
                            .error(R.drawable.ic_placeholder_other)
                            .into(holder.img);
                } else if (fileExtension.equalsIgnoreCase(".png") ||
                        fileExtension.equalsIgnoreCase(".jpg") ||
                        fileExtension.equalsIgnoreCase(".jpeg") ||
                        fileExtension.equalsIgnoreCase(".bmp") ||
                        fileExtension.equalsIgnoreCase(".gif")) {
                    Glide.with(context)
                            .load(url)
                            .placeholder(R.drawable.ic_placeholder_other)
                            .error(R.drawable.ic_placeholder_other)
                            .into(holder.img);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
        Log.d(TAG, "getItemCount: " + prescriptionsList.size());
        // The ternary returns 0 when the list reference is null.
        return prescriptionsList == null ? 0 : prescriptionsList.size(); }

        /**
         * Each row's whole item view is its click target. Taps resolve the URL from the row's
         * current adapter position.
         */
        class PrescriptionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView img;

            public PrescriptionsViewHolder(View itemView) {
                super(itemView);
                this.img = itemView.findViewById(R.id.img);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // PDFs open through an ACTION_VIEW intent on the URL, so another app on the device
                // handles them. Any other file opens the in-app photo viewer.
                if (v == itemView) {
                    String url = prescriptionsList.get(getAdapterPosition());
                    String fileExtension = url.substring(url.lastIndexOf("."));
                    if (fileExtension != null && fileExtension.equalsIgnoreCase(".pdf")) {
                        if (url != null && url.length() > 0) {
                            Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(pdfIntent);
                        }
                    } else {
                        // Builds the viewer's list from image URLs only, leaving PDFs out, so
                        // swiping in the viewer never reaches a PDF.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < prescriptionsList.size(); i++) {
                            String url1 = prescriptionsList.get(i);
                            String fileExtension1 = url1.substring(url1.lastIndexOf("."));
                            if (fileExtension1 != null && !fileExtension1.equalsIgnoreCase(".pdf")) {
                                if (fileExtension1.equalsIgnoreCase(".png") ||
                                        fileExtension1.equalsIgnoreCase(".jpg") ||
                                        fileExtension1.equalsIgnoreCase(".jpeg") ||
                                        fileExtension1.equalsIgnoreCase(".bmp") ||
                                        fileExtension1.equalsIgnoreCase(".gif")) {
                                    list.add(url1);
                                }
                            }
                        }

                        // selectPos is the tapped URL's index within the image-only list. For
                        // example, with [a.pdf, b.jpg, c.png], tapping c.png gives urls [b.jpg,
                        // c.png] and selectPos 1. A case-insensitive match is used, and the last
                        // match wins when a URL appears twice.
                        String[] urls = new String[list.size()];
                        String url1 = prescriptionsList.get(getAdapterPosition());
                        int selectPos = 0;
                        for (int i = 0; i < list.size(); i++) {
                            urls[i] = list.get(i);
                            if (url1.equalsIgnoreCase(list.get(i))) {
                                selectPos = i;
                            }
                        }
                        Intent intent = new Intent(ActViewPrescription.this,
                                ActPhotoViewer.class);
                        // The viewer receives the index and the array of URLs together, so the
                        // index refers to a position in that array.
                        intent.putExtra(Constants.INTENT.POS, selectPos);
                        intent.putExtra(Constants.INTENT.Image_URL, urls);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
