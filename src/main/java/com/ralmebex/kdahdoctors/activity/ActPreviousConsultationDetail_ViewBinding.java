/*
 * Binds and releases the views of ActPreviousConsultationDetail in the ButterKnife pattern. The
 * constructor looks up each of the nine views by ID in the source view, checking its type, and
 * assigns it to the matching activity field. unbind clears the same fields, so the activity no
 * longer holds the views.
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

public class ActPreviousConsultationDetail_ViewBinding implements Unbinder {
  private ActPreviousConsultationDetail target;

  public ActPreviousConsultationDetail_ViewBinding(ActPreviousConsultationDetail target) {
    // Given only the activity, the lookups run against its window's decor view, so the content
    // view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActPreviousConsultationDetail_ViewBinding(ActPreviousConsultationDetail target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type, and the quoted
    // field name goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rvPrescription = Utils.findRequiredViewAsType(source, R.id.rvPrescription, "field 'rvPrescription'", RecyclerView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvNotesDetail = Utils.findRequiredViewAsType(source, R.id.tvNotesDetail, "field 'tvNotesDetail'", TextView.class);
    target.llNotes = Utils.findRequiredViewAsType(source, R.id.llNotes, "field 'llNotes'", LinearLayout.class);
    target.llPhotos = Utils.findRequiredViewAsType(source, R.id.llPhotos, "field 'llPhotos'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActPreviousConsultationDetail target = this.target;
    // Clearing target first makes a second unbind throw instead of running again. The views are
    // then nulled in the same order they were bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rvPrescription = null;
    target.tvPatientName = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvNotesDetail = null;
    target.llNotes = null;
    target.llPhotos = null;
    target.llMain = null;
  }
}
