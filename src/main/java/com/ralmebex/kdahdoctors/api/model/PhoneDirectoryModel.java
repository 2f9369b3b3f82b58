package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Carries the directory as one HTML text, like CreditDataModel.
 */
public class PhoneDirectoryModel {
    @SerializedName("description")
    @Expose
    public String description;
}
