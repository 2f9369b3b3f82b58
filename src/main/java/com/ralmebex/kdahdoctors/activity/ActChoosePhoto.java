/*
 * Lets the user pick or shoot a profile photo, crop it to a square, upload it, and then store the
 * returned photo URL in Hawk. A click on the choose row asks for camera permission and opens a
 * bottom sheet with gallery and camera choices, each of which launches ImagePicker.
 * onActivityResult sends the picked image to the cropper, turns the cropped result into a File and
 * passes it to apiUploadPhoto. The upload is a Retrofit call held in callApiMethod so onDestroy
 * can cancel it. strFrom, read from the launching intent, decides whether skip is shown and where
 * back leads.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import com.ralmebex.kdahdoctors.api.model.UploadPhotoModel;
import com.ralmebex.kdahdoctors.api.responce.UploadPhotoResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses the header views (rlRightIcons, rlBack, rlMenu, tvTitle) and the content container
 * ll_SubMainContainer inherited from ActBase, and puts this screen's layout inside that container.
 */
public class ActChoosePhoto extends ActBase implements View.OnClickListener
{
    /**
     * The BindView fields are filled by ButterKnife.bind in onCreate through
     * ActChoosePhoto_ViewBinding, so they are null until that call has run.
     */
    @BindView(R.id.llChoose)
    LinearLayout llChoose;

    @BindView(R.id.tvSkip)
    TextView tvSkip;

    @BindView(R.id.ivOwnProfilePic)
    CircleImageView ivOwnProfilePic;

    /**
     * Request codes for the gallery and camera pickers; onActivityResult tells the two results
     * apart only by these values, so they must differ from each other and from the cropper's
     * request code.
     */
    public static int REQUEST_PICK = 1;
    int CAMERA_REQESTCODE = 0;
    Uri mImageCaptureUri;
    Bitmap mProfilePicBitmap;
    String mSocialImgName = "Profile.jpg";
    /**
     * Kept so the choice handlers and onActivityResult can dismiss the sheet that is showing; a
     * new one is built on each captureImageInitialization call.
     */
    BottomSheetDialog mBottomSheetDialog;
    /**
     * Origin taken from the intent extra; it stays empty when the extra is absent, and then the
     * screen acts as if it was not opened from the side menu.
     */
    String strFrom = "";
    /**
     * The upload in flight; onDestroy cancels it so its callback stops early instead of working on
     * a destroyed screen.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Sends view inflation for this activity through ViewPump's context wrapper.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            // The layout must be inflated into the ActBase container before ButterKnife.bind,
            // which looks the bound views up in the window.
            ViewGroup.inflate(this, R.layout.act_choose_photo, ll_SubMainContainer);
            ButterKnife.bind(this);
            init();
            setClickEvent();
            // Runs after bind because it changes tvSkip's visibility.
            getIntentData();
            // Shows the photo already saved under the user's Photo key, if there is one; Glide
            // shows the placeholder while loading and on error.
            if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Photo))
            {
                String completUrl = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo).toString();
                // Blank values, including a single space, are skipped so no load is tried for an
                // empty URL.
                if (!TextUtils.isEmpty(completUrl) && !completUrl.equalsIgnoreCase(" "))
                {
                    Glide.with(this)
                            .load(completUrl)
                            .error(R.drawable.ic_placeholder)
                            .placeholder(R.drawable.ic_placeholder)
                            .into(ivOwnProfilePic);
                }
            }

            App.appTrackScreen(this, Constants.ANALYTICS.GAI_UploadProfilePicture);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getIntentData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.getExtras() != null && intent.getExtras().containsKey(Constants.INTENT.From))
            {
                strFrom = intent.getStringExtra(Constants.INTENT.From);
            }

            // Skip is hidden only for the side-menu origin; every other value, empty included,
            // shows it.
            if (strFrom.equalsIgnoreCase(Constants.INTENT.FROM_SIDE_MENU))
            {
                tvSkip.setVisibility(View.GONE);
            }
            else
            {
                tvSkip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setClickEvent()
    {
        llChoose.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
    }

    private void init()
    {
        customProgressDialog = new CustomProgressDialog(ActChoosePhoto.this);
        // Sets up the inherited header so that only back and the title are visible.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_profile_picture));


    }

    /**
     * Time of the last accepted click on SystemClock's elapsedRealtime clock, which does not jump
     * when the wall clock is changed.
     */
    private long mLastClickTime = 0;

