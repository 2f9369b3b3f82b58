/*
 * Gson target for a doctor's profile: text sections such as achievements, services, experience,
 * language and scorecard as Strings, list sections read as TestimonialModel items, the nested
 * doctor_details, and the department, centre, clinic and speciality ids and names.
 */
package com.ralmebex.kdahdoctors.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocotorProfileDataModel {
    /**
     * Keys here are matched case-sensitively and several start with a capital, such as
     * Achivements; the JSON must match exactly or the field stays null.
     */
    @SerializedName("Achivements")
    @Expose
    public String achivements;
    @SerializedName("doctor_details")
    @Expose
    public DoctorProfileDetailsModel doctorDetails;
    @SerializedName("Breakthrough")
    @Expose
    public List<TestimonialModel> breakthrough = null;
    /**
     * The JSON key contains a space, Service Offer, and Gson matches it literally.
     */
    @SerializedName("Service Offer")
    @Expose
    public String serviceOffer;
    @SerializedName("MedicalResearch")
    @Expose
    public List<TestimonialModel> medicalresearch = null;
    @SerializedName("Testimonial")
    @Expose
    public List<TestimonialModel> testimonial = null;
    @SerializedName("Center")
    @Expose
    public List<TestimonialModel> center = null;
    /**
     * Reads the key Department into a list of TestimonialModel, like the other profile sections.
     */
    @SerializedName("Department")
    @Expose
    public List<TestimonialModel> department = null;
    @SerializedName("Experience")
    @Expose
    public String experience;
    @SerializedName("Language")
    @Expose
    public String language;
    @SerializedName("Scorecard")
    @Expose
    public String scorecard;
    /**
     * departmentId is a boxed Integer while the centre, clinic and speciality ids are int, so only
     * it can be null; the others read 0 when missing.
     */
    @SerializedName("department_id")
    @Expose
    public Integer departmentId;
    @SerializedName("department_name")
    @Expose
    public String departmentName;
    @SerializedName("center_id")
    @Expose
    public int centerId;
    @SerializedName("center_name")
    @Expose
    public String centerName;
    @SerializedName("clinics_id")
    @Expose
    public int clinicsId;
    @SerializedName("clinics_name")
    @Expose
    public String clinicsName;
    @SerializedName("speciality_id")
    @Expose
    public int specialityId;
    @SerializedName("speciality_name")
    @Expose
    public String specialityName;
}
