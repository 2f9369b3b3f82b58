/*
 * Looks up rvRecyclerView by id under a root view, by default the window's decor view, and assigns
 * it to the rvRecyclerView field of an ActVirtualTour. unbind clears the field once and throws on
 * a second call.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActVirtualTour_ViewBinding implements Unbinder {
  private ActVirtualTour target;

  public ActVirtualTour_ViewBinding(ActVirtualTour target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActVirtualTour_ViewBinding(ActVirtualTour target, View source) {
    this.target = target;

    // The lookup throws when the id is absent or its view is not a RecyclerView.
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActVirtualTour target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
  }
}
