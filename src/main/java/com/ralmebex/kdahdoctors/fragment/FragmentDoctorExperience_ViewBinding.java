/*
 * Binds one web view from a source view into FragmentDoctorExperience, with unbind clearing that
 * reference exactly once.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import im.delight.android.webview.AdvancedWebView;

public class FragmentDoctorExperience_ViewBinding implements Unbinder {
  private FragmentDoctorExperience target;

  public FragmentDoctorExperience_ViewBinding(FragmentDoctorExperience target, View source) {
    this.target = target;

    target.news_detail_webview = Utils.findRequiredViewAsType(source, R.id.news_detail_webview, "field 'news_detail_webview'", AdvancedWebView.class);
  }

  @Override
  public void unbind() {
    FragmentDoctorExperience target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field leaves the fragment without a reference to the web view, and the binding
    // cannot be reused afterwards.
    target.news_detail_webview = null;
  }
}
