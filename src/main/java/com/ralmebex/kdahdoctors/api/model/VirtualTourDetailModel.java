/*
 * Gson model for a virtual tour's detail, holding only its link String.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VirtualTourDetailModel {
    @SerializedName("link")
    @Expose
    public String link;
}
