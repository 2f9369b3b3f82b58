/*
 * Wraps the visitor_tour_category_list array as category models. The field stays null when the
 * server omits that key.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VirtualTourModel {

    @SerializedName("visitor_tour_category_list")
    public List<VirtualTourCategoryListModel> visitorTourCategoryList = null;



}
