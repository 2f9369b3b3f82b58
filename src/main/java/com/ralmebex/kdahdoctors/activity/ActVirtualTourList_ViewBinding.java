/*
 * Finds the list screen's one recycler view by id under a root view, which by default is the
 * window's decor view, and assigns it to the activity's field. unbind clears that field once; a
 * second call throws because target was already set to null.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActVirtualTourList_ViewBinding implements Unbinder {
  private ActVirtualTourList target;

  public ActVirtualTourList_ViewBinding(ActVirtualTourList target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActVirtualTourList_ViewBinding(ActVirtualTourList target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when rvRecyclerView is missing from the hierarchy or is not a
    // RecyclerView.
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActVirtualTourList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
  }
}
