package app.core.pro.module;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.NormalWebActivity;

import app.util4.Logger;
import app.util5.AppUtils;

/** Opens the parts mall of a serial number in the web page, as the home screen's mall does. */
public class MallHelper {

    private final BaseActivity activity;

    public MallHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void openMall(String serialNo) {
        String url = AppUtils.getShoppingUrlByKey(activity, serialNo);
        if (url == null) {
            Logger.error("MallHelper", "getShoppingUrlByKey is null");
            return;
        }
        NormalWebActivity.start(activity, url, activity.getString(R.string.mall));
    }
}
