/*
 * One earlier consultation entry: its id, plus the appointment date and time kept as separate
 * unparsed Strings.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviousConsultationModel {
    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("appointment_date")
    @Expose
    public String appointmentDate;
    @SerializedName("appointment_time")
    @Expose
    public String appointmentTime;
}
