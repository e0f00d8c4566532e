package lib.core.pro.ui.speech.manager;

import app.speech2.SpeechSynthesizeManager;

/** Speaks prompts of the icon page through the app's speech synthesis. */
public class SpeechPlayer {

    private static SpeechPlayer instance;

    public static synchronized SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }
        return instance;
    }

    public void speak(int textResId) {
        SpeechSynthesizeManager.getInstance().speakResource(textResId);
    }
}
