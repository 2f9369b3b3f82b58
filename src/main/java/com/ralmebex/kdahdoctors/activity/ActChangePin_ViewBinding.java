/*
 * Binds the twelve views of the change-PIN screen to the activity's fields and clears them on
 * unbind. Each view is found by id under the root view and cast to its field type; none gets a
 * click listener here, so unbind only nulls the fields and then refuses a second call.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import in.aabhasjindal.otptextview.OtpTextView;

public class ActChangePin_ViewBinding implements Unbinder {
  private ActChangePin target;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public ActChangePin_ViewBinding(ActChangePin target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActChangePin_ViewBinding(ActChangePin target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, so a layout change that breaks a
    // field fails when the screen opens.
    target.tvOldPin = Utils.findRequiredViewAsType(source, R.id.tvOldPin, "field 'tvOldPin'", TextView.class);
    target.oldOtpPin = Utils.findRequiredViewAsType(source, R.id.old_otp_pin, "field 'oldOtpPin'", OtpTextView.class);
    target.llOldPin = Utils.findRequiredViewAsType(source, R.id.llOldPin, "field 'llOldPin'", RelativeLayout.class);
    target.tvNewPin = Utils.findRequiredViewAsType(source, R.id.tvNewPin, "field 'tvNewPin'", TextView.class);
    target.newOtpPin = Utils.findRequiredViewAsType(source, R.id.new_otp_pin, "field 'newOtpPin'", OtpTextView.class);
    target.llNewPin = Utils.findRequiredViewAsType(source, R.id.llNewPin, "field 'llNewPin'", RelativeLayout.class);
    target.tvConfirmPin = Utils.findRequiredViewAsType(source, R.id.tvConfirmPin, "field 'tvConfirmPin'", TextView.class);
    target.confirmOtpPin = Utils.findRequiredViewAsType(source, R.id.confirm_otp_pin, "field 'confirmOtpPin'", OtpTextView.class);
    target.llConfirmPin = Utils.findRequiredViewAsType(source, R.id.llConfirmPin, "field 'llConfirmPin'", RelativeLayout.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.llSave, "field 'llSave'", LinearLayout.class);
  }

  /**
   * Nulls the target first, so a repeated call throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    ActChangePin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOldPin = null;
    target.oldOtpPin = null;
    target.llOldPin = null;
    target.tvNewPin = null;
    target.newOtpPin = null;
    target.llNewPin = null;
    target.tvConfirmPin = null;
    target.confirmOtpPin = null;
    target.llConfirmPin = null;
    target.llNoDataFound = null;
    target.tvForgotPassword = null;
    target.llSave = null;
  }
}
