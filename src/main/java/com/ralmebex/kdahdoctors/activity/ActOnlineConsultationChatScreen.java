/*
 * Runs a doctor-side chat screen for one online consultation: it loads the consultation header and
 * full message history, sends text and file messages, and polls the server for newer messages
 * every 10 seconds while the screen is in the foreground. Each network call builds a map of
 * multipart fields, always including the common fields from App and the consultation id as
 * order_package_id. It stores the call in one shared field and hands the returned chat list to
 * setChatAdapter. setChatAdapter skips message ids it has already seen, appends the rest, and
 * records the newest id so the next poll only asks for later messages. Image, camera and PDF picks
 * all end in the same upload call.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.MessageAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.OnlineConsultationChatModel;
import com.ralmebex.kdahdoctors.api.model.OnlineConsultationChatResponse;
import com.ralmebex.kdahdoctors.api.responce.AppointmentChatResponse;
import com.ralmebex.kdahdoctors.api.responce.AppointmentSendChatResponse;
import com.ralmebex.kdahdoctors.model.Message;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Acts as the click listener for every toolbar and input control and as the PickiT callback
 * target, so a picked PDF's resolved file path comes back to this screen.
 */
public class ActOnlineConsultationChatScreen extends ActBase implements View.OnClickListener, PickiTCallbacks {

