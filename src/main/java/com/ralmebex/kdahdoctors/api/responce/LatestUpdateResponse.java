/*
 * Adds the latest update payload to CommonResponse, with error elements kept untyped as Object.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.LatestUpdateListModel;

import java.util.List;

public class LatestUpdateResponse extends CommonResponse {

    @SerializedName("data")
    public LatestUpdateListModel data;
    @SerializedName("error")
    public List<Object> error = null;

}
