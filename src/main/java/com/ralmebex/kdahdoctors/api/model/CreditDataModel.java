/*
 * Holds one description string from JSON, null when absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class CreditDataModel {
    @SerializedName("description")
    public String description;
}
