/*
 * Holds shared constants for the API layer: a base URL string, a full lookup URL, two appointment
 * status labels, a numeric logout code, two flag values and the text of request field names. Every
 * field is public static but not final, so any class can reassign one at runtime and every reader
 * then sees the new value.
 */
package com.ralmebex.kdahdoctors.api;

public class ApiFunction {

    /**
     * Ends in a slash, which a Retrofit base URL must have for relative paths to be appended
     * beneath it.
     */
    public static String strBaseUrl="https://omega.hospital.example/kdahpro2019/public/api/v1.0.1/";
    public static boolean strAPITRUE = true;
    public static boolean strAPIFALSE = false;
    public static int strLogout = 202;
    public static String GET_UHID_DATA = "https://www.hospital.example/ws-kdahmobile13.php?op=getPatientDetail&type=UHID&value=KH";
    /**
     * These labels are exact-case strings, so a comparison with equals matches only this
     * capitalisation.
     */
    public static String APOINTMENT_STATUS_COMPLETED="Complete";
    public static String APOINTMENT_STATUS_INCOMPLETED="Incomplete";


    public static String PARM_USERID = "user_id";
    public static String PARM_FULLNAME = "fullname";
    public static String PARM_PASSWORD = "password";
    public static String PARM_MOBILE = "mobile";
    public static String PARM_EMAIL = "email";
    public static String PARM_ACCESSTOKEN = "access_token";
    public static String PARM_PHOTO = "photo";

    public static String PARM_GOOGLEID = "gid";
    public static String PARM_FBID = "fbid";
    public static String PARM_APPVERSION = "appversion";
    public static String PARM_ANDROIDTOKEN = "device_token";
    public static String PARM_IOSTOKEN = "iostoken";
    public static String PARM_APPMODE = "app_mode";
    public static String PARM_PLATFORM = "platform";
    public static String PARM_OTP = "otp";

    public static String PARMS_OP = "op";

    public static String PARMS_IO = "io";

    public static String PARMS_DEVICE_INFO = "device_unique_id";
    public static String PARMS_APP_VERSION = "app_version";
    public static String PARMS_LATITUDE = "latitude";
    public static String PARMS_LOGITUDE = "longitude";


}
