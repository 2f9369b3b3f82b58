/*
 * Receives a response body from Gson: a message string and eight optional lists, each bound to a
 * JSON key and exposed through a getter and setter. A list stays null whenever its key is missing
 * from the response, so callers must null-check each getter rather than expect an empty list. Two
 * keys, "country" and "country_code", both decode into CountryModel lists and are kept in separate
 * fields.
 */
package com.ralmebex.kdahdoctors.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralmebex.kdahdoctors.api.model.DoctorListModel;

import java.util.List;

public class DataModel {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key "list" feeds this field, so the Java name and the wire name differ. Renaming
     * the field leaves decoding unchanged, while editing the annotation string changes which key
     * is read.
     */
    @SerializedName("list")
    @Expose
    private List<DoctorListModel> doctorListModelList = null;
    @SerializedName("degree")
    @Expose
    private List<DegreeModel> degreelist = null;
    @SerializedName("country")
    @Expose
    private List<CountryModel> countrylist = null;
    @SerializedName("bed_class")
    @Expose
    private List<BedModel> bedClass = null;
    /**
     * "surgery_category" and "referred_by" arrive as arrays of plain strings, not objects, so each
     * element decodes straight to a String.
     */
    @SerializedName("surgery_category")
    @Expose
    private List<String> category = null;
    @SerializedName("doctors")
    @Expose
    private List<BedDoctorModel> doctors = null;
    @SerializedName("referred_by")
    @Expose
    private List<String> referredBy = null;
    /**
     * Uses the same element type as countrylist. Each key fills only its own field, so data under
     * "country_code" never appears in getCountrylist.
     */
    @SerializedName("country_code")
    @Expose
    private List<CountryModel> country_code = null;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DoctorListModel> getDoctorListModelList() {
        return doctorListModelList;
    }

    public void setDoctorListModelList(List<DoctorListModel> doctorListModelList) {
        this.doctorListModelList = doctorListModelList;
    }

    public List<DegreeModel> getDegreelist() {
        return degreelist;
    }

    public void setDegreelist(List<DegreeModel> degreelist) {
        this.degreelist = degreelist;
    }

    public List<CountryModel> getCountrylist() {
        return countrylist;
    }

    public void setCountrylist(List<CountryModel> countrylist) {
        this.countrylist = countrylist;
    }

    public List<BedModel> getBedClass() {
        return bedClass;
    }

    public void setBedClass(List<BedModel> bedClass) {
        this.bedClass = bedClass;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public List<BedDoctorModel> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<BedDoctorModel> doctors) {
        this.doctors = doctors;
    }

    public List<String> getReferredBy() {
        return referredBy;
    }

    public void setReferredBy(List<String> referredBy) {
        this.referredBy = referredBy;
    }

    public List<CountryModel> getCountry_code() {
        return country_code;
    }

    public void setCountry_code(List<CountryModel> country_code) {
        this.country_code = country_code;
    }

}
