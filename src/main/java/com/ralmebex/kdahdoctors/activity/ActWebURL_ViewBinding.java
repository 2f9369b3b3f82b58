/*
 * Assigns ActWebURL's four view fields, among them an AdvancedWebView and a TouchyWebView. Each is
 * looked up by id and type in the given source, or in the window's decor view from the
 * one-argument constructor, and a missing or mismatched view makes the lookup throw. unbind sets
 * the fields back to null and can succeed only once per binding.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;

import im.delight.android.webview.AdvancedWebView;

public class ActWebURL_ViewBinding implements Unbinder {
  private ActWebURL target;

  public ActWebURL_ViewBinding(ActWebURL target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActWebURL_ViewBinding(ActWebURL target, View source) {
    this.target = target;

    target.llTopLayout = Utils.findRequiredViewAsType(source, R.id.llTopLayout, "field 'llTopLayout'", RelativeLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", AdvancedWebView.class);
    target.webviewPhoneDirectory = Utils.findRequiredViewAsType(source, R.id.webviewPhoneDirectory, "field 'webviewPhoneDirectory'", TouchyWebView.class);
    target.llMainLayout = Utils.findRequiredViewAsType(source, R.id.llMainLayout, "field 'llMainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActWebURL target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTopLayout = null;
    target.webview = null;
    target.webviewPhoneDirectory = null;
    target.llMainLayout = null;
  }
}
