/*
 * Binds a CallActivity's views to its fields and wires three click handlers, then undoes this on
 * unbind. The constructor looks up each view by id under the source view, with Butter Knife's
 * required lookups failing if one is missing. It keeps the three clickable views so unbind can
 * clear their listeners. Debouncing listeners route clicks to the activity's methods. A second
 * unbind throws.
 */
package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  private View imgCloseView;

  private View relativeMainView;

  private View ivOpenChatView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.bottom_action_container = Utils.findRequiredViewAsType(source, R.id.bottom_action_container, "field 'bottom_action_container'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.img_audioStatus = Utils.findRequiredViewAsType(source, R.id.img_audioStatus, "field 'img_audioStatus'", ImageView.class);
    // img_close is both a field and a click source, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.img_close, "field 'img_close' and method 'removeRelative'");
    target.img_close = Utils.castView(view, R.id.img_close, "field 'img_close'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeRelative();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'container'", FrameLayout.class);
    // No activity field holds relative_main, so relativeMainView is the only reference unbind can
    // use.
    view = Utils.findRequiredView(source, R.id.relative_main, "method 'onClickHideIME'");
    relativeMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHideIME(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenChat, "method 'chatClick'");
    ivOpenChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatClick();
      }
    });
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    // Nulling target right away makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottom_action_container = null;
    target.recycleView = null;
    target.img_audioStatus = null;
    target.img_close = null;
    target.container = null;

    // Removing the listeners detaches the anonymous listeners, which capture the activity, from
    // these views.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    relativeMainView.setOnClickListener(null);
    relativeMainView = null;
    ivOpenChatView.setOnClickListener(null);
    ivOpenChatView = null;
  }
}
