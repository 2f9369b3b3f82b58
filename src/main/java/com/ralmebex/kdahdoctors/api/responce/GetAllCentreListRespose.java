/*
 * Adds the centre list payload to CommonResponse. Both fields carry @Expose, and error expects
 * string elements.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.CentreListModel;

import java.util.List;

public class GetAllCentreListRespose extends CommonResponse{

    @Expose
    @SerializedName("data")
    public CentreListModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
