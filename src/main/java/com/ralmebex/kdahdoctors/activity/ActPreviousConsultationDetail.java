/*
 * Shows the details of one past consultation. It reads a consultation ID from the launching
 * Intent, fetches the record over Retrofit, and fills in the patient name, the formatted date and
 * time, the prescription note and a two-column grid of prescription files. onCreate binds the
 * views and calls initViews, which sets up the grid and its PrescriptionsAdapter before starting
 * the request, so the response callback always has an adapter to fill. The callback shows or hides
 * llMain, llNotes and llPhotos according to what the response holds. Tapping a PDF in the grid
 * opens it in an external viewer, and tapping an image opens ActPhotoViewer over all the images in
 * the list.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.ConsulationDetailModel;
import com.ralmebex.kdahdoctors.api.model.ConsultionMainModel;
import com.ralmebex.kdahdoctors.api.model.PatientInfoModel;
import com.ralmebex.kdahdoctors.api.model.PrescriptionModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.GridSpacingItemDecoration;
import com.ralmebex.kdahdoctors.utils.StringUtils;

import java.text.ParseException;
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

public class ActPreviousConsultationDetail extends ActBase implements View.OnClickListener {
    private static final String TAG = "ActPreviousConsultationDetail";
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvPrescription)
    RecyclerView rvPrescription;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvNotesDetail)
    TextView tvNotesDetail;
    @BindView(R.id.llNotes)
    LinearLayout llNotes;
    @BindView(R.id.llPhotos)
    LinearLayout llPhotos;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    /**
     * Set to the full file list from the response, including files whose extensions the grid
     * filters out.
     */
    List<String> photosList = new ArrayList<>();

    private PrescriptionsAdapter mediaPrescriptionsAdapter;
    /**
     * Holds the pending request so that onDestroy can cancel it.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;


    /**
     * Read from the Intent in initViews and sent as the id parameter. It stays null if the extra
     * is absent.
     */
    String consultation_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_previous_consultation_detail);
        ButterKnife.bind(this);

        initViews();
        App.appTrackScreen(this, Constants.ANALYTICS.GAI_PreviousConsultation);
    }

    /* This method is used to initialize all views. */
    private void initViews() {
        customProgressDialog = new CustomProgressDialog(this);
        Typeface tfBold = Typeface.createFromAsset(getAssets(),
                "fonts/CircularStd_Bold.otf");
        tvPatientName.setTypeface(tfBold);
        // Both the Intent and its extras are checked before the ID is read.
        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
        }
        // Notes and photos start hidden and are shown only once the response proves they have
        // content.
        llNotes.setVisibility(View.GONE);
        llPhotos.setVisibility(View.GONE);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, 20, false, 0);
        rvPrescription.addItemDecoration(decoration);
        rvPrescription.setNestedScrollingEnabled(true);
        rvPrescription.setLayoutManager(layoutManager);
        // The grid layout and adapter are in place before the request below starts, so
        // setPrescriptionsList in the callback always has an adapter to update.
        mediaPrescriptionsAdapter = new PrescriptionsAdapter(this);
        rvPrescription.setAdapter(mediaPrescriptionsAdapter);
        getOnlineConsultationDetail(true);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here; other views registering this listener would be
        // ignored.
        if (v == ivBack) {
            onBackPressed();
        }
    }

    /**
     * <P>
     * Call API:- "Consultation Detail"
     */
    private void getOnlineConsultationDetail(boolean mShowProgress) {
        // Without a connection, a snackbar is shown and neither the request nor the progress
        // dialog is started.
        if (!App.isInternetAvail(this)) {
            App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.NoInternetConnection);
            return;
        }
        if (mShowProgress) {
            showProgress();
        }
        //Make hash map for send request_parameter or body.
        HashMap<String, RequestBody> hashParams = new HashMap<>();
        // The common parameters go in first, so the id put afterwards replaces any common entry
        // with the same key.
        hashParams.putAll(App.addCommonHashmap());
        hashParams.put("id", App.createPartFromString(consultation_id));
        // The call is stored in callApiMethod before it is enqueued, so onDestroy can cancel it.
        callApiMethod = App.getRetrofitApiService().getOnlineConsultationDetail(hashParams);
        for (Map.Entry<String, RequestBody> entry : hashParams.entrySet()) {
            App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
        }
        callApiMethod.enqueue(new Callback<ConsultionMainModel>() {

            @Override
            public void onResponse(Call<ConsultionMainModel> call, Response<ConsultionMainModel> response) {
                try {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());
                    ConsultionMainModel consultionMainModel = response.body();
                    // A null body means there is no parsed model. Only the error body is logged,
                    // no message reaches the user, and the dialog is closed further down.
                    if (consultionMainModel == null) {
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
                        if (consultionMainModel != null) {
                            Log.d(TAG, "onResponse: consultionMainModel.status: " + consultionMainModel.status);
                            // A true status shows the main layout and fills it, and a false status
                            // hides it. Any other status leaves llMain as it is and shows the
                            // server message or a fallback.
                            if (consultionMainModel.status == ApiFunction.strAPITRUE) {
                                llMain.setVisibility(View.VISIBLE);
                                Log.d(TAG, "onResponse: consultionMainModel.data: " + consultionMainModel.data);
                                if (consultionMainModel.data != null) {
                                    ConsulationDetailModel consulationDetailModel = consultionMainModel.data;
                                        if (consulationDetailModel != null) {

                                            String date = consulationDetailModel.appointmentDate;
                                            String time = consulationDetailModel.appointmentTime;
                                            String appointmentId = consulationDetailModel.appointmentId;
                                            String appointment_status = consulationDetailModel.appointmentStatus;
                                            // The time arrives as HH:mm:ss and is shown as HH:mm,
                                            // so 14:05:30 becomes 14:05. finalDate holds this time
                                            // and goes to tvTime, while finalTime holds the date
                                            // and goes to tvDate.
                                            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                                            Date date1 = timeFormat.parse(time);
                                            SimpleDateFormat timeFormat2 = new SimpleDateFormat("HH:mm");
                                            String finalDate = timeFormat2.format(date1);

                                            // The date goes from yyyy-MM-dd to dd MMM yyyy, and
                                            // the month abbreviation follows the device's default
                                            // locale. A ParseException from either parse jumps to
                                            // the catch at the end, skipping everything after it;
                                            // that catch closes the dialog and shows an error.
                                            SimpleDateFormat mainFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            Date date2 = mainFormat.parse(date);
                                            SimpleDateFormat mainFormat2 = new SimpleDateFormat("dd MMM yyyy");
                                            String finalTime = mainFormat2.format(date2);
                                            tvDate.setText(finalTime);
                                            tvTime.setText(finalDate);

                                            if (consulationDetailModel.patientInfo != null) {
                                                PatientInfoModel patientInfoModel = consulationDetailModel.patientInfo;
                                                String name = patientInfoModel.patientName;
                                                String id = patientInfoModel.patientId;
                                                String mobileNumber = patientInfoModel.mobileNo;
                                                String email = patientInfoModel.patientEmail;
                                                // Only the name is shown, passed through
                                                // StringUtils.toCapitalCase.
                                                tvPatientName.setText(StringUtils.toCapitalCase(name));
                                            }

                                            if (consulationDetailModel.prescription != null) {
                                                PrescriptionModel prescriptionModel = consulationDetailModel.prescription;
                                                // The notes block is shown only when the note is
                                                // non-null and non-empty.
                                                if (prescriptionModel.note != null && prescriptionModel.note.length() > 0) {
                                                    llNotes.setVisibility(View.VISIBLE);
                                                    tvNotesDetail.setText(prescriptionModel.note);
                                                } else {
                                                    llNotes.setVisibility(View.GONE);
                                                }

                                                if (prescriptionModel.images != null && prescriptionModel.images.size() > 0) {
                                                    // photosList keeps the full list, while the grid
                                                    // receives only the filtered copy built below.
                                                    photosList = prescriptionModel.images;
                                                    List<String> lstGroup = new ArrayList<>();
                                                    for (int i = 0; i < prescriptionModel.images.size(); i++) {
                                                        String imageOrPdf = prescriptionModel.images.get(i);
                                                        // The extension is everything from the last dot
                                                        // onward, compared case-insensitively. For example,
                                                        // report.v2.PDF gives .PDF, which matches .pdf.
                                                        // Names with any other extension are left out of the
                                                        // grid.
                                                        String fileExtension = imageOrPdf.substring(imageOrPdf.lastIndexOf("."));
                                                        Log.d(TAG, "onResponse: fileExtension: " + fileExtension);
                                                        if (fileExtension != null && fileExtension.length() > 0) {
                                                            if (fileExtension.equalsIgnoreCase(".png") || fileExtension.equalsIgnoreCase(".jpg") || fileExtension.equalsIgnoreCase(".jpeg") || fileExtension.equalsIgnoreCase(".bmp") || fileExtension.equalsIgnoreCase(".gif") || fileExtension.equalsIgnoreCase(".pdf")) {
                                                                lstGroup.add(prescriptionModel.images.get(i));
                                                            }
                                                        }
                                                    }
                                                    mediaPrescriptionsAdapter.setPrescriptionsList(lstGroup);
                                                    // If the filter keeps nothing, llPhotos is not shown
                                                    // here and keeps its earlier visibility, which is
                                                    // GONE after initViews.
                                                    if (lstGroup.size() > 0) {
                                                        llPhotos.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    llPhotos.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // When there is no prescription object, both the
                                                // photos and notes sections are hidden.
                                                llPhotos.setVisibility(View.GONE);
                                                llNotes.setVisibility(View.GONE);
                                            }

                                        }
                                }
                            } else if (consultionMainModel.status == ApiFunction.strAPIFALSE) {
                                llMain.setVisibility(View.GONE);
                                // For a false status, an HTTP code equal to ApiFunction.strLogout
                                // calls the base class's apiLogout(true) instead of showing a
                                // snackbar.
                                if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(rvPrescription, consultionMainModel.message);
                                }
                            } else {
                                if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                                    App.showSnackBar(rvPrescription, consultionMainModel.message);
                                } else {
                                    App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                                }
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }
                    // Reached after every branch above that finishes without a ParseException, so
                    // the dialog closes for success, failure statuses and null bodies alike.
                    hideProgress();
                } catch (ParseException e) {
                    e.printStackTrace();
                    hideProgress();
                    App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                }

            }

            @Override
            public void onFailure(Call<ConsultionMainModel> call, Throwable t) {
                // Calls cancelled in onDestroy end here. Returning early avoids touching the
                // dialog and snackbar of a screen that is closing.
                if (call.isCanceled()) {
                    return;
                }
                Log.d(TAG, "onFailure: " + t.getMessage());
                hideProgress();
                App.showSnackBar(rvPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                App.showLog(TAG, "===main===onFailure=====");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late response from updating the views of a destroyed activity.
        // The dialog is dismissed before super.onDestroy runs.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    /**
     * Because this is an inner class, the adapter and its view holder use the enclosing activity's
     * startActivity to open files.
     */
    public class PrescriptionsAdapter extends RecyclerView.Adapter<PrescriptionsAdapter.ConsultationViewHolder> {

        private final String TAG = PrescriptionsAdapter.class.getSimpleName();
        private Context context;
        private List<String> prescriptionsList = new ArrayList<>();

        public PrescriptionsAdapter(Context context) {
            this.context = context;
        }

        /**
         * The given list replaces the current one as it is, and every row is redrawn.
         */
        public void setPrescriptionsList(List<String> prescriptionsList) {
            this.prescriptionsList = prescriptionsList;
            notifyDataSetChanged();
        }

        @Override
        public ConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_prescription_photo, parent, false);
            ConsultationViewHolder consultationViewHolder = new ConsultationViewHolder(view);
            return consultationViewHolder;
        }

        @Override
        public void onBindViewHolder(ConsultationViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder: " + prescriptionsList.get(position));
            // Any exception while reading the extension or starting the load is printed, and the
            // row keeps whatever image it already showed.
            try {
                String imageOrPdf = prescriptionsList.get(position);
                String fileExtension = imageOrPdf.substring(imageOrPdf.lastIndexOf("."));
                Log.d(TAG, "onBindViewHolder: fileExtension: " + fileExtension);
                // PDFs show a fixed PDF icon, while the five image extensions are loaded from the
                // string itself. Both cases use the same placeholder while loading and on error.
                if (fileExtension != null && fileExtension.equalsIgnoreCase(".pdf")) {
                    Glide.with(context)
                            .load(R.drawable.ic_pdf)
                            .placeholder(R.drawable.ic_placeholder_other)
                            .error(R.drawable.ic_placeholder_other)
                            .into(holder.img);
                } else if (fileExtension.equalsIgnoreCase(".png") || fileExtension.equalsIgnoreCase(".jpg") || fileExtension.equalsIgnoreCase(".jpeg") || fileExtension.equalsIgnoreCase(".bmp") || fileExtension.equalsIgnoreCase(".gif")) {
                    Glide.with(context)
                            .load(imageOrPdf)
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
            return prescriptionsList == null ? 0 : prescriptionsList.size();
        }


        /**
         * The whole row is the click target, set once when the holder is created.
         */
        class ConsultationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView img;

            public ConsultationViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (view == this.itemView) {
                    // The tapped entry is looked up in the list by the holder's current adapter
                    // position.
                    String imageOrPdf = prescriptionsList.get(getAdapterPosition());
                    String fileExtension = imageOrPdf.substring(imageOrPdf.lastIndexOf("."));
                    if (fileExtension != null && fileExtension.equalsIgnoreCase(".pdf")) {
                        if (imageOrPdf != null && imageOrPdf.length() > 0) {
                            // A PDF is handed to whichever app can view its URI.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageOrPdf));
                            startActivity(browserIntent);
                        }
                    } else {
                        // Collect only the images (no PDFs) for the photo viewer
                        List<String> lstGroup = new ArrayList<>();
                        for (int i = 0; i < prescriptionsList.size(); i++) {
                            String imageOrPdfFile = prescriptionsList.get(i);
                            String fileExtension1 = imageOrPdfFile.substring(imageOrPdfFile.lastIndexOf("."));
                            if (fileExtension1 != null && !fileExtension1.equalsIgnoreCase(".pdf")
                                    && (fileExtension1.equalsIgnoreCase(".png") || fileExtension1.equalsIgnoreCase(".jpg") || fileExtension1.equalsIgnoreCase(".jpeg") || fileExtension1.equalsIgnoreCase(".bmp") || fileExtension1.equalsIgnoreCase(".gif"))) {
                                lstGroup.add(imageOrPdfFile);
                            }
                        }
                        // The images are copied into an array, and the tapped entry's index in
                        // that array is found, because the viewer takes an array and a start
                        // index. For a.jpg, b.pdf, c.png, tapping c.png gives the array a.jpg,
                        // c.png and position 1. Matching ignores case, and with duplicates the
                        // last match wins.
                        String[] lstGroup2 = new String[lstGroup.size()];
                        String imageOrPdf2 = prescriptionsList.get(getAdapterPosition());
                        int position = 0;
                        for (int i = 0; i < lstGroup.size(); i++) {
                            lstGroup2[i] = lstGroup.get(i);
                            if (imageOrPdf2.equalsIgnoreCase(lstGroup.get(i))) {
                                position = i;
                            }
                        }
                        // POS and Image_URL are the same keys that ActPhotoViewer reads in
                        // getIntentData.
                        Intent intent = new Intent(ActPreviousConsultationDetail.this, ActPhotoViewer.class);
                        intent.putExtra(Constants.INTENT.POS, position);
                        intent.putExtra(Constants.INTENT.Image_URL, lstGroup2);
                        startActivity(intent);
                    }

                }
            }
        }
    }

    /**
     * The isShowing check keeps a repeated call from showing the dialog a second time.
     */
    private void showProgress() {
        if (customProgressDialog != null) {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
    }

    /**
     * Dismisses without checking isShowing, because it is called from every response path and from
     * onDestroy.
     */
    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }
}
