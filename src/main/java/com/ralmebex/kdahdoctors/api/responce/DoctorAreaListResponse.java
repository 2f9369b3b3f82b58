/*
 * Adds a list of doctor area models from the data array. Untyped error elements accept any JSON
 * shape the server sends.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DoctorAreaListModel;

import java.util.List;

public class DoctorAreaListResponse extends CommonResponse{

    @SerializedName("data")
    public List<DoctorAreaListModel> data = null;
    @SerializedName("error")
    public List<Object> error = null;

}
