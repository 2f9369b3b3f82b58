/*
 * The data key here is a JSON array, mapped to a list of sub-department models. Error elements are
 * kept untyped as Object, so any JSON shape is accepted.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.AllSubDepartmentListModel;

import java.util.List;

public class AllSubDepartmentListResponse extends CommonResponse{


    @SerializedName("data")
    public List<AllSubDepartmentListModel> data = null;
    @SerializedName("error")
    public List<Object> error = null;

}
