/*
 * Binds the booking screen's views to fields of the activity and wires six click handlers, then
 * undoes both on unbind. The constructors look up each view by id under a root view, assign it to
 * the matching activity field and, for clickable views, keep the view in a private field so its
 * listener can be removed later. Construction must happen after the activity's layout is set, and
 * unbind may run only once.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralmebex.kdahdoctors.R;

/**
 * Holds the target activity and the six clickable views between binding and unbind; a null target
 * marks the bindings as cleared.
 */
public class ActBedBooking_ViewBinding implements Unbinder {
  private ActBedBooking target;

  private View doctorNameView;

  private View countryCodeView;

  private View badCategoryView;

  private View referredSelectView;

  private View admissionDateView;

  private View submitView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * window.
   */
  public ActBedBooking_ViewBinding(ActBedBooking target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActBedBooking_ViewBinding(final ActBedBooking target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under the root, so a layout change that
    // drops one of these views fails here rather than later with a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.edtPatientName = Utils.findRequiredViewAsType(source, R.id.edtPatientName, "field 'edtPatientName'", EditText.class);
    target.edtUHID = Utils.findRequiredViewAsType(source, R.id.edtUHID, "field 'edtUHID'", EditText.class);
    target.edtMobile = Utils.findRequiredViewAsType(source, R.id.edtMobile, "field 'edtMobile'", EditText.class);
    target.edtReferred = Utils.findRequiredViewAsType(source, R.id.edtReferred, "field 'edtReferred'", EditText.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.edtRemarks, "field 'edtRemarks'", EditText.class);
    target.txtReferredName = Utils.findRequiredViewAsType(source, R.id.txtReferredName, "field 'txtReferredName'", TextView.class);
    target.linReferred = Utils.findRequiredViewAsType(source, R.id.linReferred, "field 'linReferred'", LinearLayout.class);
    // Clickable views are found once as plain views, then cast for the field, so the same instance
    // receives both the field and the listener.
    view = Utils.findRequiredView(source, R.id.edtDoctorName, "field 'edtDoctorName' and method 'onDoctorClick'");
    target.edtDoctorName = Utils.castView(view, R.id.edtDoctorName, "field 'edtDoctorName'", EditText.class);
    doctorNameView = view;
    // The debouncing listener drops repeated clicks that arrive together, so one tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoctorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCountryCode, "field 'edtCountryCode' and method 'edtCountryCodeClick'");
    target.edtCountryCode = Utils.castView(view, R.id.edtCountryCode, "field 'edtCountryCode'", EditText.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edtCountryCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtBadCategory, "field 'edtBadCategory' and method 'onBedCategoryClick'");
    target.edtBadCategory = Utils.castView(view, R.id.edtBadCategory, "field 'edtBadCategory'", EditText.class);
    badCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBedCategoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtReferredSelect, "field 'edtReferredSelect' and method 'onReferredClick'");
    target.edtReferredSelect = Utils.castView(view, R.id.edtReferredSelect, "field 'edtReferredSelect'", EditText.class);
    referredSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferredClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtadmissionDate, "field 'edtadmissionDate' and method 'admissionDate'");
    target.edtadmissionDate = Utils.castView(view, R.id.edtadmissionDate, "field 'edtadmissionDate'", EditText.class);
    admissionDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.admissionDate();
      }
    });
    // The submit button is bound only for its click handler; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  /**
   * Clears the activity's view fields first, then detaches every stored listener so the views no
   * longer call into the activity.
   */
  @Override
  public void unbind() {
    ActBedBooking target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.edtPatientName = null;
    target.edtUHID = null;
    target.edtMobile = null;
    target.edtReferred = null;
    target.edtRemarks = null;
    target.txtReferredName = null;
    target.linReferred = null;
    target.edtDoctorName = null;
    target.edtCountryCode = null;
    target.edtBadCategory = null;
    target.edtReferredSelect = null;
    target.edtadmissionDate = null;

    doctorNameView.setOnClickListener(null);
    doctorNameView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    badCategoryView.setOnClickListener(null);
    badCategoryView = null;
    referredSelectView.setOnClickListener(null);
    referredSelectView = null;
    admissionDateView.setOnClickListener(null);
    admissionDateView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
