/*
 * Gson fills these public fields from a doctor profile JSON object, matching each field by its
 * @SerializedName key. Keys missing from the reply leave their fields null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorProfileDetailsModel {
    /**
     * Declared as Integer rather than int, so a missing id stays null instead of 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("photo")
    @Expose
    public String photo;
    @SerializedName("department_name")
    @Expose
    public String department_name;
    @SerializedName("department_id")
    @Expose
    public String department_id;
    /**
     * The JSON key is snake case while the Java name is camel case, so renaming this field keeps
     * working only while the annotation value stays unchanged.
     */
    @SerializedName("speciality_name")
    @Expose
    public String specialityName;
    @SerializedName("speciality_id")
    @Expose
    public String specialityId;
    @SerializedName("center_name")
    @Expose
    public String center_name;
    @SerializedName("center_id")
    @Expose
    public String center_id;
    @SerializedName("qualifications")
    @Expose
    public String qualifications;
    /**
     * designation, fellowships and specialty_interest are passed to Html.fromHtml without a null check, so
     * the reply must carry them ("" when empty).
     */
    @SerializedName("designation")
    @Expose
    public String designation;
    @SerializedName("fellowships")
    @Expose
    public String fellowships;
    @SerializedName("specialty_interest")
    @Expose
    public String specialtyInterest;
    @SerializedName("area_interest")
    @Expose
    public String areaInterest;
}
