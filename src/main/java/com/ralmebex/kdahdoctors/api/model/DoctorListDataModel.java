/*
 * One doctor in a list: the row id and docotor_id as boxed Integers, department, centre, clinic
 * and speciality ids and names as Strings, and display fields. It implements Serializable, so a
 * whole row can be written through Java serialization.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorListDataModel implements Serializable {
    @SerializedName("id")
    @Expose
    public Integer Id;
    /**
     * Filled only from the key docotor_id, matched exactly; a response using another key leaves it
     * null.
     */
    @SerializedName("docotor_id")
    @Expose
    public Integer docotorId;
    @SerializedName("speciality_id")
    @Expose
    public String specialityId;
    @SerializedName("clinics_id")
    @Expose
    public String clinicsId;
    @SerializedName("department_id")
    @Expose
    public String departmentId;
    @SerializedName("speciality_name")
    @Expose
    public String specialityName;
    @SerializedName("center_id")
    @Expose
    public String centerId;
    @SerializedName("clinics_name")
    @Expose
    public String clinicsName;
    @SerializedName("center_name")
    @Expose
    public String centerName;
    @SerializedName("department_name")
    @Expose
    public String departmentName;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("display_photo")
    @Expose
    public String displayPhoto;
    @SerializedName("full_name")
    @Expose
    public String fullName;
}
