/*
 * Extends CommonResponse with an about-us data object and an error list. Each error element must
 * be a JSON string for parsing to succeed.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.AboutUsDataModel;

import java.util.List;

public class AboutUsResponse extends CommonResponse{


    @SerializedName("data")
    public AboutUsDataModel data;
    @SerializedName("error")
    public List<String> error = null;


}
