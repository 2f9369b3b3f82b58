/*
 * Gson reply for the signed-in user's profile. It holds the names, degrees, college, four address
 * levels, contact details and a PIN, each as a public String filled from the matching JSON key.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ids are Strings so that an empty id ("") in the reply still parses.
 */
public class GetProfileModel {
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    /**
     * Comma-separated degree ids without spaces, e.g. "2,4".
     */
    @SerializedName("degree")
    @Expose
    public String degree;
    /**
     * Read from the key "collage". collegeName comes from its own key, so the two are filled
     * independently and may disagree.
     */
    @SerializedName("collage")
    @Expose
    public String collage;
    @SerializedName("college_name")
    @Expose
    public String collegeName;
    /**
     * Each place level (country, state, city, area) arrives as a name and a separate id string.
     * They are parsed independently, so nothing here ties a name to its id.
     */
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("country_id")
    @Expose
    public String countryId;
    @SerializedName("state")
    @Expose
    public String state;
    @SerializedName("state_id")
    @Expose
    public String stateId;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("city_id")
    @Expose
    public String cityId;
    @SerializedName("area")
    @Expose
    public String area;
    @SerializedName("area_id")
    @Expose
    public String areaId;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * At least four characters; one per PIN box.
     */
    @SerializedName("pin")
    @Expose
    public String pin;
}
