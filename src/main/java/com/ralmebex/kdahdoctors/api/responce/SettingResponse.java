/*
 * Adds the settings payload to CommonResponse, with an untyped error list.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.SettingModel;

import java.util.List;

public class SettingResponse extends CommonResponse{
    @SerializedName("data")
    public SettingModel data;
    @SerializedName("error")
    public List<Object> error = null;
}
