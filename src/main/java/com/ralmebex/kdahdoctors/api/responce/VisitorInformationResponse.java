/*
 * Adds visitor information as a data array. Each element is a titled group holding its own list of
 * items, so reaching an item takes two list levels.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.VisitorInformationListModel;

import java.util.List;

public class VisitorInformationResponse extends CommonResponse{


    //****************data****************
    @SerializedName("data")
    public List<VisitorInformationListModel> data = null;

    //****************error****************
    @SerializedName("error")
    public List<Object> error = null;

}
