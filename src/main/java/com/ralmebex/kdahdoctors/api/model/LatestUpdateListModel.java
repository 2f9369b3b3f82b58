/*
 * Gson model for a latest update in detail form. It holds an image, a title, the start date text
 * and an HTML description, all kept as raw Strings without any parsing.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LatestUpdateListModel {
    @SerializedName("image")
    @Expose
    public String image;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * yyyy-MM-dd.
     */
    @SerializedName("start_date")
    @Expose
    public String startDate;
    /**
     * HTML; read without a null check.
     */
    @SerializedName("description")
    @Expose
    public String description;
}
