/*
 * Shows one virtual tour as a web page inside this screen. onCreate inflates the layout into the
 * base activity's container and binds its views. It reads the title and tour id from the launching
 * intent and, when a connection is available, posts the tour id to the server asynchronously. A
 * successful reply passes the returned link to setVirtualTourData, which attaches a load-progress
 * listener and opens the page with JavaScript on. The pending call and the progress dialog are
 * kept in fields so that onDestroy can cancel and dismiss them.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.VirtualTourDetailResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActVirtualTourDetail extends ActBase implements View.OnClickListener {

    @BindView(R.id.webview)
    TouchyWebView webview;

    @BindView(R.id.ivBack1)
    ImageView ivBack;

    @BindView(R.id.tvTitle1)
    TextView tvTitle;

    @BindView(R.id.rlProgressbar)
    RelativeLayout rlProgressbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.rlTopImgName)
    RelativeLayout rlTopImgName;


    String strShare = "";
    String strShareImg = "";
    /**
     * Each of these stays null when the intent lacks the matching extra; strVirtualTourId is sent
     * as the "virtual_tour_id" request part.
     */
    String strFrom, strTitle,strVirtualTourId;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors act on every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout is added inside ll_SubMainContainer from ActBase rather than replacing
            // the content view, so the base screen's own views stay in the hierarchy.
            ViewGroup.inflate(this, R.layout.act_virtual_tour_detail, ll_SubMainContainer);
            // Binding must follow the inflate because the bound views exist only after it.
            // getIntentData writes to tvTitle, so it must come after binding.
            ButterKnife.bind(this);
            getIntentData();
            // init creates customProgressDialog, and apiGetVirtualTourDetail shows it, so init has
            // to run before the request.
            init();
            if (App.isInternetAvail(this)) {
                apiGetVirtualTourDetail();
            }
        } catch (Exception e) {
            // Any exception during setup is printed and swallowed, so the screen stays open with
            // whatever was built before it.
            e.printStackTrace();
        }
    }

    private void init() {
        // The container gets wrap-content size and zero margins, and the base toolbar is hidden.
        // The back arrow and title in the inflated layout take the toolbar's place.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(rlp);
        rl_baseToolbar.setVisibility(View.GONE);

        customProgressDialog = new CustomProgressDialog(this);
        ivBack.setOnClickListener(this);

    }

    private void getIntentData() {
        Intent i = getIntent();
        if (i != null) {
            // Each extra is read only when its key is present; a missing key leaves the field
            // null.
            if (i.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = i.getStringExtra(Constants.INTENT.From);
            }
            if (i.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = i.getStringExtra(Constants.INTENT.TITLE);
                // The screen is tracked as the virtual-tour prefix, " - ", and the title; a title
                // "Lobby" gives prefix + " - Lobby".
                App.appTrackScreen(this, Constants.ANALYTICS.GAI_VirtualTour+ " - " + strTitle);
            }
            if (i.getExtras().containsKey(Constants.INTENT.VIRTUAL_TOUR_ID)) {
                strVirtualTourId = i.getStringExtra(Constants.INTENT.VIRTUAL_TOUR_ID);
            }
            // This runs even when no title extra was given, in which case the text is set from a
            // null string.
            tvTitle.setText(strTitle);
        }
    }

    // region Callback Api Related variables
    Call callApiMethod;
    /**
     * Created in init and shared by the request, its callbacks and onDestroy.
     */
    CustomProgressDialog customProgressDialog;
    // endregion Callback Api Related variables

    // region Callback Api ==================
    private void apiGetVirtualTourDetail() {
        try {
            if (App.isInternetAvail(this)) {
                if (!customProgressDialog.isShowing()) {
                    customProgressDialog.show();
                }

                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                // This part is added after the common parts, so it would replace a common part
                // with the same key.
                map.put("virtual_tour_id", App.createPartFromString(strVirtualTourId));

                this.callApiMethod = App.getRetrofitApiService().getVirtualTourDetails(map);
                App.showLog(TAG, "OP_ : getVirtualTourDetails");
                // Every part is logged as key and body text before the call is sent.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                // enqueue returns at once. Retrofit on Android delivers onResponse and onFailure
                // on the main thread, so the callbacks can touch views directly.
                callApiMethod.enqueue(new Callback<VirtualTourDetailResponse>() {
                    @Override
                    public void onResponse(Call<VirtualTourDetailResponse> call, Response<VirtualTourDetailResponse> response) {
                        try {
                            // The dialog is dismissed before anything else, so it clears on every
                            // reply, even one that later throws.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            VirtualTourDetailResponse responce = response.body();
                            // Retrofit leaves the body null for an unsuccessful HTTP code. The
                            // error body is only logged, and the user sees no message.
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody responseBody = response.errorBody();
                                if (responseBody != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + responseBody.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", "" + new Gson().toJson(response.body()));

                                if (responce != null && responce.status != null) {

                                    // A true status loads the link. A false status hands off to
                                    // apiLogout when the HTTP code equals strLogout and otherwise
                                    // shows the server message. Any other status shows msg, or the
                                    // generic unknown-error text when msg is null or empty.
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        // setVirtualTourData ignores a null link, so the page then
                                        // stays blank.
                                        setVirtualTourData(responce.data.link);
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(webview, responce.msg);
                                        }
                                    } else {
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(webview, responce.msg);
                                        } else {
                                            App.showSnackBar(webview, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<VirtualTourDetailResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled in onDestroy also ends here; it returns before touching
                        // the dialog or snackbar of an activity that is going away.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(webview, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                // onCreate checks connectivity first, so this branch runs only if the connection
                // drops between the two checks.
                App.showSnackBar(webview, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion Callback Api ==================

    private void setVirtualTourData(String link) {

        if (link != null) {
            // onProgressChanged receives the page's load progress from 0 to 100.
            webview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // The overlay and bar are shown only while the bar is GONE, so repeated
                    // updates do not toggle visibility. At 30 the bar appears showing 30; at 100
                    // both are hidden again.
                    if (progress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
                        rlProgressbar.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(ProgressBar.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                    if (progress == 100) {
                        rlProgressbar.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

            // JavaScript is enabled before loadUrl so that the page's scripts run on the first
            // load.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.loadUrl(link);
        }
    }

    @Override
    public void onClick(View view) {
        int nId = view.getId();
        // Only the back arrow registers this listener; clicks from any other id are ignored.
        if (nId == R.id.ivBack1) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (callApiMethod != null) {
            // Cancelling makes Retrofit call onFailure with isCanceled() true, which returns
            // early.
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
