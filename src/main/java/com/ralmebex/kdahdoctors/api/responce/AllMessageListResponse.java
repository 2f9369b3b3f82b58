/*
 * Adds a message list payload to the shared message and status. Gson sets error only when the
 * reply carries an error array whose elements are strings.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.AllMessageListModel;

import java.util.List;

public class AllMessageListResponse extends CommonResponse{


    //****************data****************
    @Expose
    @SerializedName("data")
    public AllMessageListModel data;

    //****************error****************
    @Expose
    @SerializedName("error")
    public List<String> error = null;
}
