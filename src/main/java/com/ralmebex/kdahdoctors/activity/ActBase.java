/*
 * Base screen that inflates the shared act_base layout, with a toolbar, a navigation drawer and
 * its side menu, and exposes the toolbar views as protected fields for subclasses. onCreate looks
 * up the views, wires their listeners, resets the stored connectivity flag to "0", registers the
 * network receiver, builds the side menu and, for a logged-in user who is online, posts device
 * info to the server. The static getInternetStatus keeps that flag in step with connectivity; when
 * the flag flips from "0" to "1", it resends every queued chat message stored in DbHelper and
 * deletes each one the server accepts. Logout runs through apiLogout, which calls the server and
 * then clears local storage through logoutFinishAllActivity on success, error or failure alike,
 * keeping only the Android token. Static fields hold the application context, the latest Retrofit
 * call and the containers of the most recently resumed screen, so the static paths can reach the
 * database and a snackbar anchor.
 */
package com.ralmebex.kdahdoctors.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.database.DbHelper;
import com.ralmebex.kdahdoctors.model.CustomMessage;
import com.ralmebex.kdahdoctors.model.SideMenuModel;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.LocationTrack;
import com.ralmebex.kdahdoctors.utils.NetworkChangeReceiver;
import com.ralmebex.kdahdoctors.utils.StringUtils;
import com.orhanobut.hawk.Hawk;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActBase extends AppCompatActivity {
    /**
     * Static, so the static apiSendMessage can use it as well; it holds only the most recently
     * created Retrofit call (device-info update, logout or message send), and each new request
     * overwrites it.
     */
    static Call callApiMethodBase;
    /**
     * Static so the static getInternetStatus and apiLogout can anchor snackbars; it holds the
     * container of the most recently resumed ActBase screen, and is cleared when that screen is
     * destroyed.
     */
    protected static LinearLayout ll_SubMainContainer;
    /**
     * Application context stored in onCreate, so the static synchRecordToServer and apiSendMessage
     * can reach DbHelper and check connectivity without holding a screen; it is null until the
     * first ActBase has been created.
     */
    static Context context;
    protected RelativeLayout left_drawer;
    protected RelativeLayout rlBack, rlShare, rlSearchClick, rlBackSearch, rlCloseSearch, rlMenu;
    protected TextView tvTitle;
    protected RelativeLayout rlRightIcons;
    protected EditText edtSearch;
    protected RelativeLayout ll_RightMenu, rlSearch;
    protected LinearLayout llFindADoctor, llReferaPatient;
    /**
     * Static for the same reason as ll_SubMainContainer: onResume re-points it at the resumed
     * screen's header, and onDestroy clears it only while it still refers to that screen's view.
     */
    protected static LinearLayout llTopOpt;
    protected RelativeLayout rl_baseToolbar;
    protected ProgressBar progress_bar;
    protected ImageView ivshare;
    protected DrawerLayout drawer;
    /**
     * Log tag for request and response logging; it is protected and non-final, so a subclass can
     * assign its own.
     */
    protected String TAG = "ActBase";
    /**
     * Created in baseClickEvent, so it exists before apiUpdateDeviceInfo or apiLogout can run;
     * apiLogout shows it and dismisses it in both of its callbacks.
     */
    CustomProgressDialog customProgressDialogBase;
    /**
     * NetworkChangeReceiver instance that onCreate registers on API 23 and above;
     * unregisterNetworkChanges removes it.
     */
    private BroadcastReceiver mNetworkReceiver;
    RecyclerView recyclerSideMenu;
    SideMenuAdapter sideMenuAdapter;
    ImageView ivOwnProfilePic;
    ImageView ivBack;
    TextView tvUserName;
    TextView tvAppVersion;
    TextView tvCredit;
    TextView tvFeedback;
    TextView tvSettings;
    /**
     * Set only by getCurrentLocation, which replaces it with a new tracker on each call.
     */
    LocationTrack locationTrack;

    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through
     * whatever interceptors ViewPump has been configured with.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base);
        // The application context, not the activity, goes into the static field, so static code
        // does not keep this screen reachable after it is destroyed.
        context = getApplicationContext();
        // Order matters here. baseClickInitialize must find the views before baseClickEvent
        // attaches listeners and creates the progress dialog, and both must finish before
        // setSideMenuData and hideShowReferApatinet touch the drawer views.
        baseClickInitialize();
        baseClickEvent();

        App.setFabricCrashlytics(this);
        getAppVersion();
        // Resetting the flag to "0" makes the next connected report to getInternetStatus count as
        // a transition, which triggers a resend of queued messages. It also guarantees the key
        // exists before getInternetStatus reads it with toString.
        Hawk.put(Constants.SHAREDPREFERENCE.USER.InternetConnection, "0");
        mNetworkReceiver = new NetworkChangeReceiver();
        registerNetworkBroadcastForNougat();

        setSideMenuData();
        hideShowReferApatinet();

        // update deivice info

        if (App.isInternetAvail(ActBase.this)) {
            // Device info is sent only when the device is online, Login is "1" and a non-empty
            // Userid is stored; a missing or empty user id skips the call.
            if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Login)
                    && Hawk.get(Constants.SHAREDPREFERENCE.USER.Login).toString().equalsIgnoreCase("1")) {
                if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid)
                        && Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString().length() > 0) {
                    apiUpdateDeviceInfo();
                }
            }
        }
    }

    /**
     * Attaches every toolbar, header and drawer listener. It reads fields set by
     * baseClickInitialize, so it must run after that method. The header and drawer entries call
     * rlMenu.performClick first, which closes the open drawer through the toggle below before the
     * next screen starts.
     */
    private void baseClickEvent() {
        customProgressDialogBase = new CustomProgressDialog(this);
        // Hides the soft keyboard anchored on the back button, then delegates to onBackPressed, so
        // any override in a subclass applies.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboardMy(ActBase.this, rlBack);
                onBackPressed();
            }
        });

        // Find a doctor, refer a patient and the header row each close the drawer through rlMenu,
        // then start their screen with App.myStartActivity.
        llFindADoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActFindADoctor.class);
                App.myStartActivity(ActBase.this, intent);
            }
        });

        llReferaPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActReferANewPatient.class);
                App.myStartActivity(ActBase.this, intent);
            }
        });

        llTopOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMenu.performClick();

                Intent intent = new Intent(ActBase.this, ActEditProfile.class);
                App.myStartActivity(ActBase.this, intent);

            }
        });

        // Toggles the drawer. setEnableDrawer(false) in baseClickInitialize locks the drawer
        // closed, which blocks swipe gestures but still lets openDrawer open it from code. This
        // button therefore works whether or not a subclass unlocks swiping.
        rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(left_drawer)) {
                    drawer.closeDrawers();
                } else {
                    drawer.openDrawer(left_drawer);
                }
            }
        });

        // Like the other header entries, closes the drawer first; the From extra carries
        // FROM_SIDE_MENU as the caller tag for ActChoosePhoto.
        ivOwnProfilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActChoosePhoto.class);
                intent.putExtra(Constants.INTENT.From, Constants.INTENT.FROM_SIDE_MENU);
                App.myStartActivity(ActBase.this, intent);
            }
        });

        // Each opening records the drawer screen for analytics, hides the keyboard and reloads the
        // photo and name from Hawk, so values changed on another screen appear without rebuilding
        // the menu. The same Login and Userid checks as setSideMenuData apply.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                App.appTrackScreen(ActBase.this, Constants.ANALYTICS.GAI_Drawer_Menu);
                App.hideSoftKeyboardMy(ActBase.this, rl_baseToolbar);
                if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Login)
                        && Hawk.get(Constants.SHAREDPREFERENCE.USER.Login).toString().equalsIgnoreCase("1")) {

                    if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid)
                            && Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString().length() > 0) {

                        // With no Photo key stored, toString throws and the catch absorbs it, so
                        // in that case the name is not refreshed either.
                        try {
                            String photo = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo).toString();

                            // An empty value or a single space counts as no photo and leaves the
                            // current image in place; Glide shows the placeholder while loading
                            // and on error.
                            if (!TextUtils.isEmpty(photo) && !photo.equalsIgnoreCase(" ")) {
                                Glide.with(ActBase.this).load(photo).error(R.drawable.ic_placeholder)
                                        .placeholder(R.drawable.ic_placeholder)
                                        .into(ivOwnProfilePic);
                            }
                            setUSerName();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        // Credits, feedback and settings each hide the keyboard, close the drawer and start their
        // screen through myStartActivityContext; credits opens ActWebURL with the credits title as
        // its From extra.
        tvCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActWebURL.class);
                intent.putExtra(Constants.INTENT.From, getString(R.string.str_credits));
                App.myStartActivityContext(ActBase.this, intent);
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActFeedback.class);
                App.myStartActivityContext(ActBase.this, intent);
            }
        });
        tvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                rlMenu.performClick();
                Intent intent = new Intent(ActBase.this, ActSetting.class);
                App.myStartActivityContext(ActBase.this, intent);
            }
        });
    }

    /**
     * Shows the refer-a-patient entry only for USER_TYPE "1" and hides it for any other stored
     * type; with no type stored, the layout's own visibility stays.
     */
    private void hideShowReferApatinet() {

        if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.USER_TYPE)) {
            String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE).toString();
            if (strUserType.equalsIgnoreCase("1")) {
                llReferaPatient.setVisibility(View.VISIBLE);
            } else {
                llReferaPatient.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up every base view, then sets the default toolbar state with back hidden and menu
     * shown. The side menu list gets a vertical linear layout manager with nested scrolling turned
     * off, and the drawer starts locked closed, so swiping it open stays blocked until
     * setEnableDrawer(true) is called.
     */
    private void baseClickInitialize() {
        ll_SubMainContainer = findViewById(R.id.ll_SubMainContainer);
        ll_RightMenu = findViewById(R.id.ll_RightMenu);
        rl_baseToolbar = findViewById(R.id.rl_baseToolbar);
        rlRightIcons = findViewById(R.id.rlRightIcons);
        rlSearch = findViewById(R.id.rlSearch);
        rlShare = findViewById(R.id.rlShare);
        rlSearchClick = findViewById(R.id.rlSearchClick);
        rlBackSearch = findViewById(R.id.rlBackSearch);
        rlCloseSearch = findViewById(R.id.rlCloseSearch);
        llFindADoctor = findViewById(R.id.llFindADoctor);
        llReferaPatient = findViewById(R.id.llReferaPatient);
        llTopOpt = findViewById(R.id.llTopOpt);
        drawer = findViewById(R.id.drawer_layout);
        left_drawer = findViewById(R.id.left_drawer);
        recyclerSideMenu = findViewById(R.id.recyclerSideMenu);

        ivOwnProfilePic = findViewById(R.id.ivOwnProfilePic);
        ivBack = findViewById(R.id.ivBack);
        tvUserName = findViewById(R.id.tvUserName);
        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvCredit = findViewById(R.id.tvCredit);
        tvFeedback = findViewById(R.id.tvFeedback);
        tvSettings = findViewById(R.id.tvSettings);

        progress_bar = findViewById(R.id.progress_bar);
        rlMenu = findViewById(R.id.rlMenu);
        rlBack = findViewById(R.id.rlBack);
        ivshare = findViewById(R.id.ivshare);
        rlShare = findViewById(R.id.rlShare);
        tvTitle = findViewById(R.id.tvTitle);
        edtSearch = findViewById(R.id.edtSearch);
        rlBack.setVisibility(View.GONE);
        rlMenu.setVisibility(View.VISIBLE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActBase.this);
        recyclerSideMenu.setLayoutManager(mLayoutManager);
        recyclerSideMenu.setItemAnimator(new DefaultItemAnimator());
        recyclerSideMenu.setNestedScrollingEnabled(false);
        setEnableDrawer(false);
    }

    /**
     * Posts only the common parameters from App.addCommonHashmap to updateDeviceInfo, and logs
     * each one by decoding its request body. The outcome depends on both the body status and the
     * HTTP code. A code equal to ApiFunction.strLogout forces apiLogout(true) whether the status
     * is true or false. A false status with any other code shows the server message. Any other
     * status shows its message, or the generic Unknown error when the message is empty.
     */
    private void apiUpdateDeviceInfo() {

        try {
            boolean isInternetAvailable = App.isInternetAvail(ActBase.this);

            if (isInternetAvailable) {
                customProgressDialogBase.isShowing();
                HashMap<String, RequestBody> params;
                params = new HashMap<>();
                params.putAll(App.addCommonHashmap());

                callApiMethodBase = App.getRetrofitApiService().updateDeviceInfo(params);
                App.showLog(TAG, "OP_ :" + "update_device_info");
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethodBase.enqueue(new retrofit2.Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse responseMain = response.body();
                            // Retrofit gives a null body for unsuccessful responses, so the raw
                            // error body is only logged here and nothing is shown to the user.
                            if (responseMain == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errBody = response.errorBody();
                                if (errBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (responseMain != null && responseMain.status != null) {
                                    if (responseMain.status == ApiFunction.strAPITRUE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        }
                                    } else if (responseMain.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(ActBase.this.edtSearch, responseMain.msg);
                                        }
                                    } else {
                                        if (responseMain.msg != null && responseMain.msg.length() > 0) {
                                            App.showSnackBar(ActBase.this.edtSearch, responseMain.msg);
                                        } else {
                                            App.showSnackBar(ActBase.this.edtSearch, Constants.MESSAGES.ERROR.Unknown);
                                        }
                                    }
                                } else {
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Network or conversion failures show the generic Unknown message,
                        // anchored on the toolbar's edtSearch.
                        t.printStackTrace();
                        App.showSnackBar(ActBase.this.edtSearch, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(edtSearch, Constants.MESSAGES.ERROR.NoInternetConnection);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog and posts the common parameters to logout. Once any response or
     * failure arrives, it clears local storage through logoutFinishAllActivity, so the user is
     * logged out locally even when the server rejects the call or cannot be reached. Offline, no
     * request is sent, nothing is cleared and only a snackbar appears. gotoHomePage is passed
     * through unchanged and decides whether the welcome and login screens are started.
     */
    public void apiLogout(boolean gotoHomePage) {

        try {
            boolean isInternetAvailable = App.isInternetAvail(ActBase.this);

            if (isInternetAvailable) {
                // A failure to show the dialog is ignored, so the request still goes out.
                try {
                    if (!customProgressDialogBase.isShowing()) {
                        customProgressDialogBase.show();
                    }
                } catch (Exception e) {

                }
                HashMap<String, RequestBody> params;
                params = new HashMap<>();
                params.putAll(App.addCommonHashmap());

                callApiMethodBase = App.getRetrofitApiService().logout(params);
                App.showLog(TAG, "OP_ :" + "logout");
                for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethodBase.enqueue(new retrofit2.Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            customProgressDialogBase.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse responseMain = response.body();
                            if (responseMain == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errBody = response.errorBody();
                                // Storage is cleared before the error body is read, so a failure
                                // while reading it cannot stop the logout.
                                logoutFinishAllActivity(gotoHomePage);
                                if (errBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                // Both branches clear the session; the status decides only whether
                                // a failure is logged.
                                if (responseMain.status == ApiFunction.strAPITRUE) {
                                    logoutFinishAllActivity(gotoHomePage);
                                } else {
                                    logoutFinishAllActivity(gotoHomePage);
                                    App.showLog(TAG, "------------- API Fails -------------");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        t.printStackTrace();
                        customProgressDialogBase.dismiss();
                        // The static container may already be null if the screen that set it was
                        // destroyed; the snackbar is then skipped, and the logout still completes.
                        if (ActBase.ll_SubMainContainer != null) {
                            App.showSnackBar(ActBase.ll_SubMainContainer, Constants.MESSAGES.ERROR.Unknown);
                        }
                        App.showLog(TAG, "===main===onFailure=====");
                        logoutFinishAllActivity(gotoHomePage);
                    }
                });
            } else {
                App.showSnackBar(ActBase.ll_SubMainContainer, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Android token before Hawk.deleteAll wipes every stored key, then writes it back,
     * so only the token survives alongside a Login value of "0". When gotoHomePage is true, the
     * builder stacks ActWelcome's manifest parents, then ActWelcome, then ActLogin on top.
     * startActivities launches the first of these with flags that clear the current task, which is
     * what closes the screens that were open. When gotoHomePage is false, storage is cleared but
     * the current screens stay.
     */
    protected void logoutFinishAllActivity(boolean gotoHomePage) {
        try {
            String AndroidToken = Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken);
            Hawk.deleteAll();
            Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, AndroidToken);
            Hawk.put(Constants.SHAREDPREFERENCE.USER.Login, "0");
            if (gotoHomePage) {
                Intent welcomeIntent = new Intent(this, ActWelcome.class);
                welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent loginIntent = new Intent(this, ActLogin.class);

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                taskStackBuilder.addParentStack(ActWelcome.class);

                taskStackBuilder.addNextIntent(welcomeIntent);
                taskStackBuilder.addNextIntent(loginIntent);
                taskStackBuilder.startActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each resumed screen takes over the static containers, so snackbars raised from static code
     * or after logout land on the screen in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ll_SubMainContainer = findViewById(R.id.ll_SubMainContainer);
        llTopOpt = findViewById(R.id.llTopOpt);
    }

    /**
     * Clears the static containers only if they still point at this screen's views. If another
     * screen has resumed since, its references are left alone; otherwise the destroyed views no
     * longer stay reachable.
     */
    @Override
    protected void onDestroy() {
        if (ll_SubMainContainer == findViewById(R.id.ll_SubMainContainer)) {
            ll_SubMainContainer = null;
        }
        if (llTopOpt == findViewById(R.id.llTopOpt)) {
            llTopOpt = null;
        }
        super.onDestroy();
    }


    /**
     * Keeps the stored InternetConnection flag in step with connectivity and acts only on
     * transitions. A true report while the flag is "0" sets it to "1" and resends queued messages.
     * A false report while the flag is "1" sets it to "0" and shows a snackbar on the current
     * container, if one exists. Repeated reports of the same state change nothing. The flag is
     * read with toString, so the key must already be stored, which onCreate ensures.
     */
    public static void getInternetStatus(boolean connection) {

        if (connection) {
            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString() != null && Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString().length() > 0) {

                if (Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString()
                        .equalsIgnoreCase("0")) {
                    Hawk.put(Constants.SHAREDPREFERENCE.USER.InternetConnection, "1");
                    // synch all pending message to server
                    synchRecordToServer();
                }
            }

        } else {
            if (Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString() != null && Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString().length() > 0) {

                if (Hawk.get(Constants.SHAREDPREFERENCE.USER.InternetConnection).toString()
                        .equalsIgnoreCase("1")) {
                    Hawk.put(Constants.SHAREDPREFERENCE.USER.InternetConnection, "0");
                    // user not connected to internet

                    if (ActBase.ll_SubMainContainer != null) {
                        App.showSnackBar(ActBase.ll_SubMainContainer, "There seems to be an issue with your data connection! Please switch to WiFI or try later");
                    }
                }
            }
        }
    }

    /**
     * Loads every queued CustomMessage from DbHelper through the static application context and
     * hands each one to apiSendMessage. Each send runs on its own, and a record leaves the
     * database only when its own send succeeds. An ActBase must have been created first so that
     * context is set.
     */
    private static void synchRecordToServer() {
        // fetch record from database
        List<CustomMessage> arrCustomMessage = DbHelper.getInstance(context).viewRecord();
        if (arrCustomMessage.size() > 0) {
            for (int i = 0; i < arrCustomMessage.size(); i++) {
                apiSendMessage(arrCustomMessage.get(i));
            }
        }

    }

    /**
     * Requests audio, camera and storage access in one Dexter call, and adds FOREGROUND_SERVICE on
     * every API level except exactly 23. When all are granted, it stores a device id from
     * App.getIMEInumber only if none is stored or the stored one is empty, so an existing id is
     * kept. Rationale callbacks continue straight to the request without extra explanation.
     */
    public void setPermissionforLocation() {

        if (Build.VERSION.SDK_INT == 23) {
            Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        if(Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId) == null || Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId).toString().length() == 0){
                            Hawk.put(Constants.SHAREDPREFERENCE.API.DeviceId, App.getIMEInumber(ActBase.this));
                        }
                    } else {
                        report.isAnyPermissionPermanentlyDenied();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        } else {
            Dexter.withContext(this)
                    .withPermissions(
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.FOREGROUND_SERVICE
                    ).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        if(Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId) == null || Hawk.get(Constants.SHAREDPREFERENCE.API.DeviceId).toString().length() == 0){
                            Hawk.put(Constants.SHAREDPREFERENCE.API.DeviceId, App.getIMEInumber(ActBase.this));
                        }
                    } else {
                        report.isAnyPermissionPermanentlyDenied();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }).check();
        }
    }

    private void getCurrentLocation() {

        // get current location and set the location in prefrence
        locationTrack = new LocationTrack(ActBase.this);
        // Uses a fresh LocationTrack. When it can supply a fix, latitude and longitude are stored
        // as decimal strings under LATITUDE and LONGITUDE; otherwise LocationTrack shows its
        // settings prompt and the stored values stay unchanged.
        if (locationTrack.canGetLocation()) {
            double longitude = locationTrack.getLongitude();
            double latitude = locationTrack.getLatitude();
            Hawk.put(Constants.SHAREDPREFERENCE.USER.LATITUDE, Double.toString(latitude));
            Hawk.put(Constants.SHAREDPREFERENCE.USER.LONGITUDE, Double.toString(longitude));
            App.showLog("LOCATION", "Longitude:" + Double.toString(longitude) + "\nLatitude:" + Double.toString(latitude));
        } else {
            locationTrack.showSettingsAlert();
        }
    }

    /**
     * Registers the receiver for CONNECTIVITY_ACTION only on API 23 (M) and above; below that,
     * nothing is registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Catches the IllegalArgumentException that unregisterReceiver throws for a receiver that is
     * not registered, such as on devices below API 23 or on a second call.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the drawer header for a logged-in user (Login "1" and a non-empty Userid) and rebuilds
     * the item list. The list has seven fixed entries. USER_TYPE "0" inserts online consultations
     * and bed booking after hospital timing, giving nine; a missing type defaults to "" and gets
     * seven. Logout is last in both cases, so it is the row whose divider the adapter hides.
     */
    public void setSideMenuData() {

        if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Login)
                && Hawk.get(Constants.SHAREDPREFERENCE.USER.Login).toString().equalsIgnoreCase("1")) {

            if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Userid)
                    && Hawk.get(Constants.SHAREDPREFERENCE.USER.Userid).toString().length() > 0) {
                if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Photo)) {
                    String photo = Hawk.get(Constants.SHAREDPREFERENCE.USER.Photo).toString();

                    if (!TextUtils.isEmpty(photo) && !photo.equalsIgnoreCase(" ")) {
                        Glide.with(this).load(photo).error(R.drawable.ic_placeholder)
                                .placeholder(R.drawable.ic_placeholder)
                                .into(ivOwnProfilePic);
                    }
                }
                setUSerName();
            }
        }
        try {
            List<SideMenuModel> arrSideMenuItems = new ArrayList<>();
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_home), R.drawable.ic_home));
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_about_us), R.drawable.ic_about));
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_hospital_timing), R.drawable.ic_hospital_timing));

            String strUserType = Hawk.get(Constants.SHAREDPREFERENCE.USER.USER_TYPE, "");
            Log.d(TAG, "setSideMenuData: USER_TYPE: " + strUserType);
            if (strUserType.equalsIgnoreCase("0")) {
                arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.online_consultations), R.drawable.ic_online_consultations));
                arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.bed_booking), R.drawable.ic_bed_booking));
            }
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_phone_directory), R.drawable.ic_phone_directory));
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_visitor_information), R.drawable.ic_visitor_information));
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_virtual_tour), R.drawable.ic_virtual_tour));
            arrSideMenuItems.add(new SideMenuModel("1", getString(R.string.str_logout), R.drawable.ic_logout));

            sideMenuAdapter = new SideMenuAdapter(ActBase.this, arrSideMenuItems);
            recyclerSideMenu.setAdapter(sideMenuAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds SideMenuModel rows to row_sidemenu views. It routes taps by comparing the row name
     * with the string resources rather than by position, since every entry after hospital timing
     * moves down by two when USER_TYPE adds items. It is an inner class so its clicks can close
     * the drawer and start screens from the enclosing ActBase.
     */
    public class SideMenuAdapter extends RecyclerView.Adapter<SideMenuAdapter.VersionViewHolder> {

        List<SideMenuModel> arrSideMenuItems;
        Context mContext;

        public SideMenuAdapter(Context mContext, List<SideMenuModel> arrSideMenuItems) {
            this.arrSideMenuItems = arrSideMenuItems;
            this.mContext = mContext;
        }

        @Override
        public VersionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_sidemenu, parent, false);
            return new VersionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VersionViewHolder holder, final int position) {

            try {
                final SideMenuModel modelSideMenu = arrSideMenuItems.get(position);
                holder.tvTitle.setText(modelSideMenu.name);
                holder.ivArrow.setImageDrawable(getDrawableFromID(mContext, modelSideMenu.icon));


                // Only the final row, which is logout in the list built by setSideMenuData, has
                // its divider hidden.
                if (position == arrSideMenuItems.size() - 1) {
                    holder.view_line.setVisibility(View.GONE);
                }

                holder.llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the drawer first through the menu toggle; Home, at position 0,
                        // does nothing more.
                        rlMenu.performClick();

                        if (position == 0) {
                            // home

                        } else {
                            // Each name maps to one screen. The phone directory, visitor and tour
                            // entries also hide the keyboard and pass their own title as the From
                            // extra. Logout asks for confirmation instead of logging out at once.
                            if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_about_us))) {
                                Intent intent = new Intent(ActBase.this, ActAboutUs.class);
                                App.myStartActivity(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_hospital_timing))) {
                                Intent intent = new Intent(ActBase.this, ActHospitalTiming.class);
                                App.myStartActivity(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.online_consultations))) {
                                Intent intent = new Intent(ActBase.this, ActOnlineConsultations.class);
                                App.myStartActivity(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.bed_booking))) {
                                Intent intent = new Intent(ActBase.this, ActBedBooking.class);
                                App.myStartActivity(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_phone_directory))) {

                                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                                Intent intent = new Intent(ActBase.this, ActWebURL.class);
                                intent.putExtra(Constants.INTENT.From, getString(R.string.str_phone_directory));
                                App.myStartActivityContext(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_visitor_information))) {
                                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                                Intent intent = new Intent(ActBase.this, ActVisitorInformation.class);
                                intent.putExtra(Constants.INTENT.From, getString(R.string.str_visitor_information));
                                App.myStartActivityContext(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_virtual_tour))) {
                                App.hideSoftKeyboardMy(ActBase.this, tvTitle);
                                Intent intent = new Intent(ActBase.this, ActVirtualTour.class);
                                intent.putExtra(Constants.INTENT.From, getString(R.string.str_virtual_tour));
                                App.myStartActivityContext(ActBase.this, intent);
                            } else if (modelSideMenu.name.equalsIgnoreCase(getString(R.string.str_logout))) {
                                showLogoutAlert();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public int getItemCount() {
            return arrSideMenuItems.size();
        }

        /**
         * Holds the row's title, click target, icon view and divider, looked up once per inflated
         * row.
         */
        class VersionViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            LinearLayout llMain;
            ImageView ivArrow;
            View view_line;

            public VersionViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                llMain = view.findViewById(R.id.llMain);
                ivArrow = view.findViewById(R.id.ivArrow);
                view_line = view.findViewById(R.id.view_line);
            }
        }
    }

    /**
     * Joins salutation, first name and last name with single spaces, each passed through
     * StringUtils.toCapitalCase; an absent or empty salutation gives just first and last name.
     * FirstName and LastName are read with toString, so both keys must be stored.
     */
    private void setUSerName() {
        String strSaultation = "";
        if (Hawk.contains(Constants.SHAREDPREFERENCE.USER.Salutation)) {
            strSaultation = Hawk.get(Constants.SHAREDPREFERENCE.USER.Salutation).toString();
        }
        String strFirstName = Hawk.get(Constants.SHAREDPREFERENCE.USER.FirstName).toString();
        String strLAstName = Hawk.get(Constants.SHAREDPREFERENCE.USER.LastName).toString();
        if (TextUtils.isEmpty(strSaultation)) {
            tvUserName.setText(StringUtils.toCapitalCase(strFirstName) + " " + StringUtils.toCapitalCase(strLAstName));
        } else {
            tvUserName.setText(StringUtils.toCapitalCase(strSaultation) + " " + StringUtils.toCapitalCase(strFirstName) + " " + StringUtils.toCapitalCase(strLAstName));
        }
    }

    /**
     * Unlocked lets the user swipe the drawer open; locked closed blocks the swipe, while
     * openDrawer from the menu button still works. baseClickInitialize starts the drawer locked.
     */
    public void setEnableDrawer(boolean enable) {
        if (enable) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Confirms logout with Yes and Cancel. Yes calls apiLogout(true); Cancel and a tap outside
     * just dismiss. On API 21 and above, the dialog uses the Material light alert theme.
     */
    public void showLogoutAlert() {
        try {
            AlertDialog.Builder dialogBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogBuilder = new AlertDialog.Builder(this,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                dialogBuilder = new AlertDialog.Builder(this);
            }
            // The message is wrapped in a font tag and parsed by Html.fromHtml so it is drawn in
            // black.
            dialogBuilder.setMessage(Html.fromHtml("<font color='#000000'>" + getResources().getString(R.string.str_logout_msg) + "</font>"))
                    .setPositiveButton(getResources().getString(R.string.str_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            apiLogout(true);
                        }
                    }).setNegativeButton(getResources().getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            final AlertDialog alert = dialogBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
            // getButton returns the buttons only after the dialog is shown, so the colour and
            // letter-case styling has to follow show().
            Button positiveButton = alert
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            positiveButton.setAllCaps(false);
            Button negativeButton = alert
                    .getButton(DialogInterface.BUTTON_NEGATIVE);
            negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            negativeButton.setAllCaps(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads versionName from the package manager, shows it after the app-version label in the
     * drawer and stores it under App_version; if the package lookup fails, both are left unset.
     */
    private void getAppVersion() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvAppVersion.setText(getString(R.string.str_app_version)+ " " +  version);
            Hawk.put(Constants.SHAREDPREFERENCE.USER.App_version, "" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads a drawable through ContextCompat on API 21 and above, and through the resources call
     * on older levels; it is static so the adapter can use it with any context.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static final Drawable getDrawableFromID(Context contex, int id) {
        Drawable drawableOK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableOK = ContextCompat.getDrawable(contex, id);
        } else {
            drawableOK = contex.getResources().getDrawable(id);
        }
        return drawableOK;
    }


    /**
     * Same API split as getDrawableFromID, returning a resolved colour int for the given resource
     * id.
     */
    @SuppressWarnings({"deprecation", "null"})
    public static final int getColorFromID(Context context, int id) {
        int colorOK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            colorOK = ContextCompat.getColor(context, id);
        } else {
            colorOK = context.getResources().getColor(id);
        }
        return colorOK;
    }

    /**
     * Resends one queued message. doctor_id comes from str_consultants_id when strio is "0" and
     * from str_doctor_id otherwise; message, file_type and case_id are added as given. Only text
     * messages (file_type null or "text") are sent, with an empty image_name; other types return
     * early and stay queued. Offline, nothing is sent. The record is deleted by message_id only
     * when the server answers with a true status, so failed or rejected sends remain for the next
     * reconnect.
     */
    private static void apiSendMessage(CustomMessage customMessage) {

        try {
            boolean isInternetAvailable = App.isInternetAvail(context);


            HashMap<String, RequestBody> params;
            params = new HashMap<>();
            params.putAll(App.addCommonHashmap());
            if (customMessage.strio.equalsIgnoreCase("0")) {
                params.put("doctor_id", App.createPartFromString(customMessage.str_consultants_id));
            } else {
                params.put("doctor_id", App.createPartFromString(customMessage.str_doctor_id));
            }

            params.put("message", App.createPartFromString(customMessage.message));

            params.put("file_type", App.createPartFromString(customMessage.file_type));

            params.put("case_id", App.createPartFromString(customMessage.case_id));

            if (isInternetAvailable) {

                if (customMessage.file_type == null || customMessage.file_type.equalsIgnoreCase("text")) {
                    params.put("image_name", App.createPartFromString(""));
                    callApiMethodBase = App.getRetrofitApiService().sendMessage(params);
                } else {
                    return;
                }


                callApiMethodBase.enqueue(new retrofit2.Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            CommonResponse responseMain = response.body();
                            if (responseMain != null) {
                                if (responseMain != null && responseMain.status != null) {
                                    if (responseMain.status == ApiFunction.strAPITRUE) {
                                        DbHelper.getInstance(context).deleteRecord(customMessage.message_id);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
