/*
 * Gives feedback for a scan result by playing a short beep and vibrating the device, each switched
 * on or off by stored preferences. The constructor calls reloadSettings, which reads both
 * preferences and builds a prepared MediaPlayer only when beeping is allowed; play then uses
 * whatever player and flags are current. close releases the player, and onError either finishes
 * the activity or releases the player and rebuilds it through the same reload path. Every method
 * that touches the player is synchronized on the instance.
 */
package app.garmetra.scan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renvenix.x431.diag.R;

import java.io.Closeable;
import java.io.IOException;

/**
 * dispose of scan result by beeping and vibrating
 **/
public final class BeepFeedback implements MediaPlayer.OnErrorListener, Closeable {
    public static final String TAG = BeepFeedback.class.getSimpleName();
    public final Activity activity;
    public MediaPlayer player;
    public boolean vibrateEnabled;
    public boolean beepEnabled;

    public BeepFeedback(Activity activity) {
        this.activity = activity;
        this.player = null;
        reloadSettings();
    }

    /**是否蜂鸣已经开了**/
    public static boolean isBeepEnabled(SharedPreferences sharedPref, Context context) {
        // The beep preference defaults to true when it has never been set.
        boolean beep = sharedPref.getBoolean("preferences_play_beep", true);
        if (beep) {
            // See if sound settings overrides this
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Any ringer mode other than normal, such as silent or vibrate, turns the beep off
            // whatever the preference says.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                beep = false;
            }
        }
        return beep;
    }
    /**生成蜂鸣播放器**/
    public final MediaPlayer createBeepPlayer(final Context context) {
        MediaPlayer newPlayer = new MediaPlayer();
        try (AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep)) {
            newPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            newPlayer.setOnErrorListener(this);
            newPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            newPlayer.setLooping(false);
            newPlayer.setVolume(0.1f, 0.1f);
            // The player is prepared synchronously here, so play can call start at once without
            // waiting for a prepared callback.
            newPlayer.prepare();
        } catch (final IOException e) {
            // On a failed load the half-built player is released and null is returned, so play
            // skips the sound and only vibrates if vibration is enabled.
            Log.w(TAG, e);
            newPlayer.release();
            newPlayer = null;
        }
        return newPlayer;
    }

    /**播放结果*/
    public synchronized void play() {
        if (beepEnabled && player != null) {
            player.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }


    public synchronized void reloadSettings() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        beepEnabled = isBeepEnabled(sharedPref,activity);
        vibrateEnabled = sharedPref.getBoolean("preferences_vibrate", false);
        // The player is built only once; later reloads reuse it, and a player left over after
        // beeping is turned off is kept but not started by play.
        if (beepEnabled && player == null) {
            // play on the music stream
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createBeepPlayer(activity);
        }
    }

    @Override
    public synchronized void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // Handle the error ourselves
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // we are finished, so finish
            activity.finish();
        } else {
            // possibly media player error, so release and recreate
            close();
            // close has set player to null, so this reload builds a fresh player if beeping is
            // still enabled.
            reloadSettings();
        }
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called.
        return true;
    }
    private static final long VIBRATE_DURATION = 200L;

}
