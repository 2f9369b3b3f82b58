/*
 * Runs a video consultation call over the Agora RtcEngine. One participant is drawn full size in
 * the main container, and every other participant, the local user included, is drawn as a tile in
 * a RecyclerView backed by userlist. Engine callbacks post their work to the UI thread, where they
 * move users between local_model and userlist, redraw the main view with renderHost and rebuild
 * the adapter. A server lookup supplies each joiner's role five seconds after the join, and ending
 * the call and removing a guest also go through Retrofit requests. When the last remote user
 * leaves, a 30 s countdown ends the call unless someone joins first.
 */
package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralmebex.kdahdoctors.R;
import com.ralmebex.kdahdoctors.activity.ActOnlineConsultationChatScreen;
import com.ralmebex.kdahdoctors.api.ApiFunction;
import com.ralmebex.kdahdoctors.api.responce.AgoraResponse;
import com.ralmebex.kdahdoctors.events.ChatEvent;
import com.ralmebex.kdahdoctors.utils.App;
import com.ralmebex.kdahdoctors.utils.Constants;
import com.ralmebex.kdahdoctors.utils.CustomProgressDialog;
import com.orhanobut.hawk.Hawk;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.internal.EncryptionConfig;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * This is CallActivity class and its purpose is video call
 */
public class CallActivity extends AppCompatActivity
{
    private static final String TAG = "CallActivity";

    /**
     * Created in initializeAndJoinChannel and set back to null by doLeaveChannel, whose null check
     * makes a second leave return at once.
     */
    private RtcEngine mRtcEngine;
    /**
     * Records whether local video is muted, so each tap of the video button flips both the engine
     * state and the button icon.
     */
    private volatile boolean mVideoMuted = false;
    /**
     * Flipped before muteLocalAudioStream, so the engine and the icon both receive the new state.
     */
    private volatile boolean mAudioMuted = false;

