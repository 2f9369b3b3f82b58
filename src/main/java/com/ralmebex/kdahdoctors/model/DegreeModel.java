package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because the list travels as an ArrayList extra (DEGREE_DATA) between the profile
 * screens and ActDegreeBottomSheet; Gson reads id and name for DataModel's "degree" list.
 */
public class DegreeModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    boolean isselected;

    public DegreeModel(String id, String name, boolean isselected) {
        this.id = id;
        this.name = name;
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

}
