/*
 * Adds the about-us detail payload and an untyped error list to the message and status inherited
 * from CommonResponse.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.AboutUsDetailModel;

import java.util.List;

public class AboutUsDetailResponse extends CommonResponse{


    @SerializedName("data")
    public AboutUsDetailModel data;
    @SerializedName("error")
    public List<Object> error = null;

}
