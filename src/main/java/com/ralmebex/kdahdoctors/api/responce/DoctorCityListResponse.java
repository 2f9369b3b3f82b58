/*
 * Adds only a data array of city models. No error key is bound, so Gson ignores any error content
 * in the reply.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DoctorCityListModel;

import java.util.List;

public class DoctorCityListResponse extends CommonResponse{

    @SerializedName("data")
    public List<DoctorCityListModel> data = null;


}
