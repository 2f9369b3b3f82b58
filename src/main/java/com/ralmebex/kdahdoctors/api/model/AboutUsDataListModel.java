/*
 * Gson fills one about-us entry from JSON, each field from the key named in its @SerializedName
 * annotation.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class AboutUsDataListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("sub_title")
    public String sub_title;
    @SerializedName("details")
    public String details;
    @SerializedName("image")
    public String image;
    /**
     * An int, so a missing about_id key leaves 0 rather than null.
     */
    @SerializedName("about_id")
    public int about_id;
    @SerializedName("created")
    public String created;
    @SerializedName("updated")
    public String updated;
    @SerializedName("remote_ip")
    public String remote_ip;
}
