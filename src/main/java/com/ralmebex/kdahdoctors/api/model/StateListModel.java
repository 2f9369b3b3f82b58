/*
 * One state entry: a numeric id, a display name and statesCtrId, all filled by Gson. Missing ints
 * read as 0.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StateListModel {
    @SerializedName("states_id")
    @Expose
    public int statesId;
    @SerializedName("states_name")
    @Expose
    public String statesName;
    @SerializedName("states_ctr_id")
    @Expose
    public int statesCtrId;
}
