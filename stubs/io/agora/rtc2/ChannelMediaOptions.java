// Stand-in for the Agora RTC SDK (io.agora.rtc2), a video-call service that is not served with its
// native engine: renderer views are plain SurfaceViews, and joining a channel fails with "not
// initialized" because no call service can be reached.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
