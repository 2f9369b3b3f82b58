/*
 * Gson target for a full city record: id, name, state_id and country_id links, a status flag, and
 * created and updated ip and date Strings. The int fields read 0 when their keys are absent.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class DoctorCityListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("city")
    public String city;
    @SerializedName("state_id")
    public int stateId;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("status")
    public int status;
    @SerializedName("created_ip")
    public String createdIp;
    @SerializedName("created_date")
    public String createdDate;
    @SerializedName("updated_ip")
    public String updatedIp;
    @SerializedName("updated_date")
    public String updatedDate;
}
