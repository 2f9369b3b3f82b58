/*
 * Fills ActForgotPassword's six view fields with views found by id under a root view, and clears
 * them again. The one-argument constructor uses the activity window's decor view as that root;
 * unbind may run only once, and a second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActForgotPassword_ViewBinding implements Unbinder {
    private ActForgotPassword target;

    public ActForgotPassword_ViewBinding(ActForgotPassword target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing or its view is not of the named class, so the layout
     * must contain all six views.
     */
    public ActForgotPassword_ViewBinding(ActForgotPassword target, View source) {
        this.target = target;

        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
        target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
        target.rlMobile = Utils.findRequiredViewAsType(source, R.id.rlMobile, "field 'rlMobile'", RelativeLayout.class);
        target.tvTagLine = Utils.findRequiredViewAsType(source, R.id.tvTagLine, "field 'tvTagLine'", TextView.class);
        target.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'tvForgotPassword'", TextView.class);
        target.llForgotPassword = Utils.findRequiredViewAsType(source, R.id.llForgotPassword, "field 'llForgotPassword'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActForgotPassword target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so a repeated unbind fails at the guard above.
        this.target = null;

        target.tvCountryCode = null;
        target.edtMobile = null;
        target.rlMobile = null;
        target.tvTagLine = null;
        target.tvForgotPassword = null;
        target.llForgotPassword = null;
    }
}
