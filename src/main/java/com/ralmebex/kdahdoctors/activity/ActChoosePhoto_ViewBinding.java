/*
 * Finds the three views that ActChoosePhoto binds with BindView and assigns them to its fields,
 * then sets those fields back to null on unbind.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActChoosePhoto_ViewBinding implements Unbinder
{
    private ActChoosePhoto target;

    @UiThread
    public ActChoosePhoto_ViewBinding(ActChoosePhoto target)
    {
        // Uses the activity window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActChoosePhoto_ViewBinding(ActChoosePhoto target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong type, and puts the
        // field name in the message.
        target.llChoose = Utils.findRequiredViewAsType(source, R.id.llChoose, "field 'llChoose'", LinearLayout.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        target.ivOwnProfilePic = Utils.findRequiredViewAsType(source, R.id.ivOwnProfilePic, "field 'ivOwnProfilePic'", CircleImageView.class);
    }

    @Override
    public void unbind()
    {
        ActChoosePhoto target = this.target;
        // A second unbind throws because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llChoose = null;
        target.tvSkip = null;
        target.ivOwnProfilePic = null;
    }
}
