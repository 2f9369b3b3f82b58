/*
 * Wraps the visitor_tour_list array of tour entries. The list is null, not empty, when the key is
 * absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VirtualTourListModel {

    @SerializedName("visitor_tour_list")
    public List<VirtualTourListByIdModel> visitorTourList = null;

}
