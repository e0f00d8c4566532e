/*
 * Plays, full screen, the first MP4 file found in the "video" folder under the app's base path. On
 * a fresh start, onCreate lists that folder and wraps the first matching file's path in a
 * MessageObj. It passes this under "MEDIA", with "test" set to true, to a VideoPlayFragment. If
 * the folder is missing or has no match, it shows a toast and finishes. onResume sets the page
 * name and a home button.
 */
package com.renvenix.x431pro.activity.video;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.golo.function.VideoPlayFragment;

import app.util3.ToastUtils;
import app.util5.PathUtils;

import java.io.File;

import message.model.MessageObj;

/**
 * 本地视频播放页面。
 */
public class LocalVideoPlayerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the window is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_common_fragment);
        setTitleHeadVisibility(View.GONE);
        // When savedInstanceState is non-null, nothing is added here and the folder is not scanned
        // again.
        if (null == savedInstanceState) {
            String videoPath = PathUtils.getBasePath() + "video";
            File videoDir = new File(videoPath);
            if (!videoDir.isDirectory()) {
                ToastUtils.show(context, R.string.file_unexists);
                finish();
                return;
            } else {
                // File.listFiles returns null if the folder cannot be read, and its order is not
                // defined, so "first" follows the listing order.
                File[] videoFiles = videoDir.listFiles();
                if(videoFiles != null && videoFiles.length != 0){
                    for (File temp : videoFiles) {
                        // Only the exact endings ".mp4" and ".MP4" match; a name like "clip.Mp4"
                        // is skipped.
                        if (temp.getName().endsWith(".MP4") || temp.getName().endsWith(".mp4")) {
                            MessageObj movieMsg = new MessageObj();
                            movieMsg.setPath(temp.getPath());
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("MEDIA", movieMsg);
                            bundle.putBoolean("test", true);
                            addFragment(VideoPlayFragment.class.getName(), bundle);
                            // Returning here keeps it to one fragment, for the first match only.
                            return;
                        }
                    }
                }
                // Reached when the folder is empty, cannot be read, or holds no matching file.
                ToastUtils.show(context, R.string.file_unexists);
                finish();
                return;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setPageName("video");
		setTitleRightMenus(new int[]{R.drawable.select_right_top_btn_home});
    }
}
