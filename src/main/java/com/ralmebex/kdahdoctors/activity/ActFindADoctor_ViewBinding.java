/*
 * Binds ActFindADoctor's two clickable rows from its window's decor view and clears them on
 * unbind. A missing id, or a view that is not a RelativeLayout, throws an exception naming the
 * field, and unbinding twice throws because the stored activity is nulled on the first call.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActFindADoctor_ViewBinding implements Unbinder {
  private ActFindADoctor target;

  public ActFindADoctor_ViewBinding(ActFindADoctor target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActFindADoctor_ViewBinding(ActFindADoctor target, View source) {
    this.target = target;

    target.rlFindDoctorByName = Utils.findRequiredViewAsType(source, R.id.rlFindDoctorByName, "field 'rlFindDoctorByName'", RelativeLayout.class);
    target.rlFindDoctorByDepartment = Utils.findRequiredViewAsType(source, R.id.rlFindDoctorByDepartment, "field 'rlFindDoctorByDepartment'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActFindADoctor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFindDoctorByName = null;
    target.rlFindDoctorByDepartment = null;
  }
}
