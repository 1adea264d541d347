// Stand-in for io.agora.rtc.video.VideoCanvas (the RTC SDK loads native code no JVM here has): only the members this app calls.
package io.agora.rtc.video;

import android.view.View;

/** Which view shows a user's video, and how it is scaled. */
public class VideoCanvas {
    /** Fill the view, cropping the video. */
    public static final int RENDER_MODE_HIDDEN = 1;

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
