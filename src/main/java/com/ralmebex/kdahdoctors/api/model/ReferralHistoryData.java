/*
 * Gson wrapper for the referred_patient array; a missing key leaves referredPatient null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferralHistoryData {
    @SerializedName("referred_patient")
    @Expose
    public List<ReferralHistoryDataModel> referredPatient = null;
}
