package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bed class of the bed-booking "bed_class" list; the id is sent back as bed_class.
 */
public class BedModel {
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
