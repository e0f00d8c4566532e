package core.app.pro.util.statistics;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/** Page time statistics of the profile pages. */
public class PageStatistics {

    public static void onPageEnd(Activity activity, String pageName) {
        StatService.onPageEnd(activity, pageName);
    }
}
