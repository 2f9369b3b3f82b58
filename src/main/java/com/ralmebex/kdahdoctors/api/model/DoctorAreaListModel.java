/*
 * An area id and name from JSON; a missing id reads 0.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class DoctorAreaListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("area_name")
    public String areaName;
}
