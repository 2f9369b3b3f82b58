/*
 * Sets FragmentDoctorScorecard's web view field from the given layout, and sets it back to null on
 * unbind.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import im.delight.android.webview.AdvancedWebView;

public class FragmentDoctorScorecard_ViewBinding implements Unbinder {
  private FragmentDoctorScorecard target;

  public FragmentDoctorScorecard_ViewBinding(FragmentDoctorScorecard target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks this id or holds another view
    // type.
    target.news_detail_webview = Utils.findRequiredViewAsType(source, R.id.news_detail_webview, "field 'news_detail_webview'", AdvancedWebView.class);
  }

  @Override
  public void unbind() {
    FragmentDoctorScorecard target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_detail_webview = null;
  }
}
