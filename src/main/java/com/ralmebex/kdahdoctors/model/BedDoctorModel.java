package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One admitting doctor of the bed-booking "doctors" list.
 */
public class BedDoctorModel {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
