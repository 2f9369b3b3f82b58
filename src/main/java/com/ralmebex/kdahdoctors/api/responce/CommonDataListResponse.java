/*
 * Wraps a common data list payload in the CommonResponse envelope, with errors read as a list of
 * strings.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.CommonDataListModel;

import java.util.List;

public class CommonDataListResponse extends CommonResponse{

    @SerializedName("data")
    public CommonDataListModel data;
    @SerializedName("error")
    public List<String> error = null;
}
