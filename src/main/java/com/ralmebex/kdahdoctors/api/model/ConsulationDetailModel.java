/*
 * Gson target for one consultation: appointment date, time, status and ids as Strings, the
 * patient, a prescription, and lists of earlier consultations and reports. Lists and nested
 * objects stay null when their keys are absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsulationDetailModel {
    @SerializedName("appointment_date")
    @Expose
    public String appointmentDate;
    @SerializedName("appointment_time")
    @Expose
    public String appointmentTime;
    @SerializedName("appointment_status")
    @Expose
    public String appointmentStatus;
    @SerializedName("appointment_id")
    @Expose
    public String appointmentId;
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("reason")
    @Expose
    public String reason;
    @SerializedName("relative_id")
    @Expose
    public String relative_id;
    /**
     * An int, so a missing is_chat_enable reads 0.
     */
    @SerializedName("is_chat_enable")
    @Expose
    public int is_chat_enable;
    @SerializedName("patient_info")
    @Expose
    public PatientInfoModel patientInfo;
    /**
     * A single PrescriptionModel object, not a list, unlike the two fields below.
     */
    @SerializedName("prescription")
    @Expose
    public PrescriptionModel prescription= null;
    @SerializedName("previous_consultation")
    @Expose
    public List<PreviousConsultationModel> previousConsultation= null;
    @SerializedName("reports")
    @Expose
    public List<ReportModel> reports= null;
}
