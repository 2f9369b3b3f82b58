/*
 * Shows a single news or event item. onCreate reads the event id from the launching intent and
 * posts it, together with the common request fields, to the event_details endpoint. On a true
 * status with data, setEventData fills in the image, the title, the formatted start date and an
 * HTML description shown in a web view, and it also builds strShare and strShareImg for the share
 * button. Sharing downloads the image with Picasso, saves it to the cache directory and attaches
 * it through a FileProvider URI, or sends text only when there is no image or the download fails.
 * The nested web client sends PDF, mail, phone, web and "newtab:" links to other apps; a script
 * run after each page load creates those "newtab:" links.
 */
package com.ralmebex.kdahdoctors.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.LatestUpdateResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.ralmebex.kdahdoctors.utils.TouchyWebView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Inflates its layout into the ll_SubMainContainer supplied by ActBase and hides that base
 * toolbar, so the layout's own back button, title and share button take its place.
 */
public class ActNewsAndEventDetails extends ActBase implements View.OnClickListener {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate and cleared again by the binding's
     * unbind, so they are null before and after that span.
     */
    @BindView(R.id.news_detail_webview)
    TouchyWebView news_detail_webview;

    @BindView(R.id.ivImageEventDetails)
    ImageView ivImageEventDetails;

    @BindView(R.id.tvHeaderTitle)
    TextView tvHeaderTitle;

    @BindView(R.id.tvDate)
    TextView tvDate;

    @BindView(R.id.llMain)
    LinearLayout llMain;

    @BindView(R.id.ivBack1)
    ImageView ivBack;

    @BindView(R.id.tvTitle1)
    TextView tvTitle;

    @BindView(R.id.rlShare1)
    RelativeLayout rlShare;

    /**
     * Created in init, which must run before apiNewsAndEventDetails calls isShowing and show on
     * it.
     */
    CustomProgressDialog customProgressDialog;
    String strFrom;
    /**
     * Sent as the event_id part; it stays null if the intent has no such extra.
     */
    String strEventId;
    /**
     * Holds the start date converted from yyyy-MM-dd to dd MMMM yyyy, with the month name written
     * out.
     */
    String strStartDate;
    /**
     * Time of the last accepted click, in elapsedRealtime milliseconds; starting at zero lets the
     * first click through.
     */
    private long mLastClickTime = 0;

    /**
     * Both start empty, so a share tapped before the details load sends an empty, text-only
     * message.
     */
    String strShare = "";
    String strShareImg = "";

    // Held here so Picasso's weak reference to the share target stays alive until it loads.
    private Target shareTarget;

    /**
     * Last parsed response body; setEventData reads its data field, so this must be assigned
     * before that call.
     */
    LatestUpdateResponse responce;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so every layout this activity inflates goes through
        // ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * init and setClickEvent use bound views, so binding must come first, and getIntentData must
     * run before the request so that strEventId is set. Any exception is printed and swallowed,
     * which can leave the screen partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ViewGroup.inflate(this, R.layout.act_news_and_event_details, ll_SubMainContainer);
            ButterKnife.bind(this);

            getIntentData();
            init();
            setClickEvent();

            // With no connection, no request is made and no message is shown from here.
            if (App.isInternetAvail(this)) {
                apiNewsAndEventDetails();
            }

            App.appTrackScreen(this, Constants.ANALYTICS.GAI_NewsEvents);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each extra is copied only when its key is present, so a missing key leaves the field null.
     */
    private void getIntentData() {
        Intent intentGetValue = getIntent();

        if (intentGetValue != null) {
            if (intentGetValue.getExtras().containsKey(Constants.INTENT.From))
                strFrom = intentGetValue.getStringExtra(Constants.INTENT.From);

            if (intentGetValue.getExtras().containsKey(Constants.INTENT.EVENT_ID))
                strEventId = intentGetValue.getStringExtra(Constants.INTENT.EVENT_ID);
        }
    }

    private void setClickEvent() {
        rlShare.setOnClickListener(ActNewsAndEventDetails.this);
        ivBack.setOnClickListener(ActNewsAndEventDetails.this);
    }

