/*
 * Connects the two fields in ActDoctorListByDepartment to their views by id, and unbind later
 * clears both fields.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActDoctorListByDepartment_ViewBinding implements Unbinder {
  private ActDoctorListByDepartment target;

  public ActDoctorListByDepartment_ViewBinding(ActDoctorListByDepartment target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActDoctorListByDepartment_ViewBinding(ActDoctorListByDepartment target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActDoctorListByDepartment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
