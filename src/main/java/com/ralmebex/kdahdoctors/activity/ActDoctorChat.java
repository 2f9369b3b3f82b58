/*
 * Runs a chat screen backed by a REST service. onCreate copies the case, doctor, consultant and
 * flag extras into fields, then getIntentData loads the conversation once with a progress dialog
 * and schedules a silent reload every 10 seconds. Two load routes are chosen from the user type
 * stored in Hawk and from str_doctor_io: apiGetChatListData feeds showChatBaseData, and
 * apiGetMessageListData feeds ShowCaseDetailData; both rebuild the list through setChatAdapter.
 * Sending, accepting, rejecting, closing and calling each enqueue a Retrofit request built from
 * RequestBody parts, and the send, accept, reject and close requests reload the list on success.
 * The id fields set in onCreate feed every request, and the scheduler must be shut down when the
 * screen goes away.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.MessageAdapter;
import com.ralmebex.kdahdoctors.adapter.ReportListAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.AllChatModel;
import com.ralmebex.kdahdoctors.api.model.AllMessageListModel;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.api.responce.AllChatResponse;
import com.ralmebex.kdahdoctors.api.responce.AllMessageListResponse;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.database.DbHelper;
import com.ralmebex.kdahdoctors.model.Message;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.ListPopupItem;
import com.ralmebex.kdahdoctors.utils.ListPopupWindowAdapter;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Chat screen with one doctor or consultant. It shows either a plain chat or a referral case with
 * its status, brief and reports. The conversation reloads every 10 seconds until onBackPressed
 * or onDestroy shuts the scheduler down. Type "1" users see doctor details and can refer a
 * patient; type "0" users can accept, reject and close cases.
 */
