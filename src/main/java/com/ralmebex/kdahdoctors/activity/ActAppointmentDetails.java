/*
 * Shows one online consultation to the doctor and runs the actions allowed for its status.
 * onCreate binds the views and initViews wires the listeners. Every onResume calls
 * getOnlineConsultationDetail, whose reply goes to setData; setData fills the fields, picks the
 * visible actions from the appointment status and, for a pending consultation, starts the
 * patient-online check. Taps pass a one-second debounce, then open dialogs or screens or send
 * requests through apiConsultationAction, which can reload the details on success. The detail,
 * action and call requests share callApiMethod and one progress dialog, and onDestroy cancels and
 * dismisses them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.PreviousConsultationsAdapter;
import com.ralmebex.kdahdoctors.adapter.ReportListAdapter;
import com.ralmebex.kdahdoctors.agoravideocallsdk.VideoCallingFirstActivity;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.ConsulationDetailModel;
import com.ralmebex.kdahdoctors.api.model.ConsultionMainModel;
import com.ralmebex.kdahdoctors.api.model.PreviousConsultationModel;
import com.ralmebex.kdahdoctors.api.model.ReportModel;
import com.ralmebex.kdahdoctors.api.responce.AgoraResponse;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.model.CommonDataModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;
import com.ralmebex.kdahdoctors.utils.StringUtils;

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

/**
 * One online consultation, opened with its id in CONSULTATION_ID: patient, appointment, reports
 * and previous consultations, and what the doctor can do with it. A pending consultation can be
 * called, reminded and marked complete or incomplete; a completed one gets its prescription
 * added, viewed or deleted. The details are loaded again on every resume, so the result of the
 * prescription screens shows when they close.
 */
public class ActAppointmentDetails extends ActBase implements View.OnClickListener {
    private static final String TAG = "ActAppointmentDetails";

