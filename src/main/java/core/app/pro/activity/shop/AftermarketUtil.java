package core.app.pro.activity.shop;

import app.caldevik.CaldevikUtil;

/** Whether registration leads to the new aftermarket shop (CaldevikUtil). */
public class AftermarketUtil {

    public static boolean isRequireNew() {
        return CaldevikUtil.isRequireNew();
    }
}