    @BindView(R.id.ivSendMessage)
    ImageView ivSendMessage;
    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;
    @BindView(R.id.edtMessage)
    EditText edtMessage;
    @BindView(R.id.listChat)
    RecyclerView listChat;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.ivToolbarBack)
    ImageView ivToolbarBack;
    @BindView(R.id.tvDocNameTop)
    TextView tvDocNameTop;
    @BindView(R.id.ivPrescription)
    ImageView ivPrescription;
    @BindView(R.id.ivReport)
    ImageView ivReport;
    @BindView(R.id.rlChat)
    RelativeLayout rlChat;
    @BindView(R.id.tvKHID)
    TextView tvKHID;
    @BindView(R.id.tvAppointmentDetail)
    TextView tvAppointmentDetail;

    /**
     * consultation_id comes from the launching intent and is sent with every request;
     * consultationDate is filled in by loadDetailAPI and passed on when adding a prescription.
     */
    String consultation_id, consultationDate;

    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Request code for gallery picks, matched in onActivityResult to route the returned image to
     * the upload.
     */
    public static int REQUEST_PICK;
    /**
     * Request code shared by the add and upload prescription screens; an OK result from either
     * triggers a full reload.
     */
    private int REQUEST_CODE = 101;
    private CustomProgressDialog customProgressDialog;
    private MessageAdapter adapater;
    private static final String TAG = "ActOnlineConsultationChatScreen";
    private Uri mImageCaptureUri;
    /**
     * Set by loadDetailAPI when the completed appointment already has prescription images. It
     * decides whether the prescription icon opens the viewer or the add/upload choice.
     */
    private boolean isShowPrescription = false;

    /**
     * Request code for camera captures started through ImagePicker.
     */
    private int CAMERA_REQESTCODE = 1011;
    private String mSocialImgName = "Profile.jpg";

    /**
     * Holds only the most recently started request. Every API method overwrites it, so onDestroy
     * can cancel only the latest one.
     */
    Call callApiMethod;

    /**
     * Photo URL from the consultation details. setChatAdapter attaches it to messages sent by the
     * logged-in doctor.
     */
    String doctor_image;

    /**
     * All messages shown in the list, in arrival order. Only loadDetailAPI replaces it; polling
     * and sending append to it.
     */
    private ArrayList<Message> lstMessage = new ArrayList<>();
    /**
     * Id of the last message added by setChatAdapter, sent as last_chat_id when polling. It starts
     * empty until the first load fills it.
     */
    private String last_chat_id = "";

    /**
     * The polling task built by startTimer; onResume and onPause schedule and remove it on this
     * main-thread handler.
     */
    Runnable runnable;
    Handler handler = new Handler();
    /**
     * False until the poll task has run once, so its first tick is skipped because onCreate
     * already loaded the full history.
     */
    boolean can_call = false;

    /**
     * Request code for the PDF document picker; the result is resolved to a file path through
     * PickiT.
     */
    public static final int REQUEST_PDF = 102;
    private PickiT pickiT;

    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds, used by onClick to drop
     * repeat taps.
     */
    private long mLastClickTime = 0;
    /**
     * Ids of messages already placed in lstMessage. setChatAdapter checks it so a message returned
     * by both a poll and a send response is shown only once.
     */
    ArrayList<String> mainDataArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the chat layout into the base container before binding, so ButterKnife can find
        // the views it binds.
        ViewGroup.inflate(ActOnlineConsultationChatScreen.this, R.layout.act_chat_screen, ll_SubMainContainer);
        ButterKnife.bind(this);

        // Must run before onResume, which posts the runnable this creates; otherwise a null task
        // would be scheduled.
        startTimer();

        initialize();
        clickEvent();

        // The first load shows the spinner and replaces any message state with the server's full
        // history.
        loadDetailAPI(true);
    }

    private void initialize() {
        // The chat layout carries its own toolbar, so the base toolbar is hidden and the container
        // is reset to wrap_content with no margins.
        rl_baseToolbar.setVisibility(View.GONE);

        customProgressDialog = new CustomProgressDialog(ActOnlineConsultationChatScreen.this);

        pickiT = new PickiT(this, this, this);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(layoutParams);

        llMessage.setBackground(getResources().getDrawable(R.drawable.xml_chat_front_view_background));


        // If the intent has no extras, consultation_id stays null and is still sent with every
        // request.
        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
        }
    }

    private void clickEvent() {
        ivToolbarBack.setOnClickListener(this);
        ivAddImg.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        tvDocNameTop.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        ivPrescription.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        String userType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        // Drops any click within 1000 ms of the last accepted one. For example, a tap at 5000 ms
        // followed by one at 5600 ms is ignored, while one at 6000 ms goes through and becomes the
        // new reference time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.ivToolbarBack:
                App.hideSoftKeyboardMy(ActOnlineConsultationChatScreen.this, edtMessage);
                onBackPressed();
                break;
            case R.id.ivAddImg:
                askPermissionStorage();
                break;
            case R.id.ivSendMessage:
                // Whitespace-only input trims to empty and sends nothing. Otherwise the box is
                // cleared and the text goes out without the spinner.
                String msg = edtMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    edtMessage.setText("");
                    sendTextMessage(false, msg);
                }
                break;
            case R.id.ivPrescription:
                // Which way this icon goes depends on isShowPrescription from the last detail
                // load: with no prescription images yet it offers add or upload, and otherwise it
                // opens the prescription viewer.
                if (!isShowPrescription) {
                    showAddPrescriptionAlert();
                } else {
                    Intent pscIntent = new Intent(ActOnlineConsultationChatScreen.this, ActViewPrescription.class);
                    pscIntent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                    startActivity(pscIntent);
                }
                break;
            // The report icon, shown when the consultation has reports, simply leaves this screen.
            case R.id.ivReport:
                onBackPressed();
                break;
        }
    }

    public void showAddPrescriptionAlert() {
        try {

            AlertDialog.Builder builder;
            // On Lollipop and later the dialog uses the light Material alert theme. Older versions
            // take the default builder theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(ActOnlineConsultationChatScreen.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(ActOnlineConsultationChatScreen.this);
            }
            builder.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.str_please_select_an_option) + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.str_add_prescription), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intentEnquiry = new Intent(ActOnlineConsultationChatScreen.this, ActAddPrescription.class);
                            intentEnquiry.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                            intentEnquiry.putExtra(Constants.INTENT.CONSULTATION_DATE, consultationDate);
                            // Both choices start their screen for a result with REQUEST_CODE, so a
                            // successful add or upload makes onActivityResult reload the details.
                            startActivityForResult(intentEnquiry, REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.str_upload_prescription), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent addPoreinet = new Intent(ActOnlineConsultationChatScreen.this, ActUploadPrescription.class);
                            addPoreinet.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                            startActivityForResult(addPoreinet, REQUEST_CODE);
                        }
                    })
            ;

            final AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
            // Buttons exist only after show(), so styling must follow it. Both buttons get the
            // primary color and lose all caps.
            Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setTextColor(getResources().getColor(R.color.colorPrimary));
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
            Button negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
            negative.setTextColor(getResources().getColor(R.color.colorPrimary));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
            // The positive button's layout params object is given weight 10 and then assigned to
            // both buttons, so they share one params instance and take equal space.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positive.getLayoutParams();
            layoutParams.weight = 10;
            positive.setLayoutParams(layoutParams);
            negative.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void askPermissionStorage() {
        // Asks only for the camera permission through Dexter before offering the attachment sheet.
        Dexter.withContext(ActOnlineConsultationChatScreen.this)
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The sheet opens once the check finishes, whatever the report says about
                        // granted or denied permissions.
                        captureImageInitialization();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // When a rationale is due, the request simply continues without an
                        // explanation dialog.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shows a permission-denied dialog whose positive button opens this app's system settings page
     * and whose negative button closes it.
     */
    public void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActOnlineConsultationChatScreen.this);
        builder.setTitle("Permission Denied!");
        builder.setMessage(R.string.camera_storage_permission);
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        builder.show();
    }

    /**
     * Builds and shows a bottom sheet with gallery, camera and PDF choices. Each choice first
     * dismisses the sheet, then starts its own picker with its own request code.
     */
    private void captureImageInitialization() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View bottomSheetView = inflater.inflate(R.layout.bottom_sheet_getfile, null, false);

        TextView tvheader = bottomSheetView.findViewById(R.id.header);
        tvheader.setText(getResources().getString(R.string.select_image));

        TextView tvGallery = bottomSheetView.findViewById(R.id.tvGallery);
        TextView tvCamera = bottomSheetView.findViewById(R.id.tvCamera);
        TextView tvPDF = bottomSheetView.findViewById(R.id.tvPDF);

        tvGallery.setText("Gallery");
        tvCamera.setText("Camera");
        tvPDF.setText("PDF");

        mBottomSheetDialog = new BottomSheetDialog(ActOnlineConsultationChatScreen.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(bottomSheetView);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

                // Gallery-only ImagePicker; the chosen image comes back in onActivityResult under
                // REQUEST_PICK.
                ImagePicker.with(ActOnlineConsultationChatScreen.this)
                        .galleryOnly()
                        .start(REQUEST_PICK);
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Camera-only ImagePicker; the captured file's URI comes back under
                // CAMERA_REQESTCODE.
                ImagePicker.with(ActOnlineConsultationChatScreen.this)
                        .cameraOnly()
                        .start(CAMERA_REQESTCODE);
            }
        });

        tvPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

                // A GET_CONTENT intent limited to openable PDF documents. The returned content URI
                // is turned into a path by PickiT.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                startActivityForResult(intent, REQUEST_PDF);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sheet may still be showing when a result returns, so it is closed before any branch
        // runs.
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        // Gallery results are copied or resolved to a File by Constants.getFileFromUri. A null
        // file shows a toast instead of uploading.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {

            File mFile = Constants.getFileFromUri(getApplicationContext(), data.getData());
            if (mFile != null) {
                sendImage(mFile);
            } else {
                Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_REQESTCODE && resultCode == RESULT_OK) {
            // Camera results are read as a direct file path from the returned URI.
            Uri uri = data.getData();
            File mFile = new File(uri.getPath());
            sendImage(mFile);
        } else if (requestCode == REQUEST_PDF && resultCode == RESULT_OK) {
            // PickiT resolves the path off this call and reports back through
            // PickiTonCompleteListener, which does the upload.
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Reloads details with the spinner so the prescription icon state reflects what was
            // just added or uploaded.
            loadDetailAPI(true);
        }
    }

    @Override
    public void PickiTonUriReturned() {

    }

    @Override
    public void PickiTonStartListener() {

    }

    @Override
    public void PickiTonProgressUpdate(int progress) {

    }

    /**
     * A successful PickiT resolution with a path is uploaded through the same call as images. A
     * failure or a null path only shows a toast.
     */
    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (wasSuccessful && path != null) {
            sendImage(new File(path));
        } else {
            Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the last stored request; the callbacks return early on a cancelled call, so no
        // UI work follows destruction.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
        // Removes any temporary copy PickiT made while resolving a picked file.
        pickiT.deleteTemporaryFile(this);
    }

    /**
     * Decodes an image from a content URI in two passes so it is not loaded at full size. The
     * first pass reads only the dimensions, then a sample size is chosen against a 1024 by 1024
     * limit, then the second pass decodes the scaled bitmap and corrects its EXIF rotation.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        final int MAX_HEIGHT = 1024;
        final int MAX_WIDTH = 1024;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and returns no
        // bitmap. The stream is consumed, so a fresh one is opened for the real decode.
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);

        options.inJustDecodeBounds = false;
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        img = rotateImageIfRequired(img, selectedImage);
        return img;
    }

    /**
     * Returns 1 when both sides fit the request. Otherwise it divides the shorter side by its
     * matching limit and rounds. For example, 4000 by 3000 with limits 1024 gives round(3000 /
     * 1024) = round(2.93) = 3, and 800 by 2000 gives round(800 / 1024) = round(0.78) = 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Reads the EXIF orientation from the URI's path and returns the bitmap rotated by 90, 180 or
     * 270 degrees to match. Any other or missing tag returns the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }

    /**
     * Creates a rotated copy with filtering and then recycles the source. Callers must use only
     * the returned bitmap afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Schedules the first poll tick 10 seconds after each resume. Because the runnable reposts
        // itself, this starts the 10-second cycle.
        handler.postDelayed(runnable, 10000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the runnable here stops the self-reposting cycle, so at most one tick stays
        // queued and no polls run while paused.
        handler.removeCallbacks(runnable);
    }

    /**
     * Every picked file, whether image, camera shot or PDF, is sent with the spinner shown.
     */
    private void sendImage(File mImageFile) {
        sendPhotoMessage(true, mImageFile);
    }

    /**
     * Fetches the consultation's details and full chat, fills the header, sets the prescription
     * and report icons, and rebuilds the message list from scratch. Without a connection it only
     * shows a snackbar. The spinner is hidden at the end of every response path and on a
     * non-cancelled failure.
     */
    private void loadDetailAPI(final boolean isProgress) {
        try {
            if (!App.isInternetAvail(ActOnlineConsultationChatScreen.this)) {
                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.NoInternetConnection);
                return;
            }

            if (isProgress) {
                showProgress();
            }

            Map<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            // order_package_id carries the consultation id taken from the intent.
            hashMap.put("order_package_id", App.createPartFromString(consultation_id));

            Log.d(TAG, "Jordan ==> hashMap.toString: " + hashMap.toString());

            // Stored in the shared field so onDestroy can cancel it, replacing any earlier stored
            // call.
            callApiMethod = App.getRetrofitApiService().GetAppointmentChat(hashMap);

            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                String param = key + " ==> " + App.bodyToString(entry.getValue());
                App.showLogParameters("Jordan ==> " + "key, : ", param);
            }

            callApiMethod.enqueue(new Callback<AppointmentChatResponse>() {
                @Override
                public void onResponse(Call<AppointmentChatResponse> call, Response<AppointmentChatResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());

                    AppointmentChatResponse appointmentChatMainModel = null;
                    appointmentChatMainModel = response.body();

                    // With no parsed body, the error body is only logged and the user sees no
                    // message.
                    if (appointmentChatMainModel == null) {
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
                        App.showLogResponce("OP_: ", gson.toJson(response.body()));

                        if (appointmentChatMainModel != null) {
                            Log.d(TAG, "onResponse: consultionMainModel.status: " + appointmentChatMainModel.status);

                            // On success the message bar is made visible before the data is read.
                            if (appointmentChatMainModel.status == ApiFunction.strAPITRUE) {
                                llMessage.setVisibility(View.VISIBLE);
                                Log.d(TAG, "onResponse: consultionMainModel.data: " + appointmentChatMainModel.data);

                                if (appointmentChatMainModel.data != null) {
                                    OnlineConsultationChatModel consultationChatModel = appointmentChatMainModel.data;
                                    String appointmentDate = consultationChatModel.appointment_date;
                                    String appointmentId = consultationChatModel.appointment_id;
                                    String appointmentStatus = consultationChatModel.appointmentStatus;

                                    doctor_image = consultationChatModel.doctor_image;

                                    // appointment_date is expected as yyyy-MM-dd. If it does not
                                    // parse, the ID line, patient id, patient name and
                                    // consultationDate are all left unset, though the icon and
                                    // message handling below still run.
                                    try {
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                        Date appDate = format.parse(appointmentDate);

                                        SimpleDateFormat formatAppDate = new SimpleDateFormat("EEE, dd MMM yyyy");
                                        String myappDate = formatAppDate.format(appDate);

                                        String message = "Appointment ID: " + appointmentId + " on " + myappDate;

                                        tvKHID.setText(consultationChatModel.uhid);
                                        tvAppointmentDetail.setText(message);

                                        SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
                                        // The same date reformatted as dd MMM yyyy is kept for the
                                        // add-prescription screen.
                                        consultationDate = formatDate.format(appDate);

                                        tvDocNameTop.setText(StringUtils.toCapitalCase(consultationChatModel.patient_name));

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // The prescription icon is hidden unless the appointment
                                    // status matches the completed value, compared without case.
                                    // Only then does the presence of prescription images decide
                                    // isShowPrescription.
                                    ivPrescription.setVisibility(View.GONE);
                                    if (appointmentStatus != null && appointmentStatus.equalsIgnoreCase(ApiFunction.APOINTMENT_STATUS_COMPLETED)) {
                                        ivPrescription.setVisibility(View.VISIBLE);
                                        if (consultationChatModel.prescription != null && consultationChatModel.prescription.images != null && consultationChatModel.prescription.images.size() > 0) {
                                            isShowPrescription = true;
                                        } else {
                                            isShowPrescription = false;
                                        }
                                    }

                                    // The report icon appears only when the consultation has at
                                    // least one report.
                                    if (consultationChatModel.reports.size() > 0) {
                                        ivReport.setVisibility(View.VISIBLE);
                                    } else {
                                        ivReport.setVisibility(View.GONE);
                                    }

                                    // Clearing the seen ids and the list first makes this a full
                                    // replace, so reloading never duplicates messages already on
                                    // screen.
                                    mainDataArray = new ArrayList<>();
                                    lstMessage = new ArrayList<>();
                                    setChatAdapter(appointmentChatMainModel.data.chatArray, true);
                                }

                            } else if (appointmentChatMainModel.message != null && appointmentChatMainModel.message.length() > 0) {
                                App.showSnackBar(llMessage, appointmentChatMainModel.message);
                            } else {
                                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<AppointmentChatResponse> call, Throwable t) {
                    // A cancelled call, as from onDestroy, exits without touching views or the
                    // spinner.
                    if (call.isCanceled()) {
                        return;
                    }
                    Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                    hideProgress();
                    App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for messages newer than last_chat_id and appends any unseen ones. The poll
     * task calls it without the spinner, so with no connection each tick shows only the
     * no-internet snackbar.
     */
    private void checkNewMessagesForChat(final boolean isProgress) {
        try {
            if (!App.isInternetAvail(ActOnlineConsultationChatScreen.this)) {
                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.NoInternetConnection);
                return;
            }

            if (isProgress) {
                showProgress();
            }

            Map<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            hashMap.put("order_package_id", App.createPartFromString(consultation_id));
            // With last_chat_id still empty, the poll sends an empty value.
            hashMap.put("last_chat_id", App.createPartFromString(last_chat_id));

            callApiMethod = App.getRetrofitApiService().GetNewChatMessages(hashMap);

            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                App.showLogParameters(key, " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<AppointmentChatResponse>() {
                @Override
                public void onResponse(Call<AppointmentChatResponse> call, Response<AppointmentChatResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());

                    AppointmentChatResponse consultionMainModel = null;
                    consultionMainModel = response.body();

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
                        App.showLogResponce("OP_: ", gson.toJson(response.body()));

                        if (consultionMainModel != null) {
                            Log.d(TAG, "onResponse: consultionMainModel.status: " + consultionMainModel.status);

                            if (consultionMainModel.status == ApiFunction.strAPITRUE) {
                                Log.d(TAG, "onResponse: consultionMainModel.data: " + consultionMainModel.data);

                                if (consultionMainModel.data != null) {
                                    setChatAdapter(consultionMainModel.data.chatArray, true);

                                    // After new items arrive, the input field is refocused after a
                                    // short delay.
                                    if (consultionMainModel.data.chatArray.size() > 0) {
                                        scrollToBottom();
                                    }
                                }
                            } else if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                                App.showSnackBar(llMessage, consultionMainModel.message);
                            } else {
                                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<AppointmentChatResponse> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    hideProgress();
                    App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one text message and appends the chat list the server returns. Duplicates of already
     * shown messages are filtered out by id in setChatAdapter.
     */
    private void sendTextMessage(final boolean isProgress, String msgs) {
        try {
            if (!App.isInternetAvail(ActOnlineConsultationChatScreen.this)) {
                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.NoInternetConnection);
                return;
            }

            if (isProgress) {
                showProgress();
            }

            Map<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            hashMap.put("order_package_id", App.createPartFromString(consultation_id));
            // message_type Text tells the server the message field holds plain text.
            hashMap.put("message_type", App.createPartFromString("Text"));
            hashMap.put("message", App.createPartFromString(msgs));

            callApiMethod = App.getRetrofitApiService().sendOnlineConsultationMessage(hashMap);

            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                App.showLogParameters(key, " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<AppointmentSendChatResponse>() {
                @Override
                public void onResponse(Call<AppointmentSendChatResponse> call, Response<AppointmentSendChatResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());

                    AppointmentSendChatResponse consultionMainModel = null;
                    consultionMainModel = response.body();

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
                        // Unlike the load and poll calls, a send with no parsed body also shows
                        // the generic error snackbar.
                        App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    } else {
                        App.showLog(TAG, "===Response==" + response.body().toString());
                        Gson gson = new Gson();
                        App.showLogResponce("OP_: ", gson.toJson(response.body()));

                        if (consultionMainModel != null) {
                            Log.d(TAG, "onResponse: consultionMainModel.status: " + consultionMainModel.status);

                            if (consultionMainModel.status == ApiFunction.strAPITRUE) {
                                // The send response carries chatArray at its top level, not under
                                // data, and it is merged the same way as a poll.
                                if (consultionMainModel.chatArray != null) {
                                    setChatAdapter(consultionMainModel.chatArray, true);

                                    if (consultionMainModel.chatArray.size() > 0) {
                                        scrollToBottom();
                                    }
                                }
                            } else if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                                App.showSnackBar(llMessage, consultionMainModel.message);
                            } else {
                                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<AppointmentSendChatResponse> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    hideProgress();
                    App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file as a multipart chat message of type Image and merges the returned chat
     * list. A false status with the response code matching ApiFunction.strLogout triggers
     * apiLogout; other false statuses show the server message on the list.
     */
    private void sendPhotoMessage(final boolean isProgress, File mFile) {
        try {
            if (!App.isInternetAvail(ActOnlineConsultationChatScreen.this)) {
                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.NoInternetConnection);
                return;
            }

            if (isProgress) {
                showProgress();
            }

            Map<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            hashMap.put("order_package_id", App.createPartFromString(consultation_id));
            hashMap.put("message_type", App.createPartFromString("Image"));

            // The call takes an array of parts, so one slot is used, with the form field name
            // message[0] and the file's own name.
            MultipartBody.Part[] mPart = new MultipartBody.Part[1];

            // The part is labelled image/jpeg for every file sent through here, including PDFs
            // from PickiT.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFile);
            MultipartBody.Part mFilePart = MultipartBody.Part.createFormData("message[" + 0 + "]", mFile.getName(), requestBody);

            mPart[0] = mFilePart;

            callApiMethod = App.getRetrofitApiService().sendOnlineConsultationPhotoMessage(hashMap, mPart);

            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                String key = entry.getKey();
                App.showLogParameters(key, " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<AppointmentSendChatResponse>() {
                @Override
                public void onResponse(Call<AppointmentSendChatResponse> call, Response<AppointmentSendChatResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());

                    AppointmentSendChatResponse consultionMainModel = null;
                    consultionMainModel = response.body();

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
                        App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    } else {
                        App.showLog(TAG, "===Response==" + response.body().toString());
                        Gson gson = new Gson();
                        App.showLogResponce("OP_: ", gson.toJson(response.body()));

                        if (consultionMainModel != null) {
                            Log.d(TAG, "onResponse: consultionMainModel.status: " + consultionMainModel.status);

                            if (consultionMainModel.status == ApiFunction.strAPITRUE) {
                                llMessage.setVisibility(View.VISIBLE);
                                if (consultionMainModel.chatArray != null) {
                                    setChatAdapter(consultionMainModel.chatArray, true);

                                    consultionMainModel.chatArray.size();
                                }
                            } else if (consultionMainModel.status == ApiFunction.strAPIFALSE) {
                                // This compares the HTTP status code of the response, not a field
                                // of the body, to decide whether to log out.
                                if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(listChat, consultionMainModel.message);
                                }

                            } else if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                                App.showSnackBar(llMessage, consultionMainModel.message);
                            } else {
                                App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                            }
                        } else {
                            App.showLog(TAG, "------------- API Fails -------------");
                        }
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<AppointmentSendChatResponse> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    hideProgress();
                    App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the polling task; scheduling is left to onResume. The first run just sets
     * can_call, and each run posts itself again 10 seconds later. For example, resuming at 0 s
     * gives a tick at 10 s with no request, the first poll at 20 s, then one every 10 s. can_call
     * stays true, so after a later resume the first tick polls.
     */
    public void startTimer() {
        runnable = new Runnable() {
            @Override
            public void run() {

                if (can_call) {
                    checkNewMessagesForChat(false);
                }
                can_call = true;

                // poll again after 10 seconds
                handler.postDelayed(runnable, 10000);
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Waits 200 ms, then only requests focus on the message field.
     */
    public void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edtMessage.requestFocus();
            }
        }, 200);
    }

    /**
     * Shows the dialog only if it exists and is not already showing, so overlapping requests do
     * not stack dialogs.
     */
    private void showProgress() {
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing; it is called from every completed or failed request
     * and from onDestroy.
     */
    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    /**
     * Merges server messages into lstMessage. Items are filtered by id against mainDataArray, each
     * new id is recorded, text and image items become Message entries, and a new adapter is set
     * over the whole list. If nothing is new, the list and adapter are left as they are. isRefresh
     * is not read.
     */
    private void setChatAdapter(List<OnlineConsultationChatResponse> consultationChatModelArrayList, boolean isRefresh) {
        llMessage.setVisibility(View.VISIBLE);

        ArrayList<OnlineConsultationChatResponse> newData = new ArrayList<>();
        // mainDataArray is a list, so each contains check scans every id seen so far.
        if (consultationChatModelArrayList.size() > 0) {
            for (int i = 0; i < consultationChatModelArrayList.size(); i++) {
                OnlineConsultationChatResponse info = consultationChatModelArrayList.get(i);
                if (!mainDataArray.contains(info.id)) {
                    newData.add(info);
                }
            }
        }

        if (newData.size() > 0) {
            // The logged-in user's id is read only when there is something new, to tell the
            // doctor's own messages from the patient's.
            String userId = Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString();

            for (int i = 0; i < newData.size(); i++) {
                OnlineConsultationChatResponse chatResponse = newData.get(i);
                mainDataArray.add(chatResponse.id);

                boolean IS_DOCTOR = false;
                String doctorImage = "";

                // A message whose doctor_id equals the logged-in user id, compared without case,
                // is marked as the doctor's and gets the doctor image. Others get an empty image.
                if (chatResponse.doctor_id.equalsIgnoreCase(userId)) {
                    IS_DOCTOR = true;
                    doctorImage = doctor_image;
                }

                String created_at = chatResponse.created_at;
                // created_at in yyyy-MM-dd HH:mm:ss is shown as dd MMM yyyy, dropping the time. If
                // it does not parse, the raw string is shown.
                try {
                    SimpleDateFormat formatRequest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = formatRequest.parse(chatResponse.created_at);

                    SimpleDateFormat formatDate = new SimpleDateFormat("dd MMM yyyy");
                    String strDate = formatDate.format(date);

                    created_at = strDate;

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Set for every new item in server order, so it ends on the last item's id,
                // whatever its type.
                last_chat_id = chatResponse.id;

                // Text items put the text in both the title and content fields. Image items leave
                // the title empty and put the message value in content. Any other type is marked
                // seen but never shown.
                if (chatResponse.message_type.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT)) {
                    lstMessage.add(new Message(chatResponse.message, IS_DOCTOR, "message desc", Constants.INTENT.FILE_TYPE_TEXT, chatResponse.message, doctorImage, doctorImage, created_at, "", ""));
                } else if (chatResponse.message_type.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_Image)) {
                    lstMessage.add(new Message("", IS_DOCTOR, "message desc", Constants.INTENT.FILE_TYPE_Image, chatResponse.message, doctorImage, doctorImage, created_at, "", ""));
                }
            }

            // A fresh adapter and layout manager are set on each merge with new items instead of
            // notifying the old adapter.
            adapater = new MessageAdapter(lstMessage, ActOnlineConsultationChatScreen.this);
            LinearLayoutManager llm = new LinearLayoutManager(ActOnlineConsultationChatScreen.this);
            listChat.setLayoutManager(llm);
            listChat.setItemAnimator(new DefaultItemAnimator());
            // Scrolls to the last item. An empty list cannot reach here, because this block needs
            // at least one new item.
            listChat.scrollToPosition(lstMessage.size() - 1);

            listChat.setAdapter(adapater);
        }
    }
}
