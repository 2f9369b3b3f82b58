/*
 * Adds the virtual tour list payload, whose tours sit under visitor_tour_list. Error elements are
 * untyped.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.VirtualTourListModel;

import java.util.List;

public class VirtualTourListResponse extends CommonResponse{

    //****************data****************
    @SerializedName("data")
    public VirtualTourListModel data;

    //****************error****************
    @SerializedName("error")
    public List<Object> error = null;

}
