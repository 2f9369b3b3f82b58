/*
 * Groups one conversation's response: every message as AllChatModel rows, its reports as AllReport
 * items, and the CaseDetailsModel for the case. A missing key leaves its field null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllMessageListModel {
    @SerializedName("all_message")
    @Expose
    public List<AllChatModel> allMessage = null;
    @SerializedName("all_report")
    @Expose
    public List<AllReport> allReport = null;
    @SerializedName("case_details")
    @Expose
    public CaseDetailsModel caseDetails;

}
