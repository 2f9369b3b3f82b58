/*
 * Declares the app's backend calls as a Retrofit service interface: one GET and a set of multipart
 * POSTs, each returning a Call that the caller runs with execute or enqueue. Retrofit converts the
 * response body to the named type. Callers fill a Map of RequestBody values whose keys become the
 * form-data part names, and some overloads add file parts. A Call object runs only once, so a
 * retry needs a clone. The relative paths resolve against whatever base URL the Retrofit instance
 * is built with.
 */
package com.ralmebex.kdahdoctors.api;

import com.ralmebex.kdahdoctors.api.model.ConsultionMainModel;
import com.ralmebex.kdahdoctors.api.model.OnlineConsulListModel;
import com.ralmebex.kdahdoctors.api.responce.AboutUsDetailResponse;
import com.ralmebex.kdahdoctors.api.responce.AboutUsResponse;
import com.ralmebex.kdahdoctors.api.responce.AgoraResponse;
import com.ralmebex.kdahdoctors.api.responce.AllChatResponse;
import com.ralmebex.kdahdoctors.api.responce.AllMessageListResponse;
import com.ralmebex.kdahdoctors.api.responce.AllSubDepartmentListResponse;
import com.ralmebex.kdahdoctors.api.responce.AppointmentChatResponse;
import com.ralmebex.kdahdoctors.api.responce.AppointmentSendChatResponse;
import com.ralmebex.kdahdoctors.api.responce.CommonDataListResponse;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.api.responce.ConsultationChatSettingsResponse;
import com.ralmebex.kdahdoctors.api.responce.ConsultationMessageListResponse;
import com.ralmebex.kdahdoctors.api.responce.CreditResponse;
import com.ralmebex.kdahdoctors.api.responce.DashboardResponse;
import com.ralmebex.kdahdoctors.api.responce.DocotrListByDepartmnetResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorAreaListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorCityListResponse;
import com.ralmebex.kdahdoctors.api.responce.DoctorsOnDepartmentResponse;
import com.ralmebex.kdahdoctors.api.responce.GetAllCentreListRespose;
import com.ralmebex.kdahdoctors.api.responce.GetDepartmentResponse;
import com.ralmebex.kdahdoctors.api.responce.GetDocotProfileRespsponse;
import com.ralmebex.kdahdoctors.api.responce.GetProfileResponse;
import com.ralmebex.kdahdoctors.api.responce.HospitalTimingResponse;
import com.ralmebex.kdahdoctors.api.responce.LatestUpdateResponse;
import com.ralmebex.kdahdoctors.api.responce.MessageListResponse;
import com.ralmebex.kdahdoctors.api.responce.NotificationDetailResponse;
import com.ralmebex.kdahdoctors.api.responce.NotificationResponse;
import com.ralmebex.kdahdoctors.api.responce.PhoneDirectoryResponse;
import com.ralmebex.kdahdoctors.api.responce.ReferralHistoryResponse;
import com.ralmebex.kdahdoctors.api.responce.RegisterRespose;
import com.ralmebex.kdahdoctors.api.responce.SettingResponse;
import com.ralmebex.kdahdoctors.api.responce.UploadPhotoResponse;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourDetailResponse;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourListResponse;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourResponse;
import com.ralmebex.kdahdoctors.api.responce.VisitorInformationResponse;
import com.ralmebex.kdahdoctors.model.CommonDataModel;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * No path has a leading slash, so Retrofit appends each one, nested segments included, under the
 * base URL's own path. A path beginning with a slash would replace that path instead.
 */
public interface ApiServices {
    /**
     * Each multipart method sends its PartMap entries as separate form-data parts. A null map,
     * null key or null value makes Retrofit throw when the request is built. An empty map with no
     * file part leaves OkHttp with zero parts, and it refuses to build a multipart body from none.
     */
    @Multipart
    @POST("login")
    Call<RegisterRespose> user_login(@PartMap Map<String, RequestBody> params);

    /**
     * This is the only method with no parameters; as a plain GET it sends no body and no part map.
     */
    @GET("get-common-data-new")
    Call<CommonDataListResponse> getCommonData();

