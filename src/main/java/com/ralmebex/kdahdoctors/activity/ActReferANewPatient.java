/*
 * Collects a referral target, the patient's details and photos, then posts them as one multipart
 * request. onCreate inflates into the base container and enqueues the department and doctor lists
 * together. Those lists feed the department sheet, the doctor sheet and the name autocomplete, and
 * each completed pick ends in setSelectedDoctor, which fills the target strings that
 * submitReferral and the request read. Photos gather in lstGallery from the picker results and are
 * redrawn by showGallery. The list requests and the submission share one progress dialog and one
 * callApiMethod field, which onDestroy cancels.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.adapter.AutoCompleteTextviewAdapter;
import com.ralmebex.kdahdoctors.adapter.DepartmentAdapter;
import com.ralmebex.kdahdoctors.adapter.DoctorbyDepartmentAdapter;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.model.DepartmentListDataModel;
import com.ralmebex.kdahdoctors.api.model.DoctorListDataModel;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.DocotrListByDepartmnetResponse;
import com.ralmebex.kdahdoctors.api.responce.GetDepartmentResponse;
import com.ralmebex.kdahdoctors.fragment.FragmentPhotoOption;
import com.ralmebex.kdahdoctors.model.CustomGallery;
import com.ralmebex.kdahdoctors.model.DepartmentModel;
import com.ralmebex.kdahdoctors.model.DoctorbyDepartmentModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.RecyclerItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Refers a patient to a doctor, a department or the emergency department. The doctor is either
 * passed in (From = SELECTED_DOCTOR with a DoctorListDataModel in Category_model), picked through
 * a department (department-list, then that department's doctors from doctor-list) or found by
 * name (doctor-list). A department flagged is_emergency "1" selects the emergency card. The
 * patient's details and report photos go to add-refer-a-new-patient; a special note alone goes
 * to add-refer-a-new-patient-raw-data. Success opens ActThankYou.
 */
