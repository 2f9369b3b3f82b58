/*
 * One referred-patient row of ReferralHistoryData. It holds the case, doctor and consultant ids,
 * their names and images, the patient name, the creation date and the accept/reject status text.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralHistoryDataModel {
    /**
     * caseId, doctorId and consultantsId are primitive ints, so an absent key yields 0, which
     * cannot be told apart from a real 0 id.
     */
    @SerializedName("case_id")
    @Expose
    public int caseId;
    @SerializedName("doctor_id")
    @Expose
    public int doctorId;
    @SerializedName("consultants_id")
    @Expose
    public int consultantsId;
    @SerializedName("sub_title")
    @Expose
    public String subTitle;
    @SerializedName("doctor_name")
    @Expose
    public String doctorName;
    @SerializedName("doctor_image")
    @Expose
    public String doctor_image;
    @SerializedName("consultants_name")
    @Expose
    public String consultantsName;
    @SerializedName("consultants_image")
    @Expose
    public String consultants_image;
    @SerializedName("patient_name")
    @Expose
    public String patient_name;
    @SerializedName("create_date")
    @Expose
    public String createDate;
    /**
     * Status text; compared without a null check.
     */
    @SerializedName("accept_reject")
    @Expose
    public String acceptReject;
}
