package com.ralmebex.kdahdoctors.utils;

/**
 * Only the completion callback is used (ActRegister implements it); the PIN boxes on screen are
 * OtpTextView.
 */
public class OtpView {

    public interface OnOtpCompletionListener {
        void onOtpCompleted(String otp);
    }
}
