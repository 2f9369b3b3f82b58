/*
 * ButterKnife binder for ActAboutUs that looks up the required RecyclerView by id inside the given
 * view, the window's decor view by default, and stores it in the activity field.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActAboutUs_ViewBinding implements Unbinder {
  private ActAboutUs target;

  public ActAboutUs_ViewBinding(ActAboutUs target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActAboutUs_ViewBinding(ActAboutUs target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActAboutUs target = this.target;
    // Because target is cleared on the first unbind, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
  }
}
