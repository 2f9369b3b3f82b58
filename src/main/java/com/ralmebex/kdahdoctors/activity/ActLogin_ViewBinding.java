/*
 * Binds each @BindView field of ActLogin to its view, finding it by id under a root view and
 * checking its type. The one-argument constructor uses the activity window's decor view as that
 * root. unbind clears the target and sets every one of those fields back to null, and throws if it
 * is called a second time.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import in.aabhasjindal.otptextview.OtpTextView;

public class ActLogin_ViewBinding implements Unbinder {
  private ActLogin target;

  /**
   * Uses the window's decor view as root, so the activity's layout must already be in place, as
   * onCreate does before binding.
   */
  public ActLogin_ViewBinding(ActLogin target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails with an error naming the field when an id is missing or the view
   * has another type. radioButton has no entry here because onClick looks it up each time.
   */
  public ActLogin_ViewBinding(ActLogin target, View source) {
    this.target = target;

    target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.reg_radioGroup, "field 'radiogroup'", RadioGroup.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.edtOTP1 = Utils.findRequiredViewAsType(source, R.id.edtOTP1, "field 'edtOTP1'", EditText.class);
    target.edtOTP2 = Utils.findRequiredViewAsType(source, R.id.edtOTP2, "field 'edtOTP2'", EditText.class);
    target.edtOTP3 = Utils.findRequiredViewAsType(source, R.id.edtOTP3, "field 'edtOTP3'", EditText.class);
    target.edtOTP4 = Utils.findRequiredViewAsType(source, R.id.edtOTP4, "field 'edtOTP4'", EditText.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tvAgree, "field 'tvAgree'", TextView.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.ivBack1 = Utils.findRequiredViewAsType(source, R.id.ivBack1, "field 'ivBack1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle1'", TextView.class);
    target.otpView = Utils.findRequiredViewAsType(source, R.id.otp_view, "field 'otpView'", OtpTextView.class);
    target.cbCheck = Utils.findRequiredViewAsType(source, R.id.cbCheck, "field 'cbCheck'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ActLogin target = this.target;
    // The target is nulled right after this check, so a second unbind always reaches this
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be released once the bindings are
    // cleared.
    target.llLogin = null;
    target.tvRegister = null;
    target.tvForgotPassword = null;
    target.radiogroup = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtOTP1 = null;
    target.edtOTP2 = null;
    target.edtOTP3 = null;
    target.edtOTP4 = null;
    target.tvAgree = null;
    target.edtMobile = null;
    target.tvCountryCode = null;
    target.ivBack1 = null;
    target.tvTitle1 = null;
    target.otpView = null;
    target.cbCheck = null;
  }
}
