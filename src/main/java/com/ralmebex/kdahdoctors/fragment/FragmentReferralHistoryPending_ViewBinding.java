/*
 * Binds the pending tab's fragment to its layout: the constructor sets rvRecyclerView and
 * llNoDataFound from source, and unbind drops the target and both views, so the fragment holds no
 * reference to the old layout.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class FragmentReferralHistoryPending_ViewBinding implements Unbinder {
  private FragmentReferralHistoryPending target;

  public FragmentReferralHistoryPending_ViewBinding(FragmentReferralHistoryPending target,
      View source) {
    this.target = target;

    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    // Bound as a TextView, so a layout that gives this id another view type fails here at bind
    // time.
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentReferralHistoryPending target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecyclerView = null;
    target.llNoDataFound = null;
  }
}
