/*
 * Holds two sets of country fields, id, sortname and name, and ctr_id, ctr_code and ctr_name;
 * whichever set the JSON omits keeps null Strings and 0 ids.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class CountryListModel {
    @SerializedName("id")
    public int id;
    @SerializedName("sortname")
    public String sortname;
    @SerializedName("name")
    public String name;
    @SerializedName("ctr_id")
    public int ctrId;
   @SerializedName("ctr_code")
    public String ctrCode;
    @SerializedName("ctr_name")
    public String ctrName;
}
