/*
 * Fills ActVisitorInformation's annotated view fields. Each view is looked up by id and required
 * type, in the window's decor view when no source view is passed. unbind clears those fields
 * again. findRequiredViewAsType throws if a view is absent or has the wrong type, and the quoted
 * field name appears in the message.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActVisitorInformation_ViewBinding implements Unbinder {
  private ActVisitorInformation target;

  public ActVisitorInformation_ViewBinding(ActVisitorInformation target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActVisitorInformation_ViewBinding(ActVisitorInformation target, View source) {
    this.target = target;

    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageView.class);
    target.tvDocNameTop = Utils.findRequiredViewAsType(source, R.id.tvDocNameTop, "field 'tvDocNameTop'", TextView.class);
    target.rlTopImgName = Utils.findRequiredViewAsType(source, R.id.rlTopImgName, "field 'rlTopImgName'", RelativeLayout.class);
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    ActVisitorInformation target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarBack = null;
    target.tvDocNameTop = null;
    target.rlTopImgName = null;
    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
