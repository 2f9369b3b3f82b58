/*
 * Wires ActDepartmentListBycentre's four view fields by looking each id up under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType fails, naming the field, when an id is absent or the view
 * has the wrong type. A second unbind throws because the target is cleared on the first.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActDepartmentListBycentre_ViewBinding implements Unbinder {
  private ActDepartmentListBycentre target;

  public ActDepartmentListBycentre_ViewBinding(ActDepartmentListBycentre target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActDepartmentListBycentre_ViewBinding(ActDepartmentListBycentre target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
    target.tvAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.tvAdvanceSearch, "field 'tvAdvanceSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ActDepartmentListBycentre target = this.target;
    // Guards against a second unbind, after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.ivSearch = null;
    target.llNoDataFound = null;
    target.tvAdvanceSearch = null;
  }
}
