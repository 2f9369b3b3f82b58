package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionModel {
    @SerializedName("note")
    @Expose
    public String note;
    /**
     * File URLs; the extension tells an image from a PDF.
     */
    @SerializedName("images")
    @Expose
    public List<String> images = null;
}
