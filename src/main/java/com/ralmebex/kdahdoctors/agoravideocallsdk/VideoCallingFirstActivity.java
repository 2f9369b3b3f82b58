/*
 * Runs the doctor's outgoing video-call screen while waiting for the patient to answer. It shows
 * the patient's name and a camera preview, loops a ringtone and starts a 60-second timer. The
 * screen ends in one of two ways. Pressing decline, or letting the timer run out, sends a call-end
 * request for the consultation and then closes the screen. A CallEvent from EventBus either closes
 * the screen as declined or opens CallActivity with the same channel, token and consultation id.
 * If the call-end response carries the logout code, a logout request runs and local storage is
 * cleared down to the device token.
 */
package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.TaskStackBuilder;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActLogin;
import com.ralmebex.kdahdoctors.activity.ActWelcome;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.AgoraResponse;
import com.ralmebex.kdahdoctors.api.responce.CommonResponse;
import com.ralmebex.kdahdoctors.events.CallEvent;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets its call data only from the launching Intent, so a call started without those extras leaves
 * the fields null.
 */
public class VideoCallingFirstActivity extends AppCompatActivity {

    private static final String TAG = CallActivity.class.getSimpleName();
    private CameraView surfaceView;
    CardView call_decline_btn;
    TextView user_name;
    public String appointment_number, agora_token, patientName;
    public String consultation_id;
    /**
     * Set from each CallEvent; "0" is the value treated as a decline both here and in leaveApi's
     * decline toast.
     */
    public String strCallStatus = "0";
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the most recent call-end request built in leaveApi.
     */
    Call callApiMethod;

