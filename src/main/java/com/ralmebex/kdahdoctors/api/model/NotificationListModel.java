/*
 * One notification row from NotificationModel. It carries an id, a read flag, a type code, the
 * message and time, and the doctors, images and case the notification points to. Field names mix
 * snake_case and camelCase, but each one follows its @SerializedName key.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationListModel {
    @SerializedName("notification_id")
    @Expose
    public int notificationId;
    /**
     * Must be a JSON boolean; the screen also writes it after a read.
     */
    @SerializedName("is_read")
    @Expose
    public boolean isRead;
    /**
     * Compared without a null check ("1".."8").
     */
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("time")
    @Expose
    public String time;
    @SerializedName("sub_title")
    @Expose
    public String sub_title;
    /**
     * Internal and external parties each have their own name and image keys. doctorName and
     * doctorImage are separate keys, filled on their own.
     */
    @SerializedName("internal_doctor_name")
    @Expose
    public String internal_doctor_name;
    @SerializedName("external_consultants_name")
    @Expose
    public String external_consultants_name;
    @SerializedName("internal_doctor_image")
    @Expose
    public String internal_doctor_image;
    @SerializedName("external_consultants_image")
    @Expose
    public String external_consultants_image;
    @SerializedName("doctor_image")
    @Expose
    public String doctorImage;
    @SerializedName("doctor_name")
    @Expose
    public String doctorName;
    /**
     * case_id and the two doctor ids are primitive ints, so a missing key gives 0. io, by
     * contrast, arrives as text.
     */
    @SerializedName("case_id")
    @Expose
    public int case_id;
    @SerializedName("internal_doctor_id")
    @Expose
    public int internal_doctor_id;
    @SerializedName("external_doctor_id")
    @Expose
    public int external_doctor_id;
    /**
     * Numeric text; parsed with Integer.parseInt.
     */
    @SerializedName("io")
    @Expose
    public String io;
}
