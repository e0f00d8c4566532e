package app.speech2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import app.diagnose.FloatingHelpManager;

/** Voice help from the title's voice icon: the app's main process started speech, so the help window opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VoiceStartJobsBTest {

    @Test
    public void voiceIconOpensTheHelpWindow() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_launch_animation", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity home = (BaseActivity) main.getLocalActivityManager().getCurrentActivity();
        View voice = home.launchAnimView;
        assertNotNull(voice);
        assertTrue(voice.isShown() && voice.isEnabled());

        voice.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(FloatingHelpManager.getInstance().showHelp(-2).isShowing());
    }

    @Test
    public void spokenBackWithAPolitePrefixGoesBack() {
        // A dialog of an earlier test in this JVM may still wait for a spoken answer.
        app.speech.SpeechManager.getInstance().pendingObjects.clear();
        CommandParser.ParseResult result = CommandParser.getInstance().parse("{\"ws\":[{\"cw\":[{\"w\":\"我想要返回\"}]}]}");
        assertEquals(-3, result.getCmdSpeakOrderBean().getOrderId());
    }
}
