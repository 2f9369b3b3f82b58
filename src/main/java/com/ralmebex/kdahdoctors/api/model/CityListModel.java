/*
 * One city entry from JSON; a missing id reads 0.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class CityListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("city")
    public String city;

}
