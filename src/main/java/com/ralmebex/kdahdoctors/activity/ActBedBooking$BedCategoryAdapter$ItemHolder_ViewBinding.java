/*
 * Connects a bed-category row holder to its layout. The constructor finds the required
 * tv_select_name TextView inside the row view and stores it on the holder, and unbind later clears
 * both that field and the stored holder.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActBedBooking$BedCategoryAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ActBedBooking.BedCategoryAdapter.ItemHolder target;

  public ActBedBooking$BedCategoryAdapter$ItemHolder_ViewBinding(
      ActBedBooking.BedCategoryAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tv_select_name = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'tv_select_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActBedBooking.BedCategoryAdapter.ItemHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_name = null;
  }
}
