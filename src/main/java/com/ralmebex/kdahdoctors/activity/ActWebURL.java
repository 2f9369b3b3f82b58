/*
 * Shows one page of HTML fetched from the server, with the request and the target web view chosen
 * by the From extra. onCreate reads the extra, sets up the toolbar and the visible web view in
 * init, and then starts one Retrofit request. When a reply's status matches
 * ApiFunction.strAPITRUE, the callback wraps data.description in a bare HTML page through
 * loadHtml. A false status either logs the user out or shows the server message in a snackbar. The
 * pending call and the progress dialog are kept in fields so that onDestroy can cancel and close
 * them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.CreditResponse;
import com.ralmebex.kdahdoctors.api.responce.PhoneDirectoryResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;

import im.delight.android.webview.AdvancedWebView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One page of server HTML opened from the drawer. The From extra is the drawer label and becomes
 * the title: the phone directory label shows phone-directory in webviewPhoneDirectory, any other
 * (credits) shows credit-data in webview.
 */
public class ActWebURL extends ActBase {
    /**
     * Log tag that both request methods pass to App.showLog.
     */
    String TAG = ActWebURL.class.getSimpleName();
    @BindView(R.id.llTopLayout)
    RelativeLayout llTopLayout;
    /**
     * Both web views are always bound; init hides the one this page does not use, and each request
     * method loads into one of them.
     */
    @BindView(R.id.webview)
    AdvancedWebView webview;
    @BindView(R.id.webviewPhoneDirectory)
    TouchyWebView webviewPhoneDirectory;
    @BindView(R.id.llMainLayout)
    LinearLayout llMainLayout;

