/*
 * Looks up the registration screen's views by resource id and stores each one in a field of
 * ActRegister, and unbind later sets the same fields back to null. All lookups run at once in the
 * constructor, against either the activity's window decor view or a root view the caller passes
 * in. The activity's layout must therefore already be set when the binder is built. The binder
 * holds the target until unbind runs, and a second unbind call is rejected.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.aabhasjindal.otptextview.OtpTextView;

public class ActRegister_ViewBinding implements Unbinder {
  /**
   * Set at construction and cleared by unbind; null here marks the binding as already released.
   */
  private ActRegister target;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's current content view.
   */
  public ActRegister_ViewBinding(ActRegister target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActRegister_ViewBinding(ActRegister target, View source) {
    this.target = target;

    // Each lookup fails with an error quoting the field description string if the id is absent or
    // the view is not of the requested class. A layout change that drops or retypes one of these
    // views therefore breaks screen creation instead of leaving a null field.
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cbCheck, "field 'cbCheck'", CheckBox.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", EditText.class);
    target.rlCity = Utils.findRequiredViewAsType(source, R.id.rlCity, "field 'rlCity'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.edtOTP1 = Utils.findRequiredViewAsType(source, R.id.edtOTP1, "field 'edtOTP1'", EditText.class);
    target.edtOTP2 = Utils.findRequiredViewAsType(source, R.id.edtOTP2, "field 'edtOTP2'", EditText.class);
    target.edtOTP3 = Utils.findRequiredViewAsType(source, R.id.edtOTP3, "field 'edtOTP3'", EditText.class);
    target.edtOTP4 = Utils.findRequiredViewAsType(source, R.id.edtOTP4, "field 'edtOTP4'", EditText.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", MaterialEditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", MaterialEditText.class);
    target.edtDegree = Utils.findRequiredViewAsType(source, R.id.edtDegree, "field 'edtDegree'", MaterialEditText.class);
    target.edtMedicalCollege = Utils.findRequiredViewAsType(source, R.id.edtMedicalCollege, "field 'edtMedicalCollege'", MaterialEditText.class);
    target.edtArea = Utils.findRequiredViewAsType(source, R.id.edtArea, "field 'edtArea'", MaterialEditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", MaterialEditText.class);
    // The resource id otp_view and the field otpView are named differently, so renaming either
    // side means updating this line by hand.
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpTextView.class);
    target.rlDegree = Utils.findRequiredViewAsType(source, R.id.rlDegree, "field 'rlDegree'", RelativeLayout.class);
    target.rlMedicalCollege = Utils.findRequiredViewAsType(source, R.id.rlMedicalCollege, "field 'rlMedicalCollege'", RelativeLayout.class);
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", MaterialEditText.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rlCountry, "field 'rlCountry'", RelativeLayout.class);
    target.edtState = Utils.findRequiredViewAsType(source, R.id.edtState, "field 'edtState'", MaterialEditText.class);
    target.rlState = Utils.findRequiredViewAsType(source, R.id.rlState, "field 'rlState'", RelativeLayout.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rlArea, "field 'rlArea'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
  }

  @Override
  public void unbind() {
    ActRegister target = this.target;
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second unbind call throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected once the activity is done, and any
    // later use of these fields in ActRegister will see null.
    target.cbCheck = null;
    target.tvAgree = null;
    target.edtCity = null;
    target.rlCity = null;
    target.tvCountryCode = null;
    target.llRegister = null;
    target.edtOTP1 = null;
    target.edtOTP2 = null;
    target.edtOTP3 = null;
    target.edtOTP4 = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtDegree = null;
    target.edtMedicalCollege = null;
    target.edtArea = null;
    target.edtMobile = null;
    target.edtEmail = null;
    target.otpView = null;
    target.rlDegree = null;
    target.rlMedicalCollege = null;
    target.edtCountry = null;
    target.rlCountry = null;
    target.edtState = null;
    target.rlState = null;
    target.rlArea = null;
    target.tvRegister = null;
  }
}
