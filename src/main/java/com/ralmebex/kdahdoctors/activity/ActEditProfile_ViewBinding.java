/*
 * Connects the edit-profile activity's view fields to the views in its layout and later clears
 * them. The one-argument constructor passes the activity's window decor view as the search root to
 * the two-argument constructor. That constructor looks up each layout id and assigns the cast view
 * straight into the matching activity field, so the activity's content must already be set when it
 * runs. unbind drops the stored activity reference and sets every field it filled back to null;
 * the activity must not use those fields afterwards, and a second unbind call fails.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import in.aabhasjindal.otptextview.OtpTextView;

public class ActEditProfile_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks bindings that were already cleared.
   */
  private ActEditProfile target;

  public ActEditProfile_ViewBinding(ActEditProfile target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ActEditProfile_ViewBinding(ActEditProfile target, View source) {
    // Each lookup throws an exception naming the field when the id is missing or its view is not
    // of the given class, so layout ids and field types must stay in step; the quoted text only
    // labels that error.
    this.target = target;

    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", MaterialEditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", MaterialEditText.class);
    target.edtDegree = Utils.findRequiredViewAsType(source, R.id.edtDegree, "field 'edtDegree'", MaterialEditText.class);
    target.edtMedicalCollege = Utils.findRequiredViewAsType(source, R.id.edtMedicalCollege, "field 'edtMedicalCollege'", MaterialEditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", MaterialEditText.class);
    target.rlCity = Utils.findRequiredViewAsType(source, R.id.rlCity, "field 'rlCity'", RelativeLayout.class);
    target.edtArea = Utils.findRequiredViewAsType(source, R.id.edtArea, "field 'edtArea'", MaterialEditText.class);
    target.rlArea = Utils.findRequiredViewAsType(source, R.id.rlArea, "field 'rlArea'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", MaterialEditText.class);
    target.edtOTP1 = Utils.findRequiredViewAsType(source, R.id.edtOTP1, "field 'edtOTP1'", EditText.class);
    target.edtOTP2 = Utils.findRequiredViewAsType(source, R.id.edtOTP2, "field 'edtOTP2'", EditText.class);
    target.edtOTP3 = Utils.findRequiredViewAsType(source, R.id.edtOTP3, "field 'edtOTP3'", EditText.class);
    target.edtOTP4 = Utils.findRequiredViewAsType(source, R.id.edtOTP4, "field 'edtOTP4'", EditText.class);
    target.edtCityEnter = Utils.findRequiredViewAsType(source, R.id.edtCityEnter, "field 'edtCityEnter'", EditText.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.llUpdate, "field 'llUpdate'", LinearLayout.class);
    // The layout id otp_view is spelled differently from the field, and the label string uses the
    // field name.
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpTextView.class);
    target.rlDegree = Utils.findRequiredViewAsType(source, R.id.rlDegree, "field 'rlDegree'", RelativeLayout.class);
    target.rlMedicalCollege = Utils.findRequiredViewAsType(source, R.id.rlMedicalCollege, "field 'rlMedicalCollege'", RelativeLayout.class);
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", MaterialEditText.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rlCountry, "field 'rlCountry'", RelativeLayout.class);
    target.edtState = Utils.findRequiredViewAsType(source, R.id.edtState, "field 'edtState'", MaterialEditText.class);
    target.rlState = Utils.findRequiredViewAsType(source, R.id.rlState, "field 'rlState'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the member first means a repeated call sees null and throws
    // instead of clearing twice.
    ActEditProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference lets the views be collected once the activity is gone; this
    // list must match the fields set in the constructor.
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtDegree = null;
    target.edtMedicalCollege = null;
    target.edtCity = null;
    target.rlCity = null;
    target.edtArea = null;
    target.rlArea = null;
    target.tvCountryCode = null;
    target.edtMobile = null;
    target.edtEmail = null;
    target.edtOTP1 = null;
    target.edtOTP2 = null;
    target.edtOTP3 = null;
    target.edtOTP4 = null;
    target.edtCityEnter = null;
    target.tvUpdate = null;
    target.llUpdate = null;
    target.otpView = null;
    target.rlDegree = null;
    target.rlMedicalCollege = null;
    target.edtCountry = null;
    target.rlCountry = null;
    target.edtState = null;
    target.rlState = null;
  }
}