    private void init() {
        rl_baseToolbar.setVisibility(View.GONE);
        // Wrap-content size with zero margins lets the sub-layout start at the top edge once the
        // base toolbar is gone.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);

        ll_SubMainContainer.setLayoutParams(layoutParams);
        customProgressDialog = new CustomProgressDialog(this);

        // These toolbar parts belong to ActBase; of them, only the right-side icon area, share and
        // back are left visible.
        rlRightIcons.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        rlShare.setVisibility(View.VISIBLE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.str_new_and_event));
    }

    /**
     * Clicks less than one second after the last accepted click are dropped. For example, taps at
     * 5000 ms and 5600 ms open only one share chooser. The timestamp changes only on accepted
     * clicks, so a steady stream of fast taps is still let through once a second.
     */
    @Override
    public void onClick(View view1) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view1.getId()) {

            case R.id.ivBack1:
                onBackPressed();
                break;

            case R.id.rlShare1:
                // Uses whatever setEventData stored; before a successful load both values are
                // empty.
                shareData(strShare, strShareImg);

                break;

        }
    }


    /**
     * Kept so that onDestroy can cancel the request while it is still in flight.
     */
    Call callApiMethod;

    /**
     * Sends the common fields plus event_id as multipart parts and handles the reply in a Retrofit
     * callback, which on Android runs on the main thread and so can touch views.
     */
    private void apiNewsAndEventDetails() {
        try {
            if (App.isInternetAvail(this)) {
                // Shown only if it is not already visible, so repeated calls do not stack dialogs.
                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                HashMap<String, RequestBody> hashMap = new HashMap<>();

                // Common fields go in first, so the event_id put afterwards wins if the keys
                // clash.
                hashMap.putAll(App.addCommonHashmap());

                hashMap.put("event_id", App.createPartFromString(strEventId));

                callApiMethod = App.getRetrofitApiService().event_details(hashMap);
                App.showLog(TAG, "OP_ : event_details");

                for (Map.Entry<String, RequestBody> entry : hashMap.entrySet()) {

                    // Each part's body is read back into text for logging.
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }

                callApiMethod.enqueue(new Callback<LatestUpdateResponse>() {
                    @Override
                    public void onResponse(Call<LatestUpdateResponse> call, Response<LatestUpdateResponse> response) {
                        try {
                            // Dismissed before anything else, so an exception further down cannot
                            // leave the dialog on screen.
                            customProgressDialog.dismiss();

                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            responce = response.body();

                            // A null body comes from a non-success HTTP status or an empty reply;
                            // only the error body is logged, and the screen keeps its current
                            // state.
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
                                String strResponce = new Gson().toJson(response.body());
                                App.showLogResponce("OP_: ", strResponce);

                                if (responce != null && responce.status != null) {
                                    // A true status fills the screen only when data is present. A
                                    // false status logs the user out when the HTTP code matches
                                    // strLogout and otherwise shows msg. Any other status shows
                                    // msg if it is non-empty, or else a generic error.
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {


                                            setEventData();
                                        }

                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        // Compares the HTTP status code, not a field of the body,
                                        // with strLogout.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else
                                            App.showSnackBar(tvDate, responce.msg);
                                    } else if (responce.msg != null && responce.msg.length() > 0) {
                                        App.showSnackBar(tvDate, responce.msg);
                                    } else {
                                        App.showSnackBar(tvDate, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<LatestUpdateResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A call cancelled by onDestroy returns here, so nothing touches the
                        // dialog or views of an activity that is closing.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(tvDate, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(tvDate, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first makes the pending callback arrive at onFailure with isCanceled true, so
        // it returns without touching views.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called only when responce.data is non-null. Image, title and date are each applied only when
     * non-empty, so a missing value leaves the layout's default in place.
     */
    private void setEventData() {
        llMain.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(responce.data.image)) {
            ivImageEventDetails.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.get().load(responce.data.image).placeholder(R.drawable.ic_placeholder_other)
                    .error(R.drawable.ic_placeholder_other)
                    .into(ivImageEventDetails);
            // strShareImg is set only when there is an image, so shareData later falls back to
            // text when it is empty.
            strShareImg = responce.data.image;

        }

        if (!TextUtils.isEmpty(responce.data.title)) {
            tvHeaderTitle.setText(responce.data.title);
        }

        if (!TextUtils.isEmpty(responce.data.startDate)) {
            // Also stores the formatted date in strStartDate as part of setting the text.
            tvDate.setText(strStartDate = App.convertFormat("yyyy-MM-dd", "dd MMMM yyyy", responce.data.startDate));
        }

        WebSettings settings = news_detail_webview.getSettings();
        getResources().getDimension(R.dimen.size_14);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Link taps in the description go through myWebClient, which also rewrites _blank links
        // once a page has finished loading.
        news_detail_webview.setWebViewClient(new myWebClient());

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Caching, form saving and geolocation are off because the page is rebuilt from the
        // response on every load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setGeolocationEnabled(false);

        settings.setNeedInitialFocus(false);
        settings.setSaveFormData(false);

        // A null description becomes an empty body rather than the text "null".
        String summary = responce.data.description != null ? String.valueOf(responce.data.description.toString()) : "";
        // The description is wrapped in a page that links an external stylesheet and a
        // department_cnt div. Because the base URL is null, the stylesheet link has to be an
        // absolute address.
        news_detail_webview.loadDataWithBaseURL(null, "<HTML><HEAD><link rel=\"stylesheet\" type=\"text/css\" href=\""
                + "http://web-static.clinic.example/css/style-mobile.css" + "\" /></HEAD><body><div class= \"department_cnt\">" + summary + "</div></body></HTML>", "text/html", "utf-8", null);

        // Descriptions can arrive with escaped HTML, so two passes are needed. The first turns
        // "&lt;b&gt;Hi&lt;/b&gt;" into "<b>Hi</b>" and the second strips the tags, leaving the
        // plain text "Hi" for the share message.
        Spanned spanned = Html.fromHtml(Html.fromHtml(summary).toString());
        // For example, the title "Camp" and the description "<p>Free checkup</p>" give "Camp", a
        // blank line, then "Free checkup".
        strShare = responce.data.title + "\n\n" + spanned;


    }

    /**
     * With an image URL, Picasso loads the bitmap asynchronously and sendShare runs later from its
     * callback rather than here. uri is a one-element array so the anonymous Target can assign to
     * it while the local itself stays final.
     */
    private void shareData(final String strData, String strImgData) {
        final Uri[] uri = new Uri[1];

        if (!TextUtils.isEmpty(strImgData)) {
            Picasso.get().load(Uri.parse(strImgData)).placeholder(R.drawable.ic_placeholder_other)
                    .error(R.drawable.ic_placeholder_other)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (bitmap != null) {
                                App.showLog(TAG, "Bitmap is not null...");
                                // saveSingleImg returns null if writing fails, and sendShare then
                                // sends text only.
                                uri[0] = saveSingleImg(bitmap, "shareing.png");

                            } else {
                                App.showLog(TAG, "Bitmap is null...");
                            }
                            sendShare(strData, uri[0]);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            App.showLog(TAG, "onBitmapFailed...");
                            sendShare(strData, null);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            App.showLog(TAG, "onPrepareLoad...");
                        }
                    });
        } else {
            sendShare(strData, null);
        }
    }

    /**
     * The subject is always the app name, and the chooser title stays the same whether or not an
     * image is attached.
     */
    private void sendShare(String strData, Uri imgUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, strData);

        // The image type and stream are attached only when the image was saved. Otherwise the
        // share goes out as plain text.
        if (imgUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }

        startActivity(Intent.createChooser(shareIntent, "Send mail..."));

        App.showLog(TAG, "==ShareData==" + strData);
    }

    /**
     * Writes the bitmap as a PNG under cache/images with the given name and returns a content URI
     * from the FileProvider with the authority shown. It returns null when an IOException occurs.
     * Every share uses the same name, so each new image overwrites the last one.
     */
    public Uri saveSingleImg(Bitmap bitmap, String str) {

        Uri bmpUri = null;
        try {
            File file = new File(this.getCacheDir(), "images");
            // Creates the images folder on the first share; on later calls it already exists.
            file.mkdirs();
            File bmpFile = new File(file, str);
            FileOutputStream out = new FileOutputStream(bmpFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
            out.flush();
            out.close();
            bmpUri = FileProvider.getUriForFile(ActNewsAndEventDetails.this, "com.ralmebex.kdahdoctors.fileprovider", bmpFile);
        } catch (IOException e) {
            App.showLog(TAG, "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return bmpUri;
    }

    /**
     * Handles navigation inside the description page. Both overloads of shouldOverrideUrlLoading
     * apply the same checks in the same order; Android calls the WebResourceRequest one on newer
     * versions and the String one on older versions.
     */
    public class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Checks run in this order: PDF by extension, then mailto, tel, and http or https, and
         * finally a link from the hit test marked newtab. Returning true means the link was handed
         * off to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            try {
                WebView.HitTestResult result = view.getHitTestResult();
                Log.i("fragmentDocProfile", "getExtra = " + result.getExtra() + "\t\t Type=" + result.getType());
                String strLink = "";

                if (result.getExtra() != null) {
                    strLink = result.getExtra();
                }

                // links without a dot (e.g. tel:) have no extension
                int dotIndex = uri.toString().lastIndexOf(".");
                // The extension is everything from the last dot, so ".../report.PDF" gives ".PDF",
                // which matches because the comparison ignores case.
                String strExtenstion = dotIndex >= 0 ? uri.toString().substring(dotIndex) : "";

                if (strExtenstion.equalsIgnoreCase(".pdf")) {
                    if (uri.toString().startsWith("newtab")) {
                        String url = uri.toString().substring(uri.toString().indexOf(":") + 1);
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                        return true;
                    } else {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(String.valueOf(uri))));
                        return true;
                    }
                } else if (uri.toString().startsWith("mailto:")) {
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(String.valueOf(uri))));
                    return true;
                } else if (uri.toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.valueOf(uri)));
                    startActivity(intent);
                    // Reloads the page after opening the dialer; the String overload does not
                    // reload.
                    view.reload();
                    return true;

                } else if (uri != null && (uri.toString().startsWith("http://") || uri.toString().startsWith("https://"))) {

                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(uri))));
                    return true;
                } else if (!TextUtils.isEmpty(strLink)) {
                    if (strLink.startsWith("newtab")) {
                        String url = result.getExtra().substring(result.getExtra().indexOf(":") + 1);
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                        return true;

                    } else {
                        view.loadUrl(String.valueOf(uri));
                    }

                } else {
                    view.loadUrl(String.valueOf(uri));
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception cancels the navigation by returning true.
                return true;
            }
        }

        /**
         * Same checks as the overload above. Here tel: links do not reload the page, and an
         * exception returns false, which lets the WebView load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            try {
                WebView.HitTestResult result = view.getHitTestResult();
                Log.i("myWebClient", "getExtra = " + result.getExtra() + "\t\t Type=" + result.getType());
                String strLink = "";

                if (result.getExtra() != null) {
                    strLink = result.getExtra();
                }

                // links without a dot (e.g. tel:) have no extension
                int dotIndex = url.lastIndexOf(".");
                String strExtenstion = dotIndex >= 0 ? url.substring(dotIndex) : "";

                if (strExtenstion.equalsIgnoreCase(".pdf")) {
                    if (url.startsWith("newtab")) {
                        String Url = url.substring(url.indexOf(":") + 1);
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(Url)));
                        return true;
                    } else {
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url)));
                        return true;
                    }

                } else if (url.startsWith("mailto:")) {

                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));

                    return true;
                } else if (url.startsWith("tel:")) {

                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;

                } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {

                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (!TextUtils.isEmpty(strLink)) {
                    if (strLink.startsWith("newtab")) {
                        String url_new = result.getExtra().substring(result.getExtra().indexOf(":") + 1);
                        view.getContext().startActivity(
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url_new)));
                        return true;

                    } else {
                        view.loadUrl(url);
                    }

                } else {
                    view.loadUrl(url);
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // evaluateJavascript exists only from KitKat on, so on older versions _blank links
            // keep their target and receive no "newtab:" prefix.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // rewrite target="_blank" links so they reach shouldOverrideUrlLoading with a "newtab:" prefix
                news_detail_webview.evaluateJavascript("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // Logs the value returned by the script.
                        Log.d("LogName", s);
                    }
                });
            }

        }

    }
}
