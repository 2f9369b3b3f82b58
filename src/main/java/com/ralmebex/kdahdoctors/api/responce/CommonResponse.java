/*
 * Shared message and status keys that the response subclasses inherit. status is a Boolean, so an
 * absent key leaves it null and unboxing it would throw.
 */
package com.ralmebex.kdahdoctors.api.responce;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {

    @SerializedName("message")
    public String msg;
    @SerializedName("status")
    public Boolean status;
}
