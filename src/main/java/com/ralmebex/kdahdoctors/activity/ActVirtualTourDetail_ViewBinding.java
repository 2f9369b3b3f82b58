/*
 * Assigns the six view fields of the detail screen by looking up each id under a root view and
 * casting it to the field's type, and clears them in unbind. The one-argument constructor uses the
 * window's decor view as the root, so the lookup also finds views that were inflated into the base
 * activity's container. findRequiredViewAsType throws when an id is missing or its view has
 * another type. unbind works once: it nulls target first, so a second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;

public class ActVirtualTourDetail_ViewBinding implements Unbinder {
  private ActVirtualTourDetail target;

  public ActVirtualTourDetail_ViewBinding(ActVirtualTourDetail target) {
    // The decor view is the top of the window, so every id in the activity's hierarchy can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public ActVirtualTourDetail_ViewBinding(ActVirtualTourDetail target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", TouchyWebView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rlProgressbar = Utils.findRequiredViewAsType(source, R.id.rlProgressbar, "field 'rlProgressbar'", RelativeLayout.class);
    target.rlTopImgName = Utils.findRequiredViewAsType(source, R.id.rlTopImgName, "field 'rlTopImgName'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActVirtualTourDetail target = this.target;
    // A null target means unbind already ran, so the second call fails here instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.progressBar = null;
    target.rlProgressbar = null;
    target.rlTopImgName = null;
  }
}
