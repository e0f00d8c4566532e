// Stand-in for the Agora RTC SDK (io.agora.rtc2), a video-call service that is not served with its
// native engine: renderer views are plain SurfaceViews, and joining a channel fails with "not
// initialized" because no call service can be reached.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        if (config == null || config.mContext == null || config.mAppId == null) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an app id");
        }
        instance = new RtcEngine(config);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        videoEnabled = true;
        return Constants.ERR_OK;
    }

    public int disableVideo() {
        videoEnabled = false;
        return Constants.ERR_OK;
    }

    public int startPreview() {
        return videoEnabled ? Constants.ERR_OK : -Constants.ERR_NOT_INITIALIZED;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return Constants.ERR_OK;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return Constants.ERR_OK;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return Constants.ERR_OK;
    }

    public int switchCamera() {
        return -Constants.ERR_NOT_INITIALIZED;
    }

    /** No call service can be reached: the handler hears ERR_NOT_INITIALIZED. */
    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (handler != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onError(Constants.ERR_NOT_INITIALIZED);
                }
            });
        }
        return -Constants.ERR_NOT_INITIALIZED;
    }

    public int leaveChannel() {
        return Constants.ERR_OK;
    }
}
