/*
 * Adds the tour category payload to CommonResponse. Its categories live under
 * visitor_tour_category_list inside data.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.VirtualTourModel;

import java.util.List;

public class VirtualTourResponse extends CommonResponse{

    //****************data****************
    @SerializedName("data")
    public VirtualTourModel data;

    //****************error****************
    @SerializedName("error")
    public List<Object> error = null;

}
