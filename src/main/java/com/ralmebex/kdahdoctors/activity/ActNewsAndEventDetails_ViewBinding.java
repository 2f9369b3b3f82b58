/*
 * Assigns the activity's annotated view fields from views found by id in a source view, which
 * defaults to the window's decor view, and sets them back to null on unbind.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;

public class ActNewsAndEventDetails_ViewBinding implements Unbinder {
  private ActNewsAndEventDetails target;

  @UiThread
  public ActNewsAndEventDetails_ViewBinding(ActNewsAndEventDetails target) {
    // The decor view covers the whole window, so ids inside the layout inflated into the base
    // container are found as well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActNewsAndEventDetails_ViewBinding(ActNewsAndEventDetails target, View source) {
    this.target = target;

    target.news_detail_webview = Utils.findRequiredViewAsType(source, R.id.news_detail_webview, "field 'news_detail_webview'", TouchyWebView.class);
    target.ivImageEventDetails = Utils.findRequiredViewAsType(source, R.id.ivImageEventDetails, "field 'ivImageEventDetails'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tvHeaderTitle, "field 'tvHeaderTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack1, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle'", TextView.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare1, "field 'rlShare'", RelativeLayout.class);
  }

  /**
   * Works only once: a second call throws because target has already been cleared, and afterwards
   * the activity's view fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActNewsAndEventDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.news_detail_webview = null;
    target.ivImageEventDetails = null;
    target.tvHeaderTitle = null;
    target.tvDate = null;
    target.llMain = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rlShare = null;
  }
}
