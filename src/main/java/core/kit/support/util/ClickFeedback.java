package core.kit.support.util;

import android.content.Context;
import android.media.AudioManager;

import com.renvenix.x431pro.activity.GDApplication;

/** The key click sound of a tap, as the system plays it when sounds on touch are on. */
public class ClickFeedback {

    public static void perform() {
        Context context = GDApplication.getAppContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }
}
