/*
 * Binds the list and the empty-state text of ActAllCentres to its fields and clears them on
 * unbind(). The one-argument form searches the activity's decor view, and a second unbind() throws
 * IllegalStateException.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActAllCentres_ViewBinding implements Unbinder {
  private ActAllCentres target;

  public ActAllCentres_ViewBinding(ActAllCentres target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActAllCentres_ViewBinding(ActAllCentres target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails binding at once.
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActAllCentres target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
