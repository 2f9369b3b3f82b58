/*
 * Adds the phone directory payload to CommonResponse. Error elements may be any JSON value.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.PhoneDirectoryModel;

import java.util.List;

public class PhoneDirectoryResponse extends CommonResponse{

    @SerializedName("data")
    public PhoneDirectoryModel data;
    @SerializedName("error")
    public List<Object> error = null;

}
