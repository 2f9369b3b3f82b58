/*
 * Binds the data array to a list of department doctor models. Error elements stay untyped as
 * Object.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DoctorsOnDepartmentModel;

import java.util.List;

public class DoctorsOnDepartmentResponse extends CommonResponse{
    @SerializedName("data")
    public List<DoctorsOnDepartmentModel> data = null;
    @SerializedName("error")
    public List<Object> error = null;

}
