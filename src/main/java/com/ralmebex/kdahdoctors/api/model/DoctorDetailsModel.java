/*
 * Gson target for a doctor account record: names, contacts, address parts, qualifications, device
 * and app fields, photos, timestamps and the access token. Many fields are typed Object, so Gson
 * fills them with whatever JSON type arrives: a String, a Double for numbers by default, a
 * Boolean, a List, a Map, or null.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoctorDetailsModel {
    /**
     * Boxed Integer, so the id stays null when the key is missing.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("firstname")
    @Expose
    public String firstname;
    @SerializedName("middlename")
    @Expose
    public Object middlename;
    @SerializedName("lastname")
    @Expose
    public String lastname;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("landline")
    @Expose
    public String landline;
    @SerializedName("gender")
    @Expose
    public Object gender;
    /**
     * For example, an age of 42 is read as the Double 42.0 under Gson's default number handling,
     * so casting it to Integer throws a ClassCastException.
     */
    @SerializedName("age")
    @Expose
    public Object age;
    @SerializedName("city")
    @Expose
    public Object city;
    @SerializedName("pin")
    @Expose
    public String pin;
    @SerializedName("area")
    @Expose
    public Object area;
    @SerializedName("verifycode")
    @Expose
    public Object verifycode;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("qualification")
    @Expose
    public Object qualification;
    @SerializedName("designation")
    @Expose
    public Object designation;
    @SerializedName("experience")
    @Expose
    public Object experience;
    @SerializedName("device_id")
    @Expose
    public Object deviceId;
    @SerializedName("device_unique_id")
    @Expose
    public Object deviceUniqueId;
    @SerializedName("app_mode")
    @Expose
    public String appMode;
    @SerializedName("platform")
    @Expose
    public Object platform;
    @SerializedName("badge")
    @Expose
    public Object badge;
    @SerializedName("app_version")
    @Expose
    public Object appVersion;
    @SerializedName("fbid")
    @Expose
    public Object fbid;
    /**
     * Reads the JSON key countryListModel, not country, into the field named country.
     */
    @SerializedName("countryListModel")
    @Expose
    public Object country;
    @SerializedName("password2")
    @Expose
    public Object password2;
    @SerializedName("speciality")
    @Expose
    public Object speciality;
    @SerializedName("lastlogin_cdate")
    @Expose
    public Object lastloginCdate;
    @SerializedName("last_open")
    @Expose
    public Object lastOpen;
    @SerializedName("state")
    @Expose
    public Object state;
    @SerializedName("zipcode")
    @Expose
    public Object zipcode;
    @SerializedName("collage")
    @Expose
    public String collage;
    @SerializedName("degree")
    @Expose
    public String degree;
    /**
     * io is a String here, while AllChatModel reads io as an Integer.
     */
    @SerializedName("io")
    @Expose
    public String io;
    @SerializedName("lon")
    @Expose
    public Object lon;
    @SerializedName("lat")
    @Expose
    public Object lat;
    @SerializedName("photo")
    @Expose
    public String photo;
    /**
     * photo and display_photo are separate keys; both are Strings and either may be null.
     */
    @SerializedName("display_photo")
    @Expose
    public String displayPhoto;
    /**
     * The field salutation is filled from the key sub_title.
     */
    @SerializedName("sub_title")
    @Expose
    public String salutation;
    @SerializedName("created")
    @Expose
    public String created;
    @SerializedName("updated")
    @Expose
    public String updated;
    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("in_out")
    @Expose
    public String inOut;
}
