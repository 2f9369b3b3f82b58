/*
 * Adds the virtual tour detail payload to CommonResponse. The error list is private, so Gson fills
 * it by reflection but other classes reach only data, msg and status.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.VirtualTourDetailModel;

import java.util.List;

public class VirtualTourDetailResponse extends CommonResponse{

    //****************data****************
    @SerializedName("data")
    public VirtualTourDetailModel data;

    //****************error****************
    @SerializedName("error")
    private List<Object> error = null;

}
