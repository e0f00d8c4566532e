/*
 * Keeps process-wide static state: a configuration flag that is read once and then cached, and a
 * counter that sets countdownDone once scheduleRetry is called three times with under two seconds
 * between consecutive calls.
 */
package app.channel;

import android.content.Context;

import app.util5.ConfigReader;

import java.util.Timer;
import java.util.TimerTask;

public class FactoryChannelState {

    public static boolean initialized;

    public static boolean factoryChannel;
    public static Timer timer;

    public static int count;

    public static int setCount(int count) {
        return FactoryChannelState.count = count;
    }

    /**
     * Cancelling the old timer first leaves only one reset pending, so each gap is measured from
     * the latest call; e.g. calls at 0 s, 1 s and 1.5 s give counts 1, 2, 3, and the third sets
     * countdownDone and schedules no reset.
     */
    public static void scheduleRetry() {
        if(timer!= null){
            timer.cancel();
            timer = null;
        }
        count++;
        if(count >= 3) {
            countdownDone = true;
            return;
        }
        // the count drops back to zero if no further call comes within 2 seconds
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setCount(0);
            }
        }, 2000);
    }

    public static boolean countdownDone;

    /** 是否为内含工厂方式的渠道 */
    public static synchronized boolean isFactoryChannel(Context context) {
        // initialized is set even if reading throws, so a failed read is not retried and
        // factoryChannel stays false; parseBoolean gives true only for the text true in any letter
        // case.
        if(!initialized) {
            try {
                String channelConfigFileName = ConfigReader.getConfigFileName(context);
                String str = ConfigReader.readValue(channelConfigFileName, "factory_channel");
                factoryChannel = Boolean.parseBoolean(str);
            } catch(Exception ignored){}
            initialized = true;
        }
        return factoryChannel;
    }

    public static synchronized boolean isCountdownDone() {
        return countdownDone;
    }

}
