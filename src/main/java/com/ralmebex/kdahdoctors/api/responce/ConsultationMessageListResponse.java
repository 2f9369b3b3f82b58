/*
 * Adds consultation messages to CommonResponse. Here data is a JSON array bound as a list of
 * message models, not a single wrapping object.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.ConsultationMessageListDataModel;

import java.util.List;

/**
 * A null data list means the key was absent. An empty array yields an empty list.
 */
public class ConsultationMessageListResponse extends CommonResponse {
    @Expose
    @SerializedName("data")
    public List<ConsultationMessageListDataModel> data = null;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;

}
