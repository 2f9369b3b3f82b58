/*
 * Gson reply row for one doctor listed under a department. It carries the doctor's names and
 * photo, and the department, speciality and center, each as an id string plus a display name.
 * Every field is public and is set by Gson from the JSON key in its @SerializedName.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorsOnDepartmentModel {
    /**
     * This is a boxed Integer, so a missing or null doctor_id stays null rather than 0, and
     * unboxing it then throws.
     */
    @SerializedName("doctor_id")
    @Expose
    public Integer doctorId;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    /**
     * Searched with toLowerCase(), so it must not be null.
     */
    @SerializedName("full_name")
    @Expose
    public String fullName;
    @SerializedName("display_photo")
    @Expose
    public String displayPhoto;
    @SerializedName("department_id")
    @Expose
    public String departmentId;
    @SerializedName("department_name")
    @Expose
    public String departmentName;
    @SerializedName("speciality_id")
    @Expose
    public String specialityId;
    @SerializedName("speciality_name")
    @Expose
    public String specialityName;
    @SerializedName("center_id")
    @Expose
    public String centerId;
    @SerializedName("center_name")
    @Expose
    public String centerName;
}
