/*
 * One chat-list row of MessageListModel. Gson fills the case id, both doctor ids, the io value,
 * the names, the last message, the photo, the time and the unread count.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageListDataModel {
    /**
     * Every int field here is a primitive, so a missing key leaves 0. A non-numeric string value
     * makes Gson throw, which fails the parse of the whole list.
     */
    @SerializedName("case_id")
    @Expose
    public int caseId;
    @SerializedName("internal_doctor_id")
    @Expose
    public int internalDoctorId;
    @SerializedName("external_doctor_id")
    @Expose
    public int externalDoctorId;
    @SerializedName("io")
    @Expose
    public int io;
    @SerializedName("consultants_name")
    @Expose
    public String consultantsName;
    @SerializedName("doctor_name")
    @Expose
    public String doctorName;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("patient_name")
    @Expose
    public String patientName;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("display_photo")
    @Expose
    public String displayPhoto;
    /**
     * Upper-cased without a null check.
     */
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("message_count")
    @Expose
    public int messageCount;
}
