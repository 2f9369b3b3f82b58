/*
 * Adds the doctor profile payload to CommonResponse. Errors are bound as strings, and both fields
 * carry @Expose.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DocotorProfileDataModel;

import java.util.List;

public class GetDocotProfileRespsponse extends CommonResponse {

    @Expose
    @SerializedName("data")
    public DocotorProfileDataModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
