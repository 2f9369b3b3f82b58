/*
 * Wires ActDoctorChat's 26 view fields by looking each id up under a root view, and sets all 26
 * back to null on unbind. The one-argument constructor uses the activity window's decor view as
 * that root. The fields cover the toolbar back button, the header views showing a name, image and
 * referral type, and the report and chat RecyclerViews. They also cover the message input with its
 * add-image and send buttons, the accept and reject containers, and several status texts.
 * findRequiredViewAsType fails, naming the field, when an id is absent from the layout or the view
 * has the wrong class. After unbind the target is cleared, so a second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActDoctorChat_ViewBinding implements Unbinder {
  private ActDoctorChat target;

  public ActDoctorChat_ViewBinding(ActDoctorChat target) {
    // Binding against the decor view means the activity's content must already be set when this
    // constructor runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ActDoctorChat_ViewBinding(ActDoctorChat target, View source) {
    this.target = target;

    // Lookups run in field order, and the first missing or mistyped view stops the rest from being
    // assigned.
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rvReports, "field 'rvReports'", RecyclerView.class);
    target.listChat = Utils.findRequiredViewAsType(source, R.id.listChat, "field 'listChat'", RecyclerView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageView.class);
    target.ivAddImg = Utils.findRequiredViewAsType(source, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
    target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.ivSendMessage, "field 'ivSendMessage'", ImageView.class);
    target.ivCloseCase = Utils.findRequiredViewAsType(source, R.id.ivCloseCase, "field 'ivCloseCase'", ImageView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.ivReferAPatient = Utils.findRequiredViewAsType(source, R.id.ivReferAPatient, "field 'ivReferAPatient'", ImageView.class);
    target.ivCall = Utils.findRequiredViewAsType(source, R.id.ivCall, "field 'ivCall'", ImageView.class);
    target.tvDocNameTop = Utils.findRequiredViewAsType(source, R.id.tvDocNameTop, "field 'tvDocNameTop'", TextView.class);
    target.tvReferredName = Utils.findRequiredViewAsType(source, R.id.tvReferredName, "field 'tvReferredName'", TextView.class);
    target.ivReferralType = Utils.findRequiredViewAsType(source, R.id.ivReferralType, "field 'ivReferralType'", ImageView.class);
    target.tvReferralType = Utils.findRequiredViewAsType(source, R.id.tvReferralType, "field 'tvReferralType'", TextView.class);
    target.llBrief = Utils.findRequiredViewAsType(source, R.id.llBrief, "field 'llBrief'", LinearLayout.class);
    // The layout must declare this id as a CircleImageView from the hdodenhof library, or the
    // typed lookup fails.
    target.ivImgDoctorCircle = Utils.findRequiredViewAsType(source, R.id.ivImgDoctorCircle, "field 'ivImgDoctorCircle'", CircleImageView.class);
    target.llCaseDetails = Utils.findRequiredViewAsType(source, R.id.llCaseDetails, "field 'llCaseDetails'", LinearLayout.class);
    target.rlChat = Utils.findRequiredViewAsType(source, R.id.rlChat, "field 'rlChat'", RelativeLayout.class);
    target.llReport = Utils.findRequiredViewAsType(source, R.id.llReport, "field 'llReport'", LinearLayout.class);
    target.llAcceptReject = Utils.findRequiredViewAsType(source, R.id.llAcceptReject, "field 'llAcceptReject'", LinearLayout.class);
    target.llAccept = Utils.findRequiredViewAsType(source, R.id.llAccept, "field 'llAccept'", LinearLayout.class);
    target.llReject = Utils.findRequiredViewAsType(source, R.id.llReject, "field 'llReject'", LinearLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvAcceptedON = Utils.findRequiredViewAsType(source, R.id.tvAcceptedON, "field 'tvAcceptedON'", TextView.class);
    target.tvPending = Utils.findRequiredViewAsType(source, R.id.tvPending, "field 'tvPending'", TextView.class);
    target.tvBrief = Utils.findRequiredViewAsType(source, R.id.tvBrief, "field 'tvBrief'", TextView.class);
    target.tvCloseCaseTag = Utils.findRequiredViewAsType(source, R.id.tvCloseCaseTag, "field 'tvCloseCaseTag'", TextView.class);
  }

  @Override
  public void unbind() {
    ActDoctorChat target = this.target;
    // Guards against a second unbind, after which target would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so none of those views stays reachable
    // through the activity after unbind.
    target.rvReports = null;
    target.listChat = null;
    target.ivToolbarBack = null;
    target.ivAddImg = null;
    target.ivSendMessage = null;
    target.ivCloseCase = null;
    target.edtMessage = null;
    target.ivReferAPatient = null;
    target.ivCall = null;
    target.tvDocNameTop = null;
    target.tvReferredName = null;
    target.ivReferralType = null;
    target.tvReferralType = null;
    target.llBrief = null;
    target.ivImgDoctorCircle = null;
    target.llCaseDetails = null;
    target.rlChat = null;
    target.llReport = null;
    target.llAcceptReject = null;
    target.llAccept = null;
    target.llReject = null;
    target.llMessage = null;
    target.tvAcceptedON = null;
    target.tvPending = null;
    target.tvBrief = null;
    target.tvCloseCaseTag = null;
  }
}