    @BindView(R.id.local_video_view_container)
    FrameLayout container;
    @BindView(R.id.bottom_action_container)
    LinearLayout bottom_action_container;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    /**
     * Replaced by a new instance after most list changes. The later-join branch of
     * setupRemoteVideo instead notifies whichever instance is current.
     */
    MyAdapter myAdapter;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_audioStatus)
    ImageView img_audioStatus;

    Chronometer simpleChronometer;
    private String channelName, token;
    private String consultation_id = "";
    CustomProgressDialog customProgressDialog;
    /**
     * Holds the most recently enqueued request; every API method overwrites it.
     */
    Call callApiMethod;
    /**
     * Counts ChatEvents received since the chat screen was last opened, and is shown in
     * txt_counter.
     */
    int counter = 0;
    CardView card_show;
    TextView txt_counter;


    /**
     * This device's engine uid. It is 0 until onJoinChannelSuccess, which is also the uid passed
     * to joinChannel and the starting local_model.user_id, so the first renderHost takes the
     * local-camera branch.
     */
    int my_user_id;
    /**
     * User shown full size in container. Every participant is either here or in userlist; a
     * userlist lookup that returns -1 is treated as this user when the uid is this user's.
     */
    UserStatusData local_model;
    List<UserStatusData> userlist;
    /**
     * True while the empty-call countdown runs (onTick sets it, onFinish clears it). cancel is
     * called only when it is true, because countDownTimer stays null until the first countdown.
     */
    boolean is_checking = false;
    CountDownTimer countDownTimer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a user joins while userlist is empty, so setupRemoteVideo moves the current main
     * user into a tile and shows the newcomer full size.
     */
    boolean isFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeActivityContentShownUnderStatusBar();
        setContentView(R.layout.activity_call);
        ButterKnife.bind(this);
        // The channel name and the join token come from intent extras; the token is read from the
        // "is_host" key.
        channelName = getIntent().getStringExtra("ecHANEL");
        token=getIntent().getStringExtra("is_host");
        consultation_id = getIntent().getStringExtra(com.ralmebex.kdahdoctors.utils.Constants.INTENT.CONSULTATION_ID);
        // Joining starts before userlist exists. The callbacks that use userlist are posted with
        // runOnUiThread, so they run only after onCreate returns and the list has been assigned.
        initializeAndJoinChannel();
        card_show = findViewById(R.id.card_show);
        txt_counter = findViewById(R.id.txt_counter);
        startTimer();
        customProgressDialog = new CustomProgressDialog(CallActivity.this);

        // Initialize and set the recyclerview
        recycleView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        userlist = new ArrayList<>();
        myAdapter = new MyAdapter();
        recycleView.setAdapter(myAdapter);

    }


    /*
     * Prepares the RtcEngine and joins the call channel
     * */
    private void initializeAndJoinChannel() {
        try {
            // The engine receives mRtcEventHandler, so every channel event below arrives through
            // it. A creation failure is rethrown unchecked and ends onCreate.
            mRtcEngine = RtcEngine.create(getBaseContext(), getResources().getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("Check the error.");
        }

        mRtcEngine.enableVideo();
        // This is used to set video encoder config
        doConfigEngine(getIntent().getStringExtra("xdL_encr_key_"), getIntent().getStringExtra("tOK_edsx_Mode"));
        // local_model must exist before joinChannel, because onJoinChannelSuccess writes to it
        // without runOnUiThread.
        local_model = new UserStatusData();
        local_model.user_id = 0;
        // With user_id 0 and my_user_id 0, this binds the camera preview to the main view.
        renderHost();
        // Passing uid 0 lets the engine assign the uid that onJoinChannelSuccess later reports.
        mRtcEngine.joinChannel(token, channelName, "OpenVCall",0);
    }

    /**
     * Builds a new SurfaceView for local_model and adds it to container, so callers that replace
     * the main user clear container first. The close icon appears only when the role is Relative,
     * ignoring case.
     */
    private void renderHost() {
        SurfaceView localSurfaceVideo = RtcEngine.CreateRendererView(getBaseContext());
        // Z-order is left off here so that the tile surfaces, which request media overlay, draw
        // above this main surface.
        localSurfaceVideo.setZOrderOnTop(false);
        localSurfaceVideo.setZOrderMediaOverlay(false);
        local_model.surfaceView = localSurfaceVideo;
        container.addView(local_model.surfaceView);

        // The device's own uid binds the camera and hides the mute icon; any other uid binds that
        // user's remote stream and shows its mute state.
        if (local_model.user_id == my_user_id) {
            img_audioStatus.setVisibility(View.GONE);
            mRtcEngine.setupLocalVideo(new VideoCanvas(local_model.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, local_model.user_id));
        } else {
            img_audioStatus.setVisibility(View.VISIBLE);
            mRtcEngine.setupRemoteVideo(new VideoCanvas(local_model.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, local_model.user_id));
        }

        if (local_model.is_audio_mute) {
            img_audioStatus.setImageResource(R.drawable.btn_audio_disabled);
        } else {
            img_audioStatus.setImageResource(R.drawable.btn_audio_enabled);
        }

        if (local_model.role != null && !local_model.role.isEmpty() && local_model.role.equalsIgnoreCase("Relative")) {
            img_close.setVisibility(View.VISIBLE);
        } else {
            img_close.setVisibility(View.GONE);
        }
    }


    private void doConfigEngine(String encrp_key, String encrp_mode) {
        // Both indexes come from preferences and are clamped before they are used to index the
        // ConstantApp tables.
        int vProfile1 = getVideoEncResolutionIndex();
        configEngine(ConstantApp.VIDEO_DIMENSIONS[vProfile1], ConstantApp.VIDEO_FPS[getVideoEncFpsIndex()], encrp_key, encrp_mode);
        // The volume keys now adjust the voice-call stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    /*
     * Sets up encryption from the given key and mode, then applies the video encoder configuration.
     */
    protected void configEngine(VideoEncoderConfiguration.VideoDimensions videoDimension,
                                VideoEncoderConfiguration.FRAME_RATE fps, String encrp_key, String encrp_mode) {

        EncryptionConfig config = new EncryptionConfig();
        if (!TextUtils.isEmpty(encrp_key)) {
            config.encryptionKey = encrp_key;
            // Any mode string other than these two leaves encryptionMode at the value
            // EncryptionConfig starts with.
            if (TextUtils.equals(encrp_mode, "AES-128-XTS")) {
                config.encryptionMode = EncryptionConfig.EncryptionMode.AES_128_XTS;
            } else if (TextUtils.equals(encrp_mode, "AES-256-XTS")) {
                config.encryptionMode = EncryptionConfig.EncryptionMode.AES_256_XTS;
            }
            mRtcEngine.enableEncryption(true, config);
        } else {
            // A null or empty key disables encryption; the config passed here carries no key.
            mRtcEngine.enableEncryption(false, config);
        }
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                videoDimension, fps,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }



    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty list means this is the first remote user, who takes the main view
                    // from the current main user.
                    if (userlist.size() == 0) {
                        isFirstTime = true;
                    }
                    setupRemoteVideo(uid);

                    // mHandler is bound to the main looper. After 5 s it asks the server for
                    // this uid's role.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkPatientType(uid);
                        }
                    }, 5000);


                    // A join during the empty-call countdown stops it, so the call is not ended.
                    if (is_checking) {
                        countDownTimer.cancel();
                    }
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String s, int uid, int elapsed) {
            // Only fields change here. The main view already shows the camera, so nothing is
            // redrawn.
            my_user_id = uid;
            local_model.user_id = uid;
            local_model.is_audio_mute = false;
            // The own role is set, but tiles hide the label for my_user_id in any case.
            local_model.role = "Doctor";
        }

        @Override
        public void onUserOffline(final int offLine_uid, int reason) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips list and view updates once the screen is closing.
                    if (isFinishing()) {
                        return;
                    }
                    // Searches the tiles for the leaving uid; -1 means the leaving user is the one
                    // in the main view.
                    int index = -1;
                    for (int i = 0; i < userlist.size(); i++) {
                        if (userlist.get(i).user_id == offLine_uid) {
                            index = i;
                            break;
                        }
                    }
                    if (index == -1) {
                        // The first tile is promoted to the main view. Example: main A, tiles
                        // [self, B]; when A leaves, self is shown full size and the tiles become
                        // [B].
                        local_model = new UserStatusData();
                        local_model.user_id = userlist.get(0).user_id;
                        local_model.role = userlist.get(0).role;
                        local_model.is_audio_mute = userlist.get(0).is_audio_mute;
                        container.removeAllViews();
                        renderHost();
                        userlist.remove(0);
                    } else {
                        userlist.remove(index);
                    }

                    // A new adapter makes every tile rebind, which re-attaches each surface and
                    // recaptures the positions used by swapVideo.
                    myAdapter = new MyAdapter();
                    recycleView.setAdapter(myAdapter);
                    if (userlist.size() == 0) {
                        Toast.makeText(getApplicationContext(), "The patient or guest has left the conversation. If they do not reconnect, this call will end in 30 seconds. \nIf your consultation is incomplete, kindly call again. ", Toast.LENGTH_LONG).show();
                        // Runs for 30 s in one-second ticks; leaveApi runs at the end unless
                        // onUserJoined or onDestroy cancels the countdown first.
                        countDownTimer = new CountDownTimer(30000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                is_checking = true;
                            }

                            @Override
                            public void onFinish() {
                                is_checking = false;
                                // Ends the call on the server. Online, the channel is left only
                                // if the server answers with success.
                                leaveApi();
                            }
                        };
                        countDownTimer.start();
                    }
                }
            });
        }

        //Network Connection Lost
        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Connection lost", Toast.LENGTH_LONG).show();
                }
            });
        }


        //Engine error
        @Override
        public void onError(int err) {
            super.onError(err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
                }
            });
        }

        //Remote user muted or unmuted audio
        @Override
        public void onUserMuteAudio(final int userId, final boolean is_muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Updates the muted user's tile if there is one; otherwise the user is taken
                    // to be the main one and its icon is refreshed directly.
                    int index = -1;
                    for (int index_loop = 0; index_loop < userlist.size(); index_loop++) {
                        if (userlist.get(index_loop).user_id == userId) {
                            index = index_loop;
                            userlist.get(index_loop).is_audio_mute = is_muted;
                            break;
                        }
                    }
                    if (index == -1) {
                        local_model.is_audio_mute = is_muted;

                        // When the main user is this device, no mute icon is shown.
                        if (local_model.user_id == my_user_id) {
                            img_audioStatus.setVisibility(View.GONE);
                        } else {
                            img_audioStatus.setVisibility(View.VISIBLE);
                        }

                        if (local_model.is_audio_mute) {
                            img_audioStatus.setImageResource(R.drawable.btn_audio_disabled);
                        } else {
                            img_audioStatus.setImageResource(R.drawable.btn_audio_enabled);
                        }
                    }
                    // Rebuilt even when only the main view changed, so the tile icons are redrawn
                    // from userlist.
                    myAdapter = new MyAdapter();
                    recycleView.setAdapter(myAdapter);

                }
            });
        }
    };

    private void setupRemoteVideo(int uid) {
        // First joiner: a fresh tile surface is made for the current main user and appended to
        // userlist, and the newcomer becomes local_model, unmuted and without a role until
        // checkPatientType answers.
        if (isFirstTime) {
            isFirstTime = false;
            container.removeAllViews();
            UserStatusData temp = new UserStatusData();
            SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
            // Media overlay lets the tile surface draw above the main view's surface.
            surfaceView.setZOrderMediaOverlay(true);
            temp.user_id = local_model.user_id;
            temp.is_audio_mute = local_model.is_audio_mute;
            temp.role = local_model.role;
            temp.surfaceView = surfaceView;
            userlist.add(temp);
            myAdapter = new MyAdapter();
            recycleView.setAdapter(myAdapter);
            //Show the joined user in the main view
            local_model = new UserStatusData();
            local_model.user_id = uid;
            local_model.is_audio_mute = false;
            renderHost();
        } else {
            // Later joiners get a new tile only; the main view is left unchanged.
            UserStatusData remoteMode = new UserStatusData();
            remoteMode.user_id = uid;
            remoteMode.is_audio_mute = false;
            SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
            surfaceView.setZOrderMediaOverlay(true);
            remoteMode.surfaceView = surfaceView;
            userlist.add(remoteMode);
            // This is the only place where the adapter is kept and notified; other changes replace
            // it.
            myAdapter.notifyDataSetChanged();
        }
    }

    private void startTimer() {
        simpleChronometer = findViewById(R.id.simpleChronometer);
        // Call duration counts from onCreate.
        simpleChronometer.start();
    }

    /**
     * Lets content extend under the status bar and, from Lollipop on, colours the bar with
     * colorPrimary.
     */
    private void makeActivityContentShownUnderStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    private void showOrHideStatusBar(boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            if (show) {
                uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * show=true only reveals the controls, while show=false toggles them, so taps on the main view
     * hide and re-show them in turn.
     */
    private void showOrHideCtrlViews(boolean show) {
        if (show) {
            if (bottom_action_container.getVisibility() == View.GONE) {
                bottom_action_container.setVisibility(View.VISIBLE);
            }
        } else {
            if (bottom_action_container.getVisibility() == View.VISIBLE) {
                bottom_action_container.setVisibility(View.GONE);
            } else {
                bottom_action_container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tapping the main view toggles the bottom controls.
     */
    @OnClick(R.id.local_video_view_container)
    public void onClickHideIME(View view) {
        showOrHideCtrlViews(false);
    }

    private void optional() {
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    private void optionalDestroy() {

    }

    private int getVideoEncResolutionIndex() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored resolution index defaults to 4.
        int vProfile = pref.getInt("pref_profile_index", 4);

        // An index past the end of VIDEO_DIMENSIONS is replaced by 4 and written back, so later
        // reads agree.
        if (vProfile > ConstantApp.VIDEO_DIMENSIONS.length - 1) {
            vProfile = 4;
            SharedPreferences.Editor pEditor = pref.edit();
            pEditor.putInt("pref_profile_index", vProfile);
            pEditor.apply();
        }

        return vProfile;
    }

    private int getVideoEncFpsIndex() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored frame-rate index defaults to 3.
        int fpsIndex = pref.getInt("pref_ENC_fps", 3);

        // An index past the end of VIDEO_FPS is replaced by 3 and written back.
        if (fpsIndex > ConstantApp.VIDEO_FPS.length - 1) {
            fpsIndex = 3;
            SharedPreferences.Editor pEditor = pref.edit();
            pEditor.putInt("pref_ENC_fps", fpsIndex);
            pEditor.apply();
        }

        return fpsIndex;
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    @OnClick(R.id.img_close)
    void removeRelative() {
        // Offline, a tap does nothing.
        if (!App.isInternetAvail(this)) {
            return;
        }
        // Removes the user shown full size only when that user's role is Relative.
        if (local_model.role != null && !local_model.role.isEmpty() && local_model.role.equalsIgnoreCase("Relative")) {
            removeRelativeApi(local_model.user_id);
        }
    }

    private void doLeaveChannel() {
        if (mRtcEngine == null) {
            return;
        }
        // leaveChannel runs before destroy so the channel is left before the engine is released;
        // nulling the field makes any later call return at once.
        mRtcEngine.leaveChannel();
        RtcEngine.destroy();
        mRtcEngine = null;
    }

    public void onHangupClicked(View view) {
        // Hang-up takes the same path as the end of the empty-call countdown.
        leaveApi();
    }

    public void onVideoMuteClicked(View view) {
        if (mVideoMuted) {
            mRtcEngine.muteLocalVideoStream(false);
            mVideoMuted = false;
        } else {
            mRtcEngine.muteLocalVideoStream(true);
            mVideoMuted = true;
        }

        // The clicked view is cast to ImageView, and its icon is set to match the new state.
        ImageView iv = (ImageView) view;
        iv.setImageResource(mVideoMuted ? R.drawable.btn_video_disabled : R.drawable.btn_video_enabled);
    }

    public void onVoiceMuteClicked(View view) {
        // Toggled first, so the engine call and the icon both use the new value.
        mAudioMuted = !mAudioMuted;

        mRtcEngine.muteLocalAudioStream(mAudioMuted);
        ImageView iv = (ImageView) view;
        iv.setImageResource(mAudioMuted ? R.drawable.btn_audio_disabled : R.drawable.btn_audio_enabled);
    }

    //Swap the video when user click over the video
    private void swapVideo(UserStatusData user_selected, int position) {
        // The tile at position becomes the main view, and the old main user becomes the new last
        // tile. Example: main self, tiles [B, C]; tapping C (position 1) gives main C and tiles
        // [B, self].
        container.removeAllViews();
        userlist.remove(position);
        //Set first video temp
        UserStatusData temp = new UserStatusData();
        // A new surface is needed because the old main surface leaves the hierarchy with
        // container.removeAllViews.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        temp.user_id = local_model.user_id;
        temp.is_audio_mute = local_model.is_audio_mute;
        temp.role = local_model.role;
        temp.surfaceView = surfaceView;
        userlist.add(temp);
        myAdapter = new MyAdapter();
        recycleView.setAdapter(myAdapter);

        //Set on click video
        local_model = new UserStatusData();
        local_model.user_id = user_selected.user_id;
        local_model.role = user_selected.role;
        local_model.is_audio_mute = user_selected.is_audio_mute;
        renderHost();
    }


    //Adapter for the small video tiles
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated without attaching, because RecyclerView adds the item view itself.
            View v = (LayoutInflater.from(getApplicationContext()).inflate(R.layout.user_control_mask, viewGroup, false));
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
            final UserStatusData userStatusData = userlist.get(position);
            // A View can have only one parent, so the surface is detached from an earlier holder
            // before it is added at index 0, beneath the icons and the label.
            ViewParent parent = userStatusData.surfaceView.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(userStatusData.surfaceView);
            }
            holder.remote_video_view_container.addView(userStatusData.surfaceView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The label shows only for remote users whose role is known; Relative is displayed as
            // "Guest".
            if (userStatusData.role != null && !userStatusData.role.isEmpty() && userStatusData.user_id!=my_user_id) {
                if (userStatusData.role.equalsIgnoreCase("Relative")) {
                    holder.txt_role.setText("Guest");
                } else {
                    holder.txt_role.setText(userStatusData.role);
                }
                holder.txt_role.setVisibility(View.VISIBLE);
            } else {
                holder.txt_role.setVisibility(View.GONE);
            }
            // The own tile shows the camera preview with no mute or close icon; other tiles bind
            // the remote stream and offer close only for a Relative.
            if (userStatusData.user_id == my_user_id) {
                holder.img_audioStatus.setVisibility(View.GONE);
                holder.img_close.setVisibility(View.GONE);
                mRtcEngine.setupLocalVideo(new VideoCanvas(userStatusData.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, userStatusData.user_id));
            } else {
                holder.img_audioStatus.setVisibility(View.VISIBLE);
                mRtcEngine.setupRemoteVideo(new VideoCanvas(userStatusData.surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, userStatusData.user_id));
                if (userStatusData.role != null && !userStatusData.role.isEmpty() && userStatusData.role.equalsIgnoreCase("Relative")) {
                    holder.img_close.setVisibility(View.VISIBLE);
                } else {
                    holder.img_close.setVisibility(View.GONE);
                }
            }


            if (userStatusData.is_audio_mute) {
                holder.img_audioStatus.setImageResource(R.drawable.btn_audio_disabled);
            } else {
                holder.img_audioStatus.setImageResource(R.drawable.btn_audio_enabled);
            }

            // position is captured at bind time; each list change either replaces or notifies the
            // adapter, so the tile is rebound before its next tap.
            holder.remote_video_view_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapVideo(userStatusData, position);
                }
            });

            // The close icon on a tile asks the server to remove that user, but only when the role
            // is Relative.
            holder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userStatusData.role != null && !userStatusData.role.isEmpty() && userStatusData.role.equalsIgnoreCase("Relative")) {
                        removeRelativeApi(userStatusData.user_id);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One tile per userlist entry; the main-view user is not counted.
            return userlist.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.remote_video_view_container)
            FrameLayout remote_video_view_container;
            @BindView(R.id.img_audioStatus)
            ImageView img_audioStatus;
            @BindView(R.id.img_close)
            ImageView img_close;
            @BindView(R.id.txt_role)
            TextView txt_role;

            public MyHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    private void showProgress() {
        // Skips show when the dialog is already visible.
        if (customProgressDialog != null && !customProgressDialog.isShowing()) {
            customProgressDialog.show();
        }
    }

    private void hideProgress() {
        if (customProgressDialog != null) {
            customProgressDialog.dismiss();
        }
    }

    //End Api call
    void leaveApi() {
        // When offline the channel is left locally without the server request.
        if (!App.isInternetAvail(this)) {
            doLeaveChannel();
            finish();
            return;
        }

        // Online, the request carries the common parameters plus the consultation id, sent as
        // multipart parts.
        showProgress();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.putAll(App.addCommonHashmap());
        map.put("id", App.createPartFromString(consultation_id));

        callApiMethod = App.getRetrofitApiService().setCallEndApi(map);
        // Each part is logged by name and content before the request is sent.
        for (Map.Entry<String, RequestBody> m : map.entrySet()) {
            App.showLogParameters(m.getKey(), " : " + App.bodyToString(m.getValue()));
        }

        callApiMethod.enqueue(new Callback<AgoraResponse>() {
            @Override
            public void onResponse(final Call<AgoraResponse> call, retrofit2.Response<AgoraResponse> response) {

                Log.d(TAG, "onResponse: response.toString: " + response.toString());
                hideProgress();
                final AgoraResponse commonResponse = response.body();


                // A null body, as Retrofit returns for a non-2xx reply, only logs the error body;
                // the call stays open.
                if (null == commonResponse) {
                    App.showLogResponce("--null response--", "==Something wrong=");
                    ResponseBody errorBody = response.errorBody();
                    if (errorBody != null) {
                        try {
                            String string = errorBody.string();
                            App.showLogResponce("------ Api Resonponce Body Null ----------", " -/- " + string);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    App.showLog(TAG, "===Response==" + response.body().toString());
                    App.showLogResponce("OP_: ", new Gson().toJson(response.body()));
                    Log.e("srkk", "Response:===" + response.body().toString());

                    if (commonResponse != null) {
                        Log.d(TAG, "onResponse: commonResponse.status: " + commonResponse.status);

                        // Only a status equal to strAPITRUE leaves the channel and closes the
                        // screen; every other status only logs, so the user stays in the call.
                        if (commonResponse.status == ApiFunction.strAPITRUE) {
                            doLeaveChannel();
                            finish();
                        } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                            // The message is logged unless the HTTP code equals
                            // ApiFunction.strLogout.
                            if (response.code() != ApiFunction.strLogout) {
                                Log.e("srk", String.valueOf(commonResponse.msg));
                            }
                        } else {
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
            public void onFailure(Call<AgoraResponse> call, final Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // On network failure the dialog is hidden and the call stays open.
                hideProgress();
                Log.e("srk", Constants.MESSAGES.ERROR.UnknownOnlineConsultation);
                App.showLog(TAG, "===main===onFailure=====");
            }
        });
    }

    //Disable back and home press
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent kevent) {

        // BACK and HOME skip default handling; other keys reach super.onKeyDown. BACK only
        // shows a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("srkk", "Disable Back click");
            Toast.makeText(this, "Disable back Click", Toast.LENGTH_SHORT).show();
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            Log.e("srkk", "Disable HOME click");
            Toast.makeText(this, "Disable home Click", Toast.LENGTH_SHORT).show();
            return false; //Capture home key
        }
        return super.onKeyDown(keyCode, kevent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEndEvent(ChatEvent event) {
        // Each ChatEvent adds one to the badge count and makes both the badge and the controls
        // visible.
        counter++;
        card_show.setVisibility(View.VISIBLE);
        txt_counter.setText("" + counter);
        showOrHideCtrlViews(true);
    }

    @OnClick(R.id.img_chat)
    void chatClick() {
        // Without a consultation id, the chat screen is not opened.
        if (consultation_id == null ||  consultation_id.isEmpty()) {
            return;
        }
        // Opening chat resets the badge count.
        counter = 0;
        card_show.setVisibility(View.GONE);
        Intent chat_screen = new Intent(this, ActOnlineConsultationChatScreen.class);
        chat_screen.putExtra(Constants.INTENT.CONSULTATION_ID, consultation_id);
        startActivity(chat_screen);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // IS_CHAT is true only while this screen is in the foreground; onPause sets it back to
        // false.
        Hawk.put("IS_CHAT", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Hawk.put("IS_CHAT", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so ChatEvents reach this screen only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the window goes away.
        hideProgress();
        super.onDestroy();
        // Drops pending role checks so they do not run after the screen is gone; the channel is
        // then left and any running countdown is stopped.
        mHandler.removeCallbacksAndMessages(null);
        doLeaveChannel();
        if (is_checking) {
            countDownTimer.cancel();
        }

    }

    /**
     * Asks the server for the role of uid and stores data.type on that user. The uid is sent as an
     * unsigned decimal; for example, -5 & 0xffffffffL gives 4294967291.
     */
    private void checkPatientType(int uid) {
        Log.d("LOGUSER", uid + "");
        // Offline, no role is fetched and the user keeps no label.
        if (!App.isInternetAvail(this)) {
            return;
        }

        HashMap<String, RequestBody> map = new HashMap<>();
        map.putAll(App.addCommonHashmap());
        map.put("id", App.createPartFromString(consultation_id));
        map.put("stream_id", App.createPartFromString((uid & 0xffffffffL) + ""));

        callApiMethod = App.getRetrofitApiService().checkPatientType(map);
        callApiMethod.enqueue(new Callback<AgoraResponse>() {
            @Override
            public void onResponse(final Call<AgoraResponse> call, retrofit2.Response<AgoraResponse> response) {
                AgoraResponse commonResponse = response.body();
                if (null == commonResponse) {
                    response.errorBody();
                } else if (commonResponse != null && commonResponse.status == ApiFunction.strAPITRUE && !commonResponse.data.type.isEmpty()) {
                    int index = -1;
                    from_loop:
                    for (int i = 0; i < userlist.size(); i++) {
                        if (userlist.get(i).user_id == uid) {
                            index = i;
                            break from_loop;
                        }
                    }
                    // If the uid is not in the tiles, the answer applies to the main view only
                    // when that user is still shown there; a user who has already left is ignored.
                    if (index == -1) {
                        if (local_model.user_id != uid) {
                            return;
                        }
                        local_model.role = commonResponse.data.type;
                        container.removeAllViews();
                        // Redrawn so that the close icon reflects the new role.
                        renderHost();
                    } else {
                        userlist.get(index).role = commonResponse.data.type;
                        // The rebuilt adapter rebinds the tiles, so the label and the close icon
                        // pick up the role.
                        myAdapter = new MyAdapter();
                        recycleView.setAdapter(myAdapter);
                    }


                }
            }

            @Override
            public void onFailure(Call<AgoraResponse> call, final Throwable t) {

            }
        });
    }


    /**
     * Asks the server to remove the Relative identified by the consultation id and the unsigned
     * stream id. On success only a log line is written; userlist and the views are not changed
     * here.
     */
    private void removeRelativeApi(int user_id) {

        showProgress();
        HashMap<String, RequestBody> map = new HashMap<>();
        map.putAll(App.addCommonHashmap());
        map.put("id", App.createPartFromString(consultation_id));
        map.put("stream_id", App.createPartFromString((user_id & 0xffffffffL) + ""));

        callApiMethod = App.getRetrofitApiService().leaveRelativeApi(map);
        callApiMethod.enqueue(new Callback<AgoraResponse>() {
            @Override
            public void onResponse(final Call<AgoraResponse> call, retrofit2.Response<AgoraResponse> response) {
                hideProgress();
                AgoraResponse commonResponse = response.body();
                if (null == commonResponse) {
                    response.errorBody();
                } else if (commonResponse != null) {
                    if (commonResponse.status == ApiFunction.strAPITRUE) {
                        Log.d("DATA", "DONE");
                    } else if (commonResponse.status == ApiFunction.strAPIFALSE) {
                        if (response.code() != ApiFunction.strLogout) {
                            Log.e("srk", String.valueOf(commonResponse.msg));
                        }
                    } else {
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

            @Override
            public void onFailure(Call<AgoraResponse> call, final Throwable t) {
                // On failure only the dialog is hidden.
                hideProgress();
            }
        });


    }


}
