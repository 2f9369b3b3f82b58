/*
 * Adds a doctor list payload for a department to CommonResponse, with errors read as strings. Both
 * fields are marked @Expose.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DoctorListModel;

import java.util.List;

public class DocotrListByDepartmnetResponse extends CommonResponse{

    @Expose
    @SerializedName("data")
    public DoctorListModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;



}
