package com.ralmebex.kdahdoctors.utils;

/**
 * Receives the body of a WebApiHelper request.
 */
public interface CallBack {
    void onResponse(String response);
}
