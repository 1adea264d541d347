// Stand-in for io.agora.rtc.IRtcEngineEventHandler (the RTC SDK loads native code no JVM here has): only the callbacks this app overrides.
package io.agora.rtc;

/** Engine events; each does nothing unless overridden. */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioRouteChanged(int routing) {
    }
}
