/*
 * A degree id and title, read from JSON by Gson or built directly through the constructor.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class DegreeListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

    public DegreeListModel(int id, String title) {
        this.id = id;
        this.title = title;
    }
}
