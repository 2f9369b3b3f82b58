/*
 * Form screen where a doctor fills in a prescription for one consultation and sends it to the
 * server. initViews reads the consultation id and date from the extras, prefills the date field,
 * and routes clicks from the back button, date field and send button to onClick. The date field
 * opens a picker limited to today or earlier. On send, onClick trims every field, turns newlines
 * into <br>, requires a date and chief complaints, reformats the date and passes everything to
 * uploadPrescription. A successful response returns RESULT_OK to the caller and finishes the
 * screen, and onDestroy cancels any request still pending.
 */
package com.ralmebex.kdahdoctors.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.Utils;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActAddPrescription extends ActBase implements View.OnClickListener {

    private static final String TAG = "ActAddPrescription";

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.edtDateOfConsultation)
    MaterialEditText edtDateOfConsultation;
    @BindView(R.id.edtWeight)
    MaterialEditText edtWeight;
    @BindView(R.id.edtHeight)
    MaterialEditText edtHeight;
    @BindView(R.id.edtLMP)
    MaterialEditText edtLMP;
    @BindView(R.id.edtChiefComplaints)
    MaterialEditText edtChiefComplaints;
    @BindView(R.id.edtRelevantPointsFromHistory)
    MaterialEditText edtRelevantPointsFromHistory;
    @BindView(R.id.edtExaminationLabFindings)
    MaterialEditText edtExaminationLabFindings;
    @BindView(R.id.edtSuggestedInvestigations)
    MaterialEditText edtSuggestedInvestigations;
    @BindView(R.id.edtDiagnosisOrProvisionalDiagnosis)
    MaterialEditText edtDiagnosisOrProvisionalDiagnosis;
    @BindView(R.id.edtRx)
    MaterialEditText edtRx;
    @BindView(R.id.edtSpecialInstructions)
    MaterialEditText edtSpecialInstructions;
    @BindView(R.id.btnSendPrescription)
    Button btnSendPrescription;

    /**
     * Sent to the server as the "id" part; stays null when the intent has no extras.
     */
    String consultation_id;
    /**
     * Must be in "dd MMM yyyy" form, the same as the picker output, because onClick parses the
     * field with that pattern.
     */
    String consultationDate;

    //define progress dialog
    CustomProgressDialog customProgressDialog;

    /**
     * Kept as a field so onDestroy can cancel a request that is still pending.
     */
    Call callApiMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_prescription);
        ButterKnife.bind(this);

        initViews();

        App.appTrackScreen(this, Constants.ANALYTICS.GAI_AddPrescription);
    }

    private void initViews() {
        customProgressDialog = new CustomProgressDialog(this);

        // Without extras both values stay null and the date field is empty, so the user has to
        // pick a date before sending.
        if (getIntent() != null && getIntent().getExtras() != null) {
            consultation_id = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_ID);
            consultationDate = getIntent().getExtras().getString(Constants.INTENT.CONSULTATION_DATE);
            Log.d(TAG, "initViews: consultation_id: " + consultation_id);
            edtDateOfConsultation.setText(consultationDate);
        }

        ivBack.setOnClickListener(this);
        btnSendPrescription.setOnClickListener(this);
        edtDateOfConsultation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == ivBack) {
                onBackPressed();
                App.hideSoftKeyboardMy(ActAddPrescription.this, btnSendPrescription);
            } else if (v == edtDateOfConsultation) {
                selectConsultationDate();
            } else if (v == btnSendPrescription) {
                // The offline check comes before any field is read, so nothing is validated or
                // sent while offline.
                if (!App.isInternetAvail(this)) {
                    App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.NoInternetConnection);
                    return;
                }

                // Each value is trimmed and then inner newlines become <br>, so "Fever\nCough " is
                // sent as "Fever<br>Cough".
                String dateOfConsultation = edtDateOfConsultation.getText().toString().trim().replace("\n", "<br>");
                String weight = edtWeight.getText().toString().trim().replace("\n", "<br>");
                String height = edtHeight.getText().toString().trim().replace("\n", "<br>");
                String lmp = edtLMP.getText().toString().trim().replace("\n", "<br>");
                String chiefComplaints = edtChiefComplaints.getText().toString().trim().replace("\n", "<br>");
                String relevantPointsFromHistory = edtRelevantPointsFromHistory.getText().toString().trim().replace("\n", "<br>");
                String examinationLabFindings = edtExaminationLabFindings.getText().toString().trim().replace("\n", "<br>");
                String suggestedInvestigations = edtSuggestedInvestigations.getText().toString().trim().replace("\n", "<br>");
                String diagnosisOrProvisionalDiagnosis = edtDiagnosisOrProvisionalDiagnosis.getText().toString().trim().replace("\n", "<br>");
                String rx = edtRx.getText().toString().trim().replace("\n", "<br>");
                String specialInstructions = edtSpecialInstructions.getText().toString().trim().replace("\n", "<br>");

                // Only the date and chief complaints are required; the other fields are optional
                // and are left out of the request when empty.
                if (Utils.isEmpty(dateOfConsultation)) {
                    App.showSnackBar(btnSendPrescription, getString(R.string.str_please_select_date_of_consultation));
                    return;
                } else if (Utils.isEmpty(chiefComplaints)) {
                    App.showSnackBar(btnSendPrescription, getString(R.string.str_please_enter_chief_complaints));
                    return;
                } else {
                    App.hideSoftKeyboardMy(ActAddPrescription.this, btnSendPrescription);
                    // Parses the displayed day, short month name and year, then reformats them as
                    // day-month-year numbers separated by dashes; text not matching the pattern
                    // throws ParseException, and nothing is sent.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                    Date date = sdf.parse(dateOfConsultation);
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    String dateFormated = df.format(date);
                    Log.d(TAG, "onClick: dateFormated: " + dateFormated);

                    uploadPrescription(dateFormated, weight, height, lmp, chiefComplaints, relevantPointsFromHistory,
                            examinationLabFindings, suggestedInvestigations, diagnosisOrProvisionalDiagnosis, rx, specialInstructions);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void selectConsultationDate() {
        try {
            // The picker opens on today's date.
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    /*getting the selected date*/
                    Calendar calendar = Calendar.getInstance();
                    // DatePicker reports a zero-based month, which matches what Calendar.set
                    // expects, so no adjustment is needed.
                    calendar.set(year, month, dayOfMonth);
                    Date date = calendar.getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
                    String dateFormated = df.format(date);
                    Log.d(TAG, "onDateSet: " + dateFormated);
                    edtDateOfConsultation.setText(dateFormated);
                }
            }, mYear, mMonth, mDay);

            // set maximum date to be selected as today
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

            //finally show dialog
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPrescription(String dateOfConsultation, String weight, String height, String lmp, String chiefComplaints,
                                    String relevantPointsFromHistory, String examinationLabFindings, String suggestedInvestigations,
                                    String diagnosisOrProvisionalDiagnosis, String rx, String specialInstructions) {
        try {
            // The dialog is shown before the request is built, and the catch below hides it again
            // if building fails.
            showProgress();

            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // Common parameters go in first, then the consultation id; each later field is added
            // only when non-empty, so no empty keys reach the server.
            hashMap.putAll(App.addCommonHashmap());

            hashMap.put("id", App.createPartFromString(consultation_id));

            if (!Utils.isEmpty(dateOfConsultation))
                hashMap.put("date_of_consultation", App.createPartFromString(dateOfConsultation));

            if (!Utils.isEmpty(weight))
                hashMap.put("weight", App.createPartFromString(weight));

            if (!Utils.isEmpty(height))
                hashMap.put("height", App.createPartFromString(height));

            if (!Utils.isEmpty(lmp))
                hashMap.put("lmp", App.createPartFromString(lmp));

            if (!Utils.isEmpty(chiefComplaints))
                hashMap.put("chief_complaints", App.createPartFromString(chiefComplaints));

            if (!Utils.isEmpty(relevantPointsFromHistory))
                hashMap.put("relevant_history", App.createPartFromString(relevantPointsFromHistory));

            if (!Utils.isEmpty(examinationLabFindings))
                hashMap.put("examination", App.createPartFromString(examinationLabFindings));

            if (!Utils.isEmpty(suggestedInvestigations))
                hashMap.put("suggested_investigations", App.createPartFromString(suggestedInvestigations));

            if (!Utils.isEmpty(diagnosisOrProvisionalDiagnosis))
                hashMap.put("diagnosis", App.createPartFromString(diagnosisOrProvisionalDiagnosis));

            if (!Utils.isEmpty(rx))
                hashMap.put("rx", App.createPartFromString(rx));

            if (!Utils.isEmpty(specialInstructions))
                hashMap.put("special_instructions", App.createPartFromString(specialInstructions));


            // Creates the call object; the request is not sent until enqueue below.
            callApiMethod = App.getRetrofitApiService().addPrescription(hashMap);

            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
            }

            callApiMethod.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    Log.d(TAG, "onResponse: response.toString: " + response.toString());
                    // The dialog is hidden on every response before the body is inspected.
                    hideProgress();

                    CommonResponse responce = response.body();

                    // With no parsed body, the error body is logged and a generic consultation
                    // error is shown to the user.
                    if (responce == null) {
                        App.showLogResponce("--null response--", "==Something wrong=");
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            try {
                                App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    } else {
                        App.showLog(TAG, "===Response==" + response.body().toString());
                        App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                        if (responce != null) {
                            Log.d(TAG, "onResponse: commonResponse.status: " + responce.status);
                            if (responce.status.equals(ApiFunction.strAPITRUE)) {
                                // On success the caller receives RESULT_OK with an empty intent,
                                // and the screen closes.
                                Toast.makeText(ActAddPrescription.this, "Prescription Added", Toast.LENGTH_SHORT).show();
                                Intent mIntent = new Intent();
                                setResult(RESULT_OK, mIntent);
                                finish();
                            } else if (responce.status.equals(ApiFunction.strAPIFALSE)) {
                                // An HTTP code equal to strLogout logs the user out; otherwise the
                                // server's message is shown.
                                if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(btnSendPrescription, responce.msg);
                                }
                            } else {
                                if (responce.msg != null && responce.msg.length() > 0) {
                                    App.showSnackBar(btnSendPrescription, responce.msg);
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
                    Log.d(TAG, "onFailure: " + t.getMessage());
                    // A cancel from onDestroy arrives here, and returning early avoids touching
                    // the views of a finished activity.
                    if (call.isCanceled()) {
                        return;
                    }
                    hideProgress();
                    App.showSnackBar(btnSendPrescription, Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                    App.showLog(TAG, "===main===onFailure=====");
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the request hides the dialog so it does
            // not stay on screen.
            hideProgress();
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The null check covers calls made before initViews; the isShowing check keeps the dialog
        // from being shown twice.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first sends a pending callback to onFailure's early return, and the dialog is
        // dismissed so it is not left attached to a finished activity.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        hideProgress();
        super.onDestroy();
    }
}
