/*
 * Connects the views of the ActAppointmentDetails screen to its fields and releases them on
 * unbind(). Each constructor call binds once: every id below must exist in the searched view tree,
 * and each view is cast to the declared widget type. unbind() nulls its own target first and then
 * the thirty-six fields, so it can succeed only once.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActAppointmentDetails_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null means the bindings are already released.
   */
  private ActAppointmentDetails target;

  /**
   * Uses the activity window's decor view as the search root, which works only after the
   * activity's content view is set.
   */
  public ActAppointmentDetails_ViewBinding(ActAppointmentDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The two-argument form accepts any root view, so the same lookups can run against a view tree
   * other than the window.
   */
  public ActAppointmentDetails_ViewBinding(ActAppointmentDetails target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when an id is absent, and
    // with a cast error naming it when the view has a different class.
    target.rvPreviousConsultations = Utils.findRequiredViewAsType(source, R.id.rvPreviousConsultations, "field 'rvPreviousConsultations'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvAddPrescription = Utils.findRequiredViewAsType(source, R.id.tvAddPrescription, "field 'tvAddPrescription'", TextView.class);
    target.tvMarkAsCompleted = Utils.findRequiredViewAsType(source, R.id.tvMarkAsCompleted, "field 'tvMarkAsCompleted'", TextView.class);
    target.tvMarkAsInCompleted = Utils.findRequiredViewAsType(source, R.id.tvMarkAsInCompleted, "field 'tvMarkAsInCompleted'", TextView.class);
    target.tvViewPrescription = Utils.findRequiredViewAsType(source, R.id.tvViewPrescription, "field 'tvViewPrescription'", TextView.class);
    target.tvDeletePrescription = Utils.findRequiredViewAsType(source, R.id.tvDeletePrescription, "field 'tvDeletePrescription'", TextView.class);
    target.btnCallNow = Utils.findRequiredViewAsType(source, R.id.btnCallNow, "field 'btnCallNow'", Button.class);
    target.llButtonsMark = Utils.findRequiredViewAsType(source, R.id.llButtonsMark, "field 'llButtonsMark'", LinearLayout.class);
    // The only untyped lookup: viewButtons is bound as a plain View, so any widget with that id
    // satisfies it.
    target.viewButtons = Utils.findRequiredView(source, R.id.viewButtons, "field 'viewButtons'");
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tvPatientName, "field 'tvPatientName'", TextView.class);
    target.tvUHID = Utils.findRequiredViewAsType(source, R.id.tvUHID, "field 'tvUHID'", TextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", TextView.class);
    target.ivMobile = Utils.findRequiredViewAsType(source, R.id.ivMobile, "field 'ivMobile'", ImageView.class);
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    target.tvAppointmentNumber = Utils.findRequiredViewAsType(source, R.id.tvAppointmentNumber, "field 'tvAppointmentNumber'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvIncompletedNote = Utils.findRequiredViewAsType(source, R.id.tvIncompletedNote, "field 'tvIncompletedNote'", TextView.class);
    target.llIncompleted = Utils.findRequiredViewAsType(source, R.id.llIncompleted, "field 'llIncompleted'", LinearLayout.class);
    target.llPreviousConsultation = Utils.findRequiredViewAsType(source, R.id.llPreviousConsultation, "field 'llPreviousConsultation'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.llMobile = Utils.findRequiredViewAsType(source, R.id.llMobile, "field 'llMobile'", LinearLayout.class);
    target.llEmail = Utils.findRequiredViewAsType(source, R.id.llEmail, "field 'llEmail'", LinearLayout.class);
    target.llReports = Utils.findRequiredViewAsType(source, R.id.llReports, "field 'llReports'", LinearLayout.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rlBottomBar, "field 'rlBottomBar'", RelativeLayout.class);
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rvReports, "field 'rvReports'", RecyclerView.class);
    target.ivOpenChat = Utils.findRequiredViewAsType(source, R.id.ivOpenChat, "field 'ivOpenChat'", ImageView.class);
    target.ivSendPatientReminder = Utils.findRequiredViewAsType(source, R.id.ivSendPatientReminder, "field 'ivSendPatientReminder'", ImageView.class);
    target.tvUHIDHint = Utils.findRequiredViewAsType(source, R.id.tvUHIDHint, "field 'tvUHIDHint'", TextView.class);
    target.tvAppointmentNumberHint = Utils.findRequiredViewAsType(source, R.id.tvAppointmentNumberHint, "field 'tvAppointmentNumberHint'", TextView.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tvOnline, "field 'tvOnline'", TextView.class);
    // card_online is cast to the androidx CardView, so the layout must use that class for this id.
    target.card_online = Utils.findRequiredViewAsType(source, R.id.card_online, "field 'card_online'", CardView.class);
    target.tvRelativeId = Utils.findRequiredViewAsType(source, R.id.tvRelativeId, "field 'tvRelativeId'", TextView.class);
    target.tvRelative = Utils.findRequiredViewAsType(source, R.id.tvRelative, "field 'tvRelative'", TextView.class);
  }

  @Override
  public void unbind() {
    // this.target is read and cleared before any field is written, so a second call throws instead
    // of repeating the nulling.
    ActAppointmentDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, after which the activity holds no
    // references to the old view tree.
    target.rvPreviousConsultations = null;
    target.ivBack = null;
    target.tvAddPrescription = null;
    target.tvMarkAsCompleted = null;
    target.tvMarkAsInCompleted = null;
    target.tvViewPrescription = null;
    target.tvDeletePrescription = null;
    target.btnCallNow = null;
    target.llButtonsMark = null;
    target.viewButtons = null;
    target.tvPatientName = null;
    target.tvUHID = null;
    target.tvMobileNo = null;
    target.ivMobile = null;
    target.ivEmail = null;
    target.tvEmail = null;
    target.tvAppointmentNumber = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvIncompletedNote = null;
    target.llIncompleted = null;
    target.llPreviousConsultation = null;
    target.llMain = null;
    target.llMobile = null;
    target.llEmail = null;
    target.llReports = null;
    target.rlBottomBar = null;
    target.rvReports = null;
    target.ivOpenChat = null;
    target.ivSendPatientReminder = null;
    target.tvUHIDHint = null;
    target.tvAppointmentNumberHint = null;
    target.tvOnline = null;
    target.card_online = null;
    target.tvRelativeId = null;
    target.tvRelative = null;
  }
}