public class ActDoctorChat extends ActBase implements View.OnClickListener {
    @BindView(R.id.ivToolbarBack)
    ImageView ivToolbarBack;
    @BindView(R.id.tvDocNameTop)
    TextView tvDocNameTop;
    /**
     * Replaced by every setChatAdapter call. The offline branch of apiSendMessage appends to it
     * directly, and does so only when a list has already been loaded at least once.
     */
    MessageAdapter adapater;
    @BindView(R.id.listChat)
    RecyclerView listChat;
    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;
    @BindView(R.id.ivSendMessage)
    ImageView ivSendMessage;
    @BindView(R.id.ivReferAPatient)
    ImageView ivReferAPatient;
    @BindView(R.id.ivCall)
    ImageView ivCall;
    @BindView(R.id.rvReports)
    RecyclerView rvReports;
    @BindView(R.id.ivImgDoctorCircle)
    CircleImageView ivImgDoctorCircle;
    @BindView(R.id.tvReferredName)
    TextView tvReferredName;
    @BindView(R.id.tvPending)
    TextView tvPending;
    @BindView(R.id.ivReferralType)
    ImageView ivReferralType;
    @BindView(R.id.tvReferralType)
    TextView tvReferralType;
    @BindView(R.id.tvBrief)
    TextView tvBrief;
    @BindView(R.id.llCaseDetails)
    LinearLayout llCaseDetails;
    @BindView(R.id.llReport)
    LinearLayout llReport;
    @BindView(R.id.rlChat)
    RelativeLayout rlChat;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.llBrief)
    LinearLayout llBrief;
    @BindView(R.id.edtMessage)
    EditText edtMessage;
    @BindView(R.id.tvAcceptedON)
    TextView tvAcceptedON;
    @BindView(R.id.llReject)
    LinearLayout llReject;
    @BindView(R.id.llAccept)
    LinearLayout llAccept;
    @BindView(R.id.llAcceptReject)
    LinearLayout llAcceptReject;
    Uri mImageCaptureUri;
    ReportListAdapter reportListAdapter;
    /**
     * Rebuilt from data.allReport on each case load and then handed to a fresh ReportListAdapter.
     * An empty list hides the whole report row.
     */
    ArrayList<String> lstReport;
    /**
     * Rebuilt by setChatAdapter from the latest server list. Other methods read its size to scroll
     * to the newest row, and the offline send reads its first element to reuse the avatar images.
     * It stays null until the first list is built.
     */
    ArrayList<Message> lstMessage;
    /**
     * Created in initialize and filled by both load routes. onClick passes this same object to the
     * referral screen, so its name, photo and department are whatever the most recent load wrote.
     */
    DoctorListDataModel slectedDoctor;
    /**
     * Static, and never assigned in this class, so it holds the int default 0. onActivityResult
     * checks gallery results against it before the camera code.
     */
    public static int REQUEST_PICK;
    CustomProgressDialog customProgressDialog;
    BottomSheetDialog mBottomSheetDialog;
    Bitmap mBusinessCardBitmap;
    Bitmap mProfilePicBitmap;
    Bitmap mKYCBitmap;
    /**
     * Holds whichever Retrofit call was created last. Each request method overwrites it before
     * enqueuing, so it does not track earlier calls that are still in flight.
     */
    Call callApiMethod;
    Boolean isScroll = false;
    /**
     * Request code for camera captures started from the bottom sheet, matched again in
     * onActivityResult.
     */
    int CAMERA_REQESTCODE = 101;
    String mSocialImgName = "Profile.jpg";
    String strPhoneNumber = "";
    String strDoctorName = "";
    /**
     * Set from the intent. When it is "1", the first load to reach hideShowReferApatinet accepts
     * the case automatically and then resets this to "0", so the accept runs once per screen.
     */
    String strTagAccept = "";
    String strNotifyId = "";
    String strBrifeData = "";
    /**
     * Works like strTagAccept: a value of "1" makes the first completed load press the call icon
     * once, and the field is then reset to "0".
     */
    String strTagCallNow = "";
    /**
     * Size of the last loaded message list. It is written after each load.
     */
    int totalChatMessages = 0;
    /**
     * Set to false after the first successful message-list or internal-send response, so the extra
     * jump to the newest message happens only once per screen.
     */
    Boolean isFirst = true;
    /**
     * Kept as a field so a second tap on the close-case icon can dismiss the popup that is already
     * open, instead of opening another one.
     */
    ListPopupWindow listPopupWindow;
    /**
     * A non-zero value hides the call and refer icons and makes taps on the name do nothing. It is
     * refreshed by showChatBaseData and by the type "1" branch of ShowCaseDetailData.
     */
    int isEmergency;
    @BindView(R.id.ivCloseCase)
    ImageView ivCloseCase;
    @BindView(R.id.tvCloseCaseTag)
    TextView tvCloseCaseTag;

    /**
     * "0" means no case. onCreate resets it to "0" before reading the extras, so a missing CASE_ID
     * extra also ends up as "0". It is sent as case_id by the requests and as patient_id by accept
     * and reject.
     */
    String str_case_id = "";
    String str_doctor_id = "";
    String str_consultants_id = "";
    /**
     * Set from the IO extra. For a type "0" user, "0" selects the plain chat route and the
     * internal send endpoint; any other value selects the case route.
     */
    String str_doctor_io = "";

    /**
     * A single thread, so refresh ticks never overlap on the executor side. Each tick only posts
     * work to the UI thread.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Time of the last click accepted by onClick, measured on the elapsedRealtime clock so that
     * changes to wall time do not affect it.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View.inflate(ActDoctorChat.this, R.layout.act_chat, ll_SubMainContainer);
            ButterKnife.bind(this);
            App.appTrackScreen(ActDoctorChat.this, Constants.ANALYTICS.GAI_Chat);

            // Must come before the extras are read, because the DOCTOR_ID branch below writes into
            // slectedDoctor, and initialize is what creates that object.
            initialize();
            Intent intent = getIntent();
            str_case_id = "0";
            str_doctor_id = "";
            str_consultants_id = "";
            str_doctor_io = "";

            // If the intent has no extras, getExtras() returns null. The NullPointerException
            // lands in the catch at the end, and nothing after this point runs: no listeners are
            // attached and nothing is loaded.
            if (intent.getExtras().containsKey(Constants.INTENT.DOCTOR_ID)) {
                str_doctor_id = intent.getStringExtra(Constants.INTENT.DOCTOR_ID);
                // The doctor id must parse as an integer. A value such as "12a" throws
                // NumberFormatException into the outer catch, which skips everything that follows
                // in onCreate.
                slectedDoctor.docotorId = Integer.valueOf(str_doctor_id);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.CONSULTANT_ID)) {
                str_consultants_id = intent.getStringExtra(Constants.INTENT.CONSULTANT_ID);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.CASE_ID)) {
                str_case_id = intent.getStringExtra(Constants.INTENT.CASE_ID);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.IO)) {
                str_doctor_io = intent.getStringExtra(Constants.INTENT.IO);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.TAG_ACCEPT)) {
                strTagAccept = intent.getStringExtra(Constants.INTENT.TAG_ACCEPT);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.TAG_CALL_NOW)) {
                strTagCallNow = intent.getStringExtra(Constants.INTENT.TAG_CALL_NOW);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.NOTIFICATION_ID_TAG)) {
                NotificationManager notifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Removes the notification that opened this screen. When the extra is missing at
                // read time, the default -1 is passed as the id to cancel.
                notifManager.cancel(getIntent().getIntExtra(Constants.INTENT.NOTIFICATION_ID_TAG, -1));
            }
            App.showLog("Act", str_case_id);

            // Listeners are attached before the first load starts, so taps work while the progress
            // dialog is showing. The one-shot tags that press the call icon rely on this listener
            // being in place.
            clickEvent();
            getIntentData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the first load route. Example: case id "57" always goes to the case route. With case
     * id "0", a type "0" user with io "0" gets the plain chat, and every other combination gets
     * the case route. The true argument asks for a progress dialog.
     */
    private void loadChatForAllUsers() {
        llMessage.setBackground(getResources().getDrawable(R.drawable.xml_chat_front_view_background));
        String Type = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        // An empty string counts the same as "0" here. onCreate only leaves the field empty if the
        // CASE_ID extra is present but empty.
        if (!str_case_id.isEmpty() && !str_case_id.equalsIgnoreCase("0")) showCaseData(true);
        else if (Type.equalsIgnoreCase("0")) {
            if (str_doctor_io.equalsIgnoreCase("0")) showChat(true);
            else showCaseData(true);
        } else {
            showCaseData(true);
        }
    }

    /**
     * Runs the first load right away. The first scheduled refresh comes 10 seconds later, and
     * further refreshes follow every 10 seconds until the scheduler is shut down.
     */
    private void getIntentData() {
        loadChatForAllUsers();
        // Refresh the conversation every 10 seconds
        scheduler.scheduleAtFixedRate(new Runnable() {
            // The scheduler thread must not touch views, so this body only forwards the refresh to
            // the UI thread.
            public void run() {
                // The views may only be touched on the main thread, so each run hands the refresh
                // to it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // This try must stay. An exception that escaped here would crash the app
                        // on the main thread.
                        try {
                            llMessage.setBackground(getResources().getDrawable(R.drawable.xml_chat_front_view_background));
                            String Type = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                            // Unlike loadChatForAllUsers, this choice ignores str_case_id. A type
                            // "0" user with io "0" is refreshed through showChat even when a case
                            // id was passed. Every refresh passes false, so no progress dialog
                            // appears.
                            if (Type.equalsIgnoreCase("0")) {
                                if (str_doctor_io.equalsIgnoreCase("0")) showChat(false);
                                else showCaseData(false);
                            } else {
                                showCaseData(false);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    /**
     * Entry for the plain chat route. The case header is hidden first, so nothing from a case load
     * stays visible. When offline, a snackbar appears instead, and the scheduled refresh repeats
     * it every 10 seconds.
     */
    private void showChat(Boolean isShowProgressDialog) {
        llCaseDetails.setVisibility(View.GONE);
        if (App.isInternetAvail(ActDoctorChat.this)) {
            apiGetChatListData(isShowProgressDialog);
        } else {
            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
        }
    }

    /**
     * Entry for the case route. The connectivity check is done here, so when offline neither this
     * method nor apiGetMessageListData shows a message, and the case screen simply stops updating.
     */
    private void showCaseData(Boolean isShowProgressDialog) {
        if (App.isInternetAvail(ActDoctorChat.this)) {
            apiGetMessageListData(isShowProgressDialog);
        }
    }

    /**
     * Fills the header and the list from a plain chat response. Type "1" users see the doctor
     * fields with the subtitle prefixed; everyone else sees the consultant fields. The message
     * list is rebuilt on every call, including silent refreshes.
     */
    private void showChatBaseData(AllChatResponse allChatResponse, Boolean isShowProgressDialog) {

        llCaseDetails.setVisibility(View.GONE);
        ivImgDoctorCircle.setVisibility(View.VISIBLE);
        String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        // Type "1" branch: it also copies the doctor's subtitle, name, photo and department into
        // slectedDoctor, which onClick sends to the referral screen.
        if (strUserType.equalsIgnoreCase("1")) {
            tvDocNameTop.setText(allChatResponse.data.doctorDetails.subTitle + " " + StringUtils.toCapitalCase(allChatResponse.data.doctorDetails.doctorName));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDocNameTop, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            strDoctorName = allChatResponse.data.doctorDetails.subTitle + " " + StringUtils.toCapitalCase(allChatResponse.data.doctorDetails.doctorName);
            strPhoneNumber = allChatResponse.data.doctorDetails.doctorMobile;
            isEmergency = allChatResponse.data.doctorDetails.is_emergency;
            // The call icon shows only when the chat is not an emergency and a number is present.
            // For example, is_emergency 0 with an empty mobile hides it, and is_emergency 1 hides
            // it even with a number.
            if (isEmergency != 0) {
                ivCall.setVisibility(View.GONE);
            } else {
                if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
                    ivCall.setVisibility(View.VISIBLE);
                } else {
                    ivCall.setVisibility(View.GONE);
                }
            }
            // Called on every load, including the silent refreshes. Apart from the refer icon, it
            // also fires the one-shot accept and call tags, so isEmergency and strPhoneNumber must
            // already be set by this point.
            hideShowReferApatinet();
            if (!TextUtils.isEmpty(allChatResponse.data.doctorDetails.doctorImage)) {
                Picasso.get().load(allChatResponse.data.doctorDetails.doctorImage).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivImgDoctorCircle);
            }

            slectedDoctor.subTitle = allChatResponse.data.doctorDetails.subTitle;
            slectedDoctor.fullName = allChatResponse.data.doctorDetails.subTitle + " " + allChatResponse.data.doctorDetails.doctorName;
            slectedDoctor.displayPhoto = allChatResponse.data.doctorDetails.doctorImage;
            slectedDoctor.departmentName = allChatResponse.data.doctorDetails.department_name;
            slectedDoctor.departmentId = allChatResponse.data.doctorDetails.department_id;
        } else {
            tvDocNameTop.setText(StringUtils.toCapitalCase(allChatResponse.data.doctorDetails.consultantsName));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDocNameTop, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            strDoctorName = StringUtils.toCapitalCase(allChatResponse.data.doctorDetails.consultantsName);
            strPhoneNumber = allChatResponse.data.doctorDetails.consultantsMobile;
            isEmergency = allChatResponse.data.doctorDetails.is_emergency;
            if (isEmergency != 0) {
                ivCall.setVisibility(View.GONE);
            } else {
                if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
                    ivCall.setVisibility(View.VISIBLE);
                } else {
                    ivCall.setVisibility(View.GONE);
                }
            }
            hideShowReferApatinet();
            if (!TextUtils.isEmpty(allChatResponse.data.doctorDetails.consultantsImage)) {
                Picasso.get().load(allChatResponse.data.doctorDetails.consultantsImage).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivImgDoctorCircle);
            }
        }
        // The list is rebuilt before the chat area is made visible, so the area never appears with
        // the previous response's rows.
        setChatAdapter(allChatResponse.data.chatList, isShowProgressDialog);
        rlChat.setVisibility(View.VISIBLE);
        // Keeps the stored count equal to the new list size. The guard only skips a write of the
        // same value.
        if (totalChatMessages != allChatResponse.data.chatList.size()) {
            totalChatMessages = allChatResponse.data.chatList.size();
        }

    }

    /**
     * Fills the case header, the status row, the brief, the reports and the list from a case
     * response. It runs on every refresh, so each status branch below has to set the views it
     * relies on, without assuming a fresh layout.
     */
    private void ShowCaseDetailData(AllMessageListModel data, Boolean isShowProgressDialog) {
        llCaseDetails.setVisibility(View.VISIBLE);
        ivImgDoctorCircle.setVisibility(View.VISIBLE);
        // With no case ("0"), the details block is hidden again right after being shown above; the
        // header and list still fill in.
        if (str_case_id.equalsIgnoreCase("0")) {
            llCaseDetails.setVisibility(View.GONE);
        }

        String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        if (strUserType.equalsIgnoreCase("1")) {
            tvDocNameTop.setText(data.caseDetails.subTitle + " " + StringUtils.toCapitalCase(data.caseDetails.doctor_name));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDocNameTop, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            strDoctorName = data.caseDetails.subTitle + " " + StringUtils.toCapitalCase(data.caseDetails.doctor_name);
            slectedDoctor.fullName = data.caseDetails.doctor_name;
            slectedDoctor.subTitle = data.caseDetails.subTitle;
            slectedDoctor.displayPhoto = data.caseDetails.doctor_image;
            strPhoneNumber = data.caseDetails.doctor_mobile;
            isEmergency = data.caseDetails.is_emergency;
            if (isEmergency != 0) {
                ivCall.setVisibility(View.GONE);
            } else {
                if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
                    ivCall.setVisibility(View.VISIBLE);
                } else {
                    ivCall.setVisibility(View.GONE);
                }
            }
            hideShowReferApatinet();
            if (!TextUtils.isEmpty(data.caseDetails.doctor_image)) {
                Picasso.get().load(data.caseDetails.doctor_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivImgDoctorCircle);
            }
        } else {
            // isEmergency is not read from the case in this branch. It keeps its last value, which
            // is 0 unless showChatBaseData set it earlier.
            slectedDoctor.fullName = data.caseDetails.consultants_name;
            slectedDoctor.displayPhoto = data.caseDetails.consultants_image;
            tvDocNameTop.setText(StringUtils.toCapitalCase(data.caseDetails.consultants_name));
            TextViewCompat.setAutoSizeTextTypeWithDefaults(tvDocNameTop, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            strDoctorName = StringUtils.toCapitalCase(data.caseDetails.consultants_name);
            strPhoneNumber = data.caseDetails.consultants_mobile;
            if (isEmergency != 0) {
                ivCall.setVisibility(View.GONE);
            } else {
                if (strPhoneNumber != null && !strPhoneNumber.isEmpty()) {
                    ivCall.setVisibility(View.VISIBLE);
                } else {
                    ivCall.setVisibility(View.GONE);
                }
            }
            hideShowReferApatinet();
            if (!TextUtils.isEmpty(data.caseDetails.consultants_image)) {
                Picasso.get().load(data.caseDetails.consultants_image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(ivImgDoctorCircle);
            }
        }

        // Later checks override earlier ones: a center beats a speciality, and a speciality beats
        // a department. For example, if all three names are non-empty, slectedDoctor ends up with
        // the center name and center id.
        if (data.caseDetails.departmentName != null && !data.caseDetails.departmentName.isEmpty()) {
            slectedDoctor.departmentName = data.caseDetails.departmentName;
            slectedDoctor.departmentId = String.valueOf(data.caseDetails.departmentId);
        }
        if (data.caseDetails.specialityName != null && !data.caseDetails.specialityName.isEmpty()) {
            slectedDoctor.departmentName = data.caseDetails.specialityName;
            slectedDoctor.departmentId = data.caseDetails.specialityId;
        }
        if (data.caseDetails.centerName != null && !data.caseDetails.centerName.isEmpty()) {
            slectedDoctor.departmentName = data.caseDetails.centerName;
            slectedDoctor.departmentId = data.caseDetails.centerId;
        }

        // Example output: "Referred John Doe on 12 March 2021 10:30", using the patient name,
        // createDate and time fields.
        if (!TextUtils.isEmpty(data.caseDetails.patientName)) {
            tvReferredName.setVisibility(View.VISIBLE);
            tvReferredName.setText("Referred " + StringUtils.toCapitalCase(data.caseDetails.patientName) + " on " + data.caseDetails.createDate + " " + data.caseDetails.time);
        } else {
            tvReferredName.setVisibility(View.GONE);
        }
        // The status string picks the icon and the labels. Pending, accepted, rejected and closed
        // are matched without regard to case. Any other non-empty status shows the accepted icon,
        // and an empty status hides the status row entirely.
        if (!TextUtils.isEmpty(data.caseDetails.acceptReject)) {
            ivReferralType.setVisibility(View.VISIBLE);
            tvReferralType.setVisibility(View.VISIBLE);
            tvReferralType.setText(data.caseDetails.acceptReject);
            if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_pending));

                // Both inner branches show the pending label, because the status was already
                // checked above. The close icon stays hidden for a pending case either way.
                if (data.allMessage != null && data.allMessage.size() > 0) {
                    if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                        tvPending.setVisibility(View.VISIBLE);
                        ivCloseCase.setVisibility(View.GONE);
                    } else {
                        tvPending.setVisibility(View.GONE);
                        ivCloseCase.setVisibility(View.GONE);
                    }
                } else {
                    tvPending.setVisibility(View.VISIBLE);
                    ivCloseCase.setVisibility(View.GONE);
                }
                tvCloseCaseTag.setVisibility(View.GONE);
                // The pending text depends on which side is viewing: a type "1" user sees one
                // wording, and a type "0" user sees the wording meant for the approver.
                if (strUserType.equalsIgnoreCase("1"))
                    tvPending.setText(getResources().getString(R.string.str_request_approval));
                else
                    tvPending.setText(getResources().getString(R.string.str_request_approval_for_doc));
            } else if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_ACCEPTED)) {
                // The accepted icon and the "Accepted on" line are set only when the server sends
                // an accept date. Without one, the icon left by the previous load stays.
                if (data.caseDetails.accept_reject_date != null) {
                    ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_accepted));
                    llMessage.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.GONE);
                    tvAcceptedON.setVisibility(View.VISIBLE);
                    tvAcceptedON.setText("Accepted on " + data.caseDetails.accept_reject_date + " " + data.caseDetails.accept_reject_time);
                }
                tvCloseCaseTag.setVisibility(View.GONE);

                // Only type "0" users get the close-case icon, and only once the case is accepted.
                if (strUserType.equalsIgnoreCase("1"))
                    ivCloseCase.setVisibility(View.GONE);
                else
                    ivCloseCase.setVisibility(View.VISIBLE);
            } else if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_REJECT)) {
                ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_reject));
                tvCloseCaseTag.setVisibility(View.GONE);

                // A rejected case keeps the message bar in both branches. The rejection label
                // appears only when there are no messages yet.
                if (data.allMessage != null && data.allMessage.size() > 0) {
                    llMessage.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.GONE);
                    ivCloseCase.setVisibility(View.GONE);
                } else {
                    llMessage.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.VISIBLE);
                    ivCloseCase.setVisibility(View.GONE);
                }

                if (strUserType.equalsIgnoreCase("1"))
                    tvPending.setText(getResources().getString(R.string.str_request_rejected_by_doctor));
                else
                    tvPending.setText(getResources().getString(R.string.str_request_rejected));
            } else if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_CLOSED)) {
                ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_closed));
                // With messages, the closed notice shows in its own tag. Without messages, the
                // pending label is reused to carry the same closed text.
                if (data.allMessage != null && data.allMessage.size() > 0) {
                    tvPending.setVisibility(View.GONE);
                    tvCloseCaseTag.setVisibility(View.VISIBLE);
                    tvCloseCaseTag.setText(getResources().getString(R.string.str_request_close));
                } else {
                    llMessage.setVisibility(View.VISIBLE);
                    tvPending.setVisibility(View.VISIBLE);
                    ivCloseCase.setVisibility(View.GONE);
                    tvPending.setText(getResources().getString(R.string.str_request_close));
                }

            } else {
                ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_accepted));
            }
        } else {
            ivReferralType.setVisibility(View.GONE);
            tvReferralType.setVisibility(View.GONE);
            llMessage.setVisibility(View.VISIBLE);
        }
        // Briefs longer than 80 characters are cut. For example, a 120-character brief shows its
        // first 80 characters, then "...", then a white bold "Read More", and tapping it opens the
        // full text through showBriefData.
        if (!TextUtils.isEmpty(data.caseDetails.pBrief)) {
            llBrief.setVisibility(View.VISIBLE);
            tvBrief.setVisibility(View.VISIBLE);
            strBrifeData = data.caseDetails.pBrief;
            // 80 is a count of String chars, so HTML in the brief is counted as raw characters
            // before fromHtml renders it.
            if (strBrifeData.length() > 80) {
                String temp = strBrifeData.substring(0, 80) + "...";
                tvBrief.setText(Html.fromHtml(temp + "<font color='#ffffff'><b>Read More</b></font>"));
                tvBrief.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBriefData(data.caseDetails.pBrief);
                    }
                });
            } else {
                tvBrief.setText(data.caseDetails.pBrief.trim());
            }
        } else {
            llBrief.setVisibility(View.GONE);
        }
        rlChat.setVisibility(View.VISIBLE);
        // The chats flag runs after the status block, so CHAT_ENABLE replaces the status icon with
        // the pending icon. Any other non-null value hides the chat area; a null flag leaves it
        // visible.
        if (data.caseDetails.chats != null) {
            if (data.caseDetails.chats.equalsIgnoreCase(Constants.MESSAGES.STATUS.CHAT_ENABLE)) {
                ivReferralType.setImageDrawable(getDrawableFromID(ActDoctorChat.this, R.drawable.ic_pending));
            } else {
                rlChat.setVisibility(View.GONE);
            }
        }

        // A new list is built on each load, and a null allReport is treated the same as an empty
        // one.
        lstReport = new ArrayList<>();
        if (data.allReport != null && data.allReport.size() > 0) {
            for (int i = 0; i < data.allReport.size(); i++) {
                lstReport.add(data.allReport.get(i).report);
            }
        }
        if (lstReport.size() > 0) {
            llReport.setVisibility(View.VISIBLE);
            setReportAdapter();
        } else {
            llReport.setVisibility(View.GONE);
        }

        if (data.allMessage != null && data.allMessage.size() > 0) {
            // The list is not rebuilt for a pending case, so the rows from any earlier load stay
            // on screen. The count is still updated.
            if (!data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                setChatAdapter(data.allMessage, isShowProgressDialog);
            }
            totalChatMessages = data.allMessage.size();
        }
        // The accept and reject bar is offered only to type "0" users, and only while the case is
        // pending. Every other case hides it, so after a successful accept the next reload removes
        // it.
        if (strUserType.equalsIgnoreCase("0")) {
            if (data.caseDetails.acceptReject.equalsIgnoreCase(Constants.MESSAGES.STATUS.STATUS_PENDING)) {
                hideShowAcceptReject(true);
            } else {
                hideShowAcceptReject(false);
            }
        } else {
            hideShowAcceptReject(false);
        }
    }

    /**
     * Shows the full brief in a modal dialog that can be closed with its button or by tapping
     * outside it.
     */
    private void showBriefData(String pBrief) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ActDoctorChat.this);
        builder.setTitle("Brief");
        builder.setMessage(pBrief);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // getButton returns null until the dialog is shown, so the button styling has to come
        // after show().
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }


    /**
     * All clickable views route to this activity's onClick, which applies one debounce to all of
     * them.
     */
    private void clickEvent() {
        ivToolbarBack.setOnClickListener(this);
        ivAddImg.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        ivReferAPatient.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        tvDocNameTop.setOnClickListener(this);
        ivImgDoctorCircle.setOnClickListener(this);
        llReject.setOnClickListener(this);
        llAccept.setOnClickListener(this);
        ivCloseCase.setOnClickListener(this);
    }

    /**
     * Hides the toolbar that ActBase provides, since this layout has its own. It also creates the
     * progress dialog and the empty slectedDoctor that later code depends on.
     */
    private void initialize() {
        rl_baseToolbar.setVisibility(View.GONE);
        customProgressDialog = new CustomProgressDialog(this);
        slectedDoctor = new DoctorListDataModel();
        // Replaces the container's layout parameters with wrap-content and zero margins, so the
        // inflated chat layout sets its own size.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(rl);
        llMessage.setBackground(getResources().getDrawable(R.drawable.xml_chat_front_view_background));
        listChat.setNestedScrollingEnabled(true);

    }


    /**
     * Creates a new horizontal report strip on each case load. The measurement cache is turned off
     * and nested scrolling is disabled on the strip.
     */
    private void setReportAdapter() {
        reportListAdapter = new ReportListAdapter(ActDoctorChat.this, lstReport);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActDoctorChat.this, LinearLayoutManager.HORIZONTAL, false);
        rvReports.setLayoutManager(mLayoutManager);
        rvReports.setItemAnimator(new DefaultItemAnimator());
        rvReports.getLayoutManager().setMeasurementCacheEnabled(false);
        rvReports.setNestedScrollingEnabled(false);
        rvReports.setAdapter(reportListAdapter);
    }

    /**
     * Turns server rows into Message objects and installs a new adapter and layout manager. Each
     * call discards the previous list, so the user's scroll position is not kept across refreshes.
     */
    private void setChatAdapter(List<AllChatModel> data, Boolean isShowProgressDialog) {
        llMessage.setVisibility(View.VISIBLE);
        String strImage = "";
        Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        String strMineID = Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString();
        lstMessage = new ArrayList<>();
        Boolean isMine;

        for (int i = 0; i < data.size(); i++) {
            isMine = false;
            // A row counts as the user's own when its sender id equals the stored user id,
            // compared without regard to case. Both branches pass the sender image, so only the
            // isMine flag differs.
            if (strMineID.equalsIgnoreCase(data.get(i).m_from)) {
                strImage = data.get(i).m_from_image;
                isMine = true;
            } else {
                strImage = data.get(i).m_from_image;
                isMine = false;
            }
            App.convertFormat("dd MMMM yyyy", "dd MMMM", data.get(i).date);

            Log.d(TAG, "setChatAdapter: data.get(i).message: " + data.get(i).message);
            Log.d(TAG, "setChatAdapter: data.get(i).filetype: " + data.get(i).filetype);
            Log.d(TAG, "setChatAdapter: data.get(i).messageImage: " + data.get(i).messageImage);
            Log.d(TAG, "setChatAdapter: strImage: " + strImage);
            Log.d(TAG, "setChatAdapter: data.get(i).m_from_image: " + data.get(i).m_from_image);
            Log.d(TAG, "setChatAdapter: data.get(i).date: " + data.get(i).date);
            Log.d(TAG, "setChatAdapter: data.get(i).call_status: " + data.get(i).call_status);
            Log.d(TAG, "setChatAdapter: data.get(i).call_duration: " + data.get(i).call_duration);

            // The third argument is the fixed text "message desc". The date, call status and
            // duration are passed through unchanged from the server row.
            lstMessage.add(new Message(data.get(i).message, isMine, "message desc", data.get(i).filetype, data.get(i).messageImage, strImage, data.get(i).m_from_image, data.get(i).date, data.get(i).call_status, data.get(i).call_duration));
        }
        adapater = new MessageAdapter(lstMessage, ActDoctorChat.this);

        final LinearLayoutManager llm = new LinearLayoutManager(ActDoctorChat.this);
        listChat.setLayoutManager(llm);
        listChat.setItemAnimator(new DefaultItemAnimator());
        // Asks for the newest row. With an empty list the position is -1, which is RecyclerView's
        // NO_POSITION.
        listChat.scrollToPosition(lstMessage.size() - 1);
        listChat.setAdapter(adapater);
    }

    /**
     * Dispatches every bound click after the debounce. The user type is read once at the top and
     * decides which profile and referral actions are allowed.
     */
    @Override
    public void onClick(View v) {
        String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        // mis-clicking prevention, using threshold of 1000 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.ivReferAPatient:
                Intent intent = new Intent(ActDoctorChat.this, ActReferANewPatient.class);
                intent.putExtra(Constants.INTENT.From, Constants.INTENT.SELECTED_DOCTOR);
                // slectedDoctor is passed as an extra, so the referral screen gets whatever doctor
                // details the most recent load wrote.
                intent.putExtra(Constants.INTENT.Category_model, slectedDoctor);
                App.myStartActivity(ActDoctorChat.this, intent);
                break;
            case R.id.ivSendMessage:
                sendMessage();
                break;
            case R.id.ivCloseCase:
                // A second tap on the icon closes the open popup instead of stacking another one.
                if (listPopupWindow != null && listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    List<ListPopupItem> items = new ArrayList<>();
                    items.add(new ListPopupItem("Close Case", R.drawable.ic_close_case));

                    listPopupWindow = createListPopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, items);
                    listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            listPopupWindow.dismiss();
                            // The popup has a single entry, so any item click closes the current
                            // case without further confirmation.
                            apiCloseCase(str_case_id);
                        }
                    });

                    listPopupWindow.show();
                }
                break;
            case R.id.ivToolbarBack:
                // The keyboard is hidden before leaving. The onBackPressed override then shuts
                // down the refresh scheduler.
                App.hideSoftKeyboardMy(ActDoctorChat.this, edtMessage);
                onBackPressed();
                break;
            case R.id.ivCall:
                // strPhoneNumber only decides whether a call may be requested. The request itself
                // goes to the server, and the number dialed afterwards comes from
                // apiMakePhoneCallWithoutPin.
                if (!TextUtils.isEmpty(strPhoneNumber)) {
                    if (App.isInternetAvail(this)) {
                        apiMakePhoneCallWithoutPin(true);
                    } else {
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
                    }
                } else {
                    App.showSnackBar(listChat, getString(R.string.str_mobile_number_not_available));
                }
                break;
            case R.id.ivAddImg:
                // Goes through the permission request, which then opens the gallery or camera
                // sheet.
                askPermissionStorage();
                break;
            case R.id.ivImgDoctorCircle:
                if (strUserType.equalsIgnoreCase("1")) {
                    Intent intentDoc = new Intent(ActDoctorChat.this, ActDoctorProfile.class);
                    intentDoc.putExtra(Constants.INTENT.From, "ActChat");
                    intentDoc.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(str_doctor_id));
                    App.myStartActivity(ActDoctorChat.this, intentDoc);
                }
                break;
            case R.id.tvDocNameTop:
                // During an emergency, a tap on the name does nothing for any user type. Otherwise
                // only type "1" users open the profile.
                if (isEmergency != 0) return;
                if (strUserType.equalsIgnoreCase("1")) {
                    Intent intentChat = new Intent(ActDoctorChat.this, ActDoctorProfile.class);
                    intentChat.putExtra(Constants.INTENT.From, "ActChat");
                    intentChat.putExtra(Constants.INTENT.DOCTOR_ID, String.valueOf(str_doctor_id));
                    App.myStartActivity(ActDoctorChat.this, intentChat);
                }
                break;
            case R.id.llReject:
                // Both buttons go through apiAcceptRejectCase without a progress dialog. That
                // method disables the two buttons while the request is in flight.
                apiAcceptRejectCase("2", false);
                break;
            case R.id.llAccept:
                apiAcceptRejectCase("1", false);
                break;
        }
    }

    /**
     * Builds the one-item popup anchored to the tapped view, drawn with a rounded background.
     */
    private ListPopupWindow createListPopupWindow(View anchor, int width, List<ListPopupItem> items) {
        final ListPopupWindow popup = new ListPopupWindow(ActDoctorChat.this);
        ListPopupWindowAdapter adapter = new ListPopupWindowAdapter(items);
        popup.setAnchorView(anchor);
        // The width argument is overwritten: the popup becomes 2.5 times the width of the anchor's
        // parent. For example, a 120 px parent gives a 300 px popup.
        width = ((View) anchor.getParent()).getWidth();
        width = (int) (width * 2.5);
        popup.setWidth(width);
        popup.setAdapter(adapter);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_border));
        return popup;
    }


    /**
     * Asks the server to close the given case. No progress dialog is shown, and on success the
     * case is reloaded silently, so the status row switches to closed.
     */
    private void apiCloseCase(String case_id) {
        try {
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("case_id", App.createPartFromString(case_id));

            // The shared parameters from App are merged after case_id, so a shared key with the
            // same name would replace it.
            map.putAll(App.addCommonHashmap());
            callApiMethod = App.getRetrofitApiService().apiCloseCase(map);
            callApiMethod.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                        App.showLog("ReferralHistory", "response.raw().request().url();" + response.raw().request().url());
                        CommonResponse data = response.body();
                        if (data == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                try {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        } else {
                            App.showLog("ReferralHistory", "===Response==" + response.body().toString());
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (data != null && data.status != null) {
                                // Success triggers apiGetMessageListData(false), which refreshes
                                // the status icons and hides the close icon.
                                if (data.status == ApiFunction.strAPITRUE) {
                                    apiGetMessageListData(false);
                                } else if (data.status == ApiFunction.strAPIFALSE) {
                                    // Unlike the other requests, a logout response code here only
                                    // suppresses the snackbar; apiLogout is not called.
                                    if (response.code() != ApiFunction.strLogout) {
                                        App.showSnackBar(edtSearch, data.msg);
                                    }
                                } else {
                                    if (data.msg != null && data.msg.length() > 0) {
                                        App.showSnackBar(edtSearch, data.msg);
                                    } else {
                                        App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.Unknown);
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

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the plain chat. The request reuses str_case_id and sends the other party's id as
     * doctor_id. The progress dialog is shown only on the first load, and only if it is not
     * already open.
     */
    private void apiGetChatListData(Boolean isShowProgressDialog) {
        try {
            if (App.isInternetAvail(ActDoctorChat.this)) {
                if (isShowProgressDialog && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("case_id", App.createPartFromString(str_case_id));

                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                // The doctor_id field holds the other side of the chat: the consultant id for type
                // "0" users, and the doctor id for everyone else.
                if (strUserType.equalsIgnoreCase("0")) {
                    map.put("doctor_id", App.createPartFromString(str_consultants_id));
                } else {
                    map.put("doctor_id", App.createPartFromString(str_doctor_id));
                }

                callApiMethod = App.getRetrofitApiService().GetAllChat(map);
                callApiMethod.enqueue(new Callback<AllChatResponse>() {
                    @Override
                    public void onResponse(Call<AllChatResponse> call, Response<AllChatResponse> response) {
                        try {
                            // Only a call that opened the dialog closes it, so a silent refresh
                            // cannot close a dialog owned by another request.
                            if (isShowProgressDialog) customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            AllChatResponse data = response.body();
                            if (data == null) {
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
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {

                                        if (data.data != null) {

                                            showChatBaseData(data, isShowProgressDialog);
                                            // Retrofit runs this callback on the main thread.
                                            // Posting the focus request defers it until after this
                                            // callback has rebuilt the list.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                public void run() {
                                                    Log.d("UI thread", "I am the UI thread");
                                                    edtMessage.requestFocus();
                                                }
                                            });
                                        }
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        // A false status with the logout response code signs the
                                        // user out through ActBase. Any other false status shows
                                        // the server's message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<AllChatResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (isShowProgressDialog) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the case view. It follows the same request shape as apiGetChatListData but calls
     * GetAllMessage, and it is the method every case action calls to reload.
     */
    private void apiGetMessageListData(Boolean isShowProgressDialog) {
        try {
            if (App.isInternetAvail(ActDoctorChat.this)) {
                if (isShowProgressDialog && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("case_id", App.createPartFromString(str_case_id));

                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                if (strUserType.equalsIgnoreCase("0")) {
                    map.put("doctor_id", App.createPartFromString(str_consultants_id));
                } else {
                    map.put("doctor_id", App.createPartFromString(str_doctor_id));
                }
                callApiMethod = App.getRetrofitApiService().GetAllMessage(map);
                callApiMethod.enqueue(new Callback<AllMessageListResponse>() {
                    @Override
                    public void onResponse(Call<AllMessageListResponse> call, Response<AllMessageListResponse> response) {
                        try {
                            // Only a call that requested the dialog closes it.
                            if (isShowProgressDialog) customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            AllMessageListResponse data = response.body();
                            if (data == null) {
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
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {
                                        if (data.data != null) {
                                            // A null data object is skipped, but the focus and
                                            // one-time scroll below still run.
                                            ShowCaseDetailData(data.data, isShowProgressDialog);
                                        }
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                Log.d("UI thread", "I am the UI thread");
                                                edtMessage.requestFocus();
                                            }
                                        });
                                        // isFirst is cleared before lstMessage is read. If no list
                                        // has been built yet, for example on a pending case, the
                                        // read throws into the catch below and this scroll is
                                        // never tried again.
                                        if (isFirst) {
                                            isFirst = false;
                                            listChat.scrollToPosition(lstMessage.size() - 1);
                                        }
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<AllMessageListResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (isShowProgressDialog) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the typed text through the same route the screen loads with. The box is cleared before
     * the request starts, so a failed send does not restore the text.
     */
    private boolean sendMessage() {
        String msg = edtMessage.getText().toString();
        // Only an empty field is skipped. Whitespace-only text passes TextUtils.isEmpty and is
        // sent.
        if (!TextUtils.isEmpty(msg)) {
            edtMessage.setText("");
            String strType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
            if (strType.equalsIgnoreCase("0")) {
                // Type "0" with io "0" is the plain chat, which uses the internal endpoint. Every
                // other combination posts to the case endpoint with case_id.
                if (str_doctor_io.equalsIgnoreCase("0")) {
                    apiSendInternalMessage(msg, Constants.INTENT.FILE_TYPE_TEXT, null);
                } else {
                    apiSendMessage(msg, Constants.INTENT.FILE_TYPE_TEXT, null);
                }
            } else {
                apiSendMessage(msg, Constants.INTENT.FILE_TYPE_TEXT, null);
            }
        }
        // Every path returns true, and the caller ignores the result.
        return true;
    }

    /**
     * Posts to the internal chat endpoint without a case_id. A file goes up as a JPEG multipart
     * part named image_name; plain text sends an empty image_name field instead.
     */
    private void apiSendInternalMessage(String msg, String strFileType, File fileProfile) {
        try {
            if (App.isInternetAvail(ActDoctorChat.this)) {
                // Text messages go out without a progress dialog. Only image uploads show and
                // later close it.
                if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT) && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                if (strUserType.equalsIgnoreCase("0")) {
                    map.put("doctor_id", App.createPartFromString(str_consultants_id));
                } else {
                    map.put("doctor_id", App.createPartFromString(str_doctor_id));
                }
                map.put("message", App.createPartFromString(msg));
                map.put("file_type", App.createPartFromString(strFileType));
                // The media type is always image/jpeg, whatever the file's real format.
                if (fileProfile != null) {

                    MultipartBody.Part[] profileApiParts = new MultipartBody.Part[1];
                    RequestBody ProfileRequest = RequestBody.create(MediaType.parse("image/jpeg"), fileProfile);
                    profileApiParts[0] = MultipartBody.Part.createFormData("image_name", fileProfile.getName(), ProfileRequest);
                    callApiMethod = App.getRetrofitApiService().sendInternalMessage(map, profileApiParts[0]);
                } else {
                    map.put("image_name", App.createPartFromString(""));
                    callApiMethod = App.getRetrofitApiService().sendInternalMessage(map);
                }

                App.showLog(TAG, "OP_ : " + "dashboard");
                // Logs every form field, including the message text, before the request is
                // enqueued.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT)) {
                                customProgressDialog.dismiss();
                            }
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse data = response.body();
                            if (data == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                Log.d("UI thread", "I am the UI thread");
                                                edtMessage.requestFocus();
                                            }
                                        });
                                        // On success the plain chat is reloaded, not the case
                                        // view, which matches the route this endpoint serves.
                                        apiGetChatListData(false);
                                        if (isFirst) {
                                            isFirst = false;
                                            listChat.scrollToPosition(lstMessage.size() - 1);
                                        }
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT)) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Routes a picked or captured image the same way sendMessage routes text, sending an empty
     * message together with the image file type.
     */
    private void sendImage(File file) {
        String strType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        if (strType.equalsIgnoreCase("0")) {
            if (str_doctor_io.equalsIgnoreCase("0")) {
                apiSendInternalMessage("", Constants.INTENT.FILE_TYPE_Image, file);
            } else {
                apiSendMessage("", Constants.INTENT.FILE_TYPE_Image, file);
            }
        } else {
            apiSendMessage("", Constants.INTENT.FILE_TYPE_Image, file);
        }
    }


    /**
     * Posts to the case endpoint with case_id. When offline, text is stored in the local database
     * and added to the list as an unsent row, and images are refused with a snackbar.
     */
    private void apiSendMessage(String msg, String strFileType, File fileProfile) {
        try {
            Boolean isNetworkAvailable = App.isInternetAvail(ActDoctorChat.this);
            if (isNetworkAvailable) {
                isNetworkAvailable = true;
            } else {
                // An image cannot be queued offline, so the method stops here. Offline text
                // continues on to the local store.
                if (fileProfile != null) {
                    App.showSnackBar(llMessage, Constants.MESSAGES.ERROR.NoInternetConnection);
                    return;
                }
            }
            // The dialog is shown only for an online image upload.
            if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT) && !customProgressDialog.isShowing()) {
                if (isNetworkAvailable)
                    customProgressDialog.show();
            }
            HashMap<String, RequestBody> map = new HashMap<>();
            map.putAll(App.addCommonHashmap());
            String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
            if (strUserType.equalsIgnoreCase("0")) {
                map.put("doctor_id", App.createPartFromString(str_consultants_id));
            } else {
                map.put("doctor_id", App.createPartFromString(str_doctor_id));
            }
            map.put("message", App.createPartFromString(msg));
            map.put("file_type", App.createPartFromString(strFileType));
            // Unlike the internal endpoint, case_id is always sent here, and it is "0" when no
            // case was given.
            map.put("case_id", App.createPartFromString(str_case_id));

            if (isNetworkAvailable) {
                if (fileProfile != null) {
                    MultipartBody.Part[] profileApiParts = new MultipartBody.Part[1];
                    RequestBody ProfileRequest = RequestBody.create(MediaType.parse("image/jpeg"), fileProfile);
                    profileApiParts[0] = MultipartBody.Part.createFormData("image_name", fileProfile.getName(), ProfileRequest);
                    callApiMethod = App.getRetrofitApiService().sendMessage(map, profileApiParts[0]);
                } else {
                    map.put("image_name", App.createPartFromString(""));
                    callApiMethod = App.getRetrofitApiService().sendMessage(map);
                }

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT))
                                customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse data = response.body();
                            if (data == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            public void run() {
                                                Log.d("UI thread", "I am the UI thread");
                                                edtMessage.requestFocus();
                                            }
                                        });
                                        // Success reloads the case view silently, which replaces
                                        // the list with the server's copy that includes the new
                                        // message.
                                        apiGetMessageListData(false);
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (!strFileType.equalsIgnoreCase(Constants.INTENT.FILE_TYPE_TEXT))
                            customProgressDialog.dismiss();
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                // Offline: store the text message locally and show it in the list
                DbHelper dbHelper = DbHelper.getInstance(getApplicationContext());
                // A return value greater than zero counts as a stored row. Only then is the bubble
                // added, marked as not online, with the current date.
                if (dbHelper.insertRecord(msg, strFileType, str_case_id, str_consultants_id, str_doctor_id, "", "") > 0) {
                    if (adapater != null) {
                        Message message = new Message();
                        message.setCallDuration("");
                        message.setCallStatus("");
                        message.setMessage(msg);
                        message.setMine(true);
                        message.setIs_online(false);
                        message.setMsgDate("message desc");
                        message.setStrDate(Constants.getCurrentDate());
                        // The avatar images are copied from the first loaded message. If the list
                        // was loaded but is empty, this get throws into the outer catch after the
                        // row has already been stored.
                        message.setStrFromImage(lstMessage.get(0).getStrFromImage());
                        message.setUserimage(lstMessage.get(0).getUserimage());
                        message.setType("text");
                        adapater.addItem(message);
                        listChat.scrollToPosition(lstMessage.size() - 1);
                        edtMessage.requestFocus();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "fail", Toast.LENGTH_LONG).show();
                }
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an accept or reject decision for the current case, passing its id as patient_id. On
     * success the case is reloaded, and since the status is no longer pending, the reload hides
     * the accept and reject bar.
     */
    private void apiAcceptRejectCase(String strFlag, Boolean isShowProgress) {
        try {
            //flag=1 accept
            //flag=2 reject
            //patient_id case_id

            llAccept.setEnabled(false);
            // Both buttons are disabled first, so a second tap cannot send a competing decision
            // while this one is in flight.
            llReject.setEnabled(false);

            if (App.isInternetAvail(ActDoctorChat.this)) {
                if (isShowProgress && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());

                map.put("flag", App.createPartFromString(strFlag));
                map.put("patient_id", App.createPartFromString(str_case_id));

                callApiMethod = App.getRetrofitApiService().apiAcceptRejectCase(map);
                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            if (isShowProgress) customProgressDialog.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse data = response.body();
                            if (data == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {
                                        // The buttons are not re-enabled on success, because the
                                        // reload removes the bar that holds them.
                                        apiGetMessageListData(false);
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                        // A rejected request re-enables both buttons so the user
                                        // can try again.
                                        llAccept.setEnabled(true);
                                        llReject.setEnabled(true);
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                        llAccept.setEnabled(true);
                                        llReject.setEnabled(true);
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (isShowProgress) {
                            customProgressDialog.dismiss();
                        }
                        // A network failure also re-enables both buttons and shows the generic
                        // error.
                        llAccept.setEnabled(true);
                        llReject.setEnabled(true);
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests only the camera permission through Dexter. onPermissionsChecked opens the picker
     * sheet without looking at the report, so the sheet opens whether or not the permission was
     * granted.
     */
    public void askPermissionStorage() {
        Dexter.withContext(ActDoctorChat.this).
                withPermissions(
                        Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                captureImageInitialization();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing the token lets the system permission dialog proceed without showing a
                // rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }


    /**
     * Offers to open this app's system settings page so a denied permission can be granted there.
     */
    public void alert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActDoctorChat.this);
        builder.setTitle("Permission Denied!");
        builder.setMessage(R.string.camera_storage_permission);
        builder.setPositiveButton("Open Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * Builds and shows the gallery-or-camera bottom sheet. Each choice closes the sheet and starts
     * ImagePicker with its own request code, and the result arrives in onActivityResult.
     */
    private void captureImageInitialization() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bottom_sheet_getimage, null, false);
        TextView tvHeader = view.findViewById(R.id.header);
        tvHeader.setText(getResources().getString(R.string.select_image));
        TextView tvGallery = view.findViewById(R.id.tvGallery);
        TextView tvCamera = view.findViewById(R.id.tvCamera);
        tvGallery.setText("Gallery");
        tvCamera.setText("Camera");
        mBottomSheetDialog = new BottomSheetDialog(ActDoctorChat.this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();

        tvGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                // Gallery picks use REQUEST_PICK, which stays 0 in this class.
                ImagePicker.with(ActDoctorChat.this).galleryOnly().start(REQUEST_PICK);
            }
        });

        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                ImagePicker.with(ActDoctorChat.this).cameraOnly().start(CAMERA_REQESTCODE);
            }
        });
    }

    /**
     * Handles picker and crop results. The sheet is dismissed first in case it is still open when
     * the result arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBottomSheetDialog != null) {
            if (mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.dismiss();
            }
        }
        // The gallery check runs first. A result with the gallery code but not RESULT_OK falls
        // through to the camera and crop checks, which do not match it either.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            Uri uri = data.getData();
            // The content Uri is turned into a File through Constants. A null result produces a
            // toast and sends nothing.
            File fileProfile = Constants.getFileFromUri(getApplicationContext(), uri);
            if (fileProfile != null) {
                sendImage(fileProfile);
            } else {
                Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_REQESTCODE && resultCode == RESULT_OK) {
            // The camera result's Uri path is used directly as a file path, with no conversion
            // step.
            Uri imageUri = data.getData();
            File file = new File(imageUri.getPath());
            sendImage(file);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode != RESULT_OK || result.getUri() == null) {
                App.showLog(TAG, "resultCode is not equal to RESULT_OK");
            }
        }
    }

    /**
     * The second argument is passed as the crop screen's initial rotation in degrees. Errors are
     * only printed.
     */
    private void beginCrop(Uri source, int aspectRatio) {
        try {
            CropImage.activity(source).setInitialRotation(aspectRatio).start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the image in two passes: the first reads only the size, and the second decodes with
     * a sample size chosen for a 1024 by 1024 limit. The Exif rotation is then applied.
     */
    public Bitmap handleSamplingAndRotationBitmap(Context context, Uri selectedImage) throws IOException {
        int MAX_HEIGHT = 1024;
        int MAX_WIDTH = 1024;
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass decodeStream reads only the size into options and returns no bitmap.
        options.inJustDecodeBounds = true;
        InputStream imageStream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The first stream has been consumed and closed, so a new stream is opened for the real
        // decode.
        imageStream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // rotateImageIfRequired may recycle img and return a new bitmap, so only the returned
        // value may be used after this point.
        img = rotateImageIfRequired(img, selectedImage);
        return img;
    }

    /**
     * Scales by the smaller side of the image. Example: 4000x3000 against 1024 gives
     * round(3000/1024) = round(2.93) = 3, which BitmapFactory rounds down to a power of two, 2. An
     * image within both limits keeps 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Example: 2000x500 gives round(500/1024) = 0. BitmapFactory treats values of 1 or
            // less as 1, so such an image is decoded at full size.
            if (width > height)
                inSampleSize = Math.round((float) height / (float) reqHeight);
            else
                inSampleSize = Math.round((float) width / (float) reqWidth);
        }
        return inSampleSize;
    }


    /**
     * Only the 90, 180 and 270 degree Exif orientations are handled. Flipped, transposed and
     * normal orientations return the bitmap unchanged.
     */
    private static Bitmap rotateImageIfRequired(Bitmap img, Uri selectedImage) throws IOException {
        // The Exif data is read from the Uri's path, so the path must name a readable file;
        // otherwise the IOException goes to the caller.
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
     * Rotates around the origin, and createBitmap shifts the result so the full image stays in
     * frame. Filtering is on for smoother edges.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The source bitmap is recycled, so callers must not use the bitmap they passed in after
        // this returns.
        img.recycle();
        return rotatedImg;
    }

    /**
     * Besides showing the refer icon to type "1" users outside emergencies, it fires the one-shot
     * accept and call tags. Every load calls it, so the tags must be reset here to avoid repeating
     * on each 10-second refresh.
     */
    private void hideShowReferApatinet() {
        String strType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
        if (isEmergency != 0) {
            ivReferAPatient.setVisibility(View.GONE);
        } else {
            if (strType.equalsIgnoreCase("1")) {
                ivReferAPatient.setVisibility(View.VISIBLE);
            } else {
                ivReferAPatient.setVisibility(View.GONE);
            }
        }
        // The auto-accept goes through apiAcceptRejectCase, so it disables and later handles the
        // two buttons exactly like a manual accept.
        if (strTagAccept.equalsIgnoreCase("1")) {
            apiAcceptRejectCase("1", false);
            strTagAccept = "0";
        }

        // performClick goes through onClick and its one-second debounce, so a click accepted less
        // than a second earlier would drop this automatic call.
        if (strTagCallNow.equalsIgnoreCase("1")) {
            ivCall.performClick();
            strTagCallNow = "0";
        }


    }

    /**
     * Shows the bar for true and removes it from layout for false, with no space reserved.
     */
    private void hideShowAcceptReject(Boolean isShow) {
        if (isShow) {
            llAcceptReject.setVisibility(View.VISIBLE);
        } else {
            llAcceptReject.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Stopping the executor here prevents new refresh ticks, but a refresh already posted to
        // the UI thread can still run. Calling shutdown again in onDestroy has no further effect.
        scheduler.shutdown();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // However the screen closes, the refresh stops with it.
        scheduler.shutdown();
        super.onDestroy();
    }

    /**
     * Registers a call with the server for the current case and, on success, opens the dialer.
     * ACTION_DIAL only fills in the number, so the user still has to start the call.
     */
    private void apiMakePhoneCallWithoutPin(Boolean isShowProgressDialog) {
        try {
            if (App.isInternetAvail(ActDoctorChat.this)) {
                if (isShowProgressDialog && !customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("case_id", App.createPartFromString(str_case_id));
                // doctor_id_io is "1" when a type "0" user calls the consultant, and "0" when
                // anyone else calls the doctor.
                if (strUserType.equalsIgnoreCase("0")) {
                    map.put("doctor_id", App.createPartFromString(str_consultants_id));
                    map.put("doctor_id_io", App.createPartFromString("1"));
                } else {
                    map.put("doctor_id", App.createPartFromString(str_doctor_id));
                    map.put("doctor_id_io", App.createPartFromString("0"));
                }

                callApiMethod = App.getRetrofitApiService().makePhoneCallWithoutPin(map);

                callApiMethod.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            if (isShowProgressDialog) customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse data = response.body();
                            if (data == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (data != null && data.status != null) {
                                    if (data.status == ApiFunction.strAPITRUE) {

                                        // The dialer gets the fixed number from Constants, not
                                        // strPhoneNumber, so the server must already know which
                                        // party to connect; that is why the request above has to
                                        // succeed first.
                                        String number = Constants.EXOTELCALL;
                                        String ussd = "#";

                                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);

                                        dialIntent.setData(Uri.fromParts("tel", number, ussd));

                                        startActivity(dialIntent);
                                    } else if (data.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(listChat, data.msg);
                                        }
                                    } else {
                                        if (data.msg != null && data.msg.length() > 0) {
                                            App.showSnackBar(listChat, data.msg);
                                        } else {
                                            App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (isShowProgressDialog) {
                            customProgressDialog.dismiss();
                        }
                        App.showSnackBar(listChat, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });

            } else {
                App.showSnackBar(listChat, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
