/*
 * Binds three views found under a source view into fields of FragmentConsultationMessages, then
 * clears them on unbind. Unbind works only once: it nulls the stored target, so a second call
 * throws.
 */
package com.ralmebex.kdahdoctors.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

public class FragmentConsultationMessages_ViewBinding implements Unbinder {
  private FragmentConsultationMessages target;

  public FragmentConsultationMessages_ViewBinding(
      FragmentConsultationMessages target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and the quoted label
    // names the field in that error.
    target.rvRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvRecyclerView, "field 'rvRecyclerView'", RecyclerView.class);
    target.llNoDataFound = Utils.findRequiredViewAsType(source, R.id.llNoDataFound, "field 'llNoDataFound'", TextView.class);
    target.switchChatToggle = Utils.findRequiredViewAsType(source, R.id.switchChatToggle, "field 'switchChatToggle'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    FragmentConsultationMessages target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment holding no references to the bound views.
    target.rvRecyclerView = null;
    target.llNoDataFound = null;
    target.switchChatToggle = null;
  }
}
