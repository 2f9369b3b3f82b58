/*
 * Groups visitor information items under one title. Each element of VisitorInformationResponse's
 * data array is bound to this shape.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VisitorInformationListModel {


    //****************title****************
    @Expose
    @SerializedName("title")
    public String title;


    //****************data****************
    @Expose
    @SerializedName("data")
    public List<VisitorInformationModel> data = null;


}
