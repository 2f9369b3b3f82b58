/*
 * Binds ActAboutUsDetail's five annotated view fields from an inflated view tree and clears them
 * again on unbind. Each lookup must find a view with the right ID and type, or binding fails with
 * the field named in the message.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import im.delight.android.webview.AdvancedWebView;

public class ActAboutUsDetail_ViewBinding implements Unbinder {
    private ActAboutUsDetail target;

    /**
     * With no source view given, it searches the activity's window decor view, which holds the
     * layout inflated in onCreate.
     */
    public ActAboutUsDetail_ViewBinding(ActAboutUsDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActAboutUsDetail_ViewBinding(ActAboutUsDetail target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack1, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle1, "field 'tvTitle'", TextView.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare1, "field 'rlShare'", RelativeLayout.class);
        target.news_detail_webview = Utils.findRequiredViewAsType(source, R.id.news_detail_webview, "field 'news_detail_webview'", AdvancedWebView.class);
    }

    @Override
    public void unbind() {
        ActAboutUsDetail target = this.target;
        // A second unbind throws, because the first one clears target; the fields are then nulled
        // so the views can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.rlShare = null;
        target.news_detail_webview = null;
    }
}
