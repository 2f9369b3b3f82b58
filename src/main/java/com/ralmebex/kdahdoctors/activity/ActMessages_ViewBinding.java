/*
 * Connects ActMessages to its views: the constructor finds the back icon, the view pager, the tab
 * bar, and the search bar parts, then writes each into the matching field of the activity. unbind
 * sets every one of those fields to null and drops the target, so the activity no longer holds
 * references to the views once it is torn down.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.kdahdoctors.R;

public class ActMessages_ViewBinding implements Unbinder {
  private ActMessages target;

  /**
   * The decor view is used as the lookup root, so this constructor only works after the content
   * view exists.
   */
  public ActMessages_ViewBinding(ActMessages target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActMessages_ViewBinding(ActMessages target, View source) {
    this.target = target;

    // Each lookup is required; a missing id or wrong view type stops binding at that field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
    target.rlSearchClick = Utils.findRequiredViewAsType(source, R.id.rlSearchClick, "field 'rlSearchClick'", RelativeLayout.class);
    target.rlBackSearch = Utils.findRequiredViewAsType(source, R.id.rlBackSearch, "field 'rlBackSearch'", RelativeLayout.class);
    target.llCloseSearch = Utils.findRequiredViewAsType(source, R.id.llCloseSearch, "field 'llCloseSearch'", LinearLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    ActMessages target = this.target;
    // A second unbind throws, since the first call already set the target to null.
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
