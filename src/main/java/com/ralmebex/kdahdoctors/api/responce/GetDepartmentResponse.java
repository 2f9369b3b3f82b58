/*
 * Adds department list data to CommonResponse. data and error stay null when the reply omits them,
 * so check before use.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DepartmentListData;

import java.util.List;

public class GetDepartmentResponse extends CommonResponse{

    @Expose
    @SerializedName("data")
    public DepartmentListData data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;

}
