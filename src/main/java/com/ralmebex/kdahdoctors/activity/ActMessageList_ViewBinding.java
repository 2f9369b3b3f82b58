/*
 * Connects ActMessageList to its views: on construction it looks up the list and the no-data text
 * and assigns them to the activity's fields, and unbind clears both fields again.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActMessageList_ViewBinding implements Unbinder {
  private ActMessageList target;

  public ActMessageList_ViewBinding(ActMessageList target) {
    // Without an explicit root, views are looked up from the window's decor view, so the layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActMessageList_ViewBinding(ActMessageList target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, naming the
    // field in its message.
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActMessageList target = this.target;
    // unbind may run only once; a second call throws because the target was cleared the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
