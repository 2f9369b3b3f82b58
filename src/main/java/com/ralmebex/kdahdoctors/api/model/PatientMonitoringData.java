/*
 * One patient-monitoring row. It holds the case, and the referring doctor and consultant each with
 * an id, name and image, plus the sub-title and patient name.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientMonitoringData {
    /**
     * The three ids are primitive ints, so a missing key reads as 0 and a non-numeric value fails
     * the parse.
     */
    @SerializedName("case_id")
    @Expose
    public int caseId;
    @SerializedName("doctor_id")
    @Expose
    public int doctor_id;
    @SerializedName("consultants_id")
    @Expose
    public int consultants_id;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("doctor_name")
    @Expose
    public String doctor_name;
    @SerializedName("doctor_image")
    @Expose
    public String doctor_image;
    @SerializedName("consultants_name")
    @Expose
    public String consultants_name;
    @SerializedName("consultants_image")
    @Expose
    public String consultants_image;
    @SerializedName("patient_name")
    @Expose
    public String patientName;
}
