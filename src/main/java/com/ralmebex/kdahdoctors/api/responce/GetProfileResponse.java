/*
 * Adds a profile payload and a string error list to CommonResponse. Neither field has @Expose, so
 * a Gson instance restricted to exposed fields would leave both null.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.GetProfileModel;

import java.util.List;

public class GetProfileResponse extends CommonResponse{
    //********************************data********************************
    @SerializedName("data")
    public GetProfileModel data;
    //****************************error****************************
    @SerializedName("error")
    public List<String> error = null;

}
