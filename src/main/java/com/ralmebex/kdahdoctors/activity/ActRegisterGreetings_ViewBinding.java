/*
 * Binds ActRegisterGreetings' rlMainLayout and tvThankyouLine by id, and nulls both on unbind. A
 * missing or mistyped view throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActRegisterGreetings_ViewBinding implements Unbinder {
  private ActRegisterGreetings target;

  @UiThread
  public ActRegisterGreetings_ViewBinding(ActRegisterGreetings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActRegisterGreetings_ViewBinding(ActRegisterGreetings target, View source) {
    this.target = target;

    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
    target.tvThankyouLine = Utils.findRequiredViewAsType(source, R.id.tvThankyouLine, "field 'tvThankyouLine'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActRegisterGreetings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeat call reaches the guard above instead of
    // touching the activity.
    this.target = null;

    target.rlMainLayout = null;
    target.tvThankyouLine = null;
  }
}
