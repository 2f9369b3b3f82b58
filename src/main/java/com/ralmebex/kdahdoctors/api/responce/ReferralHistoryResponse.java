/*
 * Adds referral history data to CommonResponse. Both fields carry @Expose.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.ReferralHistoryData;

import java.util.List;

/**
 * error is bound as a list of strings, so an error array holding objects would make Gson fail the
 * whole parse.
 */
public class ReferralHistoryResponse extends CommonResponse{

    //*******************************data*******************************
    @Expose
    @SerializedName("data")
    public ReferralHistoryData data;
    //*******************************error*******************************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
