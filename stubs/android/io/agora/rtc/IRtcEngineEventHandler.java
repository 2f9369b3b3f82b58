// Stand-in for io.agora.rtc.IRtcEngineEventHandler (Agora RTC SDK 3.x, whose served build needs its
// native engine): the callbacks the app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }
}
