/*
 * One online consultation row of OnlineConsulListModel. It holds the id, appointment date and
 * time, appointment id, patient name and uhid, all kept as Strings.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OnlineConsulDetailModel {
    /**
     * id is a String, unlike the int ids in other models, so a non-numeric id still parses.
     */
    @SerializedName("id")
    @Expose
    public String id;
    /**
     * yyyy-MM-dd and appointment_time HH:mm:ss; both are parsed without a null check.
     */
    @SerializedName("appointment_date")
    @Expose
    public String appointmentDate;
    /**
     * The time is held apart from the date and arrives under its own key.
     */
    @SerializedName("appointment_time")
    @Expose
    public String appointmentTime;
    @SerializedName("appointment_id")
    @Expose
    public String appointmentId;
    @SerializedName("patient_name")
    @Expose
    public String patientName;
    @SerializedName("uhid")
    @Expose
    public String uhid;
}
