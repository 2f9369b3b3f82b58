/*
 * Wraps the about_us_data JSON array; the list stays null when that key is absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AboutUsDataModel {
    @SerializedName("about_us_data")
    public List<AboutUsDataListModel> aboutUsDataListModel = null;
}
