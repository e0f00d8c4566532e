/*
 * A Timer subclass that owns one RequestTask built from the constructor arguments; start runs it
 * first after 2000 ms and then every 10000 ms, and stop cancels both the timer and the task.
 */
package app.timer;

import android.content.Context;

import java.util.Timer;

public class RequestTimer extends Timer{
    public RequestTask task = null;
    public RequestTimer(Context context,String timerCode,String target,int timerType){
        this.task = new RequestTask(context,timerCode,target,timerType);
    }
    public void stop(){
        try {
            cancel();
            if (this.task != null) {
                this.task.cancel();
                this.task = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Call once; after stop the task is null, so this does nothing.
     */
    public void start(){
        if(this.task != null) {
            long timestamp = 2000;
            long period = 10000;
            schedule(this.task, timestamp, period);
        }
    }
}
