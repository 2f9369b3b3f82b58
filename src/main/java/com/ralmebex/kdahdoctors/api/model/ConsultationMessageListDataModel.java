/*
 * One consultation's row in a message list: patient name, uhid, package_name, the unread count and
 * a nested chat object read as OnlineConsultationChatResponse.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultationMessageListDataModel {

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("patient_name")
    @Expose
    public String patientName;
    @SerializedName("uhid")
    @Expose
    public String uhid;
    @SerializedName("package_name")
    @Expose
    public String package_name;
    /**
     * An int, so a missing count reads 0.
     */
    @SerializedName("unread_message_count")
    @Expose
    public int unread_message_count;
    @SerializedName("chat")
    @Expose
    public OnlineConsultationChatResponse chat;
}
