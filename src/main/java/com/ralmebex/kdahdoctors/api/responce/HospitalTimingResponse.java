/*
 * Adds hospital timing entries to CommonResponse. data is a JSON array mapped to a list, one
 * timing model per element.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.HospitalTimingModel;

import java.util.List;

/**
 * When the key is missing the list stays null rather than empty, so callers should check for null
 * before iterating.
 */
public class HospitalTimingResponse extends CommonResponse {
    //***************************************data**************************************
    @Expose
    @SerializedName("data")
    public List<HospitalTimingModel> data = null;
    //****************************************error****************************************
    @Expose
    @SerializedName("error")
    public List<String> error = null;

}
