/*
 * One department entry with main_id, sub_id, a boxed Integer id and a name. is_emergency is read
 * as a String here, whereas CaseDetailsModel and DoctorDetails hold it as int.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepartmentListDataModel {
    @SerializedName("main_id")
    @Expose
    public String main_id;
    @SerializedName("sub_id")
    @Expose
    public String sub_id;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("is_emergency")
    @Expose
    public String is_emergency;

}
