/*
 * Binds the views of an ActReferANewPatient screen to its fields, wires two click handlers, and
 * undoes all of it on unbind. The constructor looks up each view by id under a root view and
 * writes it straight into the activity's field. ButterKnife's Utils lookups throw if an id is
 * absent or the view is of another class. The two row containers get debounced listeners that call
 * openClose and openClosePatient. The binding keeps its own references to those two views so
 * unbind can detach the listeners. unbind nulls every field and may run only once.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActReferANewPatient_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it stays set until unbind, and null means the bindings are already
   * cleared.
   */
  private ActReferANewPatient target;

  /**
   * Kept apart from target.relative_doctor because unbind nulls that field before it removes this
   * view's listener.
   */
  private View relativeDoctorView;

  private View relativePatientView;

  @UiThread
  public ActReferANewPatient_ViewBinding(ActReferANewPatient target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActReferANewPatient_ViewBinding(final ActReferANewPatient target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field in the exception message raised when the view is
    // missing or of the wrong type.
    target.edtByDepartment = Utils.findRequiredViewAsType(source, R.id.edtByDepartment, "field 'edtByDepartment'", EditText.class);
    target.edtByName = Utils.findRequiredViewAsType(source, R.id.edtByName, "field 'edtByName'", EditText.class);
    target.edtSearchByName = Utils.findRequiredViewAsType(source, R.id.edtSearchByName, "field 'edtSearchByName'", EditText.class);
    target.llSearchDetails = Utils.findRequiredViewAsType(source, R.id.llSearchDetails, "field 'llSearchDetails'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
    target.myGallery = Utils.findRequiredViewAsType(source, R.id.mygallery, "field 'myGallery'", LinearLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.ivSelectedDoctorImg = Utils.findRequiredViewAsType(source, R.id.ivSelectedDoctorImg, "field 'ivSelectedDoctorImg'", ImageView.class);
    target.tvSelectedDoctorName = Utils.findRequiredViewAsType(source, R.id.tvSelectedDoctorName, "field 'tvSelectedDoctorName'", TextView.class);
    target.tvSelectedDocotDegree = Utils.findRequiredViewAsType(source, R.id.tvSelectedDocotDegree, "field 'tvSelectedDocotDegree'", TextView.class);
    target.ivEditSelectedDoctor = Utils.findRequiredViewAsType(source, R.id.ivEditSelectedDoctor, "field 'ivEditSelectedDoctor'", ImageView.class);
    target.llAddPatientData = Utils.findRequiredViewAsType(source, R.id.llAddPatientData, "field 'llAddPatientData'", LinearLayout.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtHistory = Utils.findRequiredViewAsType(source, R.id.edtHistory, "field 'edtHistory'", EditText.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.ivSelectedDoctorImgEmergency = Utils.findRequiredViewAsType(source, R.id.ivSelectedDoctorImgEmergency, "field 'ivSelectedDoctorImgEmergency'", CircleImageView.class);
    target.tvSelectedDoctorNameEmergency = Utils.findRequiredViewAsType(source, R.id.tvSelectedDoctorNameEmergency, "field 'tvSelectedDoctorNameEmergency'", TextView.class);
    target.ivEditSelectedDoctorEmergency = Utils.findRequiredViewAsType(source, R.id.ivEditSelectedDoctorEmergency, "field 'ivEditSelectedDoctorEmergency'", ImageView.class);
    target.llDetailEmergency = Utils.findRequiredViewAsType(source, R.id.llDetailEmergency, "field 'llDetailEmergency'", LinearLayout.class);
    target.cardViewEmergency = Utils.findRequiredViewAsType(source, R.id.card_view_emergency, "field 'cardViewEmergency'", CardView.class);
    // Fetched as a plain View first because the same view is used both for the field and for the
    // listener; castView then checks it is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.relative_doctor, "field 'relative_doctor' and method 'openClose'");
    target.relative_doctor = Utils.castView(view, R.id.relative_doctor, "field 'relative_doctor'", RelativeLayout.class);
    relativeDoctorView = view;
    // Uses ButterKnife's debouncing listener, which suppresses rapid repeat clicks before calling
    // doClick, so openClose is not run twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClose();
      }
    });
    target.linear_doctor_open = Utils.findRequiredViewAsType(source, R.id.linear_doctor_open, "field 'linear_doctor_open'", LinearLayout.class);
    target.img_arrow_2 = Utils.findRequiredViewAsType(source, R.id.img_arrow_2, "field 'img_arrow_2'", ImageView.class);
    target.img_arrow_1 = Utils.findRequiredViewAsType(source, R.id.img_arrow_1, "field 'img_arrow_1'", ImageView.class);
    target.edt_special_note = Utils.findRequiredViewAsType(source, R.id.edt_special_note, "field 'edt_special_note'", EditText.class);
    // The patient row follows the same pattern as the doctor row: it is stored for unbind and its
    // clicks are routed to openClosePatient.
    view = Utils.findRequiredView(source, R.id.relative_patient, "field 'relative_patient' and method 'openClosePatient'");
    target.relative_patient = Utils.castView(view, R.id.relative_patient, "field 'relative_patient'", RelativeLayout.class);
    relativePatientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openClosePatient();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActReferANewPatient target = this.target;
    // A second unbind call ends here with an exception, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later call hits the guard above instead of
    // touching the activity again.
    this.target = null;

    target.edtByDepartment = null;
    target.edtByName = null;
    target.edtSearchByName = null;
    target.llSearchDetails = null;
    target.llSearch = null;
    target.myGallery = null;
    target.tvCountryCode = null;
    target.ivSelectedDoctorImg = null;
    target.tvSelectedDoctorName = null;
    target.tvSelectedDocotDegree = null;
    target.ivEditSelectedDoctor = null;
    target.llAddPatientData = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtMobile = null;
    target.edtHistory = null;
    target.cardView = null;
    target.ivSelectedDoctorImgEmergency = null;
    target.tvSelectedDoctorNameEmergency = null;
    target.ivEditSelectedDoctorEmergency = null;
    target.llDetailEmergency = null;
    target.cardViewEmergency = null;
    target.relative_doctor = null;
    target.linear_doctor_open = null;
    target.img_arrow_2 = null;
    target.img_arrow_1 = null;
    target.edt_special_note = null;
    target.relative_patient = null;

    // The listeners are removed through the saved views, because the activity's own fields for
    // these rows were nulled just above.
    relativeDoctorView.setOnClickListener(null);
    relativeDoctorView = null;
    relativePatientView.setOnClickListener(null);
    relativePatientView = null;
  }
}
