/*
 * Resolves ActNotification's list, its empty-state views and the done icon from a view tree, and
 * clears those references on unbind.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActNotification_ViewBinding implements Unbinder {
  private ActNotification target;

  @UiThread
  public ActNotification_ViewBinding(ActNotification target) {
    // Searches the activity window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActNotification_ViewBinding(ActNotification target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    // llNoDataFound is bound as a TextView, so the view at that id must be one or the lookup
    // throws.
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.ivDone, "field 'ivDone'", ImageView.class);
    target.rlNoDataFound = Utils.findRequiredViewAsType(source, R.id.rlNoDataFound, "field 'rlNoDataFound'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActNotification target = this.target;
    // Clearing target first makes any repeat unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
    target.ivDone = null;
    target.rlNoDataFound = null;
  }
}
