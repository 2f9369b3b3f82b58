// Stand-in for in.aabhasjindal.otptextview.OTPListener (the OtpTextView library is not served here).
package in.aabhasjindal.otptextview;

public interface OTPListener {

    /** Called on every change of the typed digits. */
    void onInteractionListener();

    /** Called with the whole PIN once every box is filled. */
    void onOTPComplete(String otp);
}
