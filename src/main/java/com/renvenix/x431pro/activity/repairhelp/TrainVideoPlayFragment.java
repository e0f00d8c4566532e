/*
 * Plays a single training video full-screen in a looping VideoView with a media controller. The
 * path comes from the fragment arguments at attach time. The header bar, the home action and the
 * navigation bar are hidden while the video shows, and the header and home action are restored
 * when its view is destroyed. The playback position is carried across pause and resume in
 * savedPosition. A handler can drive an on-screen download progress view and, on completion,
 * switch to the downloaded file and play it; back presses cancel request 40019 while that view is
 * visible.
 */
package com.renvenix.x431pro.activity.repairhelp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.CustomVideoView;

import app.host.KeyDownListener;
import app.util5.HomePageSettings;

import app.download.exception.RequestException;

import java.io.File;

/**
 * 播放视频
 */
public class TrainVideoPlayFragment extends BaseFragment implements KeyDownListener {
	public CustomVideoView videoView;
	public MediaController mediaController = null;
	public String videoPath = "";
	public View progressView;
	public RelativeLayout headLayout;
	public ProgressBar progressBar;
	public TextView progressText;
	public Context context;

	/**
	 * Milliseconds to resume from; 0 means there is nothing to restore, so onResume neither seeks
	 * nor restarts.
	 */
	public int savedPosition = 0;

	@Override
	public Object doInBackground(int what) throws RequestException {
		// the video download request does no work here
		if (what == 40019) {
			return 0;
		}
		return super.doInBackground(what);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.fragment_video_play, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		headLayout = (RelativeLayout) getActivity().findViewById(R.id.layout_head);
		headLayout.setVisibility(View.GONE);
		videoView = (CustomVideoView) getActivity().findViewById(R.id.videoview);

		mediaController = new MediaController(getActivity());

		videoView.setMediaController(mediaController);
		setPlayerListener();

		progressView = getActivity().findViewById(
				R.id.view_pb);
		progressBar = (ProgressBar) getActivity().findViewById(
				R.id.download_progress);
		progressText = (TextView) getActivity().findViewById(
				R.id.download_progress_text);
		// Starts playing right away; onResume only steps in later, when a nonzero position was
		// saved.
		startPlayback();
	}

	/**
	 * 设置视频准备监听器
	 */
	private void setPlayerListener() {
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is set on each prepared player, so every newly loaded URI loops as well.
				mp.setLooping(true);
			}
		});
	}

	/**
	 * 开始播放视频
	 */
	private void startPlayback() {
		playVideo();
	}

	private void playVideo() {
		try {
			// Any failure here, such as a path that cannot be parsed, is logged, and playback
			// simply does not start.
			videoView.setVideoURI(Uri.parse(videoPath));
			videoView.start();
		} catch (Exception e) {
			Log.i("Sanda", "play:" + e.getMessage());
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HomePageSettings.setHomeEnabled(getActivity(), false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			View decorView = getActivity().getWindow().getDecorView();
			// Hides the navigation bar for full-screen video; API levels below 14 skip this step.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getBundle();
		// Without arguments, videoPath stays empty.
		if (bundle != null) {
			videoPath = bundle.getString("videoPath");
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		@SuppressWarnings("deprecation")
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		Point p = new Point();
		// Rescales the video and its surface to the current display size, for example 1280x800
		// after rotating to landscape.
		d.getSize(p);
		videoView.setVideoScale(p);
        videoView.getHolder().setFixedSize(p.x, p.y);
        super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		savedPosition = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Example: pausing at 42000 ms stores 42000, and onResume seeks there and starts again.
		savedPosition = videoView.getCurrentPosition();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (savedPosition != 0) {
			videoView.seekTo(savedPosition);
			videoView.start();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		headLayout.setVisibility(View.VISIBLE);
		// Uses the context kept in onActivityCreated to turn the home action back on.
		HomePageSettings.setHomeEnabled(context, true);
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// Back discards the saved position, so it is not restored later.
			savedPosition = 0;
			try {
				if (progressView.getVisibility() == View.VISIBLE) {
					cancelRequest(40019);
					new File(videoPath).exists();
				}
			} catch (Exception e) {
				Log.e("Sanda", "onKeyDown:" + e.getMessage());
				e.printStackTrace();
			}
		}
		// Always reports the key as unhandled, including the back key.
		return false;
	}

	@Override
	public void onSuccess(int what, Object result) {
		super.onSuccess(what, result);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// download started
				progressView.setVisibility(View.VISIBLE);
				progressBar.setMax(100);
				progressBar.setProgress(0);
				progressText.setText("0%");
				break;
			case 2:
				// download progress
				int progress = ((Integer) msg.arg2 * 100 / (Integer) msg.arg1);
				progressBar.setProgress(progress);
				progressText.setText(progress + "%");
				break;
			case 3:
				// download finished
				progressView.setVisibility(View.GONE);
				// The finished file's path replaces videoPath before playback restarts from it.
				videoPath = msg.obj.toString();
				playVideo();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
