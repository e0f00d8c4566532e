package com.renvenix.x431pro.activity.golo.function;

import android.app.Activity;
import android.os.Bundle;

import com.renvenix.x431pro.activity.repairhelp.TrainVideoPlayFragment;

import message.model.MessageObj;

/**
 * Plays the video of a message ("MEDIA", a MessageObj with the file's path) in the training
 * video player.
 */
public class VideoPlayFragment extends TrainVideoPlayFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getBundle();
        MessageObj media = bundle == null ? null : (MessageObj) bundle.getParcelable("MEDIA");
        if (media != null) {
            videoPath = media.getPath();
        }
    }
}
