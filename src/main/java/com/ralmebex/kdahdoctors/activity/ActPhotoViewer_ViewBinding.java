/*
 * Binds and releases the ActPhotoViewer views in the ButterKnife pattern. The constructor looks up
 * viewPager and ivClose by ID in the source view and assigns them to the activity's fields, and
 * unbind clears them again.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActPhotoViewer_ViewBinding implements Unbinder {
  private ActPhotoViewer target;

  public ActPhotoViewer_ViewBinding(ActPhotoViewer target) {
    // When no source view is given, the lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActPhotoViewer_ViewBinding(ActPhotoViewer target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActPhotoViewer target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivClose = null;
  }
}
