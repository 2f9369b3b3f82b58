/*
 * Reply to a photo upload, carrying the display_photo value returned by the server.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadPhotoModel {
    @SerializedName("display_photo")
    @Expose
    public String displayPhoto;
}
