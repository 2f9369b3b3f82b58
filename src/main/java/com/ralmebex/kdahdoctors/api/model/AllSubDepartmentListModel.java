/*
 * One sub-department with an int id, a name, and displayPhoto read from the key display_photo.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class AllSubDepartmentListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("display_photo")
    public String displayPhoto;
}
