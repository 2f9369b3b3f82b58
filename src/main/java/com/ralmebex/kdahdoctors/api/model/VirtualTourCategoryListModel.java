/*
 * One virtual tour category: a numeric id, a name and a display image, as parsed by Gson.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VirtualTourCategoryListModel {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("display_image")
    @Expose
    public String displayImage;
}