    @BindView(R.id.rvPreviousConsultations)
    RecyclerView rvPreviousConsultations;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvAddPrescription)
    TextView tvAddPrescription;
    @BindView(R.id.tvMarkAsCompleted)
    TextView tvMarkAsCompleted;
    @BindView(R.id.tvMarkAsInCompleted)
    TextView tvMarkAsInCompleted;
    @BindView(R.id.tvViewPrescription)
    TextView tvViewPrescription;
    @BindView(R.id.tvDeletePrescription)
    TextView tvDeletePrescription;
    @BindView(R.id.btnCallNow)
    Button btnCallNow;
    @BindView(R.id.llButtonsMark)
    LinearLayout llButtonsMark;
    @BindView(R.id.viewButtons)
    View viewButtons;
    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvUHID)
    TextView tvUHID;
    @BindView(R.id.tvMobileNo)
    TextView tvMobileNo;
    @BindView(R.id.ivMobile)
    ImageView ivMobile;
    @BindView(R.id.ivEmail)
    ImageView ivEmail;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvAppointmentNumber)
    TextView tvAppointmentNumber;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvIncompletedNote)
    TextView tvIncompletedNote;
    @BindView(R.id.llIncompleted)
    LinearLayout llIncompleted;
    @BindView(R.id.llPreviousConsultation)
    LinearLayout llPreviousConsultation;
    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.llMobile)
    LinearLayout llMobile;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.llReports)
    LinearLayout llReports;
    @BindView(R.id.rlBottomBar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.rvReports)
    RecyclerView rvReports;
    @BindView(R.id.ivOpenChat)
    ImageView ivOpenChat;
    @BindView(R.id.ivSendPatientReminder)
    ImageView ivSendPatientReminder;
    @BindView(R.id.tvUHIDHint)
    TextView tvUHIDHint;
    @BindView(R.id.tvAppointmentNumberHint)
    TextView tvAppointmentNumberHint;
    @BindView(R.id.tvOnline)
    TextView tvOnline;
    @BindView(R.id.card_online)
    CardView card_online;
    @BindView(R.id.tvRelativeId)
    TextView tvRelativeId;
    @BindView(R.id.tvRelative)
    TextView tvRelative;

    /**
     * One dialog serves every request; showProgress and hideProgress guard it, so overlapping
     * requests never stack a second one.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Holds only the latest detail, action or call-now request, each replacing the one before;
     * onDestroy cancels just this one, and the online check never lands here.
     */
    Call callApiMethod;
    /**
     * Read from the intent extras in initViews and stays null if the activity starts without
     * extras; getConsultationParams sends it as "id".
     */
    String consultation_id;
    /**
     * The appointment date as "dd MMM yyyy", the form ActAddPrescription expects.
     */
    String consultationDate;
    /**
     * The appointment number: the video call's channel, and the key the push service compares
     * with a chat push's appointment_number.
     */
    String strAppointmentNumber = "";
    /**
     * These three come from patientInfo in setData: the name goes to the video screen and the
     * number and email to the dial and mail intents; they stay empty until a load fills them.
     */
    String strPatientName = "";
    String strMobile = "";
    String strEmail = "";
    /**
     * setData swaps in the server's list by reference and hands the same list to the adapter, so a
     * tapped position indexes the row that is shown.
     */
    List<PreviousConsultationModel> lstPreviousConsultation = new ArrayList<>();
    PreviousConsultationsAdapter previousConsultationsAdapter;
    /**
     * Elapsed-realtime time of the last tap onClick accepted; the debounce compares against it.
     */
    private long mLastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife binds, and initViews runs
        // last because it uses the bound views.
        super.onCreate(savedInstanceState);
        // Its own layout replaces act_base: ivBack also exists in act_base, and the binding must
        // find this one.
        setContentView(R.layout.act_appointment_details);
        ButterKnife.bind(this);
        App.appTrackScreen(this, Constants.ANALYTICS.GAI_AppointmentDetails);
        initViews();
    }

    private void initViews() {
        customProgressDialog = new CustomProgressDialog(this);
        // Without extras consultation_id stays null, and every later request carries that value.
        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
        }
        // Nothing shows until the first successful load.
        llMain.setVisibility(View.GONE);
        rlBottomBar.setVisibility(View.GONE);
        card_online.setVisibility(View.GONE);

        // Reports and previous consultations both scroll sideways in one row.
        rvReports.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPreviousConsultations.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previousConsultationsAdapter = new PreviousConsultationsAdapter(this);
        rvPreviousConsultations.setAdapter(previousConsultationsAdapter);
        // Only a plain tap acts: it opens the past consultation whose id sits at the tapped
        // position of lstPreviousConsultation.
        rvPreviousConsultations.addOnItemTouchListener(new RecyclerItemClickListener(this, rvPreviousConsultations, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ActAppointmentDetails.this, ActPreviousConsultationDetail.class);
                intent.putExtra(Constants.INTENT.CONSULTATION_ID, lstPreviousConsultation.get(position).id);
                App.myStartActivity(ActAppointmentDetails.this, intent);
            }

            // The click and long-press callbacks are left empty, so those gestures do nothing on
            // this list.
            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // One listener serves all of these views; onClick tells them apart by identity.
        ivBack.setOnClickListener(this);
        tvAddPrescription.setOnClickListener(this);
        tvViewPrescription.setOnClickListener(this);
        tvDeletePrescription.setOnClickListener(this);
        tvMarkAsCompleted.setOnClickListener(this);
        tvMarkAsInCompleted.setOnClickListener(this);
        btnCallNow.setOnClickListener(this);
        llMobile.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        ivOpenChat.setOnClickListener(this);
        ivSendPatientReminder.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // It also runs right after onCreate, so the first load and every return from the
        // prescription, chat or call screens fetch fresh details with the progress dialog.
        getOnlineConsultationDetail(true);
    }

    @Override
    protected void onDestroy() {
        // Cancel comes first: a cancelled call's onFailure returns early without dismissing, so
        // the dialog has to be dismissed here.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps closer than 1000 ms to the last accepted tap are dropped. Example: accepted at 5000
        // ms, a tap at 5600 is ignored and does not move the mark, and a tap at 6100 is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v == ivBack) {
            onBackPressed();
        } else if (v == tvAddPrescription) {
            showAddPrescriptionAlert();
        } else if (v == tvViewPrescription) {
            Intent intent = new Intent(this, ActViewPrescription.class);
            intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
            App.myStartActivity(this, intent);
        } else if (v == tvDeletePrescription) {
            // Nothing is sent until Yes; on success the reload lets setData decide again between
            // add and view/delete.
            showConfirmAlert(getString(R.string.str_delete_prescription_msg), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, RequestBody> params = getConsultationParams();
                    apiConsultationAction(App.getRetrofitApiService().deletePrescription(params), params, true);
                }
            });
        } else if (v == tvMarkAsCompleted) {
            showConfirmAlert(getString(R.string.str_mark_complete_msg), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, RequestBody> params = getConsultationParams();
                    apiConsultationAction(App.getRetrofitApiService().addMarkAsCompletedConsultation(params), params, true);
                }
            });
        } else if (v == tvMarkAsInCompleted) {
            // A fresh EditText for each tap, because a view can belong to only one dialog parent
            // at a time.
            final EditText edtReason = new EditText(this);
            edtReason.setHint(getString(R.string.str_incomplete_reason));
            showConfirmAlert(getString(R.string.str_incomplete_reason), edtReason, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String strReason = edtReason.getText().toString().trim();
                    // An empty or blank reason shows a snackbar and sends nothing; the dialog
                    // still closes because Yes dismisses it.
                    if (TextUtils.isEmpty(strReason)) {
                        App.showSnackBar(llMain, getString(R.string.str_please_enter_reason));
                        return;
                    }
                    HashMap<String, RequestBody> params = getConsultationParams();
                    // Only this request adds "reason"; getConsultationParams builds a new map each
                    // time, so it reaches no other call.
                    params.put("reason", App.createPartFromString(strReason));
                    apiConsultationAction(App.getRetrofitApiService().addMarkAsInCompletedConsultation(params), params, true);
                }
            });
        } else if (v == btnCallNow) {
            apiCallInitiated();
        } else if (v == llMobile) {
            // llMobile and llEmail are visible only after setTextOrHide found a value, so these
            // strings are filled by the time they can be tapped.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strMobile)));
        } else if (v == llEmail) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + strEmail)));
        } else if (v == ivOpenChat) {
            Intent intent = new Intent(this, ActOnlineConsultationChatScreen.class);
            intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
            App.myStartActivity(this, intent);
        } else if (v == ivSendPatientReminder) {
            HashMap<String, RequestBody> params = getConsultationParams();
            // A reminder does not change the status, so isReload is false and no reload follows.
            apiConsultationAction(App.getRetrofitApiService().sendAppointmentReminderCallToPatient(params), params, false);
        }
    }

    /**
     * Same choice as in the consultation chat: write a prescription or upload photos of one.
     */
    public void showAddPrescriptionAlert() {
        try {
            AlertDialog.Builder builder;
            // From Lollipop on, the dialog uses the platform Material light alert theme; older
            // versions take the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            // The message is wrapped in an HTML font tag so it renders in black; Yes-side writes a
            // prescription and No-side uploads one.
            builder.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.str_please_select_an_option) + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.str_add_prescription), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ActAppointmentDetails.this, ActAddPrescription.class);
                            intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                            // consultationDate is null until setData has parsed a date, and it
                            // keeps the last parsed value.
                            intent.putExtra(Constants.INTENT.CONSULTATION_DATE, consultationDate);
                            App.myStartActivity(ActAppointmentDetails.this, intent);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.str_upload_prescription), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(ActAppointmentDetails.this, ActUploadPrescription.class);
                            intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                            App.myStartActivity(ActAppointmentDetails.this, intent);
                        }
                    });
            // Building and showing happen inside the try, so any exception is printed and no
            // dialog appears.
            showStyledAlert(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes runs onYes; Cancel only closes. edtInput, when given, is shown under the message.
     */
    private void showConfirmAlert(String strMessage, EditText edtInput, DialogInterface.OnClickListener onYes) {
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            // strMessage goes into HTML as it is; here it always comes from string resources.
            builder.setMessage(Html.fromHtml("<font color='#000000'>" + strMessage + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.str_yes), onYes)
                    .setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                        // The Cancel button has no action of its own; the dialog just dismisses.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            if (edtInput != null) {
                builder.setView(edtInput);
            }
            showStyledAlert(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStyledAlert(AlertDialog.Builder builder) {
        final AlertDialog alert = builder.create();
        // A tap outside closes the dialog without calling onYes, just like Cancel.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        // The buttons exist only once the dialog is shown.
        Button positive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        // Both buttons get the primary colour and mixed-case text; the styling code assumes both
        // buttons exist, and every builder here sets both.
        positive.setTextColor(getResources().getColor(R.color.colorPrimary));
        positive.setAllCaps(false);
        Button negative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.colorPrimary));
        negative.setAllCaps(false);
    }

    /**
     * The common parts plus "id", the consultation id every consultation call takes.
     */
    private HashMap<String, RequestBody> getConsultationParams() {
        // A new map on each call keeps extra parts such as "reason" out of later requests.
        HashMap<String, RequestBody> params = new HashMap<>();
        // "id" goes in after the common parts, so it replaces any common part that uses the same
        // key.
        params.putAll(App.addCommonHashmap());
        params.put("id", App.createPartFromString(consultation_id));
        return params;
    }

    /**
     * Call API:- "Consultation Detail"
     */
    private void getOnlineConsultationDetail(boolean mShowProgress) {
        // Offline gives a snackbar and no request; on a first load the content stays hidden.
        if (!App.isInternetAvail(this)) {
            App.showSnackBar(llMain, Constants.MESSAGES.ERROR.NoInternetConnection);
            return;
        }
        // Reloads after an action pass false; the action has just dismissed its own dialog, so the
        // refresh runs without one.
        if (mShowProgress) {
            showProgress();
        }
        HashMap<String, RequestBody> params = getConsultationParams();
        // Stored in callApiMethod so onDestroy can cancel it, replacing any earlier request.
        callApiMethod = App.getRetrofitApiService().getOnlineConsultationDetail(params);
        App.showLog(TAG, "OP_ : online-consultation/detail");
        for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
            App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
        }
        callApiMethod.enqueue(new Callback<ConsultionMainModel>() {
            @Override
            public void onResponse(Call<ConsultionMainModel> call, Response<ConsultionMainModel> response) {
                try {
                    // Dismissed before any branch, so the dialog is gone however the reply turns
                    // out.
                    hideProgress();
                    ConsultionMainModel consultionMainModel = response.body();
                    // A missing body is only logged: no snackbar, and the screen stays as it was.
                    if (consultionMainModel == null) {
                        App.showLogResponce("--null response--", "==Something wrong=");
                        ResponseBody responseBody = response.errorBody();
                        if (responseBody != null) {
                            App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                        }
                    } else {
                        App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                        // llMain appears only when status is true and data is present; true with
                        // null data changes nothing.
                        if (consultionMainModel.status == ApiFunction.strAPITRUE) {
                            if (consultionMainModel.data != null) {
                                llMain.setVisibility(View.VISIBLE);
                                setData(consultionMainModel.data);
                            }
                        } else if (response.code() == ApiFunction.strLogout) {
                            apiLogout(true);
                        } else if (consultionMainModel.message != null && consultionMainModel.message.length() > 0) {
                            App.showSnackBar(llMain, consultionMainModel.message);
                        } else {
                            App.showSnackBar(llMain, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ConsultionMainModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // A cancelled call returns without touching views, since onDestroy has already
                // dismissed the dialog.
                if (call.isCanceled()) {
                    return;
                }
                hideProgress();
                App.showSnackBar(llMain, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
            }
        });
    }

    private void setData(ConsulationDetailModel model) {
        // Kept for apiCallInitiated, which uses it as the channel name and the Hawk value.
        strAppointmentNumber = model.appointmentId;
        tvAppointmentNumber.setText(model.appointmentId);

        // yyyy-MM-dd is shown as "dd MMM yyyy" and HH:mm:ss as HH:mm; a value that does not parse
        // leaves the field as it was.
        try {
            // Date and time share one try, so a date that fails to parse also leaves the time
            // unchanged. Example: "14:30:00" shows as "14:30". The month name uses the default
            // locale.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(model.appointmentDate);
            consultationDate = new SimpleDateFormat("dd MMM yyyy").format(date);
            tvDate.setText(consultationDate);
            Date time = new SimpleDateFormat("HH:mm:ss").parse(model.appointmentTime);
            tvTime.setText(new SimpleDateFormat("HH:mm").format(time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no patientInfo, name, UHID, mobile and email keep their earlier values and
        // visibility.
        if (model.patientInfo != null) {
            strPatientName = model.patientInfo.patientName;
            strMobile = model.patientInfo.mobileNo;
            strEmail = model.patientInfo.patientEmail;
            tvPatientName.setText(StringUtils.toCapitalCase(strPatientName));
            setTextOrHide(tvUHIDHint, tvUHID, model.patientInfo.uhid);
            setTextOrHide(llMobile, tvMobileNo, strMobile);
            setTextOrHide(llEmail, tvEmail, strEmail);
        }
        // The relative id sits outside patientInfo, so it is shown or hidden even when patientInfo
        // is null.
        setTextOrHide(tvRelative, tvRelativeId, model.relative_id);

        // Reports with an empty or null link are dropped; the section shows only if at least one
        // remains, with a new adapter on each load.
        List<String> lstReport = new ArrayList<>();
        if (model.reports != null) {
            for (ReportModel reportModel : model.reports) {
                if (!TextUtils.isEmpty(reportModel.report)) {
                    lstReport.add(reportModel.report);
                }
            }
        }
        if (lstReport.size() > 0) {
            llReports.setVisibility(View.VISIBLE);
            rvReports.setAdapter(new ReportListAdapter(this, lstReport));
        } else {
            llReports.setVisibility(View.GONE);
        }

        // A null or empty list hides the section, but lstPreviousConsultation and the adapter keep
        // their earlier rows.
        if (model.previousConsultation != null && model.previousConsultation.size() > 0) {
            lstPreviousConsultation = model.previousConsultation;
            llPreviousConsultation.setVisibility(View.VISIBLE);
            previousConsultationsAdapter.setConsultationList(lstPreviousConsultation);
        } else {
            llPreviousConsultation.setVisibility(View.GONE);
        }

        // The chat icon shows only when is_chat_enable is exactly 1; any other value hides it.
        ivOpenChat.setVisibility(model.is_chat_enable == 1 ? View.VISIBLE : View.GONE);

        // Both comparisons ignore case, and equalsIgnoreCase(null) is false, so a null or unknown
        // status counts as pending.
        boolean isCompleted = ApiFunction.APOINTMENT_STATUS_COMPLETED.equalsIgnoreCase(model.appointmentStatus);
        boolean isInCompleted = ApiFunction.APOINTMENT_STATUS_INCOMPLETED.equalsIgnoreCase(model.appointmentStatus);
        // A prescription counts only if it has at least one image. Example: completed with 2
        // images shows view and delete; completed with none shows only add.
        boolean hasPrescription = model.prescription != null && model.prescription.images != null
                && model.prescription.images.size() > 0;
        boolean isPending = !isCompleted && !isInCompleted;

        // Pending: call, remind, mark. Completed: the prescription. Incomplete: only the reason.
        rlBottomBar.setVisibility(isInCompleted ? View.GONE : View.VISIBLE);
        btnCallNow.setVisibility(isPending ? View.VISIBLE : View.GONE);
        ivSendPatientReminder.setVisibility(isPending ? View.VISIBLE : View.GONE);
        llButtonsMark.setVisibility(isPending ? View.VISIBLE : View.GONE);
        viewButtons.setVisibility(isPending ? View.VISIBLE : View.GONE);
        tvAddPrescription.setVisibility(isCompleted && !hasPrescription ? View.VISIBLE : View.GONE);
        tvViewPrescription.setVisibility(isCompleted && hasPrescription ? View.VISIBLE : View.GONE);
        tvDeletePrescription.setVisibility(isCompleted && hasPrescription ? View.VISIBLE : View.GONE);
        llIncompleted.setVisibility(isInCompleted ? View.VISIBLE : View.GONE);
        // The reason is set on every load but is visible only for an incomplete consultation.
        tvIncompletedNote.setText(model.reason);

        // Only a pending consultation gets the online check; otherwise the badge is hidden. A
        // pending one keeps the badge's current state until the check answers.
        if (isPending) {
            apiCheckPatientOnline();
        } else {
            card_online.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the label and value when the value is non-empty, hides both otherwise.
     */
    private void setTextOrHide(View vLabel, TextView tvValue, String strValue) {
        if (TextUtils.isEmpty(strValue)) {
            vLabel.setVisibility(View.GONE);
            tvValue.setVisibility(View.GONE);
        } else {
            vLabel.setVisibility(View.VISIBLE);
            tvValue.setVisibility(View.VISIBLE);
            // The text is set only in the visible branch, so a hidden value keeps its old text.
            tvValue.setText(strValue);
        }
    }

    /**
     * Mark complete / incomplete, delete the prescription, remind the patient: true shows the
     * server message and, with isReload, loads the details again to show the new state.
     */
    private void apiConsultationAction(Call<CommonResponse> call, HashMap<String, RequestBody> params, final boolean isReload) {
        // The outer try catches exceptions thrown before enqueue, such as while logging the
        // request.
        try {
            if (App.isInternetAvail(this)) {
                showProgress();
                // Stored so onDestroy can cancel it, replacing the earlier request in
                // callApiMethod.
                callApiMethod = call;
                App.showLog(TAG, "OP_ : " + call.request().url());
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                call.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            hideProgress();
                            CommonResponse commonResponse = response.body();
                            // Unlike the detail load, a missing body here does show the generic
                            // error.
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                }
                                App.showSnackBar(llMain, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // A null status is only logged; the user gets no message.
                                if (commonResponse.status != null) {
                                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                                        App.showSnackBar(llMain, commonResponse.msg);
                                        if (isReload) {
                                            // The reload passes false, so the progress dialog just
                                            // dismissed does not come back.
                                            getOnlineConsultationDetail(false);
                                        }
                                    } else if (response.code() == ApiFunction.strLogout) {
                                        apiLogout(true);
                                    } else {
                                        App.showSnackBar(llMain, commonResponse.msg);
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
                        // A cancelled call returns at once, since onDestroy has already dismissed
                        // the dialog.
                        if (call.isCanceled()) {
                            return;
                        }
                        hideProgress();
                        App.showSnackBar(llMain, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } else {
                App.showSnackBar(llMain, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The online badge of a pending consultation. is_online is read at the top level or inside
     * data; a failed check leaves the badge as it was.
     */
    private void apiCheckPatientOnline() {
        // Offline skips the check without any message, and the badge stays as it was.
        if (!App.isInternetAvail(this)) {
            return;
        }
        HashMap<String, RequestBody> params = getConsultationParams();
        // This request never goes into callApiMethod and shows no progress dialog, so onDestroy
        // does not cancel it.
        App.getRetrofitApiService().checkPatientOnline(params).enqueue(new Callback<CommonDataModel>() {
            @Override
            public void onResponse(Call<CommonDataModel> call, Response<CommonDataModel> response) {
                try {
                    CommonDataModel commonDataModel = response.body();
                    if (commonDataModel != null && commonDataModel.status != null) {
                        if (commonDataModel.status == ApiFunction.strAPITRUE) {
                            // Either flag is enough. Example: top-level is_online false with
                            // data.is_online true counts as online.
                            boolean isOnline = commonDataModel.is_online
                                    || (commonDataModel.data != null && commonDataModel.data.is_online);
                            // The badge becomes visible only on a true status; any other reply
                            // leaves it untouched.
                            card_online.setVisibility(View.VISIBLE);
                            tvOnline.setText(getString(isOnline ? R.string.str_online : R.string.str_offline));
                        } else if (response.code() == ApiFunction.strLogout) {
                            apiLogout(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonDataModel> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Call now: the server opens the call session and returns the Agora token; the ringing screen
     * then joins the channel named by the appointment number. The number is kept in Hawk
     * "appointmentId", where the push service looks for the consultation of a running call.
     */
    private void apiCallInitiated() {
        try {
            if (App.isInternetAvail(this)) {
                showProgress();
                HashMap<String, RequestBody> params = getConsultationParams();
                // Stored in callApiMethod so onDestroy can cancel it.
                callApiMethod = App.getRetrofitApiService().setCallInitiated(params);
                App.showLog(TAG, "OP_ : online-consultation/call-initiated");
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<AgoraResponse>() {
                    @Override
                    public void onResponse(Call<AgoraResponse> call, Response<AgoraResponse> response) {
                        try {
                            hideProgress();
                            AgoraResponse agoraResponse = response.body();
                            if (agoraResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                App.showSnackBar(llMain, Constants.MESSAGES.ERROR.Unknown);
                            } else {
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // The null check comes before the comparison, so a missing status
                                // goes to the logout check or the message instead.
                                if (agoraResponse.status != null && agoraResponse.status == ApiFunction.strAPITRUE) {
                                    // True status with null data does nothing: no screen and no
                                    // message.
                                    if (agoraResponse.data != null) {
                                        // Written before the call screen starts, so the value is
                                        // there while the call runs.
                                        Hawk.put("appointmentId", strAppointmentNumber);
                                        Intent intent = new Intent(ActAppointmentDetails.this, VideoCallingFirstActivity.class);
                                        // The channel goes under "ecHANEL" and the Agora token
                                        // under "is_host"; the receiving screen reads these exact
                                        // keys.
                                        intent.putExtra("ecHANEL", strAppointmentNumber);
                                        intent.putExtra("is_host", agoraResponse.data.agora_token);
                                        intent.putExtra("patient_name", strPatientName);
                                        intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
                                        startActivity(intent);
                                    }
                                } else if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(llMain, agoraResponse.msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<AgoraResponse> call, Throwable t) {
                        t.printStackTrace();
                        if (call.isCanceled()) {
                            return;
                        }
                        hideProgress();
                        App.showSnackBar(llMain, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } else {
                App.showSnackBar(llMain, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The isShowing check keeps a second request from trying to show the dialog again while it
        // is up.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    private void hideProgress() {
        if (customProgressDialog != null) {
            // Called from every reply path and from onDestroy; a null dialog is skipped.
            customProgressDialog.dismiss();
        }
    }
}
