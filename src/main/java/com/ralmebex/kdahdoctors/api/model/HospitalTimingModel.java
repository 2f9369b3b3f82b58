package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HospitalTimingModel {
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Read without a null check, so send [] for an empty group.
     */
    @SerializedName("data")
    @Expose
    public List<HospitalTimingDataModel> data = null;
}
