/*
 * Holds one app-wide SoundPool of short named sounds. Each sound is loaded under a name into
 * soundIds and played by that name, and the returned stream id is kept in playingIds so stopSound
 * can stop it. getInstance lazily builds an instance with 3 streams, and its constructor preloads
 * exit_diag. A name not yet loaded is loaded on its first play and started from the load-complete
 * callback. releaseAll frees the pool and drops the singleton, so the next getInstance builds a
 * fresh one.
 */
package app.util5;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.HashMap;
import java.util.Map;

public class ProcessManager
{
    public Context context;
    public Map<String, Integer> soundIds;
    public Map<String, Integer> playingIds;
    public SoundPool soundPool;
    /**
     * Acts as a remaining-load budget rather than a fixed limit: each successful loadSound lowers
     * it by one, and at zero no further sound is loaded.
     */
    public int maxStreams;
    public static ProcessManager instance;

    /**
     * The instance is created once under the class lock; later calls return it without taking the
     * lock.
     */
    public static ProcessManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ProcessManager.class)
            {
                if (instance == null)
                {
                    instance = new ProcessManager(3);
                }
            }
        }
        return instance;
    }


    public ProcessManager(int maxStreams)
    {
        this.context = GDApplication.getAppContext();
        this.maxStreams = maxStreams;
        this.soundIds = new HashMap<>(maxStreams);
        this.playingIds = new HashMap<>(maxStreams);
        // API 21 and above use the builder with media attributes; older versions pass the same
        // stream count and the music stream to the constructor.
        if (Build.VERSION.SDK_INT >= 21)
        {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();

            SoundPool.Builder builder = new SoundPool.Builder();
            this.soundPool = builder
                    .setMaxStreams(maxStreams)
                    .setAudioAttributes(attributes)
                    .build();

        } else
        {
            this.soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5);
        }

        // The region or project check picks which warning resource is loaded; with maxStreams 3,
        // this preload leaves a budget of 2.
        boolean nPhoenixFlag = AppUtils.isPhoenixRegion(this.context) || AppUtils.isPhoenixProject(this.context);
        this.loadSound("exit_diag", nPhoenixFlag ? R.raw.warning_phoenix : R.raw.warning);
    }

    /**
     * Returns the pool's id, or 0 without loading once the budget is spent. A zero id is neither
     * recorded nor counted, and a non-zero id replaces any earlier id under the same name.
     */
    public int loadSound(String name, int soundID)
    {
        if (this.maxStreams == 0)
        {
            return 0;
        }
        int btn_click_sound = this.soundPool.load(this.context, soundID, 0);
        if (btn_click_sound != 0)
        {
            this.maxStreams -= 1;
            this.soundIds.put(name, Integer.valueOf(btn_click_sound));
        }
        return btn_click_sound;
    }


    public void releaseAll()
    {
        if (this.soundPool != null)
        {
            this.soundPool.release();
        }
        if (this.soundIds != null)
        {
            this.soundIds.clear();
        }
        if (this.playingIds != null)
        {
            this.playingIds.clear();
        }
        // Clearing the singleton makes getInstance build a new pool, since a released SoundPool
        // cannot play again.
        instance = null;
    }

    public void stopSound(String name)
    {
        // Stopping leaves the name in playingIds, so a later stop sends the same stored stream id
        // again.
        if ((this.soundPool != null) && (this.playingIds.containsKey(name)))
        {
            this.soundPool.stop(this.playingIds.get(name).intValue());
        }
    }

    public void playSound(final String name,final int soundId,final boolean  loop)
    {
        if (this.soundIds.containsKey(name))
        {
            if (this.playingIds.containsKey(name))
            {
                stopSound(name);
            }
            // loop true maps to -1 (repeat until stopped) and false to 0 (play once); both volumes
            // and the rate are 1.0 and the priority is 0.
            int playId = this.soundPool.play(this.soundIds.get(name).intValue(),
                    1.0F, 1.0F, 0, loop ? -1 : 0, 1.0F);

            this.playingIds.put(name, Integer.valueOf(playId));
        } else
        {
            // The listener is installed before loading starts so it is in place when the load
            // finishes; it reads the id that loadSound stores under name.
            this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
            {
                @Override
                public void onLoadComplete(SoundPool sp, int sid, int status)
                {
                    int playId = sp.play(ProcessManager.this.soundIds.get(name).intValue(),
                            1.0F, 1.0F, 0, loop ? -1 : 0, 1.0F);
                    ProcessManager.this.playingIds.put(name, Integer.valueOf(playId));
                }
            });
            loadSound(name,soundId);
        }
    }
}
