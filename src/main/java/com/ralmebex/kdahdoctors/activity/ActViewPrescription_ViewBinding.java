/*
 * Binds the six views of ActViewPrescription by id from a root view and clears them again on
 * unbind.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActViewPrescription_ViewBinding implements Unbinder {
  private ActViewPrescription target;

  public ActViewPrescription_ViewBinding(ActViewPrescription target) {
    // With no explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActViewPrescription_ViewBinding(ActViewPrescription target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    // The text in quotes names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvPrescription = Utils.findRequiredViewAsType(source, R.id.rvPrescription, "field 'rvPrescription'", RecyclerView.class);
    target.tvNotesDetail = Utils.findRequiredViewAsType(source, R.id.tvNotesDetail, "field 'tvNotesDetail'", TextView.class);
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.llNotes, "field 'llNotes'", LinearLayout.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.llPhotos, "field 'llPhotos'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActViewPrescription target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvPrescription = null;
    target.tvNotesDetail = null;
    target.llNotes = null;
    target.llPhotos = null;
    target.llMain = null;
  }
}
