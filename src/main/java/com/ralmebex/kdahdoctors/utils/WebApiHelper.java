/*
 * Every request goes through a single static AsyncHttpClient. For each request, handler() first
 * shows the optional progress dialog, then builds a response handler that holds it. That handler
 * dismisses the dialog when the request ends, whether it succeeded or failed, before passing
 * anything on. The GET and POST entry points only log the request and hand the URL, parameters and
 * handler to the client.
 */
package com.ralmebex.kdahdoctors.utils;

import android.app.Activity;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.nio.charset.StandardCharsets;

import cz.msebera.android.httpclient.Header;

/**
 * android-async-http GET and POST for the requests made outside Retrofit (bed booking, UHID
 * lookup). The body goes to CallBack.onResponse, also for an error status that has a body; with
 * no body the user gets a toast.
 */
public class WebApiHelper {

    /**
     * Shared by all calls from all activities; there is no per-activity state on the client
     * itself.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void callGetApi(Activity activity, String url, boolean showProgress, CallBack callBack) {
        // Only delegates, so both GET names behave the same.
        callNormalGetApi(activity, url, showProgress, callBack);
    }

    public static void callNormalGetApi(Activity activity, String url, boolean showProgress, CallBack callBack) {
        App.showLog(App.TAG, "GET " + url);
        // handler() runs before client.get, so the dialog is already showing when the request is
        // sent.
        client.get(url, handler(activity, showProgress, callBack));
    }

    public static void callPostApi(Activity activity, String url, RequestParams params, boolean showProgress, CallBack callBack) {
        App.showLog(App.TAG, "POST " + url + " " + params);
        client.post(url, params, handler(activity, showProgress, callBack));
    }

    private static AsyncHttpResponseHandler handler(final Activity activity, boolean showProgress, final CallBack callBack) {
        // Null when no progress is wanted; dismiss() checks for that.
        final CustomProgressDialog progressDialog = showProgress ? new CustomProgressDialog(activity) : null;
        if (progressDialog != null) {
            progressDialog.show();
        }
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismiss();
                // A null body becomes "". The bytes are always decoded as UTF-8, whatever charset
                // the response declares.
                String response = responseBody == null ? "" : new String(responseBody, StandardCharsets.UTF_8);
                App.showLogResponce("OP_: ", response);
                callBack.onResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismiss();
                App.showLogResponce("onFailure " + statusCode, String.valueOf(error));
                // An error status with a body is handed on exactly like a success. For example, a
                // 400 with a JSON body reaches onResponse as that JSON, and the callback cannot
                // see the status.
                if (responseBody != null && responseBody.length > 0) {
                    callBack.onResponse(new String(responseBody, StandardCharsets.UTF_8));
                } else if (!activity.isFinishing()) {
                    Toast.makeText(activity, Constants.MESSAGES.ERROR.Unknown, Toast.LENGTH_SHORT).show();
                }
            }

            private void dismiss() {
                // Dismissing only while the activity is not finishing and the dialog is still
                // showing.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        };
    }
}
