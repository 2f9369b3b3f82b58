/*
 * Binds the recycler view and the no-data text view of ActSearchByName by resource id, from the
 * activity's window or from a root view the caller passes in. It clears both fields on unbind,
 * which may run only once.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActSearchByName_ViewBinding implements Unbinder {
  private ActSearchByName target;

  public ActSearchByName_ViewBinding(ActSearchByName target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSearchByName_ViewBinding(ActSearchByName target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActSearchByName target = this.target;
    // A null target means unbind already ran; the repeat call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
