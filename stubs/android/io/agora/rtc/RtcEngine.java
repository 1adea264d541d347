// Stand-in for io.agora.rtc.RtcEngine (the RTC SDK loads native code no JVM here has): a plain engine with only the members this app calls.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps the settings it is given and reports joining a channel to the handler on the main thread.
 * No media is sent or received, so no remote user ever joins. Every call returns 0 (success).
 */
public class RtcEngine {

    private final String appId;
    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());

    boolean videoEnabled;
    boolean previewing;
    boolean speakerphoneByDefault;
    boolean speakerphone;
    boolean frontCamera = true;
    int playbackVolume = 100;
    int recordingVolume = 100;
    VideoEncoderConfiguration encoderConfiguration;
    final List<String> parameters = new ArrayList<>();
    VideoCanvas localCanvas;
    VideoCanvas remoteCanvas;
    String channel;
    int localUid;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    /**
     * In this stub the call always succeeds. The Agora create is declared to throw Exception, and
     * throws it when the engine cannot be initialized.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(context, appId, handler);
    }

    /** A view that local or remote video can be shown in. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        speakerphoneByDefault = defaultToSpeaker;
        speakerphone = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    /** volume 0-400, 100 is unchanged. */
    public int adjustPlaybackSignalVolume(int volume) {
        playbackVolume = volume;
        return 0;
    }

    /** volume 0-400, 100 is unchanged. */
    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    /** A JSON object of engine parameters. */
    public int setParameters(String parameters) {
        this.parameters.add(parameters);
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int startPreview() {
        previewing = true;
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    /** Joins channelName as uid (0: the engine assigns one); onJoinChannelSuccess follows on the main thread. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        long start = SystemClock.elapsedRealtime();
        channel = channelName;
        localUid = uid != 0 ? uid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        int joinedUid = localUid;
        if (handler != null) {
            // This stub posts the callback to the main looper. The Agora engine calls its event
            // handler on its own worker thread, so handlers that update views must switch to the
            // UI thread themselves.
            main.post(() -> handler.onJoinChannelSuccess(channelName, joinedUid,
                    (int) (SystemClock.elapsedRealtime() - start)));
        }
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }
}
