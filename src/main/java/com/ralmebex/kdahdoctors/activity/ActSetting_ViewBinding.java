/*
 * ButterKnife-style binder for the settings screen. The constructor looks up each bound view by id
 * in the source view, the window's decor view when only the activity is given, and throws if a
 * view is missing or of the wrong type. unbind nulls those fields and drops the target, so a
 * second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActSetting_ViewBinding implements Unbinder {
  private ActSetting target;

  public ActSetting_ViewBinding(ActSetting target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSetting_ViewBinding(ActSetting target, View source) {
    this.target = target;

    target.llSave = Utils.findRequiredViewAsType(source, R.id.llSave, "field 'llSave'", LinearLayout.class);
    target.switchTag = Utils.findRequiredViewAsType(source, R.id.switchTag, "field 'switchTag'", SwitchCompat.class);
    target.llChangePin = Utils.findRequiredViewAsType(source, R.id.llChangePin, "field 'llChangePin'", RelativeLayout.class);
    target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    ActSetting target = this.target;
    // The target is cleared before the fields are nulled, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSave = null;
    target.switchTag = null;
    target.llChangePin = null;
    target.tvForgotPassword = null;
  }
}
