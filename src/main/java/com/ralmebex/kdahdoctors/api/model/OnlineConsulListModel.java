package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Standalone reply like ConsultionMainModel: status is a primitive boolean, so a missing flag reads
 * as false.
 */
public class OnlineConsulListModel {
    @SerializedName("status")
    @Expose
    public boolean status;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("data")
    @Expose
    public List<OnlineConsulDetailModel> data = null;
}
