package com.ralmebex.kdahdoctors.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.hawk.Hawk;
import com.ralmebex.kdahdoctors.BuildConfig;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.ApiServices;
import com.ralmebex.kdahdoctors.services.GreetingBroadCastReceiver;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application (manifest android:name=".utils.App"). onCreate readies Hawk and the
 * Calligraphy default font before the first screen, and registers the home greeting refresh.
 * The static helpers are shared by every screen.
 */
public class App extends Application {

    public static String TAG = "Doctors";
    /**
     * about-us-detail sub_title of the "Chairperson's Message" page.
     */
    public static String SUBTITLE_CHAIRPERSON = "chairperson_message";
    /**
     * Share of the screen width taken by one patient-monitoring card on the home screen.
     */
    public static double BANNER_SHOW_PERCENTAGE = 0.85;

    private static final String FONT_BOOK = "fonts/CircularStd_Book.otf";
    private static final String FONT_BOLD = "fonts/CircularStd_Bold.otf";

    private static App instance;
    private static Typeface fontBook, fontBold;
    private static Retrofit retrofit;
    private static OkHttpClient okHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath(FONT_BOOK)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
        // The system sends TIME_TICK every minute, so the home greeting follows the time of day.
        registerReceiver(new GreetingBroadCastReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    /**
     * Built on ApiFunction.strBaseUrl as it is at call time; a changed base URL builds a new one.
     */
    public static ApiServices getRetrofitApiService() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(ApiFunction.strBaseUrl)) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(ApiFunction.strBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(ApiServices.class);
    }

    /**
     * The parts every request carries. Logged out, the session values are sent empty.
     */
    public static Map<String, RequestBody> addCommonHashmap() {
        String appVersion = getHawkString(Constants.SHAREDPREFERENCE.USER.App_version);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put(ApiFunction.PARM_USERID, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.USER.Userid)));
        map.put(ApiFunction.PARM_ACCESSTOKEN, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.API.AccessToken)));
        map.put(ApiFunction.PARMS_IO, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.USER.USER_TYPE)));
        map.put(ApiFunction.PARM_ANDROIDTOKEN, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.API.AndroidToken)));
        map.put(ApiFunction.PARMS_DEVICE_INFO, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.API.DeviceId)));
        map.put(ApiFunction.PARM_PLATFORM, createPartFromString("android"));
        map.put(ApiFunction.PARMS_APP_VERSION, createPartFromString(appVersion.length() > 0 ? appVersion : BuildConfig.VERSION_NAME));
        map.put(ApiFunction.PARMS_LATITUDE, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.USER.LATITUDE)));
        map.put(ApiFunction.PARMS_LOGITUDE, createPartFromString(getHawkString(Constants.SHAREDPREFERENCE.USER.LONGITUDE)));
        return map;
    }

    private static String getHawkString(String key) {
        Object value = Hawk.get(key);
        return value == null ? "" : value.toString();
    }

    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), value == null ? "" : value);
    }

    /**
     * The text of a part, for the parameter logs.
     */
    public static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean isInternetAvail(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showLog(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void showLogResponce(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void showLogParameters(String key, String value) {
        Log.d("Parameters", key + value);
    }

    public static void hideSoftKeyboardMy(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboardMy(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void myStartActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Outside an activity the screen needs a new task.
     */
    public static void myStartActivityContext(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Replaces the current task with the new screen.
     */
    public static void myStartActivityRefersh(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Closes the screens above an existing instance of the target, and this one.
     */
    public static void myStartActivityClearTop(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void myStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Stands for the screen analytics service, which is not among the app's libraries: a log line.
     */
    public static void appTrackScreen(Activity activity, String screenName) {
        Log.i("Analytics", "screen: " + screenName);
    }

    /**
     * Stands for the crash-report service, which is not among the app's libraries: a log line.
     */
    public static void setFabricCrashlytics(Activity activity) {
        Log.i("Crashlytics", "screen: " + activity.getClass().getSimpleName());
    }

    public static Typeface getFont_Book() {
        if (fontBook == null) {
            fontBook = Typeface.createFromAsset(instance.getAssets(), FONT_BOOK);
        }
        return fontBook;
    }

    public static Typeface getFont_bold() {
        if (fontBold == null) {
            fontBold = Typeface.createFromAsset(instance.getAssets(), FONT_BOLD);
        }
        return fontBold;
    }

    public static boolean checkValidateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The IMEI is not readable by apps any more; the device's ANDROID_ID identifies it instead.
     */
    public static String getIMEInumber(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Screen width in pixels.
     */
    public static int dynamicSetSizeBaseAct(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Rewrites a date from one pattern to another; a value that does not parse is returned as is.
     */
    public static String convertFormat(String fromPattern, String toPattern, String value) {
        try {
            return new SimpleDateFormat(toPattern, Locale.ENGLISH)
                    .format(new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
