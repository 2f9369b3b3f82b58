/*
 * Binds the activity's five view fields from a root view by id and expected type, and sets them
 * back to null on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActUploadPrescription_ViewBinding implements Unbinder {
  private ActUploadPrescription target;

  public ActUploadPrescription_ViewBinding(ActUploadPrescription target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActUploadPrescription_ViewBinding(ActUploadPrescription target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view is not of
    // the given type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.llAttachPhoto = Utils.findRequiredViewAsType(source, R.id.llAttachPhoto, "field 'llAttachPhoto'", LinearLayout.class);
    target.btnSendPrescription = Utils.findRequiredViewAsType(source, R.id.btnSendPrescription, "field 'btnSendPrescription'", Button.class);
    target.rvPrescription = Utils.findRequiredViewAsType(source, R.id.rvPrescription, "field 'rvPrescription'", RecyclerView.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.etNotes, "field 'etNotes'", EditText.class);
  }

  @Override
  public void unbind() {
    ActUploadPrescription target = this.target;
    // Target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llAttachPhoto = null;
    target.btnSendPrescription = null;
    target.rvPrescription = null;
    target.etNotes = null;
  }
}
