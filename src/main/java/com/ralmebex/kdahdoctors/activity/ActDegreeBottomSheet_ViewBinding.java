/*
 * Fills the bound view fields of ActDegreeBottomSheet by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. unbind may run only once, because a second call throws.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class ActDegreeBottomSheet_ViewBinding implements Unbinder {
  private ActDegreeBottomSheet target;

  public ActDegreeBottomSheet_ViewBinding(ActDegreeBottomSheet target) {
    // Using the decor view as root lets any view in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  public ActDegreeBottomSheet_ViewBinding(ActDegreeBottomSheet target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes the constructor
    // throw, with the quoted field name in the message.
    target.ivBackBottomSheet = Utils.findRequiredViewAsType(source, R.id.ivBackBottomSheet, "field 'ivBackBottomSheet'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.rlBackSearch = Utils.findRequiredViewAsType(source, R.id.rlBackSearch, "field 'rlBackSearch'", RelativeLayout.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.rlCloseSearch = Utils.findRequiredViewAsType(source, R.id.rlCloseSearch, "field 'rlCloseSearch'", RelativeLayout.class);
    target.rlAdvanceSearch = Utils.findRequiredViewAsType(source, R.id.rlAdvanceSearch, "field 'rlAdvanceSearch'", RelativeLayout.class);
    target.rlSearchClick = Utils.findRequiredViewAsType(source, R.id.rlSearchClick, "field 'rlSearchClick'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActDegreeBottomSheet target = this.target;
    // A null target shows the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; the activity must not use
    // them afterwards.
    target.ivBackBottomSheet = null;
    target.header = null;
    target.rlBackSearch = null;
    target.edtSearch = null;
    target.rlCloseSearch = null;
    target.rlAdvanceSearch = null;
    target.rlSearchClick = null;
    target.recyclerView = null;
    target.llNoDataFound = null;
    target.llMain = null;
  }
}
