/*
 * Lets the user attach up to four prescription photos from the camera or gallery, preview them in
 * a two-column grid, add optional notes, and send them with the consultation id as one multipart
 * upload. The consultation id comes from the starting intent. The photo option sheet opens as soon
 * as the views are set up, and its callbacks start the image picker, whose results arrive in
 * onActivityResult. Picked files go into selectedPhotoList, which is the same list object the grid
 * adapter renders, so each add or remove is followed by notifyDataSetChanged. A successful upload
 * returns RESULT_OK and finishes the activity, and onDestroy cancels any call still in flight.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.fragment.FragmentPhotoOption;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the back, attach and send views, and receives the camera or
 * gallery choice made in the photo option sheet.
 */
public class ActUploadPrescription extends ActBase implements View.OnClickListener, FragmentPhotoOption.SelectedMediaOption {

    private static final String TAG = "ActUploadPrescription";
    /**
     * Request code passed to the gallery picker and matched again in onActivityResult.
     */
    public static int REQUEST_PICK = 1;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.llAttachPhoto)
    LinearLayout llAttachPhoto;

    @BindView(R.id.btnSendPrescription)
    Button btnSendPrescription;

    @BindView(R.id.rvPrescription)
    RecyclerView rvPrescription;

    @BindView(R.id.etNotes)
    EditText etNotes;

    private MediaPrescriptionsAdapter mediaPrescriptionsAdapter;

    private FragmentPhotoOption fragmentPhotoOption;
    /**
     * Files picked so far. The adapter is given this same reference, so changes here show in the
     * grid after a notify, and uploadPrescription builds its parts from this list.
     */
    private List<File> selectedPhotoList = new ArrayList<>();
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Kept so that onDestroy can cancel an upload that is still running.
     */
    Call callApiMethod;

    /**
     * Read from the intent extras and sent as the "id" part. It stays null when the intent carries
     * no extras.
     */
    String consultation_id;

    CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_prescription);
        ButterKnife.bind(this);
        initViews();
        App.appTrackScreen(ActUploadPrescription.this, Constants.ANALYTICS.GAI_UploadPrescription);
    }

    private void initViews() {
        customProgressDialog = new CustomProgressDialog(ActUploadPrescription.this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
            Log.d(TAG, "initViews: consultation_id: " + consultation_id);
        }

        // The grid has two vertical columns, and the spacing decoration is built for the same span
        // count of 2.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridSpacingItemDecoration itemDecorator = new GridSpacingItemDecoration(2, 20, false, 0);

        rvPrescription.addItemDecoration(itemDecorator);
        rvPrescription.setNestedScrollingEnabled(true);
        rvPrescription.setLayoutManager(layoutManager);
        mediaPrescriptionsAdapter = new MediaPrescriptionsAdapter(this, selectedPhotoList);
        rvPrescription.setAdapter(mediaPrescriptionsAdapter);


        ivBack.setOnClickListener(this);
        llAttachPhoto.setOnClickListener(this);
        btnSendPrescription.setOnClickListener(this);

        // The photo sheet opens straight away, so the user can pick a photo without tapping attach
        // first. The same limit of four is checked in onClick.
        if (selectedPhotoList.size() >= 4) {
            App.showSnackBar(btnSendPrescription, getString(R.string.max_limit_photo));
        } else {
            fragmentPhotoOption = FragmentPhotoOption.newInstance(this);
            fragmentPhotoOption.show(getSupportFragmentManager(), fragmentPhotoOption.getTag());
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "onClick: " + v);
        if (v == ivBack) {
            onBackPressed();
            App.hideSoftKeyboardMy(ActUploadPrescription.this,btnSendPrescription);
        } else if (v == llAttachPhoto) {
            // At most four photos are allowed. With four already attached, the sheet is not shown
            // and a snackbar explains the limit.
            if (selectedPhotoList.size() >= 4) {
                App.showSnackBar(btnSendPrescription, getString(R.string.max_limit_photo));
            } else {
                fragmentPhotoOption = FragmentPhotoOption.newInstance(this);
                fragmentPhotoOption.show(getSupportFragmentManager(), fragmentPhotoOption.getTag());
            }
        } else if (v == btnSendPrescription) {
            // The checks run in order: connectivity first, then at least one photo. Only after
            // both pass is the progress shown and the upload started, and the upload's callbacks
            // or its catch block hide the progress again.
            if (App.isInternetAvail(ActUploadPrescription.this)) {
                if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
                    App.hideSoftKeyboardMy(ActUploadPrescription.this,btnSendPrescription);
                    showProgress();
                    uploadPrescription();
                } else {
                    App.showSnackBar(btnSendPrescription, getString(R.string.please_attach_photo));
                }
            } else {
                App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        }
    }


    @Override
    public void cameraOpen() {
        // The sheet is dismissed before the picker launches, so it does not stay on screen behind
        // the picker.
        fragmentPhotoOption.dismiss();
        openCamera();
    }

    @Override
    public void galleryOpen() {
        fragmentPhotoOption.dismiss();
        Log.d(TAG, "galleryOpen: ");
        openGallery();
    }

    /**
     * Request code for the camera picker, matched in onActivityResult.
     */
    int CAMERA_REQESTCODE = 0;

    private void openCamera() {

        // Dexter asks for CAMERA. The picker is started only once the check completes with it granted.
        Dexter.withContext(this)
                .withPermissions(
                        Manifest.permission.CAMERA
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {

                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    ImagePicker.with(ActUploadPrescription.this)
                            .cameraOnly()
                            .start(CAMERA_REQESTCODE);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continues the request straight away instead of showing a rationale first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    private void openGallery() {
        ImagePicker.with(this)
                .galleryOnly()
                .start(REQUEST_PICK);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A gallery result is turned into a File through Constants.getFileFromUri. When that
        // returns null, a toast is shown and nothing is added.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            File finalFile = Constants.getFileFromUri(getApplicationContext(), data.getData());
            if (finalFile != null) {
                selectedPhotoList.add(finalFile);
                mediaPrescriptionsAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_REQESTCODE && resultCode == Activity.RESULT_OK) {
            // For a camera result, the path of the returned uri is used directly as the file path.
            Uri uri = data.getData();
            File finalFile = new File(uri.getPath());
            selectedPhotoList.add(finalFile);
            mediaPrescriptionsAdapter.notifyDataSetChanged();
        }
    }

    private void uploadPrescription() {

        // Stays null only when the list is empty, and onClick rules that out before calling this
        // method.
        MultipartBody.Part[] uploadImagesParts = null;

        try {
            if (selectedPhotoList != null && selectedPhotoList.size() > 0) {
                uploadImagesParts = new MultipartBody.Part[selectedPhotoList.size()];
                for (int index = 0; index < selectedPhotoList.size(); index++) {
                    File file = selectedPhotoList.get(index);
                    // Each file is sent as image/jpeg under an indexed part name. For example,
                    // with two files the parts are named "file[0]" and "file[1]", and each keeps
                    // its own file name.
                    RequestBody surveyBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                    uploadImagesParts[index] = MultipartBody.Part.createFormData("file" + "[" + index + "]", file.getName(), surveyBody);
                }
            }

            String Notes = etNotes.getText().toString().trim();

            HashMap<String, RequestBody> hashMap = new HashMap<>();

            // The common fields go in first and the id and notes are put afterwards, so those two
            // keys replace any same key from the common map.
            hashMap.putAll(App.addCommonHashmap());

            hashMap.put("id", App.createPartFromString(consultation_id));

            // Notes are sent only when they are non-empty after trimming.
            if (Notes != null && Notes.length() > 0) {
                hashMap.put("notes", App.createPartFromString(Notes));
            }

            callApiMethod = App.getRetrofitApiService().uploadPrescription(hashMap, uploadImagesParts);

            // Logs each text part as a key and its decoded body.
            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<CommonResponse>() {

                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());
                    // The progress is hidden before any branch runs, so every outcome below leaves
                    // it closed.
                    hideProgress();
                    CommonResponse commonResponse = response.body();
                    // With no parsed body, the error body is read and logged, and then a generic
                    // message is shown. Reading the error body can throw, so it is caught and the
                    // snackbar still appears.
                    if (commonResponse == null) {
                        App.showLogResponce("--null response--", "==Something wrong=");
                        try {

                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    } else {
                        App.showLog(TAG, "===Response==" + response.body().toString());
                        App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                        if (commonResponse != null) {
                            Log.d(TAG, "onResponse: commonResponse.status: " + commonResponse.status);
                            // The status is compared with the ApiFunction constants. On true, a
                            // toast is shown, RESULT_OK is set with an empty intent and the
                            // activity finishes. On false, the user is logged out if the HTTP code
                            // equals the logout code, and otherwise the server message is shown.
                            // Any other status shows the server message if it is non-empty, or
                            // else a generic message.
                            if (commonResponse.status == ApiFunction.strAPITRUE) {
                                Toast.makeText(ActUploadPrescription.this, "Prescription Uploaded", Toast.LENGTH_SHORT).show();
                                Intent returnIntent = new Intent();
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();

                            } else if (commonResponse.status == ApiFunction.strAPIFALSE) {

                                // Logout user if the response code is the logout code
                                if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(btnSendPrescription, commonResponse.msg);
                                }

                            } else {
                                if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                    App.showSnackBar(btnSendPrescription, commonResponse.msg);
                                } else {
                                    App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                                }
                            }

                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }

                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // A call cancelled by onDestroy returns here before it touches the progress
                    // dialog or the views of a destroyed activity.
                    if (call.isCanceled()) {
                        return;
                    }

                    Log.d(TAG, "onFailure: " + t.getMessage());

                    hideProgress();
                    App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });

        } catch (Exception e) {
            // Any exception while building the parts or the call hides the progress, so the dialog
            // is not left spinning.
            hideProgress();
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callback reach onFailure with isCanceled true, and there it
        // returns early.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    private void showProgress() {
        if (customProgressDialog != null) {
            // Skips show when the dialog is already visible.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
    }

    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Renders the picked files in the grid. It is an inner class, so its delete handler can edit
     * the activity's selectedPhotoList and call notify on the activity's adapter.
     */
    public class MediaPrescriptionsAdapter extends RecyclerView.Adapter<MediaPrescriptionsAdapter.ConsultationViewHolder> {

        private final String TAG = MediaPrescriptionsAdapter.class.getSimpleName();

        private Context context;
        private List<File> photosList = new ArrayList<>();


        /**
         * Stores the given list reference, so the adapter and the activity share one list.
         */
        public MediaPrescriptionsAdapter(Context context, List<File> photosList) {
            this.context = context;
            this.photosList = photosList;
        }

        @Override
        public ConsultationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.row_add_prescription, parent, false);

            return new ConsultationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ConsultationViewHolder holder, final int position) {

            if (photosList.get(position) != null) {
                // Loads each file by its absolute path, showing the placeholder drawable while
                // loading and when loading fails.
                Glide.with(context)
                        .load(photosList.get(position).getAbsolutePath())
                        .placeholder(R.drawable.ic_placeholder_other)
                        .error(R.drawable.ic_placeholder_other)
                        .into(holder.img);
            }

            // Delete removes, from the shared list, the item at the position captured when this
            // row was bound, and then refreshes the whole grid.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (photosList.get(position) != null) {
                            selectedPhotoList.remove(position);
                            mediaPrescriptionsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            Log.d(TAG, "getItemCount: " + photosList.size());
            // Returns 0 for a null list.
            return photosList == null ? 0 : photosList.size();
        }

        /**
         * Registers itself as the click listener for the row and its delete icon. onBindViewHolder
         * later replaces the delete icon's listener with its own.
         */
        class ConsultationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            ImageView img, imgDelete;

            public ConsultationViewHolder(View itemView) {
                super(itemView);

                img = itemView.findViewById(R.id.img);
                imgDelete = itemView.findViewById(R.id.imgDelete);

                itemView.setOnClickListener(this);
                imgDelete.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }
    }
}
