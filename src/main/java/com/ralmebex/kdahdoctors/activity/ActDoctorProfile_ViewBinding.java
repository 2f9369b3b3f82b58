/*
 * Looks up the views of the ActDoctorProfile screen by id and assigns each one to its field,
 * casting it to the expected type. The single-argument constructor searches the window's decor
 * view. The two-argument constructor searches any given root, which must already contain the
 * profile layout. unbind sets every bound field back to null and forgets the target, so the views
 * can be released once the screen is gone. The target reference is the only state this class
 * keeps, and a second unbind is rejected with an exception.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class ActDoctorProfile_ViewBinding implements Unbinder {
  private ActDoctorProfile target;

  public ActDoctorProfile_ViewBinding(ActDoctorProfile target) {
    // Uses the activity's whole window as the search root, so the profile layout must be set as
    // content before this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup below is required. A view that is missing, or that has a different type than its
   * field, stops binding with an exception, and the fields after it are not assigned.
   */
  public ActDoctorProfile_ViewBinding(ActDoctorProfile target, View source) {
    this.target = target;

    // The field names do not always match the ids: appBarLayout is bound from R.id.appBar, and
    // llReferANewPatientMain below is bound from R.id.llRefer_a_new_patient. Changing an id in the
    // layout means changing the matching line here.
    target.rlback = Utils.findRequiredViewAsType(source, R.id.rlback, "field 'rlback'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlTopImgName = Utils.findRequiredViewAsType(source, R.id.rlTopImgName, "field 'rlTopImgName'", RelativeLayout.class);
    target.tvDocNameTop = Utils.findRequiredViewAsType(source, R.id.tvDocNameTop, "field 'tvDocNameTop'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ivCall1 = Utils.findRequiredViewAsType(source, R.id.ivCall1, "field 'ivCall1'", ImageView.class);
    target.ivQuestion1 = Utils.findRequiredViewAsType(source, R.id.ivQuestion1, "field 'ivQuestion1'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.ivToolbarBack = Utils.findRequiredViewAsType(source, R.id.ivToolbarBack, "field 'ivToolbarBack'", ImageView.class);
    // This field is bound from R.id.llReferANewPatient. It is a different view from
    // llReferANewPatientMain, which is bound from R.id.llRefer_a_new_patient further down.
    target.llReferANewPatient = Utils.findRequiredViewAsType(source, R.id.llReferANewPatient, "field 'llReferANewPatient'", LinearLayout.class);
    target.ivBackMain = Utils.findRequiredViewAsType(source, R.id.ivBackMain, "field 'ivBackMain'", ImageView.class);
    target.ivToolbarImg = Utils.findRequiredViewAsType(source, R.id.ivToolbarImg, "field 'ivToolbarImg'", ImageView.class);
    target.rlCall = Utils.findRequiredViewAsType(source, R.id.rlCall, "field 'rlCall'", RelativeLayout.class);
    target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
    target.ivDocotrProile = Utils.findRequiredViewAsType(source, R.id.ivDocotrProile, "field 'ivDocotrProile'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDegree = Utils.findRequiredViewAsType(source, R.id.tvDegree, "field 'tvDegree'", TextView.class);
    target.tvSpeciality = Utils.findRequiredViewAsType(source, R.id.tvSpeciality, "field 'tvSpeciality'", TextView.class);
    target.tvFellowahip = Utils.findRequiredViewAsType(source, R.id.tvFellowahip, "field 'tvFellowahip'", TextView.class);
    target.tvReferaPatient = Utils.findRequiredViewAsType(source, R.id.tvReferaPatient, "field 'tvReferaPatient'", TextView.class);
    target.ivReferAPatient = Utils.findRequiredViewAsType(source, R.id.ivReferAPatient, "field 'ivReferAPatient'", ImageView.class);
    target.llReferANewPatientMain = Utils.findRequiredViewAsType(source, R.id.llRefer_a_new_patient, "field 'llReferANewPatientMain'", LinearLayout.class);
    target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.llBottomLayout, "field 'llBottomLayout'", LinearLayout.class);
    target.llMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'llMainLayout'", LinearLayout.class);
    target.rlMainDetailLayout = Utils.findRequiredViewAsType(source, R.id.rlMainDetailLayout, "field 'rlMainDetailLayout'", RelativeLayout.class);
    // This field is typed as RoundedImageView from the makeramen library, so the view with id
    // ivProfileBg must be that class or a subclass of it.
    target.ivProfileBg = Utils.findRequiredViewAsType(source, R.id.ivProfileBg, "field 'ivProfileBg'", RoundedImageView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActDoctorProfile target = this.target;
    // The target is cleared before the fields are nulled, so even if this call is interrupted, a
    // later unbind call still fails instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to one list must be
    // added to the other.
    target.rlback = null;
    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.rlTopImgName = null;
    target.tvDocNameTop = null;
    target.coordinatorLayout = null;
    target.ivCall1 = null;
    target.ivQuestion1 = null;
    target.tabLayout = null;
    target.ivToolbarBack = null;
    target.llReferANewPatient = null;
    target.ivBackMain = null;
    target.ivToolbarImg = null;
    target.rlCall = null;
    target.rlMessage = null;
    target.ivDocotrProile = null;
    target.tvName = null;
    target.tvDegree = null;
    target.tvSpeciality = null;
    target.tvFellowahip = null;
    target.tvReferaPatient = null;
    target.ivReferAPatient = null;
    target.llReferANewPatientMain = null;
    target.llBottomLayout = null;
    target.llMainLayout = null;
    target.rlMainDetailLayout = null;
    target.ivProfileBg = null;
    target.llTop = null;
  }
}
