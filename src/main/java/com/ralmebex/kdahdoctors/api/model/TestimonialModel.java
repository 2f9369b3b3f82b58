/*
 * One named profile entry; FragmentDocorProfile.joinNames wraps each name in its own paragraph.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestimonialModel {
    @SerializedName("name")
    @Expose
    public String name;
}
