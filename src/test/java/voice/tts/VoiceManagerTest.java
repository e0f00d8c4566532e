package voice.tts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import com.renvenix.x431pro.activity.TTSPlayer.VoiceService;

import java.util.Locale;

import voice.command.VoiceCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

/** What the app asks VoiceManager to say reaches the voice service and is spoken by TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    @Test
    public void speakIsSpokenByTheVoiceService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VoiceService service = Robolectric.setupService(VoiceService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
                service.onBind(new Intent(app, VoiceService.class)));
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        VoiceManager.instance = null;

        VoiceManager.getInstance(app).speak("Oil pressure low");
        ShadowLooper.idleMainLooper();
        // The engine reports that it is ready, as the system's does.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        String spoken = null;
        for (int i = 0; i < 100 && spoken == null; i++) {
            ShadowLooper.idleMainLooper();
            spoken = shadowOf(tts).getLastSpokenText();
            Thread.sleep(20);
        }
        assertEquals("Oil pressure low", spoken);
    }

    @Test
    public void priorityActionDropsTheQueuedCommandsBelowIt() throws Exception {
        VoiceService service = Robolectric.setupService(VoiceService.class);
        send(service, new VoiceCommand("tts_play", "Door open", 2, -1));
        send(service, new VoiceCommand("tts_play", "Oil pressure low", 9, -1));
        send(service, new VoiceCommand("tts_play_priority", null, 5, -1));
        ShadowLooper.idleMainLooper();

        assertEquals(1, service.parameterList.size());
        assertEquals("Oil pressure low", service.parameterList.get(0).getWord());
    }

    private static void send(VoiceService service, VoiceCommand command) throws Exception {
        Message message = Message.obtain(null, 1);
        Bundle data = new Bundle();
        data.putSerializable("TTSParameter", command);
        message.setData(data);
        service.serviceMessenger.send(message);
    }
}