    @Multipart
    @POST("phone-directory")
    Call<PhoneDirectoryResponse> getPhoneDirectory(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("department-list")
    Call<GetDepartmentResponse> getDepartmentList(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("doctors-on-department")
    Call<DoctorsOnDepartmentResponse> getDoctorsOnDepartment(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("my-profile-new")
    Call<GetProfileResponse> getProfileData(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("edit-doctor-profile-new")
    Call<RegisterRespose> editProfile(@PartMap Map<String, RequestBody> params);

    /**
     * The annotation on the file part gives no name, so the part must carry its own, as one made
     * with MultipartBody.Part.createFormData does. Retrofit skips a null file argument and then
     * sends only the map entries.
     */
    @Multipart
    @POST("upload-profile-picture")
    Call<UploadPhotoResponse> uploadProfilePicture(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part multiPart);

    /**
     * Posts to the same endpoint as the overload above, but sends only the map entries.
     */
    @Multipart
    @POST("upload-profile-picture")
    Call<UploadPhotoResponse> uploadProfilePicture(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("add-doctor-new")
    Call<RegisterRespose> user_register(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("setting")
    Call<SettingResponse> getSetting(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("change-pin")
    Call<CommonResponse> change_pin(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("logout")
    Call<CommonResponse> logout(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("hospital-timing-new")
    Call<HospitalTimingResponse> getHospitalTiming(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("visitor-information-new")
    Call<VisitorInformationResponse> getVisitorInformation(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("feedback")
    Call<CommonResponse> user_feedback(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("doctor-area-list")
    Call<DoctorAreaListResponse> getDoctorAreaList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("doctor-city-list")
    Call<DoctorCityListResponse> getDoctorCityList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("make-phone-call-without-pin")
    Call<CommonResponse> makePhoneCallWithoutPin(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("forgot-password")
    Call<CommonResponse> forgotPassword(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("dashboard-data")
    Call<DashboardResponse> dashboard(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("update-setting")
    Call<CommonResponse> getUpdateSetting(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("notification-list")
    Call<NotificationResponse> getNotificationList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("delete-notification")
    Call<CommonResponse> apiDeleteNotification(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("read-notification")
    Call<CommonResponse> setReadNotification(@PartMap Map<String, RequestBody> params);

    /**
     * Although this endpoint clears notifications, its reply is read into a NotificationResponse
     * rather than a CommonResponse.
     */
    @Multipart
    @POST("clear-all-notification")
    Call<NotificationResponse> clearAllNotification(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("notification-details")
    Call<NotificationDetailResponse> getNotificationDetails(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("doctor-profile")
    Call<GetDocotProfileRespsponse> getDoctorProfile(@PartMap Map<String, RequestBody> params);

    /**
     * This overload and the next share one path.
     */
    @Multipart
    @POST("add-refer-a-new-patient")
    Call<CommonResponse> addReferANewPatient(@PartMap Map<String, RequestBody> params);

    /**
     * Each array element is added as its own part. A null array or a null element is skipped, so
     * passing no files here sends the same request as the map-only overload.
     */
    @Multipart
    @POST("add-refer-a-new-patient")
    Call<CommonResponse> addReferANewPatient(@PartMap Map<String, RequestBody> params,  @Part MultipartBody.Part[] files );

    /**
     * Uses a separate path from the two methods above and takes only the map.
     */
    @Multipart
    @POST("add-refer-a-new-patient-raw-data")
    Call<CommonResponse> addReferANewPatientOnlyNote(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("credit-data")
    Call<CreditResponse> getCreditData(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("refer-new-patient-list")
    Call<ReferralHistoryResponse> getReferralHistory(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("send-internal-message")
    Call<CommonResponse> sendInternalMessage(@PartMap Map<String, RequestBody> params);

    /**
     * A single named file part is added after the map entries; a null file sends the same request
     * as the overload above.
     */
    @Multipart
    @POST("send-internal-message")
    Call<CommonResponse> sendInternalMessage(@PartMap Map<String, RequestBody> params,  @Part MultipartBody.Part file );

    @Multipart
    @POST("about-us-list")
    Call<AboutUsResponse> getAboutUsData(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("virtual-tour-category-list")
    Call<VirtualTourResponse> getVirtualTourCategotyData(@PartMap Map<String, RequestBody> params);


    @Multipart
    @POST("virtual-tour-list-by-id")
    Call<VirtualTourListResponse> getVirtualTourListbyId(@PartMap Map<String, RequestBody> params);


    /**
     * Shares AboutUsResponse with getAboutUsData, so both replies are read into the same type.
     */
    @Multipart
    @POST("about-us-list-by-id")
    Call<AboutUsResponse> getAboutUsListbyId(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("all-department-list")
    Call<GetAllCentreListRespose> getAllCentreList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("doctor-list")
    Call<DocotrListByDepartmnetResponse> getAllDocotList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("about-us-detail")
    Call<AboutUsDetailResponse> getAboutUsDetails(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("virtual-tour-detail")
    Call<VirtualTourDetailResponse> getVirtualTourDetails(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("event-details")
    Call<LatestUpdateResponse> event_details(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("all-chat")
    Call<AllChatResponse> GetAllChat(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("all-message2")
    Call<AllMessageListResponse> GetAllMessage(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("chat-list")
    Call<MessageListResponse> GetMessageList(@PartMap Map<String, RequestBody> params);

    /**
     * This nested path resolves as two extra segments under the base URL, the same way as the
     * other consultation paths below.
     */
    @Multipart
    @POST("online-consultation/chat/list")
    Call<ConsultationMessageListResponse> GetOnlineConsultationMessageList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("all-sub-department-list")
    Call<AllSubDepartmentListResponse> getAllsubDepartmentList(@PartMap Map<String, RequestBody> params);

    /**
     * Three overloads post to send-msg: a single part, an array of parts, or the map alone. Java
     * chooses between them by argument type. A bare null as the second argument matches both the
     * single-part and the array forms, so the call does not compile without a cast.
     */
    @Multipart
    @POST("send-msg")
    Call<CommonResponse> sendMessage(@PartMap Map<String, RequestBody> params ,@Part MultipartBody.Part file);

    @Multipart
    @POST("send-msg")
    Call<CommonResponse> sendMessage(@PartMap Map<String, RequestBody> params ,  @Part MultipartBody.Part[] files );

    /**
     * The map-only form needs at least one entry, since nothing else supplies a part.
     */
    @Multipart
    @POST("send-msg")
    Call<CommonResponse> sendMessage(@PartMap Map<String, RequestBody> params);



    /**
     * Close, accept-or-reject and archive each post only map entries and read the reply as a
     * CommonResponse.
     */
    @Multipart
    @POST("close-case")
    Call<CommonResponse> apiCloseCase(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("case-accept-reject")
    Call<CommonResponse> apiAcceptRejectCase(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("archieve-case")
    Call<CommonResponse> apiArchieveCase(@PartMap Map<String, RequestBody> params);

    /**
     * Posts device details as map entries only; the reply is a plain CommonResponse.
     */
    @Multipart
    @POST("update-device-info")
    Call<CommonResponse> updateDeviceInfo(@PartMap  Map<String, RequestBody> params);
    /**
     * The list and detail replies are read into classes from the api.model package rather than
     * from the responce package.
     */
    @Multipart
    @POST("online-consultation/list")
    Call<OnlineConsulListModel> getOnlineConsultationList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/detail")
    Call<ConsultionMainModel> getOnlineConsultationDetail(@PartMap Map<String, RequestBody> params);

    /**
     * Complete and incomplete are separate paths with the same map-only shape and the same
     * CommonResponse reply.
     */
    @Multipart
    @POST("online-consultation/mark-as-complete")
    Call<CommonResponse> addMarkAsCompletedConsultation(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/mark-as-incomplete")
    Call<CommonResponse> addMarkAsInCompletedConsultation(@PartMap Map<String, RequestBody> params);

    /**
     * Prescription upload takes an array of file parts; a null array sends just the map entries.
     */
    @Multipart
    @POST("online-consultation/prescription/add")
    Call<CommonResponse> uploadPrescription(@PartMap Map<String, RequestBody> params,@Part MultipartBody.Part[] files );

    /**
     * The pdf path takes only map entries, with no file parts.
     */
    @Multipart
    @POST("online-consultation/prescription/pdf")
    Call<CommonResponse> addPrescription(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/prescription/remove")
    Call<CommonResponse> deletePrescription(@PartMap Map<String, RequestBody> params);

    /**
     * Reading and updating chat settings both return ConsultationChatSettingsResponse, so an
     * update's reply has the same shape as a read.
     */
    @Multipart
    @POST("online-consultation/chat/setting")
    Call<ConsultationChatSettingsResponse> apiConsultationGetChatSettings(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/chat/update-setting")
    Call<ConsultationChatSettingsResponse> apiConsultationUpdateChatSettings(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/chat/close")
    Call<CommonResponse> apiCloseCaseConsultation(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/reminder-to-patient")
    Call<CommonResponse> sendAppointmentReminderCallToPatient(@PartMap Map<String, RequestBody> params);

    /**
     * The reply is read into CommonDataModel from the model package rather than a responce class.
     */
    @Multipart
    @POST("online-consultation/check-patient-online")
    Call<CommonDataModel> checkPatientOnline(@PartMap Map<String, RequestBody> params);

    /**
     * This method and the three after it, patient type, call end, call initiated and leave
     * relative, all read their replies into AgoraResponse.
     */
    @Multipart
    @POST("online-consultation/check-patient-type")
    Call<AgoraResponse> checkPatientType(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/call-end")
    Call<AgoraResponse> setCallEndApi(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/call-initiated")
    Call<AgoraResponse> setCallInitiated(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/leave-relative")
    Call<AgoraResponse> leaveRelativeApi(@PartMap Map<String, RequestBody> params);

    /**
     * Viewing the chat and checking for new messages both return AppointmentChatResponse.
     */
    @Multipart
    @POST("online-consultation/chat/view")
    Call<AppointmentChatResponse> GetAppointmentChat(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("online-consultation/chat/check")
    Call<AppointmentChatResponse> GetNewChatMessages(@PartMap Map<String, RequestBody> params);

    /**
     * Posts to the same path as sendOnlineConsultationMessage but adds each array element as a
     * part. The two methods have different names, so a null array raises no overload ambiguity and
     * simply sends the map entries alone.
     */
    @Multipart
    @POST("online-consultation/chat/send")
    Call<AppointmentSendChatResponse> sendOnlineConsultationPhotoMessage(@PartMap Map<String, RequestBody> params ,  @Part MultipartBody.Part[] files );

    /**
     * Text-only send; the map must hold at least one entry for OkHttp to build the body.
     */
    @Multipart
    @POST("online-consultation/chat/send")
    Call<AppointmentSendChatResponse> sendOnlineConsultationMessage(@PartMap Map<String, RequestBody> params);


}
