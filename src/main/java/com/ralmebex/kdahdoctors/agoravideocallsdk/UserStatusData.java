package com.ralmebex.kdahdoctors.agoravideocallsdk;

import android.view.SurfaceView;

/**
 * 自定义类，用于存储视频视图的user_id和状态标志。
 */
public class UserStatusData {
    /**
     * 视频通话参与者的用户ID。
     */
    public int user_id;

    /**
     * 音频静音状态，true 表示静音。
     */
    public boolean is_audio_mute;

    /**
     * 视频渲染用的SurfaceView
     */
    public SurfaceView surfaceView;

    /**
     * mUid, mView, role and relativeId are set by neither constructor and stay 0 or null until
     * assigned.
     */
    public int mUid;
    public SurfaceView mView;
    public String role;


    /**
     * 自定义类UserStatusData的构造函数。
     * @param user_id 用户的ID。
     * @param view 用于视频渲染的SurfaceView。
     * @param isAudioMute 指示音频静音状态的布尔值，true 表示静音。
     */
    public UserStatusData(int user_id, SurfaceView view, boolean isAudioMute){
        this.user_id = user_id;
        this.surfaceView = view;
        this.is_audio_mute = isAudioMute;
    }

    public String relativeId;

    /**
     * Leaves every field at its default: 0, false or null.
     */
    public UserStatusData() {

    }
}
