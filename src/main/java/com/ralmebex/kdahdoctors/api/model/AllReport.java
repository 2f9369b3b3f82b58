/*
 * One report entry: a boxed Integer id, which may be null, and the report String.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllReport {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("report")
    @Expose
    public String report;

}
