/*
 * Gson target for one about-us detail; its keys are detail and photo, unlike details and image in
 * AboutUsDataListModel.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.SerializedName;

public class AboutUsDetailModel {
    @SerializedName("title")
    public String title;
    @SerializedName("detail")
    public String detail;
    @SerializedName("photo")
    public String photo;
    @SerializedName("url")
    public String url;
}
