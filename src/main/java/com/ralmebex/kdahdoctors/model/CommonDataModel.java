/*
 * Gson response shape whose "data" key nests this same shape again, plus an "is_online" flag that
 * stays false when absent.
 */
package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;

public class CommonDataModel extends CommonResponse {
    @SerializedName("data")
    @Expose
    public CommonDataModel data;
    @SerializedName("is_online")
    @Expose
    public boolean is_online;
}
