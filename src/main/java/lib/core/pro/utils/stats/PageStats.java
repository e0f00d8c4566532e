package lib.core.pro.utils.stats;

import android.app.Activity;

import com.baidu.mobstat.StatService;

/** Page time statistics of the icon page. */
public class PageStats {

    public static void onPageEnd(Activity activity, String pageName) {
        StatService.onPageEnd(activity, pageName);
    }
}
