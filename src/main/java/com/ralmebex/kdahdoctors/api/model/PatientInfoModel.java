/*
 * Gson model for a patient's basic details: name, patient id, mobile, email and uhid. Each is a
 * String, so numeric-looking ids keep any leading zeros.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientInfoModel {
    @SerializedName("patient_name")
    @Expose
    public String patientName;
    @SerializedName("patient_id")
    @Expose
    public String patientId;
    @SerializedName("mobile_no")
    @Expose
    public String mobileNo;
    @SerializedName("patient_email")
    @Expose
    public String patientEmail;
    @SerializedName("uhid")
    @Expose
    public String uhid;
}