public class ActReferANewPatient extends ActBase implements View.OnClickListener, FragmentPhotoOption.SelectedMediaOption {
    /**
     * Used only as the tag of this screen's log lines.
     */
    String TAG = ActReferANewPatient.class.getSimpleName();
    @BindView(R.id.edtByDepartment)
    EditText edtByDepartment;
    @BindView(R.id.edtByName)
    EditText edtByName;
    @BindView(R.id.edtSearchByName)
    EditText edtSearchByName;
    @BindView(R.id.llSearchDetails)
    LinearLayout llSearchDetails;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.mygallery)
    LinearLayout myGallery;
    @BindView(R.id.tvCountryCode)
    TextView tvCountryCode;
    @BindView(R.id.ivSelectedDoctorImg)
    ImageView ivSelectedDoctorImg;
    @BindView(R.id.tvSelectedDoctorName)
    TextView tvSelectedDoctorName;
    @BindView(R.id.tvSelectedDocotDegree)
    TextView tvSelectedDocotDegree;
    @BindView(R.id.ivEditSelectedDoctor)
    ImageView ivEditSelectedDoctor;
    @BindView(R.id.llAddPatientData)
    LinearLayout llAddPatientData;
    @BindView(R.id.edtFirstName)
    EditText edtFirstName;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtMobile)
    EditText edtMobile;
    @BindView(R.id.edtHistory)
    EditText edtHistory;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.ivSelectedDoctorImgEmergency)
    CircleImageView ivSelectedDoctorImgEmergency;
    @BindView(R.id.tvSelectedDoctorNameEmergency)
    TextView tvSelectedDoctorNameEmergency;
    @BindView(R.id.ivEditSelectedDoctorEmergency)
    ImageView ivEditSelectedDoctorEmergency;
    @BindView(R.id.llDetailEmergency)
    LinearLayout llDetailEmergency;
    @BindView(R.id.card_view_emergency)
    CardView cardViewEmergency;
    @BindView(R.id.relative_doctor)
    RelativeLayout relative_doctor;
    @BindView(R.id.linear_doctor_open)
    LinearLayout linear_doctor_open;
    @BindView(R.id.img_arrow_2)
    ImageView img_arrow_2;
    @BindView(R.id.img_arrow_1)
    ImageView img_arrow_1;
    @BindView(R.id.edt_special_note)
    EditText edt_special_note;
    @BindView(R.id.relative_patient)
    RelativeLayout relative_patient;

    // Not in the binding: looked up in onCreate.
    LinearLayout llAddPhoto;
    Button btnSubmit;

    /**
     * The two request codes tell onActivityResult whether a result came from the gallery or from
     * the camera.
     */
    private static final int REQUEST_PICK = 1;
    private static final int CAMERA_REQESTCODE = 2;

    CustomProgressDialog customProgressDialog;
    /**
     * Each api method overwrites this field, so it always holds the most recently enqueued call,
     * and onDestroy cancels only that one.
     */
    Call callApiMethod;
    /**
     * Reassigned by showBottomSheet for each sheet, so the dismiss calls in the item and back
     * listeners act on whichever sheet was opened last.
     */
    BottomSheetDialog mBottomSheetDialog;
    FragmentPhotoOption fragmentPhotoOption;
    /**
     * Time of the last accepted click, read by the one-second guard in onClick.
     */
    private long mLastClickTime = 0;

    /**
     * Empty until department-list succeeds, and replaced by the response list. While it is empty
     * the department field only shows the no-data message.
     */
    List<DepartmentListDataModel> lstDepartment = new ArrayList<>();
    /**
     * The rows the department sheet shows (after its search), which item positions index.
     */
    List<DepartmentListDataModel> lstDepartmentShown = new ArrayList<>();
    /**
     * Replaced by the doctor-list response. It backs the name autocomplete and is filtered per
     * department in onDepartmentSelected.
     */
    List<DoctorListDataModel> lstAllDoctor = new ArrayList<>();
    /**
     * setDoctorAdapter rebuilds this with every search, so the doctor sheet's item positions index
     * into it.
     */
    List<DoctorListDataModel> lstDoctorShown = new ArrayList<>();
    /**
     * Chosen photos in the order they were picked, which is also the order of the file[n] parts in
     * the upload.
     */
    ArrayList<CustomGallery> lstGallery = new ArrayList<>();

    /**
     * The chosen referral target. A department without doctors leaves strDoctorId empty; the
     * emergency department sets strIsEmergency "1".
     */
    String strDoctorId = "";
    String strDepartmentId = "";
    String strIsEmergency = "0";
    /**
     * Passed to ActThankYou on success. It holds the displayed name, including any title prefix
     * added by selectDoctorFromList.
     */
    String strSelectedDoctorName = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout goes into ActBase's ll_SubMainContainer instead of replacing the content
            // view, which keeps the base toolbar that init adjusts.
            View.inflate(this, R.layout.act_refer_a_new_patient, ll_SubMainContainer);
            // Binding runs after the inflate, because the bound ids only exist once the sub-layout
            // has been added.
            ButterKnife.bind(this);
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_ReferANewPatient);
            llAddPhoto = findViewById(R.id.llAddPhoto);
            btnSubmit = findViewById(R.id.btnSubmit);
            // init clears the target before getIntentData sets any passed-in doctor. In the other
            // order the preselected doctor would be wiped.
            init();
            getIntentData();
            setClickEvent();
            // Both lists are requested at once. Each callback dismisses the shared progress
            // dialog, so the dialog closes when the first of them answers.
            if (App.isInternetAvail(this)) {
                apiGetDepartmentList();
                apiGetAllDocotListData();
            } else {
                App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(this);
        // The base toolbar shows only the back button and this screen's title.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_refer_a_new_patient));
        clearSelectedDoctor();
    }

    /**
     * With From = SELECTED_DOCTOR the caller's doctor comes preselected. Its docotorId is the
     * doctor's id, and fullName is already the name to show.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null
                && Constants.INTENT.SELECTED_DOCTOR.equalsIgnoreCase(intent.getStringExtra(Constants.INTENT.From))) {
            DoctorListDataModel model = (DoctorListDataModel) intent.getSerializableExtra(Constants.INTENT.Category_model);
            if (model != null) {
                // A null docotorId becomes an empty id. The department name fills the second line
                // of the card, and a passed-in doctor is never an emergency.
                setSelectedDoctor(model.docotorId == null ? "" : String.valueOf(model.docotorId), model.departmentId,
                        "0", model.fullName, model.departmentName, model.displayPhoto);
            }
        }
    }

    private void setClickEvent() {
        edtByDepartment.setOnClickListener(this);
        edtByName.setOnClickListener(this);
        ivEditSelectedDoctor.setOnClickListener(this);
        ivEditSelectedDoctorEmergency.setOnClickListener(this);
        llAddPhoto.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        ((AutoCompleteTextView) edtSearchByName).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object comes from the adapter that apiGetAllDocotListData installs, so
                // it is a DoctorListDataModel.
                DoctorListDataModel model = (DoctorListDataModel) parent.getItemAtPosition(position);
                // Clearing the field closes the suggestion list before the pickers are hidden.
                edtSearchByName.setText("");
                App.hideSoftKeyboardMy(ActReferANewPatient.this, edtSearchByName);
                selectDoctorFromList(model);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 1000 ms after the last accepted one are dropped. For example, with a
        // click accepted at 5000 ms, a click at 5600 is ignored and one at 6100 is handled.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v == edtByDepartment) {
            if (lstDepartment.size() > 0) {
                openDepartmentBottomSheet();
            } else {
                App.showSnackBar(edtMobile, getString(R.string.str_no_data_found));
            }
        } else if (v == edtByName) {
            // Opening the name search only reveals the panel. setSelectedDoctor and
            // clearSelectedDoctor are what hide it again.
            llSearchDetails.setVisibility(View.VISIBLE);
            edtSearchByName.requestFocus();
            App.showSoftKeyboardMy(this, edtSearchByName);
        } else if (v == ivEditSelectedDoctor || v == ivEditSelectedDoctorEmergency) {
            clearSelectedDoctor();
        } else if (v == llAddPhoto) {
            // The option dialog calls back into cameraOpen or galleryOpen on this activity.
            fragmentPhotoOption = FragmentPhotoOption.newInstance(this);
            fragmentPhotoOption.show(getSupportFragmentManager(), fragmentPhotoOption.getTag());
        } else if (v == btnSubmit) {
            submitReferral();
        }
    }

    /**
     * Folds or unfolds the doctor section (R.id.relative_doctor).
     */
    void openClose() {
        toggleSection(linear_doctor_open, img_arrow_1);
    }

    /**
     * Folds or unfolds the patient section (R.id.relative_patient).
     */
    void openClosePatient() {
        toggleSection(llAddPatientData, img_arrow_2);
    }

    /**
     * Shows a hidden section or hides a shown one, and turns its arrow 180 degrees while the
     * section is open.
     */
    private void toggleSection(View vSection, ImageView ivArrow) {
        if (vSection.getVisibility() == View.VISIBLE) {
            vSection.setVisibility(View.GONE);
            ivArrow.setRotation(0);
        } else {
            vSection.setVisibility(View.VISIBLE);
            ivArrow.setRotation(180);
        }
    }

    /**
     * Shows the chosen target on the doctor card, or on the emergency card when isEmergency is
     * "1", and hides the pickers until the choice is edited.
     */
    private void setSelectedDoctor(String doctorId, String departmentId, String isEmergency, String name, String description, String photo) {
        // Null ids and names become empty strings, so submitReferral's emptiness check and the
        // request's text parts always get a string.
        strDoctorId = doctorId == null ? "" : doctorId;
        strDepartmentId = departmentId == null ? "" : departmentId;
        // isEmergency is stored as given, because every caller passes a literal "0" or "1".
        strIsEmergency = isEmergency;
        strSelectedDoctorName = name == null ? "" : name;

        // Hiding the pickers leaves the card's edit icon as the only way to choose again.
        llSearch.setVisibility(View.GONE);
        llSearchDetails.setVisibility(View.GONE);
        if (strIsEmergency.equalsIgnoreCase("1")) {
            cardView.setVisibility(View.GONE);
            cardViewEmergency.setVisibility(View.VISIBLE);
            tvSelectedDoctorNameEmergency.setText(strSelectedDoctorName);
        } else {
            cardViewEmergency.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            tvSelectedDoctorName.setText(strSelectedDoctorName);
            tvSelectedDocotDegree.setText(description);
            // A null or broken photo URL shows the placeholder image.
            Glide.with(this).load(photo).error(R.drawable.ic_placeholder)
                    .placeholder(R.drawable.ic_placeholder)
                    .into(ivSelectedDoctorImg);
        }
    }

    private void clearSelectedDoctor() {
        // Emptying both ids makes submitReferral refuse to send until a new target is chosen.
        strDoctorId = "";
        strDepartmentId = "";
        strIsEmergency = "0";
        strSelectedDoctorName = "";
        // The department field is cleared as well, so it no longer shows a department that is not
        // selected.
        edtByDepartment.setText("");
        cardView.setVisibility(View.GONE);
        cardViewEmergency.setVisibility(View.GONE);
        llSearchDetails.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
    }

    /**
     * A doctor-list row: its id is in Id; the name is shown with its title, and the line under it
     * is the centre, else the speciality, else the department.
     */
    private void selectDoctorFromList(DoctorListDataModel model) {
        // A title is put in front of the name when present. For example, subTitle "Dr." and
        // fullName "A B" give "Dr. A B"; with no subTitle the name is "A B".
        String name = TextUtils.isEmpty(model.subTitle) ? model.fullName : model.subTitle + " " + model.fullName;
        String description = model.departmentName;
        // Later checks overwrite earlier ones. A row with speciality "S" and centre "C" shows "C",
        // and a row with neither shows its departmentName.
        if (!TextUtils.isEmpty(model.specialityName)) {
            description = model.specialityName;
        }
        if (!TextUtils.isEmpty(model.centerName)) {
            description = model.centerName;
        }
        // Rows from doctor-list are identified by Id, whereas a doctor passed in by the intent
        // uses docotorId.
        setSelectedDoctor(String.valueOf(model.Id), model.departmentId, "0", name, description, model.displayPhoto);
    }

    /**
     * The emergency department is selected as it is. Another department opens the list of its
     * doctors (doctor-list rows whose department, speciality or centre has the department's name),
     * or is selected itself when it has none.
     */
    private void onDepartmentSelected(DepartmentListDataModel department) {
        // The department's name stays in the field even if the user later picks one of its
        // doctors.
        edtByDepartment.setText(department.name);
        String strDepartmentListId = String.valueOf(department.id);
        if ("1".equalsIgnoreCase(department.is_emergency)) {
            setSelectedDoctor("", strDepartmentListId, "1", department.name, "", null);
            return;
        }
        List<DoctorListDataModel> lstDoctorOfDepartment = new ArrayList<>();
        for (DoctorListDataModel doctor : lstAllDoctor) {
            // A doctor belongs to the department when any one of the three names equals the
            // department's name, ignoring case. For example, "Cardiology" matches a doctor whose
            // specialityName is "cardiology".
            if (department.name != null && (department.name.equalsIgnoreCase(doctor.departmentName)
                    || department.name.equalsIgnoreCase(doctor.specialityName)
                    || department.name.equalsIgnoreCase(doctor.centerName))) {
                lstDoctorOfDepartment.add(doctor);
            }
        }
        if (lstDoctorOfDepartment.size() > 0) {
            openDoctorBottomSheet(department.name, lstDoctorOfDepartment);
        } else {
            // With no matching doctors the department itself becomes the target, leaving the
            // doctor id empty.
            setSelectedDoctor("", strDepartmentListId, "0", department.name, "", null);
        }
    }

    private void openDepartmentBottomSheet() {
        // The sheet reuses the lo_bottom_sheet_country layout, with its header text replaced.
        View sheetView = LayoutInflater.from(this).inflate(R.layout.lo_bottom_sheet_country, null, false);
        ((TextView) sheetView.findViewById(R.id.header)).setText(getString(R.string.str_select_department));
        final EditText edtSheetSearch = sheetView.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);
        final RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        // An empty query lists every department, because every string contains "".
        setDepartmentAdapter(recyclerView, llNoDataFound, "");

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The sheet is dismissed before onDepartmentSelected runs, because that call may
                // open the doctor sheet and reassign mBottomSheetDialog. Dismissing afterwards
                // would close the new sheet instead.
                mBottomSheetDialog.dismiss();
                // The position refers to the filtered rows, which is why lstDepartmentShown is
                // read here and not lstDepartment.
                onDepartmentSelected(lstDepartmentShown.get(position));
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        edtSheetSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the filter on the full department list and installs a new
                // adapter.
                setDepartmentAdapter(recyclerView, llNoDataFound, edtSheetSearch.getText().toString().trim());
            }
        });
        showBottomSheet(sheetView);
    }

    private void openDoctorBottomSheet(String strDepartmentName, final List<DoctorListDataModel> lstDoctorOfDepartment) {
        View sheetView = LayoutInflater.from(this).inflate(R.layout.lo_bottom_sheet_country, null, false);
        ((TextView) sheetView.findViewById(R.id.header)).setText(strDepartmentName);
        final EditText edtSheetSearch = sheetView.findViewById(R.id.edtSearch);
        final TextView llNoDataFound = sheetView.findViewById(R.id.llNoDataFound);
        final RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        // The department's doctors are captured once here, and every search filters that same list
        // again.
        setDoctorAdapter(recyclerView, llNoDataFound, lstDoctorOfDepartment, "");

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mBottomSheetDialog.dismiss();
                // selectDoctorFromList builds the card from the row, exactly as the name search
                // does.
                selectDoctorFromList(lstDoctorShown.get(position));
            }

            @Override
            public void onClick(View view, int position, String strViewClick) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        edtSheetSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setDoctorAdapter(recyclerView, llNoDataFound, lstDoctorOfDepartment, edtSheetSearch.getText().toString().trim());
            }
        });
        showBottomSheet(sheetView);
    }

    /**
     * Departments whose name contains the query (any case); an empty query shows them all.
     */
    private void setDepartmentAdapter(RecyclerView recyclerView, TextView llNoDataFound, String strQuery) {
        // Both lists are rebuilt together in one loop, so index i in arrDepartment and in
        // lstDepartmentShown always refers to the same department.
        lstDepartmentShown = new ArrayList<>();
        ArrayList<DepartmentModel> arrDepartment = new ArrayList<>();
        for (DepartmentListDataModel department : lstDepartment) {
            // Departments with a null name are skipped. Matching lowercases both sides, so "card"
            // finds "Cardiology".
            if (department.name != null && department.name.toLowerCase().contains(strQuery.toLowerCase())) {
                lstDepartmentShown.add(department);
                // A null emergency flag is passed to the row model as "0".
                arrDepartment.add(new DepartmentModel(String.valueOf(department.id), department.name,
                        department.is_emergency == null ? "0" : department.is_emergency, false));
            }
        }
        recyclerView.setAdapter(new DepartmentAdapter(this, arrDepartment));
        // Exactly one of the empty message and the list is visible.
        llNoDataFound.setVisibility(arrDepartment.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(arrDepartment.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Doctors whose name contains the query (any case); an empty query shows them all.
     */
    private void setDoctorAdapter(RecyclerView recyclerView, TextView llNoDataFound, List<DoctorListDataModel> lstDoctors, String strQuery) {
        lstDoctorShown = new ArrayList<>();
        ArrayList<DoctorbyDepartmentModel> arrDoctor = new ArrayList<>();
        for (DoctorListDataModel doctor : lstDoctors) {
            // Doctors are matched on fullName alone, not on their title.
            if (doctor.fullName != null && doctor.fullName.toLowerCase().contains(strQuery.toLowerCase())) {
                lstDoctorShown.add(doctor);
                // A null title is passed to the row model as an empty string.
                arrDoctor.add(new DoctorbyDepartmentModel(String.valueOf(doctor.Id), doctor.fullName,
                        doctor.subTitle == null ? "" : doctor.subTitle, false));
            }
        }
        recyclerView.setAdapter(new DoctorbyDepartmentAdapter(this, arrDoctor));
        llNoDataFound.setVisibility(arrDoctor.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(arrDoctor.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The pickers' sheet, set up like ActRegister's: full height, closed by its back icon.
     */
    private void showBottomSheet(View sheetView) {
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        // Each sheet gets its own layout manager, because every sheet's view is newly inflated.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);

        mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The sheet's parent only exists after setContentView. A peek height of the full screen
        // height makes the sheet open fully instead of half-way.
        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) sheetView.getParent());
        mBehavior.setPeekHeight(metrics.heightPixels);

        sheetView.findViewById(R.id.ivBackBottomSheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // The window is sized after setContentView, full width and as tall as its content, and
        // anchored to the bottom.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
    }

    @Override
    public void cameraOpen() {
        // The option dialog is closed before the permission request, so the system prompt is not
        // shown on top of it.
        fragmentPhotoOption.dismiss();
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // If the camera permission is denied, nothing further happens and no
                        // message is shown.
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            ImagePicker.with(ActReferANewPatient.this)
                                    .cameraOnly()
                                    .start(CAMERA_REQESTCODE);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing the request lets the system permission dialog appear again
                        // instead of the request stalling.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    public void galleryOpen() {
        fragmentPhotoOption.dismiss();
        // The gallery path requests no permission here before starting the picker.
        ImagePicker.with(this)
                .galleryOnly()
                .start(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file stays null for a cancelled pick or any other request code, in which case
        // nothing is added.
        File file = null;
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK) {
            // The gallery result's URI is turned into a File, and a null result gets a toast
            // instead of a thumbnail.
            file = Constants.getFileFromUri(getApplicationContext(), data.getData());
            if (file == null) {
                Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CAMERA_REQESTCODE && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // For the camera, the path of the returned URI is used directly as the file path.
            file = new File(uri.getPath());
        }
        if (file != null) {
            CustomGallery customGallery = new CustomGallery();
            customGallery.setSdcardPath(file.getAbsolutePath());
            customGallery.setFileName(file.getName());
            lstGallery.add(customGallery);
            showGallery();
        }
    }

    /**
     * Rebuilds the thumbnails in mygallery; tapping one takes that photo off the referral.
     */
    private void showGallery() {
        // All thumbnails are rebuilt after every add or removal.
        myGallery.removeAllViews();
        // The thumbnail side is 80 dp converted to pixels. At a density of 2.0 that is 160 px,
        // with a right margin of 160 / 8 = 20 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < lstGallery.size(); i++) {
            final CustomGallery customGallery = lstGallery.get(i);
            // Positions are renumbered on every rebuild. After removing index 1 of three photos,
            // the former index 2 becomes 1, so each listener removes its current position.
            customGallery.setImagepos(i);
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(0, 0, size / 8, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(new File(customGallery.getSdcardPath())).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(int) removes by index, and the rebuild then refreshes every stored
                    // position.
                    lstGallery.remove(customGallery.getImagepos());
                    showGallery();
                }
            });
            myGallery.addView(imageView);
        }
    }

    /**
     * A target is required. A special note with every patient field empty and no photo is sent
     * as a note-only referral; anything else must pass the patient checks.
     */
    private void submitReferral() {
        // The keyboard is hidden first, so it does not cover the snackbar shown by a failed check.
        App.hideSoftKeyboardMy(this, edtMobile);
        String strFirstName = edtFirstName.getText().toString().trim();
        String strLastName = edtLastName.getText().toString().trim();
        String strMobile = edtMobile.getText().toString().trim();
        String strHistory = edtHistory.getText().toString().trim();
        String strNote = edt_special_note.getText().toString().trim();

        // Either id is enough. A department without doctors, and the emergency department, carry
        // only a department id.
        if (TextUtils.isEmpty(strDoctorId) && TextUtils.isEmpty(strDepartmentId)) {
            App.showSnackBar(edtMobile, getString(R.string.str_please_select_doctor));
            return;
        }
        if (!App.isInternetAvail(this)) {
            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.NoInternetConnection);
            return;
        }
        if (strFirstName.length() == 0 && strLastName.length() == 0 && strMobile.length() == 0
                && strHistory.length() == 0 && lstGallery.size() == 0 && strNote.length() > 0) {
            apiReferANewPatient(true, strFirstName, strLastName, strMobile, strHistory, strNote);
        } else if (checkValidation(strFirstName, strLastName, strMobile)) {
            apiReferANewPatient(false, strFirstName, strLastName, strMobile, strHistory, strNote);
        }
    }

    /**
     * ActRegister's checks for these fields, in the same order: an empty field only takes the
     * focus, a name needs two letters and must end in one, the mobile number has 10 digits.
     */
    public boolean checkValidation(String strFirstName, String strLastName, String strMobile) {
        // Pattern.matches requires the whole string to match, so the text needs two ASCII letters
        // and must end in one. "Al" passes, while "A1" and "Ann5" fail.
        String pattern = ".*[a-zA-Z]+.*[a-zA-Z]";
        if (strFirstName.length() == 0) {
            edtFirstName.requestFocus();
            return false;
        } else if (strFirstName.length() < 2 || !Pattern.matches(pattern, strFirstName)) {
            App.showSnackBar(edtMobile, getString(R.string.errFirstNameValid));
            edtFirstName.requestFocus();
            return false;
        } else if (strLastName.length() == 0) {
            edtLastName.requestFocus();
            return false;
        } else if (!Pattern.matches(pattern, strLastName)) {
            App.showSnackBar(edtMobile, getString(R.string.errFirstNameValid));
            edtLastName.requestFocus();
            return false;
        } else if (strMobile.length() == 0) {
            edtMobile.requestFocus();
            return false;
        } else if (strMobile.length() != 10) {
            App.showSnackBar(edtMobile, getString(R.string.errMobileValid));
            edtMobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * isOnlyNote posts the target and the note to add-refer-a-new-patient-raw-data. Otherwise the
     * patient's details go to add-refer-a-new-patient, with the photos as parts file[0], file[1]...
     */
    private void apiReferANewPatient(final boolean isOnlyNote, final String strFirstName, final String strLastName, String strMobile, String strHistory, String strNote) {
        try {
            // The dialog is shown only if one of the list requests has not already shown it.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            // The common parts are added first, so a key put afterwards replaces a common part
            // with the same name.
            hashMap.putAll(App.addCommonHashmap());
            hashMap.put("doctor_id", App.createPartFromString(strDoctorId));
            hashMap.put("department_id", App.createPartFromString(strDepartmentId));
            hashMap.put("is_emergency", App.createPartFromString(strIsEmergency));
            hashMap.put("special_note", App.createPartFromString(strNote));
            // The note-only request carries just the target fields and the note, with no patient
            // fields.
            if (isOnlyNote) {
                callApiMethod = App.getRetrofitApiService().addReferANewPatientOnlyNote(hashMap);
            } else {
                hashMap.put("firstname", App.createPartFromString(strFirstName));
                hashMap.put("lastname", App.createPartFromString(strLastName));
                // The country code is sent as the text shown in tvCountryCode.
                hashMap.put("country_code", App.createPartFromString(tvCountryCode.getText().toString().trim()));
                hashMap.put("mobile_number", App.createPartFromString(strMobile));
                hashMap.put("history", App.createPartFromString(strHistory));
                if (lstGallery.size() > 0) {
                    MultipartBody.Part[] parts = new MultipartBody.Part[lstGallery.size()];
                    for (int index = 0; index < lstGallery.size(); index++) {
                        File file = new File(lstGallery.get(index).getSdcardPath());
                        // Every photo is sent with the image/jpeg type, whatever format the file
                        // is in.
                        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                        parts[index] = MultipartBody.Part.createFormData("file" + "[" + index + "]", lstGallery.get(index).getfileName(), fileBody);
                    }
                    callApiMethod = App.getRetrofitApiService().addReferANewPatient(hashMap, parts);
                } else {
                    // Without photos the overload that takes no file parts is used.
                    callApiMethod = App.getRetrofitApiService().addReferANewPatient(hashMap);
                }
            }
            App.showLog(TAG, "OP_ : " + (isOnlyNote ? "add-refer-a-new-patient-raw-data" : "add-refer-a-new-patient"));
            // Every text part is logged as a key and value pair before the call is sent.
            for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
            }
            callApiMethod.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    try {
                        // The dialog is dismissed first, whatever the outcome.
                        customProgressDialog.dismiss();
                        CommonResponse commonResponse = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP response, so the
                        // error body is only logged and the user sees a generic message.
                        if (commonResponse == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                            }
                            App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                        } else {
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (commonResponse.status != null) {
                                // On success the thank-you screen receives the target's name, the
                                // patient's names and the emergency flag, and finish takes this
                                // screen off the back stack.
                                if (commonResponse.status == ApiFunction.strAPITRUE) {
                                    Intent intent = new Intent(ActReferANewPatient.this, ActThankYou.class);
                                    intent.putExtra(Constants.INTENT.From, "ActReferANewPatient");
                                    intent.putExtra(Constants.INTENT.SELECTED_DOCTOR, strSelectedDoctorName);
                                    intent.putExtra(Constants.INTENT.PATIENT_FIRST_NAME, strFirstName);
                                    intent.putExtra(Constants.INTENT.PATIENT_LAST_NAME, strLastName);
                                    intent.putExtra(Constants.INTENT.IS_EMERGENCY, strIsEmergency);
                                    App.myStartActivity(ActReferANewPatient.this, intent);
                                    finish();
                                } else if (response.code() == ApiFunction.strLogout) {
                                    apiLogout(true);
                                } else {
                                    App.showSnackBar(edtMobile, commonResponse.msg);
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
                    // A call cancelled by onDestroy returns before touching the dialog or showing
                    // a snackbar.
                    if (call.isCanceled()) {
                        return;
                    }
                    customProgressDialog.dismiss();
                    App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                }
            });
        } catch (Exception e) {
            // If building the request throws, the dialog is dismissed so the screen does not stay
            // blocked.
            customProgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    private void apiGetDepartmentList() {
        try {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            callApiMethod = App.getRetrofitApiService().getDepartmentList(hashMap);
            App.showLog(TAG, "OP_ : department-list");
            callApiMethod.enqueue(new Callback<GetDepartmentResponse>() {
                @Override
                public void onResponse(Call<GetDepartmentResponse> call, Response<GetDepartmentResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        GetDepartmentResponse departmentResponse = response.body();
                        // A null body is only logged here, and lstDepartment stays empty.
                        if (departmentResponse == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");
                        } else if (departmentResponse.status != null) {
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (departmentResponse.status == ApiFunction.strAPITRUE) {
                                if (departmentResponse.data != null && departmentResponse.data.departmentList != null) {
                                    // The list is only stored. It is shown later, when the
                                    // department field opens its sheet.
                                    lstDepartment = departmentResponse.data.departmentList;
                                }
                            } else if (response.code() == ApiFunction.strLogout) {
                                apiLogout(true);
                            } else {
                                App.showSnackBar(edtMobile, departmentResponse.msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GetDepartmentResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (call.isCanceled()) {
                        return;
                    }
                    customProgressDialog.dismiss();
                    App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The doctors for the name search (AutoCompleteTextviewAdapter, prefix match on the name) and
     * for the department sheet.
     */
    private void apiGetAllDocotListData() {
        try {
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
            HashMap<String, RequestBody> hashMap = new HashMap<>();
            hashMap.putAll(App.addCommonHashmap());
            callApiMethod = App.getRetrofitApiService().getAllDocotList(hashMap);
            App.showLog(TAG, "OP_ : doctor-list");
            callApiMethod.enqueue(new Callback<DocotrListByDepartmnetResponse>() {
                @Override
                public void onResponse(Call<DocotrListByDepartmnetResponse> call, Response<DocotrListByDepartmnetResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        DocotrListByDepartmnetResponse doctorListResponse = response.body();
                        if (doctorListResponse == null) {
                            App.showLogResponce("--null response--", "==Something wrong=");
                        } else if (doctorListResponse.status != null) {
                            App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                            if (doctorListResponse.status == ApiFunction.strAPITRUE) {
                                if (doctorListResponse.data != null && doctorListResponse.data.docotorList != null) {
                                    lstAllDoctor = doctorListResponse.data.docotorList;
                                    // A threshold of 1 shows suggestions as soon as one character
                                    // is typed.
                                    AutoCompleteTextviewAdapter adapter = new AutoCompleteTextviewAdapter(ActReferANewPatient.this, R.layout.row_bottomsheet, lstAllDoctor);
                                    ((AutoCompleteTextView) edtSearchByName).setThreshold(1);
                                    ((AutoCompleteTextView) edtSearchByName).setAdapter(adapter);
                                }
                            } else if (response.code() == ApiFunction.strLogout) {
                                apiLogout(true);
                            } else {
                                App.showSnackBar(edtMobile, doctorListResponse.msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<DocotrListByDepartmnetResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (call.isCanceled()) {
                        return;
                    }
                    customProgressDialog.dismiss();
                    App.showSnackBar(edtMobile, Constants.MESSAGES.ERROR.Unknown);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the latest call is cancelled, and the dialog is dismissed before the window goes
        // away.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * TextWatcher with empty defaults, so the sheets' search needs only afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
