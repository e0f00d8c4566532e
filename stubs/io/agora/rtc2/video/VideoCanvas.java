// Stand-in for the Agora RTC SDK (io.agora.rtc2), a video-call service that is not served with its
// native engine: renderer views are plain SurfaceViews, and joining a channel fails with "not
// initialized" because no call service can be reached.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
