// Stand-in for io.agora.rtc.Constants (the RTC SDK loads native code no JVM here has): only the members this app calls.
package io.agora.rtc;

public class Constants {
    /** onRemoteVideoStateChanged state: the remote video starts. */
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
    /** onAudioRouteChanged routing: the speakerphone. */
    public static final int AUDIO_ROUTE_SPEAKERPHONE = 3;
}
