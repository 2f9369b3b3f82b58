/*
 * Fills the four @BindView fields of ActNotificationDetail by looking up their ids in a view tree,
 * and sets them back to null in unbind.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActNotificationDetail_ViewBinding implements Unbinder {
  private ActNotificationDetail target;

  @UiThread
  public ActNotificationDetail_ViewBinding(ActNotificationDetail target) {
    // With no explicit root, the lookup searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActNotificationDetail_ViewBinding(ActNotificationDetail target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    // ivBack is found under the id ivBack1. findRequiredViewAsType throws when an id is absent or
    // its view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack1, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActNotificationDetail target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderTitle = null;
    target.tvDate = null;
    target.llMain = null;
    target.ivBack = null;
  }
}
