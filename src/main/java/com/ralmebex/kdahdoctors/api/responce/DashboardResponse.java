/*
 * Adds the dashboard payload to CommonResponse. Both fields carry @Expose, and the private error
 * list is still filled by Gson's reflection.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DashaboardData;

import java.util.List;

/**
 * Only data, msg and status are reachable from outside, because error is private.
 */
public class DashboardResponse extends CommonResponse {

    //***************************************data**************************************
    @Expose
    @SerializedName("data")
    public DashaboardData data;
    //****************************************error****************************************
    @Expose
    @SerializedName("error")
    private List<String> error = null;
}
