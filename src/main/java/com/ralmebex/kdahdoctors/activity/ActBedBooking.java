/*
 * Drives the bed booking screen. It fetches bed classes, doctors, referral sources and country
 * codes once at startup, lets the user pick each through a searchable dialog, checks the form and
 * posts the booking. The four picker adapters share one pattern: each copies the activity's
 * current list into its own snapshot when built, filters the activity's list in place as the
 * search text changes, and restores it from the snapshot when its dialog is dismissed. A
 * ten-character UHID triggers a patient lookup that fills name, mobile and country code and sets
 * correct_uhid, which isValidate requires for a non-empty UHID. The picked bed class id and
 * admission date are kept in fields and sent with the text fields on submit.
 */
package com.ralmebex.kdahdoctors.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.model.BedDoctorModel;
import com.ralmebex.kdahdoctors.model.BedModel;
import com.ralmebex.kdahdoctors.model.CountryModel;
import com.ralmebex.kdahdoctors.model.StatusModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.CallBack;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.WebApiHelper;
import com.loopj.android.http.RequestParams;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActBedBooking extends ActBase implements View.OnClickListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;

    @BindView(R.id.edtadmissionDate)
    EditText edtadmissionDate;
    @BindView(R.id.edtBadCategory)
    EditText edtBadCategory;
    @BindView(R.id.edtUHID)
    EditText edtUHID;
    @BindView(R.id.edtPatientName)
    EditText edtPatientName;
    @BindView(R.id.edtCountryCode)
    EditText edtCountryCode;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.edtDoctorName)
    EditText edtDoctorName;
    @BindView(R.id.edtReferredSelect)
    EditText edtReferredSelect;
    @BindView(R.id.txtReferredName)
    TextView txtReferredName;
    @BindView(R.id.edtReferred)
    EditText edtReferred;
    @BindView(R.id.linReferred)
    LinearLayout linReferred;
    @BindView(R.id.edtRemarks)
    EditText edtRemarks;

    /**
     * Id of the bed class picked in the category dialog. It stays 0 until a row is tapped, and it
     * is only set together with the category field's text, which isValidate requires.
     */
    long bed_class;
    /**
     * Admission date in year-month-day form for the API. It is null until a date is picked and is
     * set in the same callback that fills the date field.
     */
    String admission_date;

    /**
     * One field shared by all four picker dialogs. Each open replaces it, and row clicks dismiss
     * whichever dialog is current.
     */
    Dialog dialogDoctor;
    DoctorAdapter doctorAdapter;

    CountryCodeAdapter countryCodeAdapter;
    List<CountryModel> countryList;

    BedCategoryAdapter bedCategoryAdapter;

    ReferredAdapter referredAdapter;
    /**
     * Search box of the most recently opened picker; hideKeyboard uses its window token.
     */
    EditText edt_doctor;

    /**
     * These lists start empty and are replaced by getListAPI's server lists. The adapters then
     * filter them in place, so their contents depend on whether a picker is open and what has been
     * typed.
     */
    List<BedModel> bedList;
    List<BedDoctorModel> doctorList;
    List<String> referredList;
    /**
     * True only after the lookup for the current ten-character UHID succeeds; any other length or
     * a failed lookup resets it.
     */
    boolean correct_uhid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bed_booking);
        // Binding must come before initViews, which uses ivBack and edtUHID.
        ButterKnife.bind(this);
        initViews();
        App.appTrackScreen(this, Constants.ANALYTICS.GAI_Bed_Booking);
    }

    void initViews() {
        ivBack.setOnClickListener(this);

        // Empty lists keep the adapters and getCountryCode working if a picker opens before the
        // category response arrives; such a picker shows no rows.
        bedList = new ArrayList<>();
        doctorList = new ArrayList<>();
        referredList = new ArrayList<>();
        countryList = new ArrayList<>();


        // Runs asynchronously, so the lists stay empty until its callback replaces them.
        getListAPI();

        edtUHID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // a full UHID has 10 characters; look up the patient then
                if (("" + charSequence).length() == 10) {
                    getNameFromUHID();
                } else {
                    // Editing a matched UHID, for example deleting one character to leave nine,
                    // clears the flag so the old lookup no longer satisfies isValidate.
                    correct_uhid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void getNameFromUHID() {
        // Appends the trimmed UHID to the lookup path; the response decides correct_uhid and may
        // prefill name, mobile and country code.
        WebApiHelper.callNormalGetApi(this, ApiFunction.GET_UHID_DATA + edtUHID.getText().toString().trim(), true, new CallBack() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonUHIDObj;
                try {
                    jsonUHIDObj = new JSONObject(response);
                    // An "m" of "1" marks a found patient; the first entry of r.patient_data then
                    // supplies name, mobile and nationality.
                    if (jsonUHIDObj.getString("m").equals("1")) {

                        jsonUHIDObj = jsonUHIDObj.getJSONObject("r");
                        JSONArray patient_data = jsonUHIDObj.getJSONArray("patient_data");
                        // Only index 0 is read. An empty array throws, and the catch clears
                        // correct_uhid.
                        jsonUHIDObj = patient_data.getJSONObject(0);
                        String full_name = "" + jsonUHIDObj.getString("full_name");
                        String mobile_no = "" + jsonUHIDObj.getString("mobile_no");
                        edtPatientName.setText(full_name);
                        edtMobile.setText(mobile_no);
                        // Set before nationality is read. An exception from that step lands in the
                        // catch, which resets the flag while the name and mobile fields stay
                        // filled.
                        correct_uhid = true;
                        String nationality_country = "" + jsonUHIDObj.getLong("nationality_code");
                        // getCountryCode returns "" when no country matches, and the country code
                        // field is then left as it was.
                        String nationality = getCountryCode(Long.parseLong(nationality_country));
                        if (!nationality.equals(""))
                            edtCountryCode.setText(nationality);
                    } else {
                        // On failure the server's r.message is shown as a toast.
                        jsonUHIDObj = jsonUHIDObj.getJSONObject("r");
                        Toast.makeText(ActBedBooking.this, jsonUHIDObj.getString("message"), Toast.LENGTH_LONG).show();
                        correct_uhid = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    correct_uhid = false;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; other taps go through the @OnClick
        // methods.
        if (v == ivBack)
            onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmitClick() {
        // Validation runs first, so field errors show even offline. When offline, nothing is sent
        // and no message appears.
        if (isValidate() && isOnline(getApplicationContext()))
            callBadBookingAPI();
    }

    /**
     * Reports whether an active network is connected; a missing connectivity service or no active
     * network gives false.
     */
    private boolean isOnline(Context context) {
        boolean isNetConnected = false;
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            isNetConnected = networkInfo != null
                    && networkInfo.isConnected();
        } catch (NullPointerException e) {
            // A null service surfaces here as a NullPointerException, and the method falls through
            // to return false.
            e.printStackTrace();
        }
        return isNetConnected;
    }


    @OnClick(R.id.edtDoctorName)
    public void onDoctorClick() {
        // Opens the doctor picker as a title-less dialog, full width and centred, with a
        // transparent window background.
        dialogDoctor = new Dialog(ActBedBooking.this);
        dialogDoctor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDoctor.setContentView(R.layout.dialog_search_doctors_name);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the dialog's other window settings while only
        // width, height and gravity change.
        layoutParams.copyFrom(dialogDoctor.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogDoctor.getWindow().setAttributes(layoutParams);
        dialogDoctor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDoctor.show();
        // Stored in the shared field so hideKeyboard can reach this dialog's search box.
        edt_doctor = dialogDoctor.findViewById(R.id.edt_search);
        RecyclerView rvDoctor = dialogDoctor.findViewById(R.id.rvDoctor);
        rvDoctor.setLayoutManager(new LinearLayoutManager(ActBedBooking.this, RecyclerView.VERTICAL, false));
        // Built now, so its snapshot holds doctorList exactly as it is at this moment.
        doctorAdapter = new DoctorAdapter();
        rvDoctor.setAdapter(doctorAdapter);

        dialogDoctor.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Restores the full doctor list. Without this, doctorList would stay filtered
                // after the dialog closes, and the next doctor picker would snapshot only that
                // subset.
                doctorAdapter.reInit();
            }
        });

        edt_doctor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke re-filters doctorList from the adapter's snapshot.
                doctorAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Hides the soft keyboard for the latest picker's search box; each row click calls it before
     * closing its dialog.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_doctor.getWindowToken(), 0);
    }


    @OnClick(R.id.edtCountryCode)
    public void edtCountryCodeClick() {
        // Same dialog pattern as the doctor picker, backed by countryList and the country code
        // layout.
        dialogDoctor = new Dialog(ActBedBooking.this);
        dialogDoctor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDoctor.setContentView(R.layout.dialog_search_country_code_name);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogDoctor.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogDoctor.getWindow().setAttributes(layoutParams);
        dialogDoctor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDoctor.show();
        edt_doctor = dialogDoctor.findViewById(R.id.edt_search);
        RecyclerView rvDoctor = dialogDoctor.findViewById(R.id.rvDoctor);
        rvDoctor.setLayoutManager(new LinearLayoutManager(ActBedBooking.this, RecyclerView.VERTICAL, false));
        countryCodeAdapter = new CountryCodeAdapter();
        rvDoctor.setAdapter(countryCodeAdapter);

        dialogDoctor.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Puts every country back into countryList, which getCountryCode also scans.
                countryCodeAdapter.reInit();
            }
        });

        edt_doctor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                countryCodeAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.edtBadCategory)
    public void onBedCategoryClick() {
        // Bed category picker; its adapter lists bedList, and a tap also records bed_class.
        dialogDoctor = new Dialog(ActBedBooking.this);
        dialogDoctor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDoctor.setContentView(R.layout.dialog_bed_category);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogDoctor.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogDoctor.getWindow().setAttributes(layoutParams);
        dialogDoctor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDoctor.show();
        edt_doctor = dialogDoctor.findViewById(R.id.edt_search);
        RecyclerView rvCategory = dialogDoctor.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(ActBedBooking.this, RecyclerView.VERTICAL, false));
        bedCategoryAdapter = new BedCategoryAdapter();
        rvCategory.setAdapter(bedCategoryAdapter);

        dialogDoctor.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bedCategoryAdapter.reInit();
            }
        });

        edt_doctor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                bedCategoryAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.edtReferredSelect)
    public void onReferredClick() {
        // Referral picker; a tap hands the chosen text to setValue.
        dialogDoctor = new Dialog(ActBedBooking.this);
        dialogDoctor.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDoctor.setContentView(R.layout.dialog_referred);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogDoctor.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogDoctor.getWindow().setAttributes(layoutParams);
        dialogDoctor.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDoctor.show();
        edt_doctor = dialogDoctor.findViewById(R.id.edt_search);
        RecyclerView rvCategory = dialogDoctor.findViewById(R.id.rvReferred);
        rvCategory.setLayoutManager(new LinearLayoutManager(ActBedBooking.this, RecyclerView.VERTICAL, false));
        referredAdapter = new ReferredAdapter();
        rvCategory.setAdapter(referredAdapter);

        dialogDoctor.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                referredAdapter.reInit();
            }
        });

        edt_doctor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                referredAdapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Fills the referral fields from the chosen label. For example, "Corporate" gives the label
     * "Name of Corporate*" and shows the name row, while other labels hide it. The name field is
     * emptied each time, so a name typed for one source is not sent with another.
     */
    public void setValue(String referred) {
        txtReferredName.setText("Name of " + referred + "*");
        edtReferred.setHint("Name of " + referred + "*");
        edtReferredSelect.setText(referred);
        edtReferred.setText("");
        // The match ignores case, so "others" or "OTHERS" from the server also shows the row.
        if (referred.equalsIgnoreCase("General Practitioner") ||
                referred.equalsIgnoreCase("Corporate") ||
                referred.equalsIgnoreCase("Marketing") ||
                referred.equalsIgnoreCase("Others"))
            linReferred.setVisibility(View.VISIBLE);
        else
            linReferred.setVisibility(View.GONE);
    }

    /**
     * Posts the booking with the session's user id and access token from Hawk plus the form
     * values; callers run isValidate first.
     */
    public void callBadBookingAPI() {
        RequestParams params = new RequestParams();
        params.put("io", "0");
        params.put("user_id", Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString());
        params.put("access_token", Hawk.<String>get(Constants.SHAREDPREFERENCE.API.AccessToken).toString());
        params.put("patient_name", edtPatientName.getText().toString().trim());
        params.put("uhid", edtUHID.getText().toString().trim());
        // The country code is prefixed only when a mobile number is present: "+91" and
        // "9876543210" become "+919876543210", and an empty mobile sends "" with no code.
        if (!edtMobile.getText().toString().trim().isEmpty())
            params.put("mobile_no", edtCountryCode.getText().toString().trim() + edtMobile.getText().toString());
        else params.put("mobile_no", "");
        params.put("doctor_name", edtDoctorName.getText().toString());
        // bed_class and admission_date come from the pickers, not from the visible text fields.
        params.put("bed_class", bed_class);
        params.put("date_of_admission", admission_date);
        params.put("remarks", edtRemarks.getText().toString().trim());
        params.put("referred_by", edtReferredSelect.getText().toString());
        params.put("referred_by_name", edtReferred.getText().toString().trim());

        WebApiHelper.callPostApi(this, ApiFunction.strBaseUrl + "bed-booking/booking", params, true, new CallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    StatusModel statusModel = new Gson().fromJson(response, StatusModel.class);
                    // A true status opens the success dialog, a message containing "not
                    // authorized" passes to apiLogout(true), and any other message is toasted.
                    // Parse errors, including a null message, end in the catch.
                    if (statusModel.getStatus()) {
                        showDialogContinue();
                    } else if (statusModel.getMessage().contains("not authorized")) {
                        apiLogout(true);
                    } else {
                        Toast.makeText(getApplicationContext(), statusModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, putting the error on that
     * field. An empty UHID is allowed; a non-empty one must be ten characters long and confirmed
     * by the lookup.
     */
    boolean isValidate() {

        if (!edtUHID.getText().toString().isEmpty() && (edtUHID.getText().toString().length() != 10 || !correct_uhid)) {
            edtUHID.setError("Please enter correct UHID");
            return false;
        } else if (edtPatientName.getText().toString().isEmpty()) {
            edtPatientName.setError("Required");
            return false;
        } else if ((edtCountryCode.getText().toString().trim().equals("+91") && edtMobile.getText().toString().trim().length() != 10)) {
            edtMobile.setError("Please enter correct mobile number");
            return false;
        } else if (edtDoctorName.getText().toString().isEmpty()) {
            edtDoctorName.setError("Required");
            return false;
        } else if (edtadmissionDate.getText().toString().isEmpty()) {
            edtadmissionDate.setError("Required");
            return false;
        } else if (edtBadCategory.getText().toString().isEmpty()) {
            edtBadCategory.setError("Required");
            return false;
        }
        return true;
    }

    /**
     * Loads the picker data with the user id and access token in the query string. On success the
     * four list fields are replaced by the server's lists, and adapters created afterwards
     * snapshot these.
     */
    void getListAPI() {
        WebApiHelper.callGetApi(this, ApiFunction.strBaseUrl + "bed-booking/category?io=0" + "&user_id=" + Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString() + "&access_token=" + Hawk.<String>get(Constants.SHAREDPREFERENCE.API.AccessToken).toString(), true, new CallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    StatusModel statusModel = new Gson().fromJson(response, StatusModel.class);
                    if (statusModel.getStatus()) {
                        // Replaces references rather than contents, so an adapter already built
                        // keeps its earlier snapshot.
                        bedList = statusModel.getDataModel().getBedClass();
                        doctorList = statusModel.getDataModel().getDoctors();
                        referredList = statusModel.getDataModel().getReferredBy();
                        countryList = statusModel.getDataModel().getCountry_code();
                    } else if (statusModel.getMessage().contains("not authorized")) {
                        apiLogout(true);
                    } else {
                        Toast.makeText(getApplicationContext(), statusModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a success dialog that cannot be cancelled by back or by an outside tap. Its button
     * leaves this screen through onBackPressed and then dismisses the dialog.
     */
    public void showDialogContinue() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_recharge_done);
        Button btnBack = dialog.findViewById(R.id.btnBack);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @OnClick(R.id.edtadmissionDate)
    void admissionDate() {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog listener = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String dayOfMonthString = dayOfMonth + "";
                if (dayOfMonth < 10)
                    dayOfMonthString = "0" + dayOfMonth;
                // DatePicker months are zero-based, so one is added before padding. For example,
                // the fifth day of the first month arrives as day 5, month 0, and becomes "05" and
                // "01", so admission_date ends in -01-05 and the field starts with 05-01-.
                month = month + 1;
                String monthString = month + "";
                if (month < 10)
                    monthString = "0" + month;
                // sent to the API as yyyy-MM-dd, shown as dd-MM-yyyy
                admission_date = year + "-" + monthString + "-" + dayOfMonthString;
                // Clears any "Required" error left by isValidate.
                edtadmissionDate.setError(null);
                edtadmissionDate.setText(dayOfMonthString + "-" + monthString + "-" + year);
            }
        }, year, month, day);
        // Days before the current moment cannot be picked.
        listener.getDatePicker().setMinDate(System.currentTimeMillis());
        listener.show();
    }

    /**
     * Linear scan for the country whose nationality code equals code; it returns that entry's
     * ctr_code, or "" when the list is null or nothing matches. It scans countryList as it stands,
     * so a filtered list can miss entries.
     */
    public String getCountryCode(long code) {
        if (countryList != null) {
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).getNationality_code() == code) {
                    return countryList.get(i).getCtr_code();
                }
            }
        }
        return "";
    }

    /**
     * Country code picker whose rows come from countryList, which filter rewrites from
     * filterCountryList, the snapshot copied at construction.
     */
    class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.ItemHolder> {
        List<CountryModel> filterCountryList;

        public CountryCodeAdapter() {
            this.filterCountryList = new ArrayList<>();
            // The copy is taken once, so later replacement of countryList does not reach this
            // adapter.
            this.filterCountryList.addAll(countryList);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActBedBooking.this).inflate(R.layout.row_degreelist, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Rows read the live countryList, not the snapshot, so row count and contents follow
            // the latest filter.
            final CountryModel model = countryList.get(position);
            holder.tv_select_name.setText(model.getCtr_code());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    edtCountryCode.setText(model.getCtr_code());
                    dialogDoctor.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return countryList.size();
        }

        /**
         * Lowercases and trims the query, then refills countryList from the snapshot with the
         * codes that contain it. An empty query restores all entries, and null codes never match.
         * Typing " 91" keeps "+91" and any other code containing "91".
         */
        void filter(String text) {
            String charText = text.toLowerCase().trim();
            countryList.clear();

            if (charText.isEmpty()) {
                countryList.addAll(filterCountryList);
            } else {
                for (CountryModel model : filterCountryList) {
                    if (model.getCtr_code() != null && model.getCtr_code().toLowerCase().trim().contains(charText)) {
                        countryList.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Called on dismiss to undo any filtering.
         */
        public void reInit() {
            countryList.clear();
            countryList.addAll(filterCountryList);
            notifyDataSetChanged();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_select_name)
            TextView tv_select_name;
            @BindView(R.id.img_selected)
            ImageView img_selected;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Doctor picker adapter using the same pattern over doctorList, with filterCollageList as its
     * snapshot; a tap writes the name into edtDoctorName and clears its error.
     */
    class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ItemHolder> {
        List<BedDoctorModel> filterCollageList;

        public DoctorAdapter() {
            this.filterCollageList = new ArrayList<>();
            this.filterCollageList.addAll(doctorList);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActBedBooking.this).inflate(R.layout.row_degreelist, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final BedDoctorModel model = doctorList.get(position);
            holder.tv_select_name.setText(model.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    edtDoctorName.setText(model.getName());
                    edtDoctorName.setError(null);
                    dialogDoctor.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return doctorList.size();
        }

        void filter(String text) {
            String charText = text.toLowerCase().trim();
            doctorList.clear();

            if (charText.isEmpty()) {
                doctorList.addAll(filterCollageList);
            } else {
                for (BedDoctorModel model : filterCollageList) {
                    // Case-insensitive substring match on the trimmed name; entries with a null
                    // name are skipped.
                    if (model.getName() != null && model.getName().toLowerCase().trim().contains(charText)) {
                        doctorList.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void reInit() {
            doctorList.clear();
            doctorList.addAll(filterCollageList);
            notifyDataSetChanged();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_select_name)
            TextView tv_select_name;
            @BindView(R.id.img_selected)
            ImageView img_selected;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Bed class adapter over bedList, with filterBedList as its snapshot; a tap fills the category
     * field and stores the row's id in bed_class.
     */
    class BedCategoryAdapter extends RecyclerView.Adapter<BedCategoryAdapter.ItemHolder> {
        List<BedModel> filterBedList;

        public BedCategoryAdapter() {
            this.filterBedList = new ArrayList<>();
            this.filterBedList.addAll(bedList);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActBedBooking.this).inflate(R.layout.row_degreelist, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final BedModel model = bedList.get(position);
            holder.tv_select_name.setText(model.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    edtBadCategory.setText(model.getName());
                    edtBadCategory.setError(null);
                    // This id, not the displayed name, is what callBadBookingAPI sends as
                    // bed_class.
                    bed_class = model.getId();
                    dialogDoctor.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return bedList.size();
        }

        void filter(String text) {
            String charText = text.toLowerCase().trim();
            bedList.clear();

            if (charText.isEmpty()) {
                bedList.addAll(filterBedList);
            } else {
                for (BedModel model : filterBedList) {
                    // For example, the query "WARD " becomes "ward" and keeps a class named
                    // "General Ward".
                    if (model.getName() != null && model.getName().toLowerCase().trim().contains(charText)) {
                        bedList.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void reInit() {
            bedList.clear();
            bedList.addAll(filterBedList);
            notifyDataSetChanged();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_select_name)
            TextView tv_select_name;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Referral adapter over referredList of plain strings, with filterReferredList as its
     * snapshot; a tap passes the chosen string to setValue.
     */
    class ReferredAdapter extends RecyclerView.Adapter<ReferredAdapter.ItemHolder> {
        List<String> filterReferredList;

        public ReferredAdapter() {
            this.filterReferredList = new ArrayList<>();
            this.filterReferredList.addAll(referredList);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActBedBooking.this).inflate(R.layout.row_degreelist, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            String referred = referredList.get(position);
            holder.tv_select_name.setText(referredList.get(position));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    // Reads referredList at click time, using the position bound here.
                    setValue(referredList.get(position));
                    dialogDoctor.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return referredList.size();
        }

        void filter(String text) {
            String charText = text.toLowerCase().trim();
            referredList.clear();

            if (charText.isEmpty()) {
                referredList.addAll(filterReferredList);
            } else {
                for (String model : filterReferredList) {
                    // Null entries are skipped, and matching is case-insensitive on the trimmed
                    // text.
                    if (model != null && model.toLowerCase().trim().contains(charText)) {
                        referredList.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void reInit() {
            referredList.clear();
            referredList.addAll(filterReferredList);
            notifyDataSetChanged();
        }

        class ItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_select_name)
            TextView tv_select_name;

            public ItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
