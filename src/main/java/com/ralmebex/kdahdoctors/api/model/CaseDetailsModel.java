/*
 * Gson fills one case's details from JSON: centre, department, clinic and speciality ids and
 * names, patient fields, consultant and doctor contact fields, and the accept or reject state with
 * its date and time. Every field except is_emergency is a String, so ids arrive as text and absent
 * keys stay null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CaseDetailsModel {
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("create_date")
    @Expose
    public String createDate;
    @SerializedName("center_id")
    @Expose
    public String centerId;
    @SerializedName("center_name")
    @Expose
    public String centerName;
    @SerializedName("department_name")
    @Expose
    public String departmentName;
    @SerializedName("department_id")
    @Expose
    public String departmentId;
    @SerializedName("clinics_id")
    @Expose
    public String clinicsId;
    @SerializedName("clinics_name")
    @Expose
    public String clinicsName;
    @SerializedName("speciality_id")
    @Expose
    public String specialityId;
    @SerializedName("speciality_name")
    @Expose
    public String specialityName;
    @SerializedName("patient_name")
    @Expose
    public String patientName;
    @SerializedName("p_brief")
    @Expose
    public String pBrief;
    /**
     * The consultants_ and doctor_ fields keep the JSON key spelling as their field names, unlike
     * the camelCase fields above.
     */
    @SerializedName("consultants_name")
    @Expose
    public String consultants_name;
    @SerializedName("consultants_mobile")
    @Expose
    public String consultants_mobile;
    @SerializedName("consultants_image")
    @Expose
    public String consultants_image;

    @SerializedName("doctor_name")
    @Expose
    public String doctor_name;
    @SerializedName("doctor_mobile")
    @Expose
    public String doctor_mobile;
    @SerializedName("doctor_image")
    @Expose
    public String doctor_image;

    @SerializedName("accept_reject")
    @Expose
    public String acceptReject;
    /**
     * chats and cases are plain Strings, not lists.
     */
    @SerializedName("chats")
    @Expose
    public String chats;
    @SerializedName("cases")
    @Expose
    public String cases;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("pt_mobile")
    @Expose
    public String ptMobile;
    /**
     * The only primitive here, so a missing is_emergency reads 0; DoctorDetails also holds it as
     * int, while DepartmentListDataModel keeps it as a String.
     */
    @SerializedName("is_emergency")
    @Expose
    public int is_emergency;
    @SerializedName("accept_reject_date")
    @Expose
    public String accept_reject_date;
    @SerializedName("accept_reject_time")
    @Expose
    public String accept_reject_time;
}
