/*
 * Gson fills one chat list row from JSON into public fields, each from the key in its
 * @SerializedName. @Expose only matters when the Gson instance is built to skip fields without it;
 * every field here carries the mark, so such a Gson still reads all of them.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllChatModel {
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("consultants_name")
    @Expose
    public String consultantsName;
    @SerializedName("consultants_mobile")
    @Expose
    public String consultantsMobile;
    @SerializedName("consultants_image")
    @Expose
    public String consultantsImage;
    /**
     * Boxed Integer, so an absent or null id stays null instead of 0; callers must check before
     * unboxing.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("m_from")
    @Expose
    public String m_from;
    @SerializedName("m_to")
    @Expose
    public String m_to;
    @SerializedName("m_from_image")
    @Expose
    public String m_from_image;
    @SerializedName("m_to_image")
    @Expose
    public String m_to_image;
    @SerializedName("m_conversion")
    @Expose
    public String mConversion;
    /**
     * io is a boxed Integer here, unlike the String io in DoctorDetailsModel, so the same key name
     * is read as a number in this class.
     */
    @SerializedName("io")
    @Expose
    public Integer io;
    @SerializedName("department_name")
    @Expose
    public String department_name;
    @SerializedName("center_name")
    @Expose
    public String center_name;
    /**
     * department_id and center_id are Strings even though ids such as AllSubDepartmentListModel.id
     * are int; Gson reads a JSON number into a String field as its text, so 12 becomes "12".
     */
    @SerializedName("department_id")
    @Expose
    public String department_id;
    @SerializedName("center_id")
    @Expose
    public String center_id;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("doctor_name")
    @Expose
    public String doctorName;
    @SerializedName("doctor_mobile")
    @Expose
    public String doctorMobile;
    @SerializedName("doctor_image")
    @Expose
    public String doctorImage;
    @SerializedName("external_doctor_id")
    @Expose
    public Integer externalDoctorId;
    @SerializedName("internal_doctor_id")
    @Expose
    public Integer internalDoctorId;
    @SerializedName("call_status")
    @Expose
    public String call_status;
    @SerializedName("call_duration")
    @Expose
    public String call_duration;
    @SerializedName("message_image")
    @Expose
    public String messageImage;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("filetype")
    @Expose
    public String filetype;
}
