/*
 * ButterKnife-style binder for the thank-you screen. The constructor finds the two text views and
 * the layout by id in the source view, the window's decor view by default, and throws if any is
 * missing or of the wrong type. unbind nulls the three fields and clears the target, so calling it
 * again throws IllegalStateException.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActThankYou_ViewBinding implements Unbinder {
  private ActThankYou target;

  public ActThankYou_ViewBinding(ActThankYou target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActThankYou_ViewBinding(ActThankYou target, View source) {
    this.target = target;

    target.tvThankyou = Utils.findRequiredViewAsType(source, R.id.tvThankyou, "field 'tvThankyou'", TextView.class);
    target.rlMainLayout = Utils.findRequiredViewAsType(source, R.id.rlMainLayout, "field 'rlMainLayout'", RelativeLayout.class);
    target.tvThankyouLine = Utils.findRequiredViewAsType(source, R.id.tvThankyouLine, "field 'tvThankyouLine'", TextView.class);
  }

  @Override
  public void unbind() {
    ActThankYou target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThankyou = null;
    target.rlMainLayout = null;
    target.tvThankyouLine = null;
  }
}