    @Override
    public void onClick(View view)
    {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
        {
            return;
        }
        // Updated only for accepted clicks: with one accepted at 0 ms, a click at 600 ms is
        // dropped and one at 1200 ms is handled.
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId())
        {
            case R.id.llChoose:
                // Starts the chain of permission, then chooser, then picker, then cropper, then
                // upload.
                askPermissionStorage();
                break;
            case R.id.tvSkip:
                Intent intent = new Intent(ActChoosePhoto.this, ActHome.class);
                App.myStartActivityRefersh(this, intent);
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        try
        {
            // Side-menu origin returns to the previous screen, and any other origin opens ActHome;
            // the delayed call after a successful upload follows this same rule.
            if (strFrom.equalsIgnoreCase(Constants.INTENT.FROM_SIDE_MENU))
            {
                super.onBackPressed();
            }
            else
            {
                Intent intent = new Intent(ActChoosePhoto.this, ActHome.class);
                App.myStartActivityRefersh(this, intent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void askPermissionStorage()
    {
        // Asks for CAMERA through Dexter; the chooser opens once Dexter reports back, and the
        // report itself is not read here.
        Dexter.withContext(ActChoosePhoto.this).withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener()
                {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report)
                    {
                        captureImageInitialization();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                    {
                        // Continuing the token lets the system permission dialog appear without a
                        // rationale step first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void captureImageInitialization()
    {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setContentView on the BottomSheetDialog attaches it
        // later.
        final View view = inflater.inflate(R.layout.bottom_sheet_getimage, null, false);

        final TextView tvHeader = view.findViewById(R.id.header);
        final TextView tvGallery = view.findViewById(R.id.tvGallery);
        final TextView tvCamera = view.findViewById(R.id.tvCamera);

        tvHeader.setText(getResources().getString(R.string.select_image));
        tvGallery.setText("Gallery");
        tvCamera.setText("Camera");


        mBottomSheetDialog = new BottomSheetDialog(ActChoosePhoto.this, R.style.BottomSheetDialog);

        // requestWindowFeature has to come before setContentView, or the window rejects the
        // feature request.
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        tvGallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The sheet is closed before the picker starts; onActivityResult also closes it if
                // it is still showing.
                mBottomSheetDialog.dismiss();
                // The gallery result comes back to onActivityResult with REQUEST_PICK.
                ImagePicker.with(ActChoosePhoto.this).galleryOnly().start(REQUEST_PICK);

            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                mBottomSheetDialog.dismiss();
                // The camera result comes back to onActivityResult with CAMERA_REQESTCODE.
                ImagePicker.with(ActChoosePhoto.this).cameraOnly().start(CAMERA_REQESTCODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing())
            mBottomSheetDialog.dismiss();

        // Both picker branches need RESULT_OK, so a cancelled pick does nothing; the picked
        // image's URI goes to the cropper.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK)
        {
            beginCrop(data.getData());
        }
        else if (requestCode == CAMERA_REQESTCODE && resultCode == RESULT_OK)
        {
            beginCrop(data.getData());

        }
        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // A crop result counts only when it is RESULT_OK with a URI; anything else is just
            // logged.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK && result.getUri() != null)
            {
                // Constants.getFileFromUri turns the cropped URI into a File; if it returns null,
                // only a toast is shown and nothing is uploaded.
                File mediaFileName = Constants.getFileFromUri(getApplicationContext(), result.getUri());
                if (mediaFileName != null)
                {
                    apiUploadPhoto(mediaFileName);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                App.showLog(TAG, "resultCode is not equal to RESULT_OK");
            }
        }

    }


    private void beginCrop(Uri imageUri)
    {
        try
        {
            // Opens the crop screen locked to a 1:1 ratio; its result comes back with
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void apiUploadPhoto(File photo)
    {

        try
        {
            // Without connectivity no request is built and only a snackbar is shown.
            if (App.isInternetAvail(ActChoosePhoto.this))
            {
                // Guarded so show is not called again on a dialog that is already visible.
                if (!customProgressDialog.isShowing())
                {
                    customProgressDialog.show();

                }

                HashMap<String, RequestBody> hashMap = new HashMap<>();


                // Starts from the common fields App supplies and then adds the photo part.
                hashMap.putAll(App.addCommonHashmap());


                if (photo != null)
                {
                    // The body reads the file's contents and labels them with the image/jpeg media
                    // type.
                    final RequestBody photoRequest = RequestBody.create(MediaType.parse("image/jpeg"), photo);

                    // The key holds quote characters so that, when it is written into a multipart
                    // header as name="<key>", it reads name="photo"; filename="profile.jpg".
                    hashMap.put("photo\"; filename=\"profile.jpg\"", photoRequest);
                    callApiMethod = App.getRetrofitApiService().uploadProfilePicture(hashMap);

                }

                else
                {
                    // With no file, an empty string part is sent under plain "photo"; the call
                    // from onActivityResult always passes a non-null file, so that path never
                    // reaches here.
                    hashMap.put("photo", App.createPartFromString(""));
                    callApiMethod = App.getRetrofitApiService().uploadProfilePicture(hashMap);
                }

                App.showLog(TAG, "OP_ : uploadProfilePicture");
                // Logs every part's key and its body text before the call is sent.
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet())
                {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<UploadPhotoResponse>()
                {
                    @Override
                    public void onResponse(@NonNull Call<UploadPhotoResponse> call, @NonNull Response<UploadPhotoResponse> response)
                    {
                        try
                        {
                            // Dismissed first so every outcome below leaves the dialog hidden.
                            customProgressDialog.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            UploadPhotoResponse baseResponse = response.body();

                            // Retrofit gives a null body for non-2xx replies; the error body is
                            // only logged and a generic message is shown.
                            if (baseResponse == null)
                            {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null)
                                {
                                    try
                                    {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(llChoose, Constants.MESSAGES.ERROR.Unknown);
                                return;
                            }
                            else
                            {
                                App.showLog(TAG, "===Response==" + response.body().toString());

                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // status is a boxed Boolean; when it is null, only a log line is
                                // written.
                                if (baseResponse != null && baseResponse.status != null)
                                {
                                    if (baseResponse.status.booleanValue() == ApiFunction.strAPITRUE)
                                    {

                                        // On success the new display photo URL is saved first, and
                                        // after 2000 ms onBackPressed leaves by the route strFrom
                                        // selects.
                                        saveUserData(baseResponse.data);

                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                onBackPressed();
                                            }
                                        }, 2000);


                                    }
                                    else if (baseResponse.status.booleanValue() == ApiFunction.strAPIFALSE)
                                    {
                                        // A false status with HTTP code ApiFunction.strLogout logs
                                        // the user out through apiLogout(true); any other false
                                        // status shows the server's message.
                                        if (response.code() == ApiFunction.strLogout)
                                        {
                                            apiLogout(true);
                                        }
                                        else
                                        {
                                            App.showSnackBar(llChoose, baseResponse.msg);
                                        }
                                    }
                                    else
                                    {
                                        if (baseResponse.msg != null && baseResponse.msg.length() > 0)
                                        {
                                            App.showSnackBar(llChoose, baseResponse.msg);
                                        }
                                        else
                                        {
                                            App.showSnackBar(llChoose, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                }
                                else
                                {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UploadPhotoResponse> call, @NonNull Throwable t)
                    {
                        t.printStackTrace();
                        // A call cancelled from onDestroy returns here before it touches the
                        // dialog or any views.
                        if (call.isCanceled())
                        {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(llChoose, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            }
            else
            {
                App.showSnackBar(llChoose, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Cancels the pending upload and closes the dialog before the activity is torn down.
        if (callApiMethod != null)
        {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null)
        {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void saveUserData(UploadPhotoModel data)
    {
        // Only displayPhoto is stored, under the same key onCreate reads to show the current
        // photo.
        Hawk.put(Constants.SHAREDPREFERENCE.USER.Photo, data.displayPhoto);
    }
}
