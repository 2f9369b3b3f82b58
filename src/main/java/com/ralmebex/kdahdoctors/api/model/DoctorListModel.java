/*
 * Wraps the docotor_list JSON array of DoctorListDataModel rows; the list is null when the key is
 * absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorListModel {
    @SerializedName("docotor_list")
    @Expose
    public List<DoctorListDataModel> docotorList = null;
}
