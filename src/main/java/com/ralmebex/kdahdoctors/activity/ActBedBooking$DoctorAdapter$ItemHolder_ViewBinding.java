/*
 * Wires a doctor row holder to its views. The name TextView and the selection ImageView are both
 * fetched from the row by id and assigned to the holder, and unbind drops them again so the holder
 * no longer refers to the row.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActBedBooking$DoctorAdapter$ItemHolder_ViewBinding implements Unbinder {
  private ActBedBooking.DoctorAdapter.ItemHolder target;

  public ActBedBooking$DoctorAdapter$ItemHolder_ViewBinding(
      ActBedBooking.DoctorAdapter.ItemHolder target, View source) {
    this.target = target;

    target.tv_select_name = Utils.findRequiredViewAsType(source, R.id.tv_select_name, "field 'tv_select_name'", TextView.class);
    target.img_selected = Utils.findRequiredViewAsType(source, R.id.img_selected, "field 'img_selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActBedBooking.DoctorAdapter.ItemHolder target = this.target;
    // Only the first unbind, made while target is still set, clears anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_name = null;
    target.img_selected = null;
  }
}