    /**
     * Created in init, so a request method can only run after init has run. It is shown before a
     * request and dismissed by each callback path and by onDestroy.
     */
    CustomProgressDialog customProgressDialog;
    /**
     * Raw type so it can hold either request. It keeps only the last call enqueued, which is the
     * one onDestroy cancels.
     */
    Call callApiMethod;
    /**
     * Starts as an empty string so the comparisons in onCreate and init get a non-null value when
     * the intent has no From extra.
     */
    String strFrom = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the layout inflated in onCreate goes through its
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The page layout is inflated into the inherited ll_SubMainContainer before
            // ButterKnife.bind, because bind looks up the @BindView ids among the inflated views.
            View.inflate(this, R.layout.act_web_url, ll_SubMainContainer);
            ButterKnife.bind(this);
            // The extra is read first because the analytics screen name, the title set in init and
            // the choice of request below all use strFrom.
            getIntentData();
            App.appTrackScreen(this, Constants.ANALYTICS.GAI_WebPage + " - " + strFrom);
            // init must come before either request, since both request methods call
            // customProgressDialog.isShowing().
            init();
            // The label is matched against the string resource ignoring case; any other value goes
            // to the credit request.
            if (strFrom.equalsIgnoreCase(getString(R.string.str_phone_directory))) {
                apiGetPhoneDirectory();
            } else {
                apiGetCreditData();
            }
        } catch (Exception e) {
            // An exception here is only printed, which leaves the screen with whatever was set up
            // before it.
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The key is checked first, so a missing extra keeps the initial strFrom.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(Constants.INTENT.From)) {
            strFrom = intent.getStringExtra(Constants.INTENT.From);
        }
    }

    private void init() {
        customProgressDialog = new CustomProgressDialog(this);
        // Hides the right icons and the menu of the inherited toolbar and shows back, so this
        // screen only returns to its caller.
        rlRightIcons.setVisibility(View.GONE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(strFrom);

        // Only the web view of the chosen page is shown.
        if (strFrom.equalsIgnoreCase(getString(R.string.str_phone_directory))) {
            webview.setVisibility(View.GONE);
            webviewPhoneDirectory.setVisibility(View.VISIBLE);
        } else {
            webview.setVisibility(View.VISIBLE);
            webviewPhoneDirectory.setVisibility(View.GONE);
        }
    }

    private void loadHtml(WebView webView, String strHtml) {
        // Null or empty HTML leaves the web view as it was instead of loading an empty page.
        if (!TextUtils.isEmpty(strHtml)) {
            // Loads with a null base URL and a null history URL, with the fragment wrapped in HTML
            // and body tags. For example, "<p>Ext 12</p>" loads as "<HTML><body><p>Ext
            // 12</p></body></HTML>".
            webView.loadDataWithBaseURL(null, "<HTML><body>" + strHtml + "</body></HTML>", "text/html", "UTF-8", null);
        }
    }

    private void apiGetCreditData() {
        try {
            // Without a connection only a snackbar is shown; the dialog is not opened and no call
            // is made.
            if (App.isInternetAvail(ActWebURL.this)) {
                // The isShowing check stops a second show from stacking on a dialog that is
                // already open.
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                // The request carries only the common parameters from App.addCommonHashmap, as
                // RequestBody parts.
                hashMap.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getCreditData(hashMap);
                App.showLog(TAG, "OP_ : credit-data");
                // Each part is logged by turning its RequestBody back into text.
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<CreditResponse>() {
                    @Override
                    public void onResponse(Call<CreditResponse> call, Response<CreditResponse> response) {
                        try {
                            // The dialog is dismissed before anything else, so every branch below,
                            // including one that throws, leaves it closed.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CreditResponse mainResponse = response.body();
                            if (mainResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                // When there is no parsed body, any server error text is in
                                // errorBody, and string() reads it for the log.
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                }
                            } else {
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // A null status is only logged, so the page stays blank with no
                                // message to the user.
                                if (mainResponse.status != null) {
                                    // The status is compared with == against the ApiFunction
                                    // constants; a status that matches neither constant shows
                                    // nothing.
                                    if (mainResponse.status == ApiFunction.strAPITRUE) {
                                        if (mainResponse.data != null) {
                                            loadHtml(webview, mainResponse.data.description);
                                        }
                                    } else if (mainResponse.status == ApiFunction.strAPIFALSE) {
                                        // On a false status the HTTP code decides the outcome: a
                                        // code equal to ApiFunction.strLogout calls
                                        // apiLogout(true), and any other code shows the server
                                        // msg.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(llMainLayout, mainResponse.msg);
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
                    public void onFailure(Call<CreditResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled by onDestroy also ends up here. Returning early skips
                        // the dialog and the snackbar, since onDestroy closes the dialog itself.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(llMainLayout, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } else {
                App.showSnackBar(llMainLayout, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as apiGetCreditData, but it calls getPhoneDirectory, parses a
     * PhoneDirectoryResponse and loads the HTML into webviewPhoneDirectory.
     */
    private void apiGetPhoneDirectory() {
        try {
            if (App.isInternetAvail(ActWebURL.this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }
                HashMap<String, RequestBody> hashMap = new HashMap<>();
                hashMap.putAll(App.addCommonHashmap());

                callApiMethod = App.getRetrofitApiService().getPhoneDirectory(hashMap);
                App.showLog(TAG, "OP_ : phone-directory");
                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<PhoneDirectoryResponse>() {
                    @Override
                    public void onResponse(Call<PhoneDirectoryResponse> call, Response<PhoneDirectoryResponse> response) {
                        try {
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            PhoneDirectoryResponse mainResponse = response.body();
                            if (mainResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody errorBody = response.errorBody();
                                if (errorBody != null) {
                                    App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + errorBody.string());
                                }
                            } else {
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                if (mainResponse.status != null) {
                                    if (mainResponse.status == ApiFunction.strAPITRUE) {
                                        if (mainResponse.data != null) {
                                            // Loads into the phone directory view, which is the
                                            // one init made visible for this label.
                                            loadHtml(webviewPhoneDirectory, mainResponse.data.description);
                                        }
                                    } else if (mainResponse.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(llMainLayout, mainResponse.msg);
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
                    public void onFailure(Call<PhoneDirectoryResponse> call, Throwable t) {
                        t.printStackTrace();
                        // Same early return as the credit request when onDestroy has cancelled the
                        // call.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(llMainLayout, Constants.MESSAGES.ERROR.Unknown);
                    }
                });
            } else {
                App.showSnackBar(llMainLayout, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling a pending request keeps its callback from touching the views of a destroyed
        // activity; its onFailure then sees isCanceled and returns.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        // customProgressDialog is null when onCreate failed before init ran.
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
