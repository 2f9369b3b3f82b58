/*
 * Wires FragmentPastConsultations' two bound fields to views looked up by id in the inflated
 * layout, throwing when either view is missing or has the wrong type. unbind nulls both fields and
 * drops the target, and a second unbind call throws IllegalStateException.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FragmentPastConsultations_ViewBinding implements Unbinder {
  private FragmentPastConsultations target;

  public FragmentPastConsultations_ViewBinding(FragmentPastConsultations target, View source) {
    this.target = target;

    target.stickyList = Utils.findRequiredViewAsType(source, R.id.list, "field 'stickyList'", StickyListHeadersListView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPastConsultations target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickyList = null;
    target.llNoDataFound = null;
  }
}
