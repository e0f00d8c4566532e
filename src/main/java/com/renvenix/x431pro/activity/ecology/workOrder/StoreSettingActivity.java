/*
 * Opens and hosts the store settings web page. openWithLocationCheck first stops any running
 * location updates, then either opens the page at once when GPS is on or asks the user to turn GPS
 * on. Once shown, the activity loads a signed URL in an EcologyWebFragment, and that fragment's
 * onSaved bridge call ends the page through closePage.
 */
package com.renvenix.x431pro.activity.ecology.workOrder;

import android.app.Activity;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseWebActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.EcologyWebFragment;

import app.core.util.PreferenceStore;
import app.home.SwipeBackActivity;
import app.oss.ApiUrls;
import app.oss.SignUtils;
import app.car.model.LocationProvider;
import app.util5.AppUtils;
import app.util5.LocationHelper;
import app.core.pro.util.WebHelper.UrlBuilder;
import app.ui.dialog2.DialogHelper;

public class StoreSettingActivity extends BaseWebActivity {

    public static void openWithLocationCheck(Activity activity) {
        if (activity == null) {
            return;
        }

        LocationProvider.getInstance(activity).stopLocation();
        if (LocationHelper.isGpsEnabled(activity)) {
            openDirect(activity);
            return;
        }

        //没有开启GPS，引导用户打开定位服务
        DialogHelper dialogHelper = new DialogHelper() {
            @Override
            public void onCancel() {
                StoreSettingActivity.open(activity);
            }

            @Override
            public void onConfirm() {
                LocationHelper.openLocationSettings(activity);
            }
        };
        dialogHelper.showConfirmDialog(activity, R.string.dialog_title_default, R.string.gps_cant_use, R.string
                .btn_confirm, R.string.text_refuse, true);
    }

    public static void open(Activity activity) {
        openDirect(activity);
    }

    public static void openDirect(Activity activity) {
        // For these two host types, the intent comes from
        // SwipeBackActivity.buildLastActivityIntent and is started through AppUtils. Any other
        // activity gets a plain explicit intent.
        if (activity instanceof BaseActivity || activity instanceof MainActivity) {
            Intent intent = SwipeBackActivity.buildLastActivityIntent(activity);
            AppUtils.startActivityWithIntent(activity, StoreSettingActivity.class, intent);
        } else {
            activity.startActivity(new Intent(activity, StoreSettingActivity.class));
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.mine_smalleco_store_setting);
    }

    @Override
    public String getUrl() {
        // The page URL carries the display style and the user id stored in preferences.
        String rawUrl = UrlBuilder.resolveUrl(ApiUrls.webStoreSettingUrl);
        String userId = PreferenceStore.getInstance(this).getString("user_id");
        String url = UrlBuilder.appendParams(rawUrl,
                "style", "" + UrlBuilder.getStyle(this),
                "userId", userId);
        // The assignment inside the log call replaces url with its signed form, so the signed URL
        // is both logged and returned.
        SignUtils.logDebug(url = SignUtils.sign(url));
        return url;
    }

    @Override
    public void openWebFragment() {
        // EcologyWebFragment is used so that the page's JavaScript bridge calls, such as onSaved,
        // can reach this activity.
        showFragment(EcologyWebFragment.class.getName(), NormalWebFragment.createUrlArguments(getUrl()));
    }

    /** The store settings were saved: the page closes. */
    public void closePage() {
        // EcologyWebFragment.onSaved calls this on the UI thread, after its success toast.
        finish();
    }
}
