/*
 * Read as the doctor_details object of AllChat: the consultant's and the doctor's id, name, mobile
 * and image, plus department, sub_title and the emergency flag.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetails {

    /**
     * The ids here are Strings, unlike the Integer doctor ids in AllChatModel.
     */
    @SerializedName("consultants_doctor_id")
    @Expose
    public String consultantsDoctorId;
    @SerializedName("consultants_name")
    @Expose
    public String consultantsName;
    @SerializedName("consultants_mobile")
    @Expose
    public String consultantsMobile;
    @SerializedName("consultants_image")
    @Expose
    public String consultantsImage;
    @SerializedName("doctor_id")
    @Expose
    public String doctorId;
    @SerializedName("doctor_name")
    @Expose
    public String doctorName;
    @SerializedName("doctor_mobile")
    @Expose
    public String doctorMobile;
    @SerializedName("doctor_image")
    @Expose
    public String doctorImage;
    @SerializedName("department_name")
    @Expose
    public String department_name;
    @SerializedName("department_id")
    @Expose
    public String department_id;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    /**
     * An int, so a missing is_emergency reads 0.
     */
    @SerializedName("is_emergency")
    @Expose
    public int is_emergency;

}
