/*
 * Shows one About Us detail screen: it reads a title and sub-title from the launching intent,
 * requests the detail for that sub-title over Retrofit, and renders the returned photo and HTML
 * body. The parsed response is kept in a field, and setData fills the image, the WebView, the
 * share text and the share image URL from it, so a share tapped before a successful response sends
 * empty text. myWebClient routes link taps in the WebView to other apps, helped by a script run
 * after each page load that marks target=_blank links. Sharing downloads the photo with Picasso,
 * caches it as a PNG and sends it with the text through a FileProvider URI.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.AboutUsDetailResponse;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import im.delight.android.webview.AdvancedWebView;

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

public class ActAboutUsDetail extends ActBase implements View.OnClickListener {
    @BindView(R.id.ivImg)
    ImageView ivImg;

    @BindView(R.id.ivBack1)
    ImageView ivBack;
    @BindView(R.id.tvTitle1)
    TextView tvTitle;
    @BindView(R.id.news_detail_webview)
    AdvancedWebView news_detail_webview;

    @BindView(R.id.rlShare1)
    RelativeLayout rlShare;
    /**
     * Elapsed-realtime stamp of the last accepted click; it starts at zero, so the first click
     * always passes the one-second check in onClick.
     */
    private long mLastClickTime = 0;
    CustomProgressDialog customProgressDialog;
    /**
     * Held so onDestroy can cancel a request that is still pending.
     */
    Call callApiMethod;

    /**
     * Last parsed body; setData reads responce.data directly, so it runs only after a true status
     * with non-null data.
     */
    AboutUsDetailResponse responce;
    String strTitle, strSubTitle;
    String strFrom;
    /**
     * Filled only by setData, so both share fields stay empty until a successful response arrives.
     */
    String strShare = "";
    String strShareImg = "";
    /**
     * Kept in a field to hold a strong reference, because Picasso holds targets weakly and a local
     * target could be collected before its callback fires.
     */
    Target shareTarget;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Inflates into the base container first, so ButterKnife can find the views;
            // getIntentData must run before init because init sets the title from strTitle.
            ViewGroup.inflate(this, R.layout.act_about_us_detail, ll_SubMainContainer);
            ButterKnife.bind(this);
            getIntentData();
            init();
            setClickEvent();
            // The request starts only when a connection is available, so the offline snackbar
            // inside apiAboutUsDetail is not reached from here.
            if (App.isInternetAvail(ActAboutUsDetail.this)) {
                apiAboutUsDetail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setClickEvent() {
        rlShare.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    private void init() {
        // Hides the shared toolbar and resets the container's margins to zero, because this layout
        // brings its own back button, title and share button.
        rl_baseToolbar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        ll_SubMainContainer.setLayoutParams(params);
        customProgressDialog = new CustomProgressDialog(this);

        rlRightIcons.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);

        rlShare.setVisibility(View.VISIBLE);
        rlBack.setVisibility(View.VISIBLE);
        rlMenu.setVisibility(View.GONE);
        tvTitle.setText(strTitle);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only if present; a missing one leaves its field null.
            if (intent.getExtras().containsKey(Constants.INTENT.From)) {
                strFrom = intent.getStringExtra(Constants.INTENT.From);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.TITLE)) {
                strTitle = intent.getStringExtra(Constants.INTENT.TITLE);
                // The screen is tracked only when a title was passed, and the title is named in
                // the tracked screen name.
                App.appTrackScreen(this, Constants.ANALYTICS.GAI_AboutUs + " - " + strTitle);
            }
            if (intent.getExtras().containsKey(Constants.INTENT.SUB_TITLE)) {
                strSubTitle = intent.getStringExtra(Constants.INTENT.SUB_TITLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops any click within 1000 ms of the last accepted one; with an accepted click at 5000
        // ms, one at 5600 is ignored and one at 6100 passes. The stamp moves only on accepted
        // clicks.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.ivBack1:
                onBackPressed();
                break;

            case R.id.rlShare1:
                // Uses whatever setData last stored, which is empty text and no image before a
                // successful load.
                shareData(strShare, strShareImg);
                break;
            default:
                break;
        }
    }

    private void apiAboutUsDetail() {
        try {
            if (App.isInternetAvail(ActAboutUsDetail.this)) {
                //-------- Loader display -------------
                if (!customProgressDialog.isShowing())
                    customProgressDialog.show();

                // The request body is the common multipart fields plus the sub-title from the
                // intent; the sub_title key is added last, so it overrides any common field of the
                // same name.
                HashMap<String, RequestBody> map = new HashMap<>();
                map.putAll(App.addCommonHashmap());
                map.put("sub_title", App.createPartFromString(strSubTitle));
                callApiMethod = App.getRetrofitApiService().getAboutUsDetails(map);
                App.showLog(TAG, "OP_ : about-us-details");
                // Logs each multipart part as a key and its body text.
                for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                    App.showLogParameters(entry.getKey()," : "+App.bodyToString(entry.getValue()));
                }
                callApiMethod.enqueue(new Callback<AboutUsDetailResponse>() {
                    @Override
                    public void onResponse(Call<AboutUsDetailResponse> call, Response<AboutUsDetailResponse> response) {
                        try {
                            // Dismisses the loader before any branching, so it closes on every
                            // response path, including error bodies.
                            customProgressDialog.dismiss();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());

                            responce = response.body();
                            // A null body means the HTTP call did not parse into a response; the
                            // error body is logged and the screen stays empty with no message.
                            if (responce == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                ResponseBody bodyError = response.errorBody();
                                if (bodyError != null) {
                                    try {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + bodyError.string());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));

                                if (responce != null && responce.status != null) {
                                    // Only a true status with non-null data fills the screen; a
                                    // true status without data leaves it empty and silent.
                                    if (responce.status == ApiFunction.strAPITRUE) {
                                        if (responce.data != null) {
                                            setData();
                                        }
                                    } else if (responce.status == ApiFunction.strAPIFALSE) {
                                        // On a false status, the HTTP status code picks the path:
                                        // a match with the logout code hands over to apiLogout,
                                        // and any other code shows the server message.
                                        if (response.code() == ApiFunction.strLogout) {
                                            apiLogout(true);
                                        } else {
                                            App.showSnackBar(ivImg, responce.msg);
                                        }
                                    } else {
                                        // Any other status shows the server message, or a generic
                                        // error when the message is null or empty.
                                        if (responce.msg != null && responce.msg.length() > 0) {
                                            App.showSnackBar(ivImg, responce.msg);
                                        } else {
                                            App.showSnackBar(ivImg, Constants.MESSAGES.ERROR.Unknown);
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
                    public void onFailure(Call<AboutUsDetailResponse> call, Throwable t) {
                        t.printStackTrace();
                        // A cancelled call comes from onDestroy, so it returns before touching the
                        // dialog or showing a snackbar on a closing screen.
                        if (call.isCanceled()) {
                            return;
                        }
                        customProgressDialog.dismiss();
                        App.showSnackBar(ivImg, Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                    }
                });
            } else {
                App.showSnackBar(ivImg, Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending call first, so its failure callback sees isCanceled and returns
        // early.
        if (callApiMethod != null) {
            callApiMethod.cancel();
        }
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void setData() {
        // With no photo, the image view keeps its layout default and strShareImg stays empty, so
        // sharing sends text only.
        if (!TextUtils.isEmpty(responce.data.photo)) {
            ivImg.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.get().load(responce.data.photo)
                    .placeholder(R.drawable.ic_placeholder_other)
                    .error(R.drawable.ic_placeholder_other)
                    .into(ivImg);

            strShareImg = responce.data.photo;
        }

        // The settings are applied before the content is loaded below, so they take effect for it.
        // JavaScript must stay enabled for the link script in onPageFinished to run.
        WebSettings mWebSettings = news_detail_webview.getSettings();
        float size = getResources().getDimension(R.dimen.size_14);
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        news_detail_webview.setWebViewClient(new myWebClient());
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setGeolocationEnabled(false);
        mWebSettings.setNeedInitialFocus(false);
        mWebSettings.setSaveFormData(false);

        // Html.fromHtml yields displayed text, so any tags in detail are dropped here. If detail
        // arrives entity-escaped, as in &lt;b&gt;Hi&lt;/b&gt;, this decode turns it into
        // <b>Hi</b>, which the WebView then renders as markup.
        Spanned spanned = Html.fromHtml(responce.data.detail);
        String htmlBody = String.valueOf(spanned);

        // Wraps the body in a page that links an external mobile stylesheet and the CSS classes
        // that style it.
        String htmlData = "<HTML><HEAD>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://web-static.clinic.example/css/style-mobile.css\" />" +
                "</HEAD><body><div class= \"department_cnt about_cnt\">" + htmlBody + "</div></body></HTML>";
        // The base URL is null, so only absolute links in the content resolve to real pages.
        news_detail_webview.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);

        //***** share
        Spanned spannedshare = Html.fromHtml(Html.fromHtml(responce.data.detail).toString().trim());
        // The share text is the title, a blank line, then detail decoded twice, so escaped markup
        // becomes plain text: &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b> and then Hi.
        strShare = responce.data.title + "\n\n" + spannedshare;
    }

    /**
     * Decides where WebView navigations go: PDF, mail, phone and web links open in other apps, and
     * other links stay in the WebView.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                final WebView.HitTestResult webViewHitTestResult = view.getHitTestResult();
                Log.i("myWebClient", "getExtra = " + webViewHitTestResult.getExtra() + "\t\t Type=" + webViewHitTestResult.getType());

                String strHref = "";
                if (webViewHitTestResult.getExtra() != null) {
                    strHref = webViewHitTestResult.getExtra();
                }
                // Takes the URL from its last dot: a URL ending in report.PDF gives .PDF, which
                // matches ignoring case. With no dot, lastIndexOf returns -1, Math.max turns it
                // into 0, and the whole URL is compared.
                String lastFiveChars = url.substring(Math.max(url.lastIndexOf("."), 0));
                if (lastFiveChars.equalsIgnoreCase(".pdf")) {
                    if (url.startsWith("newtab")) {
                        String newUrl = url.substring(url.indexOf(":") + 1);
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                        return true;
                    }
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(mailIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (!TextUtils.isEmpty(strHref)) {
                    if (strHref.startsWith("newtab")) {
                        String newUrl = webViewHitTestResult.getExtra().substring(webViewHitTestResult.getExtra().indexOf(":") + 1);
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                        return true;
                    } else {
                        view.loadUrl(url);
                        return false;
                    }
                } else {
                    view.loadUrl(url);
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when an exception is thrown; returning false lets the WebView load the
            // URL itself.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            try {
                final WebView.HitTestResult webViewHitTestResult = view.getHitTestResult();
                Log.i("fragmentDocProfile", "getExtra = " + webViewHitTestResult.getExtra() + "\t\t Type=" + webViewHitTestResult.getType());
                String strHref = "";
                if (webViewHitTestResult.getExtra() != null) {
                    strHref = webViewHitTestResult.getExtra();
                }
                String lastFiveChars = uri.toString().substring(Math.max(uri.toString().lastIndexOf("."), 0));
                if (lastFiveChars.equalsIgnoreCase(".pdf")) {
                    if (uri.toString().startsWith("newtab")) {
                        String newUrl = uri.toString().substring(uri.toString().indexOf(":") + 1);
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                        return true;
                    }
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(uri))));
                } else if (uri.toString().startsWith("mailto:")) {
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(String.valueOf(uri)));
                    startActivity(mailIntent);
                    return true;
                } else if (uri.toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.valueOf(uri)));
                    startActivity(intent);
                    view.reload();
                    return true;
                } else if (uri != null && (uri.toString().startsWith("http://") || uri.toString().startsWith("https://"))) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(uri))));
                    return true;
                } else if (!TextUtils.isEmpty(strHref)) {
                    if (strHref.startsWith("newtab")) {
                        String newUrl = webViewHitTestResult.getExtra().substring(webViewHitTestResult.getExtra().indexOf(":") + 1);
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl)));
                        return true;
                    } else {
                        view.loadUrl(String.valueOf(uri));
                        return false;
                    }
                } else {
                    view.loadUrl(String.valueOf(uri));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after the PDF branch or after an exception; true cancels the WebView's own
            // navigation.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // evaluateJavascript needs API 19, so on older devices target=_blank links are not
            // rewritten.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Prefix target=_blank links with "newtab:" so the URL handlers above can open them externally
                news_detail_webview.evaluateJavascript(
                        "javascript: var allLinks = document.getElementsByTagName('a'); " +
                                "if (allLinks) {var i;for (i=0; i<allLinks.length; i++) " +
                                "{var link = allLinks[i];var target = link.getAttribute('target'); " +
                                "if (target && target == '_blank') {link.setAttribute('target','_self');" +
                                "link.href = 'newtab:'+link.href;}}}",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // Logs the script's return value, which is the result of its last
                                // statement.
                                Log.d("LogName", s);
                            }
                        });
            }
        }
    }

    private void shareData(String sharePath, String imageUrl) {
        // A one-element array, so the anonymous Target can store the saved image URI despite
        // Java's effectively-final rule for captured locals.
        Uri[] screenshotUri = {null};
        if (!TextUtils.isEmpty(imageUrl)) {
            // The load runs asynchronously, so the share sheet opens from the Target callbacks,
            // and a failed download still shares the text.
            Picasso.get().load(Uri.parse(imageUrl))
                    .placeholder(R.drawable.ic_placeholder_other)
                    .error(R.drawable.ic_placeholder_other)
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            if (bitmap != null) {
                                App.showLog(TAG, "Bitmap is not null...");
                                screenshotUri[0] = saveSingleImg(bitmap, "shareing.png");
                            } else {
                                App.showLog(TAG, "Bitmap is null...");
                            }
                            // A null bitmap or a failed save leaves the URI null, and sendShare
                            // then sends text only.
                            sendShare(sharePath, screenshotUri[0]);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                            App.showLog(TAG, "onBitmapFailed...");
                            sendShare(sharePath, null);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                            App.showLog(TAG, "onPrepareLoad...");
                        }
                    });
        } else {
            sendShare(sharePath, null);
        }
    }

    private void sendShare(String sharePath, Uri imageUri) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharePath);
        if (imageUri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sharingIntent.setType("image/*");
        } else {
            sharingIntent.setType("text/plain");
        }
        // Wraps the intent in a chooser, so the user picks the target app each time.
        startActivity(Intent.createChooser(sharingIntent, "Send mail..."));
        App.showLog(TAG, "==ShareData==" + sharePath);
    }

    /**
     * Returns a content URI for the bitmap written into the cache images folder, or null if
     * writing fails.
     */
    public Uri saveSingleImg(Bitmap bitmap, String name) {
        Uri bmpUri = null;
        try {
            // App cache directory, so no external storage permission is needed
            File file = new File(getCacheDir(), "images");
            // mkdirs does nothing if the folder already exists, so repeated shares reuse it.
            file.mkdirs();
            // Each share uses the same file name, so it overwrites the previous shared image.
            File bmpFile = new File(file, name);

            FileOutputStream out = new FileOutputStream(bmpFile);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 30.
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, out);
            out.flush();
            out.close();
            // The authority must match a FileProvider that the app declares and that covers the
            // cache images path, or getUriForFile throws.
            bmpUri = FileProvider.getUriForFile(ActAboutUsDetail.this, "com.ralmebex.kdahdoctors.fileprovider", bmpFile);
        } catch (IOException e) {
            // Only IOException is caught here, and it leaves bmpUri null for the caller.
            App.showLog(TAG, "IOException while trying to write file for sharing: " + e.getMessage());
        }
        return bmpUri;
    }
}
