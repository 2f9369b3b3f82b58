/*
 * Binds ActWelcome's llRegister and llSignin fields by id to required LinearLayout views, taken
 * from the window's decor view unless a source view is passed. unbind sets the fields to null and
 * throws if the binding was already cleared.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActWelcome_ViewBinding implements Unbinder {
  private ActWelcome target;

  public ActWelcome_ViewBinding(ActWelcome target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActWelcome_ViewBinding(ActWelcome target, View source) {
    this.target = target;

    target.llRegister = Utils.findRequiredViewAsType(source, R.id.llRegister, "field 'llRegister'", LinearLayout.class);
    target.llSignin = Utils.findRequiredViewAsType(source, R.id.llSignin, "field 'llSignin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActWelcome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRegister = null;
    target.llSignin = null;
  }
}
