/*
 * Holds an id, name and phonecode read from JSON, all as Strings, so a numeric id arrives as text.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class CategoryListModel {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("phonecode")
    public String phonecode;
}
