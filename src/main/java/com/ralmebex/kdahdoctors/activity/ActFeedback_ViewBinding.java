/*
 * Connects ActFeedback's view fields to the views in its window and later clears them. The
 * one-argument constructor uses the activity's decor view as the search root. Each lookup assigns
 * the cast view into the matching activity field and throws an exception naming that field if the
 * id is absent or the view has another class. unbind sets the stored activity to null first and
 * then clears every bound field, so a second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ActFeedback_ViewBinding implements Unbinder {
  private ActFeedback target;

  public ActFeedback_ViewBinding(ActFeedback target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActFeedback_ViewBinding(ActFeedback target, View source) {
    this.target = target;

    // edtCountry is bound as a plain EditText, so the layout view must be an EditText or a
    // subclass of it.
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", EditText.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rlCountry, "field 'rlCountry'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tvCountryCode, "field 'tvCountryCode'", TextView.class);
    target.edtFirstName = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirstName'", MaterialEditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", MaterialEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", MaterialEditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.edtFeedback, "field 'edtFeedback'", MaterialEditText.class);
    target.llSave = Utils.findRequiredViewAsType(source, R.id.llSave, "field 'llSave'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActFeedback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCountry = null;
    target.rlCountry = null;
    target.tvCountryCode = null;
    target.edtFirstName = null;
    target.edtLastName = null;
    target.edtEmail = null;
    target.edtMobile = null;
    target.edtFeedback = null;
    target.llSave = null;
  }
}
