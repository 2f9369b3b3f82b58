/*
 * ButterKnife-style binder for the splash screen. The constructor finds the two image views by id
 * in the source view, the decor view by default, and throws if either is missing or of the wrong
 * type. unbind nulls them once, and a repeated call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActSplash_ViewBinding implements Unbinder {
  private ActSplash target;

  public ActSplash_ViewBinding(ActSplash target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActSplash_ViewBinding(ActSplash target, View source) {
    this.target = target;

    target.ivlogo = Utils.findRequiredViewAsType(source, R.id.ivlogo, "field 'ivlogo'", ImageView.class);
    target.ivBuilding = Utils.findRequiredViewAsType(source, R.id.ivBuilding, "field 'ivBuilding'", ImageView.class);
  }

  @Override
  public void unbind() {
    ActSplash target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivlogo = null;
    target.ivBuilding = null;
  }
}
