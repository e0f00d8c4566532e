/*
 * Sends fault-code help events to Baidu Mobile Stats, as the text joined by a dash to the app
 * label suffix. isDebug always returns false, and log does nothing.
 */
package app.diag.stats;

import android.content.Context;

import com.baidu.mobstat.StatService;

import app.util5.AppUtils;

public class EventStats {

    public static  boolean isDebug(){
        return false;
    }

    public static void log(String log){
    }

    public static void reportEvent(Context context, String text)
    {
        log("onEvent---"+text);
        StatService.onEvent(context, "Fault_code_help", text+"-"+ AppUtils.getLabelSuffix(context));

    }
}
