package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The bed-booking reply. status is a primitive boolean, so a missing flag reads as false.
 */
public class StatusModel {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DataModel dataModel;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataModel getDataModel() {
        return dataModel;
    }

}
