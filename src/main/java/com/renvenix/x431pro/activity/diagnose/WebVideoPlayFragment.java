/*
 * Shows a layout holding a VideoView and, once the activity is created, attaches playback controls
 * and streams a fixed remote MP4 into it.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

public class WebVideoPlayFragment extends BaseFragment {


    public VideoView videoView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.web_video_play, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lookup uses mContentView, which must already hold the layout inflated in
        // onCreateFragmentView.
        videoView = mContentView.findViewById(R.id.video_net);
        playVideo();

    }

    public final void playVideo() {
        MediaController mediaController = new MediaController(getActivity());
        videoView.setMediaController(mediaController);
        // The path is a fixed remote address, so playback needs network access.
        videoView.setVideoPath("https://flv2.bn.netease.com/videolib1/1811/26/OqJAZ893T/HD/OqJAZ893T-mobile.mp4");

        // Called right after the path is set; playback begins once the stream is prepared.
        videoView.start();
    }


}
