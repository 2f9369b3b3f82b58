/*
 * Connects FragmentUpcomingConsultations to its layout: the constructor assigns the sticky-header
 * list (id list) and the no-data TextView found under the given root, and unbind() drops the
 * fragment reference and nulls both fields.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentUpcomingConsultations_ViewBinding implements Unbinder {
  private FragmentUpcomingConsultations target;

  public FragmentUpcomingConsultations_ViewBinding(FragmentUpcomingConsultations target,
      View source) {
    this.target = target;

    target.stickyList = Utils.findRequiredViewAsType(source, R.id.list, "field 'stickyList'", StickyListHeadersListView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentUpcomingConsultations target = this.target;
    // Each binding can be used only once; unbinding a second time is reported as an illegal state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyList = null;
    target.llNoDataFound = null;
  }
}
