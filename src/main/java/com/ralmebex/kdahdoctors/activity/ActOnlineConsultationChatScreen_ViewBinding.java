/*
 * Binds the twelve view fields that ActOnlineConsultationChatScreen uses: the message list, the
 * input box with its send and add-image icons, the toolbar back icon, the doctor-name, ID and
 * appointment texts, and the report and prescription icons. unbind sets the same twelve fields to
 * null. Each lookup must find a view of the stated type; otherwise the constructor throws and
 * binding stops at that field.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActOnlineConsultationChatScreen_ViewBinding implements Unbinder {
  private ActOnlineConsultationChatScreen target;

  @UiThread
  public ActOnlineConsultationChatScreen_ViewBinding(ActOnlineConsultationChatScreen target) {
    // The default root is the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActOnlineConsultationChatScreen_ViewBinding(ActOnlineConsultationChatScreen target,
      View source) {
    // target is stored before the lookups so unbind can later check and clear it.
    this.target = target;

    target.listChat = Utils.findRequiredViewAsType(source, R.id.listChat, "field 'listChat'", RecyclerView.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageView.class);
    target.ivAddImg = Utils.findRequiredViewAsType(source, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
    target.ivSendMessage = Utils.findRequiredViewAsType(source, R.id.ivSendMessage, "field 'ivSendMessage'", ImageView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edtMessage, "field 'edtMessage'", EditText.class);
    target.tvDocNameTop = Utils.findRequiredViewAsType(source, R.id.tvDocNameTop, "field 'tvDocNameTop'", TextView.class);
    target.rlChat = Utils.findRequiredViewAsType(source, R.id.rlChat, "field 'rlChat'", RelativeLayout.class);
    target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
    target.tvKHID = Utils.findRequiredViewAsType(source, R.id.tvKHID, "field 'tvKHID'", TextView.class);
    target.tvAppointmentDetail = Utils.findRequiredViewAsType(source, R.id.tvAppointmentDetail, "field 'tvAppointmentDetail'", TextView.class);
    target.ivReport = Utils.findRequiredViewAsType(source, R.id.ivReport, "field 'ivReport'", ImageView.class);
    target.ivPrescription = Utils.findRequiredViewAsType(source, R.id.ivPrescription, "field 'ivPrescription'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActOnlineConsultationChatScreen target = this.target;
    // This guard makes unbind one-shot: after the first call target is null, and a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops this activity's references to its views.
    target.listChat = null;
    target.ivToolbarBack = null;
    target.ivAddImg = null;
    target.ivSendMessage = null;
    target.edtMessage = null;
    target.tvDocNameTop = null;
    target.rlChat = null;
    target.llMessage = null;
    target.tvKHID = null;
    target.tvAppointmentDetail = null;
    target.ivReport = null;
    target.ivPrescription = null;
  }
}