    private MediaPlayer mMediaPlayer;
    CountDownTimer countDownTimer;
    /**
     * Read only in leaveApi, where together with strCallStatus still being "0" it decides whether
     * the decline toast is shown.
     */
    boolean isCallStatus = false;
    /**
     * True after the first tick and false once the timer finishes, so onDestroy cancels the timer
     * only while it is counting.
     */
    boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_outgoing_call_view);
        user_name = findViewById(R.id.user_name);
        call_decline_btn = findViewById(R.id.call_decline_btn);
        customProgressDialog = new CustomProgressDialog(this);
        createSurfaceView();
        if (getIntent() != null) {
            // The same extra keys are forwarded unchanged to CallActivity in onVideoCallEvent, so
            // the value read under "is_host" is kept in agora_token.
            appointment_number = getIntent().getStringExtra("ecHANEL");
            agora_token = getIntent().getStringExtra("is_host");
            patientName = getIntent().getStringExtra("patient_name");
            consultation_id = getIntent().getStringExtra(Constants.INTENT.CONSULTATION_ID);
            user_name.setText(patientName);
        }
        call_decline_btn.setOnClickListener(v -> {
            leaveApi();
        });
        // The ringtone and the timer start together; stopRinging and the cancel in onDestroy undo
        // them.
        playVideoCallSound();
        setTimerForCall();
    }

    // Ends the call if the patient does not answer within a minute
    private void setTimerForCall() {
        // 60000 ms total with a 1000 ms interval, so onTick runs about once a second and onFinish
        // runs after 60 seconds unless the timer is cancelled first.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
            }

            @Override
            public void onFinish() {
                Toast.makeText(getApplicationContext(), "The patient did not answer the call", Toast.LENGTH_LONG).show();
                isRunning = false;
                // A timeout takes the same path as the decline button.
                leaveApi();
            }
        }.start();
    }

    private void showProgress() {
        // Guarding on isShowing lets showProgress be called repeatedly without stacking dialogs.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    private void hideProgress() {
        // A call while the dialog is not showing does nothing, so every callback can hide it
        // unconditionally.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    void leaveApi() {
        // Stopping the ringtone first means the sound ends even on the offline early return.
        stopRinging();
        // With no connection nothing is sent, the user is told and the activity closes.
        if (!App.isInternetAvail(VideoCallingFirstActivity.this)) {
            Toast.makeText(getApplicationContext(), Constants.MESSAGES.ERROR.NoInternetConnection, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showProgress();
        HashMap<String, RequestBody> user_info = new HashMap<>();
        // Common fields go in first, so the "id" put on the next line replaces any "id" key the
        // common map might carry.
        user_info.putAll(App.addCommonHashmap());
        user_info.put("id", App.createPartFromString(consultation_id));

        callApiMethod = App.getRetrofitApiService().setCallEndApi(user_info);

        // Each part is logged by key before the request is sent.
        for (Map.Entry<String, RequestBody> entry : user_info.entrySet()) {
            App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
        }
        callApiMethod.enqueue(new Callback<AgoraResponse>() {
            @Override
            public void onResponse(Call<AgoraResponse> call, Response<AgoraResponse> response) {
                Log.d(TAG, "onResponse: response.toString: " + response.toString());
                hideProgress();
                AgoraResponse commonResponse = response.body();
                // A null body means a non-success response. The error body is logged, and the
                // activity is closed.
                if (commonResponse == null) {
                    App.showLogResponce("--null response--", "==Something wrong=");
                    try {
                        ResponseBody response_error = response.errorBody();
                        if (response_error != null) {
                            App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + response_error.string());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    App.showLog(TAG, "===Response==" + response.body().toString());
                    App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                    Log.e("srkk", "Response:===" + response.body().toString());
                    if (commonResponse != null) {

                        Log.d(TAG, "onResponse: commonResponse.status: " + commonResponse.status);
                        // A true status closes the activity, as do error bodies and failed calls.
                        // False statuses leave it open with the ringing already stopped.
                        if (commonResponse.status == ApiFunction.strAPITRUE) {
                            Log.d(TAG, "onResponse: setCallInitiated");
                            // The decline toast needs both the flag and a status still at "0". For
                            // example, patientName "Sam" produces "Sam " followed by the
                            // decline_your_call string, and a null or empty name falls back to the
                            // generic message.
                            if (isCallStatus && strCallStatus.equalsIgnoreCase("0")){
                                if (getIntent() != null && patientName != null && !patientName.isEmpty()) {
                                    Toast.makeText(VideoCallingFirstActivity.this, patientName + " " + getString(R.string.decline_your_call), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(VideoCallingFirstActivity.this, getString(R.string.decline_call_by_patient), Toast.LENGTH_SHORT).show();
                                }
                            }
                            finish();
                        } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                            // The HTTP code, not the body status, decides logout; a match logs out
                            // with isFinish true so the login stack is started.
                            if (response.code() == ApiFunction.strLogout) {
                                apiLogout(true);
                            } else {
                                Log.e("srk", String.valueOf(commonResponse.msg));
                            }
                        } else {
                            // A status that is neither the true nor the false constant is only
                            // logged, with a generic message when msg is null or empty.
                            if (commonResponse.msg != null && commonResponse.msg.length() > 0) {
                                Log.e("srk", commonResponse.msg);
                            } else {
                                Log.e("srk", Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                            }
                        }
                    } else {
                        App.showLog(TAG, "------------- API Fails -------------");
                    }
                }
            }

            @Override
            public void onFailure(Call<AgoraResponse> call, Throwable t) {
                // On network failure the spinner is hidden and the activity closes.
                Log.d(TAG, "onFailure: " + t.getMessage());
                hideProgress();
                Log.e("srk", Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                App.showLog(TAG, "===main===onFailure=====");
                finish();
            }
        });
    }

    /**
     * Offline, this only logs and clears nothing. Online, every outcome of the request (null body,
     * any status, or network failure) ends in logoutFinishAllActivity, so local data is cleared
     * whatever the server answers.
     */
    public void apiLogout(boolean isFinish) {
        try {
            if (App.isInternetAvail(this)) {
                showProgress();
                HashMap<String, RequestBody> logoutUserParam = new HashMap<>();
                logoutUserParam.putAll(App.addCommonHashmap());
                final Call<CommonResponse> api_call = App.getRetrofitApiService().logout(logoutUserParam);
                App.showLog(TAG, "OP_ : " + "logout");
                for (Map.Entry<String, RequestBody> entry : logoutUserParam.entrySet()) {
                    App.showLogParameters(entry.getKey(), " : " + App.bodyToString(entry.getValue()));
                }
                api_call.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        try {
                            hideProgress();
                            App.showLog(TAG, "response.raw().request().url();" + response.raw().request().url());
                            CommonResponse commonResponse = response.body();
                            if (commonResponse == null) {
                                App.showLogResponce("--null response--", "==Something wrong=");
                                try {
                                    ResponseBody response_error = response.errorBody();
                                    // Storage is cleared before the error body is read, so an
                                    // exception while reading it cannot skip the logout.
                                    logoutFinishAllActivity(isFinish);
                                    if (response_error != null) {
                                        App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + response_error.string());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                App.showLog(TAG, "===Response==" + response.body().toString());
                                App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                                // Both branches clear storage the same way; the status only
                                // changes what is logged.
                                if (commonResponse.status == ApiFunction.strAPITRUE) {
                                    logoutFinishAllActivity(isFinish);
                                } else {
                                    logoutFinishAllActivity(isFinish);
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
                        hideProgress();
                        Log.e("srk", Constants.MESSAGES.ERROR.Unknown);
                        App.showLog(TAG, "===main===onFailure=====");
                        logoutFinishAllActivity(isFinish);
                    }
                });
            } else {
                Log.e("srk", Constants.MESSAGES.ERROR.NoInternetConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With isFinish false, storage is cleared but no screen is started.
     */
    protected void logoutFinishAllActivity(boolean isFinish) {
        try {
            // Keep only the device token across the logout
            String AndroidToken = Hawk.get(Constants.SHAREDPREFERENCE.API.AndroidToken);
            Hawk.deleteAll();
            Hawk.put(Constants.SHAREDPREFERENCE.API.AndroidToken, AndroidToken);
            // The login flag is written as the string "0" after the wipe, so the stored state
            // reads as logged out.
            Hawk.put(Constants.SHAREDPREFERENCE.USER.Login, "0");
            if (isFinish) {
                Intent intent = new Intent(this, ActWelcome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent resultIntent = new Intent(this, ActLogin.class);
                // The stack holds ActWelcome's declared parent chain, then ActWelcome, then
                // ActLogin on top. startActivities launches them together, so backing out of login
                // lands on welcome.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(ActWelcome.class);
                stackBuilder.addNextIntent(intent);
                stackBuilder.addNextIntent(resultIntent);
                stackBuilder.startActivities();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createSurfaceView() {
        surfaceView = findViewById(R.id.surfaceView);
    }

    /**
     * A missing view id is ignored rather than throwing.
     */
    private void setViewVisibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for back, so the default back handling does not run here.
        // Every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("srkk", "Disable Back click");
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.e("srkk", "Disable HOME click");
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, and only while subscribed between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoCallEvent(CallEvent event) {
        strCallStatus = event.strCallStatus;
        // The ringtone stops for both outcomes before the branch.
        stopRinging();
        // The comparison ignores case; any value other than "0" is treated as an answer and opens
        // CallActivity.
        if (event.strCallStatus.equalsIgnoreCase("0")) {
            Toast.makeText(getApplicationContext(), "Patient has declined the call", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), CallActivity.class);
            // The first extra is always an empty string, and the mode extra is the first entry of
            // the encryption_mode_values array.
            intent.putExtra("xdL_encr_key_", "");
            intent.putExtra("ecHANEL", appointment_number);
            intent.putExtra("is_host", agora_token);
            intent.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
            intent.putExtra("tOK_edsx_Mode", getResources().getStringArray(R.array.encryption_mode_values)[0]);
            startActivity(intent);
            // Finishing after the start removes this screen, so back from the call does not return
            // to the ringing view.
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here and unregistration in onStop are paired, so events only arrive while
        // the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down, then the player is released
        // and the timer is cancelled only while isRunning is true.
        hideProgress();
        super.onDestroy();
        stopRinging();
        if (countDownTimer != null && isRunning) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview opens on every resume and closes on every pause, keeping the two calls
        // paired across the lifecycle.
        surfaceView.openAsync(CameraView.findCameraId(1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        surfaceView.close();
    }

    public void playVideoCallSound() {
        mMediaPlayer = MediaPlayer.create(this, R.raw.hangouts_video_call);
        // Looping keeps the ringtone repeating until stopRinging stops it.
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    void stopRinging() {
        // After the first call mMediaPlayer is null, so later calls from leaveApi,
        // onVideoCallEvent or onDestroy do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
