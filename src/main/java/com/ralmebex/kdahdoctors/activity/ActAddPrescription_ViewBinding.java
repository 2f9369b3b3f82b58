/*
 * Wires the views of an ActAddPrescription screen into its fields and later clears them, following
 * the ButterKnife Unbinder contract. One constructor looks the views up in the activity's window
 * and the other in any given root view. unbind() then drops every reference once, and a second
 * call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ActAddPrescription_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private ActAddPrescription target;

  /**
   * Searches the window's decor view, so the activity's layout must already be set or every
   * required lookup below fails.
   */
  public ActAddPrescription_ViewBinding(ActAddPrescription target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActAddPrescription_ViewBinding(ActAddPrescription target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class makes ButterKnife throw,
    // with the quoted field description in the message. Thirteen fields are set: one image, one
    // button and eleven MaterialEditText inputs.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.btnSendPrescription = Utils.findRequiredViewAsType(source, R.id.btnSendPrescription, "field 'btnSendPrescription'", Button.class);
    target.edtDateOfConsultation = Utils.findRequiredViewAsType(source, R.id.edtDateOfConsultation, "field 'edtDateOfConsultation'", MaterialEditText.class);
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'edtWeight'", MaterialEditText.class);
    target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", MaterialEditText.class);
    target.edtLMP = Utils.findRequiredViewAsType(source, R.id.edtLMP, "field 'edtLMP'", MaterialEditText.class);
    target.edtChiefComplaints = Utils.findRequiredViewAsType(source, R.id.edtChiefComplaints, "field 'edtChiefComplaints'", MaterialEditText.class);
    target.edtRelevantPointsFromHistory = Utils.findRequiredViewAsType(source, R.id.edtRelevantPointsFromHistory, "field 'edtRelevantPointsFromHistory'", MaterialEditText.class);
    target.edtExaminationLabFindings = Utils.findRequiredViewAsType(source, R.id.edtExaminationLabFindings, "field 'edtExaminationLabFindings'", MaterialEditText.class);
    target.edtSuggestedInvestigations = Utils.findRequiredViewAsType(source, R.id.edtSuggestedInvestigations, "field 'edtSuggestedInvestigations'", MaterialEditText.class);
    target.edtDiagnosisOrProvisionalDiagnosis = Utils.findRequiredViewAsType(source, R.id.edtDiagnosisOrProvisionalDiagnosis, "field 'edtDiagnosisOrProvisionalDiagnosis'", MaterialEditText.class);
    target.edtRx = Utils.findRequiredViewAsType(source, R.id.edtRx, "field 'edtRx'", MaterialEditText.class);
    target.edtSpecialInstructions = Utils.findRequiredViewAsType(source, R.id.edtSpecialInstructions, "field 'edtSpecialInstructions'", MaterialEditText.class);
  }

  @Override
  public void unbind() {
    ActAddPrescription target = this.target;
    // this.target is cleared before the fields, so a second unbind() fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirteen fields the constructor set, so the activity keeps no view references
    // after unbinding.
    target.ivBack = null;
    target.btnSendPrescription = null;
    target.edtDateOfConsultation = null;
    target.edtWeight = null;
    target.edtHeight = null;
    target.edtLMP = null;
    target.edtChiefComplaints = null;
    target.edtRelevantPointsFromHistory = null;
    target.edtExaminationLabFindings = null;
    target.edtSuggestedInvestigations = null;
    target.edtDiagnosisOrProvisionalDiagnosis = null;
    target.edtRx = null;
    target.edtSpecialInstructions = null;
  }
}
