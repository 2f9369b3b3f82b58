/*
 * Looks up the nine views of ActReferralHistory by id and assigns them to its fields, then nulls
 * them on unbind. No listeners are set here, because ActReferralHistory registers its own clicks
 * in setClickEvent. Each lookup throws if its view is missing or of another class, and a second
 * unbind call throws IllegalStateException.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;

public class ActReferralHistory_ViewBinding implements Unbinder {
  private ActReferralHistory target;

  @UiThread
  public ActReferralHistory_ViewBinding(ActReferralHistory target) {
    // Searches the whole decor view, so the activity's content must be inflated first.
    // ActReferralHistory.onCreate inflates act_referral_history before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActReferralHistory_ViewBinding(ActReferralHistory target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rlBackMenu = Utils.findRequiredViewAsType(source, R.id.rlBackMenu, "field 'rlBackMenu'", RelativeLayout.class);
    target.llReferANewPatient = Utils.findRequiredViewAsType(source, R.id.llReferANewPatient, "field 'llReferANewPatient'", LinearLayout.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", RelativeLayout.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rlToolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.tvReferApatient = Utils.findRequiredViewAsType(source, R.id.tvReferApatient, "field 'tvReferApatient'", TextView.class);
    target.ivReferPatient = Utils.findRequiredViewAsType(source, R.id.ivReferPatient, "field 'ivReferPatient'", ImageView.class);
    target.tvTitleReffer = Utils.findRequiredViewAsType(source, R.id.tvTitleReffer, "field 'tvTitleReffer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActReferralHistory target = this.target;
    // A null target means unbind has already run, so repeat calls fail here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.rlBackMenu = null;
    target.llReferANewPatient = null;
    target.ll_history = null;
    target.rlToolbar = null;
    target.tvReferApatient = null;
    target.ivReferPatient = null;
    target.tvTitleReffer = null;
  }
}
