/*
 * Connects the views of ActHome's layout to its fields by id and releases them again. The
 * constructor looks up all 35 bound views under a root, by default the activity window's decor
 * view, and stores each in the matching field of the target. unbind nulls the same 35 fields in
 * the same order and may be called only once. The layout must therefore contain every listed id,
 * each holding a view of the stated class.
 */
package com.ralmebex.kdahdoctors.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.florent37.shapeofview.shapes.RoundRectView;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.utils.CustomScrollView;

public class ActHome_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; its null state marks the bindings as cleared.
     */
    private ActHome target;

    public ActHome_ViewBinding(ActHome target) {
        // Uses the whole window as the search root, so the views must already be attached to the
        // activity window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binding with an explicit root lets the same fields be filled from any view tree that holds
     * these ids.
     */
    public ActHome_ViewBinding(ActHome target, View source) {
        this.target = target;

        // Each call passes the id, a field description used in the error text, and the expected
        // class; a missing id or a view of another class throws an IllegalStateException and stops
        // the remaining lookups.
        target.rlDrawer = Utils.findRequiredViewAsType(source, R.id.rlDrawer, "field 'rlDrawer'", RelativeLayout.class);
        // The two lists are bound as RecyclerView only; no adapter or layout manager is set here.
        target.rvProductMonitoring = Utils.findRequiredViewAsType(source, R.id.rvProductMonitoring, "field 'rvProductMonitoring'", RecyclerView.class);
        target.rvLatestUpdates = Utils.findRequiredViewAsType(source, R.id.rvLatestUpdates, "field 'rvLatestUpdates'", RecyclerView.class);
        target.tvPatientReferredCount = Utils.findRequiredViewAsType(source, R.id.tvPatientReferredCount, "field 'tvPatientReferredCount'", TextView.class);
        target.tvPatientAdmitted = Utils.findRequiredViewAsType(source, R.id.tvPatientAdmitted, "field 'tvPatientAdmitted'", TextView.class);
        target.llAllPatientMonotring = Utils.findRequiredViewAsType(source, R.id.llAllPatientMonotring, "field 'llAllPatientMonotring'", LinearLayout.class);
        target.llLatestUpdates = Utils.findRequiredViewAsType(source, R.id.llLatestUpdates, "field 'llLatestUpdates'", LinearLayout.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.rlNotification = Utils.findRequiredViewAsType(source, R.id.rlNotification, "field 'rlNotification'", RelativeLayout.class);
        target.rlMessage = Utils.findRequiredViewAsType(source, R.id.rlMessage, "field 'rlMessage'", RelativeLayout.class);
        target.llReferAPatient = Utils.findRequiredViewAsType(source, R.id.llReferAPatient, "field 'llReferAPatient'", LinearLayout.class);
        target.tv_Refer_a_patient_text = Utils.findRequiredViewAsType(source, R.id.tv_Refer_a_patient_text, "field 'tv_Refer_a_patient_text'", TextView.class);
        target.tvGrettings = Utils.findRequiredViewAsType(source, R.id.tvGrettings, "field 'tvGrettings'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
        target.tvNotificationCount = Utils.findRequiredViewAsType(source, R.id.tvNotificationCount, "field 'tvNotificationCount'", TextView.class);
        // llNoPatientMonotringFound is looked up as a TextView, so the view with that id in the
        // layout must be a TextView or a subclass of it.
        target.llNoPatientMonotringFound = Utils.findRequiredViewAsType(source, R.id.llNoPatientMonotringFound, "field 'llNoPatientMonotringFound'", TextView.class);
        target.llPatientMonotring = Utils.findRequiredViewAsType(source, R.id.llPatientMonotring, "field 'llPatientMonotring'", LinearLayout.class);
        target.rlFindDoctorByDepartment = Utils.findRequiredViewAsType(source, R.id.rlFindDoctorByDepartment, "field 'rlFindDoctorByDepartment'", RelativeLayout.class);
        target.rlFindDoctorByName = Utils.findRequiredViewAsType(source, R.id.rlFindDoctorByName, "field 'rlFindDoctorByName'", RelativeLayout.class);
        target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.tvMessageCount, "field 'tvMessageCount'", TextView.class);
        target.ll_SubMainContainerHome = Utils.findRequiredViewAsType(source, R.id.ll_SubMainContainerHome, "field 'll_SubMainContainerHome'", RelativeLayout.class);
        target.tvPatientReferredTag = Utils.findRequiredViewAsType(source, R.id.tvPatientReferredTag, "field 'tvPatientReferredTag'", TextView.class);
        target.tvPatientAdmittedTag = Utils.findRequiredViewAsType(source, R.id.tvPatientAdmittedTag, "field 'tvPatientAdmittedTag'", TextView.class);
        target.ivReferANewPatientBack = Utils.findRequiredViewAsType(source, R.id.ivReferANewPatientBack, "field 'ivReferANewPatientBack'", ImageView.class);
        target.ivPatientCount = Utils.findRequiredViewAsType(source, R.id.ivPatientCount, "field 'ivPatientCount'", ImageView.class);
        target.tv_Label = Utils.findRequiredViewAsType(source, R.id.tv_Label, "field 'tv_Label'", TextView.class);
        target.llPatientMonotringTopHeader = Utils.findRequiredViewAsType(source, R.id.llPatientMonotringTopHeader, "field 'llPatientMonotringTopHeader'", LinearLayout.class);
        target.llPatientMonotringList = Utils.findRequiredViewAsType(source, R.id.llPatientMonotringList, "field 'llPatientMonotringList'", LinearLayout.class);
        // scrollView takes the app's CustomScrollView and svOnlineConsulation the shapeofview
        // RoundRectView, so those ids must hold these classes and not plain platform views.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", CustomScrollView.class);
        target.svOnlineConsulation = Utils.findRequiredViewAsType(source, R.id.svOnlineConsulation, "field 'svOnlineConsulation'", RoundRectView.class);
        target.llMainPatientMonotring = Utils.findRequiredViewAsType(source, R.id.llMainPatientMonotring, "field 'llMainPatientMonotring'", LinearLayout.class);
        target.llMainLatestUpdates = Utils.findRequiredViewAsType(source, R.id.llMainLatestUpdates, "field 'llMainLatestUpdates'", LinearLayout.class);
        target.rlOnlineConsulation = Utils.findRequiredViewAsType(source, R.id.rlOnlineConsulation, "field 'rlOnlineConsulation'", RelativeLayout.class);
        target.tvOnlineConsulation = Utils.findRequiredViewAsType(source, R.id.tvOnlineConsulation, "field 'tvOnlineConsulation'", TextView.class);
        // Lookups run in declaration order, so a failure at any point leaves every earlier field
        // already set on the target.
        target.ivArrowOnlineConsulation = Utils.findRequiredViewAsType(source, R.id.ivArrowOnlineConsulation, "field 'ivArrowOnlineConsulation'", ImageView.class);
    }

    @Override
    public void unbind() {
        ActHome target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding keeps no reference to the activity after unbind.
        this.target = null;

        // Nulling each field releases the view references held by the activity; code that reads
        // these fields after unbind sees null.
        target.rlDrawer = null;
        target.rvProductMonitoring = null;
        target.rvLatestUpdates = null;
        target.tvPatientReferredCount = null;
        target.tvPatientAdmitted = null;
        target.llAllPatientMonotring = null;
        target.llLatestUpdates = null;
        target.llSearch = null;
        target.rlNotification = null;
        target.rlMessage = null;
        target.llReferAPatient = null;
        target.tv_Refer_a_patient_text = null;
        target.tvGrettings = null;
        target.tvUserName = null;
        target.tvNotificationCount = null;
        target.llNoPatientMonotringFound = null;
        target.llPatientMonotring = null;
        target.rlFindDoctorByDepartment = null;
        target.rlFindDoctorByName = null;
        target.tvMessageCount = null;
        target.ll_SubMainContainerHome = null;
        target.tvPatientReferredTag = null;
        target.tvPatientAdmittedTag = null;
        target.ivReferANewPatientBack = null;
        target.ivPatientCount = null;
        target.tv_Label = null;
        target.llPatientMonotringTopHeader = null;
        target.llPatientMonotringList = null;
        target.scrollView = null;
        target.svOnlineConsulation = null;
        target.llMainPatientMonotring = null;
        target.llMainLatestUpdates = null;
        target.rlOnlineConsulation = null;
        target.tvOnlineConsulation = null;
        // This list mirrors the lookups one for one; a field bound in the constructor without a
        // matching null here would keep its view after unbind.
        target.ivArrowOnlineConsulation = null;
    }
}
