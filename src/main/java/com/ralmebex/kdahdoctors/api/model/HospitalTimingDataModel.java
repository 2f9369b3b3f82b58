/*
 * One timing row inside a HospitalTimingModel group: a title, its time text and optional notes,
 * all set by Gson.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HospitalTimingDataModel {
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("notes")
    @Expose
    public String notes;
}
