/*
 * Binds the activity's back icon, list and "no data" view to views found by id in a root view, and
 * clears those fields again on unbind. The one-argument constructor uses the window's decor view
 * as the root.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActHospitalTiming_ViewBinding implements Unbinder {
  private ActHospitalTiming target;

  public ActHospitalTiming_ViewBinding(ActHospitalTiming target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActHospitalTiming_ViewBinding(ActHospitalTiming target, View source) {
    this.target = target;

    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageView.class);
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActHospitalTiming target = this.target;
    // A second unbind throws, because target has already been set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarBack = null;
    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
