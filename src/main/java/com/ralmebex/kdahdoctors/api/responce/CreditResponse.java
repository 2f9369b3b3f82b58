/*
 * Adds the credit payload to CommonResponse. The error list is untyped, so its elements may be
 * strings, numbers or objects.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.CreditDataModel;

import java.util.List;

public class CreditResponse extends CommonResponse{

    @SerializedName("data")
    public CreditDataModel data;
    @SerializedName("error")
    public List<Object> error = null;
}
