/*
 * Reads the all_department array as the centre list; the list is null when that key is absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CentreListModel {
    @SerializedName("all_department")
    @Expose
    public List<CentreListDataModel>centreList= null;
}
