/*
 * Looks up the eight views that ActOnlineConsultations binds: the back icon, pager, tab strip,
 * search bar and its results row, the search back and close controls, and the search box. unbind
 * sets all eight back to null.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;

public class ActOnlineConsultations_ViewBinding implements Unbinder {
  private ActOnlineConsultations target;

  @UiThread
  public ActOnlineConsultations_ViewBinding(ActOnlineConsultations target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActOnlineConsultations_ViewBinding(ActOnlineConsultations target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // rlSearch, rlSearchClick and edtSearch are public in the activity, but they are assigned here
    // the same way as the other fields.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.rlSearchClick = Utils.findRequiredViewAsType(source, R.id.rlSearchClick, "field 'rlSearchClick'", RelativeLayout.class);
    target.rlBackSearch = Utils.findRequiredViewAsType(source, R.id.rlBackSearch, "field 'rlBackSearch'", RelativeLayout.class);
    target.llCloseSearch = Utils.findRequiredViewAsType(source, R.id.llCloseSearch, "field 'llCloseSearch'", LinearLayout.class);
    // Each lookup throws when its id is missing or has another view type, so the layout must
    // supply all eight.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActOnlineConsultations target = this.target;
    // After the first unbind target is null, so a second call throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.rlSearch = null;
    target.rlSearchClick = null;
    target.rlBackSearch = null;
    target.llCloseSearch = null;
    target.edtSearch = null;
  }
}
