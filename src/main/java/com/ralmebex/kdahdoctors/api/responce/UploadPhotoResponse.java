/*
 * Adds the upload photo result to CommonResponse. Error elements are untyped.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.UploadPhotoModel;

import java.util.List;

public class UploadPhotoResponse extends CommonResponse{

    @SerializedName("data")
    public UploadPhotoModel data;
    @SerializedName("error")
    public List<Object> error = null;

}
