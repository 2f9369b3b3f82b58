package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterDataModel {
    @SerializedName("doctor_details")
    @Expose
    public DoctorDetailsModel doctorDetails;
    /**
     * Stored as the user type and later cast to String, so it must be a String.
     */
    @SerializedName("io")
    @Expose
    public String io;
}
