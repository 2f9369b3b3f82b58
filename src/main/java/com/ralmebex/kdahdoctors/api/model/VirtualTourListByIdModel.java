/*
 * Binds one virtual tour entry from JSON through Gson by key name. A missing key leaves its string
 * field null and id at 0.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class VirtualTourListByIdModel {

    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("photo")
    public String photo;

    @SerializedName("link")
    public String link;


}
