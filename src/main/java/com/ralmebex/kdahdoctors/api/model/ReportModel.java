package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One report file of a consultation, like AllReport.
 */
public class ReportModel {
    @SerializedName("report")
    @Expose
    public String report;
}
