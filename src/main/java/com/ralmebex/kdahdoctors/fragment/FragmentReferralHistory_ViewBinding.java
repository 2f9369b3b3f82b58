/*
 * Assigns FragmentReferralHistory's RecyclerView and no-data TextView from the given root view,
 * and unbind() nulls them so the fragment drops its view references.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class FragmentReferralHistory_ViewBinding implements Unbinder {
  private FragmentReferralHistory target;

  public FragmentReferralHistory_ViewBinding(FragmentReferralHistory target, View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentReferralHistory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind() hits the check above
    // and throws instead of running again.
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
