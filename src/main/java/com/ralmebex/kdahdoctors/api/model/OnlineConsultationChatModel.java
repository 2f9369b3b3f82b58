/*
 * Gson reply for one online consultation's chat screen. It holds the appointment details, the
 * patient, the doctor image, an optional prescription, the report files, and the chat messages in
 * chatArray in the order received.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineConsultationChatModel {
    @SerializedName("appointment_date")
    @Expose
    public String appointment_date;
    /**
     * appointment_id and uhid are Strings, so any id format the reply sends parses.
     */
    @SerializedName("appointment_id")
    @Expose
    public String appointment_id;
    @SerializedName("appointment_status")
    @Expose
    public String appointmentStatus;
    @SerializedName("doctor_image")
    @Expose
    public String doctor_image;
    @SerializedName("uhid")
    @Expose
    public String uhid;
    @SerializedName("patient_name")
    @Expose
    public String patient_name;
    /**
     * A nested object; it stays null when the reply has no prescription key.
     */
    @SerializedName("prescription")
    @Expose
    public PrescriptionModel prescription;
    /**
     * reports and chat_array are read without a null check, so send [] when empty.
     */
    @SerializedName("reports")
    @Expose
    public List<ReportModel> reports = null;
    @SerializedName("chat_array")
    @Expose
    public List<OnlineConsultationChatResponse> chatArray = null;
}
