/*
 * Decides whether remote SmartLink diagnosis may start and opens it. startSmartLink runs network,
 * permission, account and launch checks, then picks a serial number from preferences or from
 * stored SerialRecord rows and hands it to launchSmartLink. launchSmartLink chooses a base address
 * and a parameter set by login mode, appends the query through buildUrl and starts
 * SmartLinkActivity with the result. The static testMode flag bypasses the support and serial
 * checks and switches to test addresses.
 */
package app.smartlink;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.smartLink.SmartLinkActivity;

import app.core.util.PreferenceStore;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.diagnose.ObservableDataHelper;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.SignUtil;
import app.config.PermissionChecker;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util3.locale.LocaleUtils;
import app.ethernet.util.DeviceUtils2;
import app.userinfo.account.AccountManager;
import app.config.ConfigStore;

import java.util.List;

public class SmartLinkLogic {

	public static String logTag = SmartLinkLogic.class.getSimpleName();
	public static boolean testMode = false;
	public Activity activity;

	public SmartLinkLogic(Activity activity) {
		this.activity = activity;
	}
	/**
	 * 是否支持超级远程诊断
	 * @return true 支持
	 *         false 不支持
	 */
	public static boolean isSupportSmartLink(Context mContext) {
        if(testMode){
            return true;
        }
        // Boolean.parseBoolean is true only for the text true in any case, so a missing or other
        // stored value means false. A valid stored serial number then forces true regardless of
        // that value.
        boolean isSupport = false;
		try {
			isSupport = Boolean.parseBoolean(PreferenceStore.getInstance(mContext)
					.getString("is_support_smart_link"));
		} catch (Exception e) {
			Logger.debug(logTag,"isSupportSmartLink:"+e.getMessage());
		}
		Logger.debug(logTag,"isSupportSmartLink:"+isSupport);
		String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo");
		if (!TextUtils.isEmpty(serialNo) && DeviceUtils2.isSerialValid(mContext, serialNo)){
			isSupport = true;
		}
		return isSupport;
	}

    /**
     * Applies the same serial rule, but reads the serial through AppUtils.getSerialNo on the
     * application context.
     */
    public static boolean hasAuthorizedSerial() {
        String serialNo = AppUtils.getSerialNo(GDApplication.getAppContext());

        return !TextUtils.isEmpty(serialNo) && DeviceUtils2.isSerialValid(GDApplication.getAppContext(), serialNo);
    }

	public void startSmartLink(){
        // The checks run in order and each failure returns early: network (with a toast),
        // permission unless special edition, personal account (with a toast), then
        // isLaunchBlocked.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(GDApplication.getAppContext(),
                    R.string.common_network_unavailable);
            return;
        }
        if(!AppUtils.isSpecialEdition(activity)){
            if(!PermissionChecker.check(activity, 1)){
                return;
            }
        }
        if(AccountManager.getInstance().isPersonalAccount(activity)){
            ToastUtils.show(activity, R.string.unsuppport_authority);
            return;
        }
        if (AppUtils.isLaunchBlocked(activity)) {
            return;
        }

        String serialNo = PreferenceStore.getInstance(activity).getString("serialNo");
        // && binds tighter than ||, so this reads as (non-empty and valid serial) or special
        // edition or testMode. In the last two cases the serial passed on may be empty or invalid.
        if (!TextUtils.isEmpty(serialNo)
                && DeviceUtils2.isSerialValid(GDApplication.getAppContext(), serialNo)
                || AppUtils.isSpecialEdition(activity) || testMode) {
            launchSmartLink(serialNo);
            //保存点击事件
            ObservableDataHelper.getInstance()
                    .saveRecord(AppUtils.getRecordData(activity), "超级远程诊断");
            
            return;
        }

        // Fallback: the first SerialRecord that is active with a valid serial wins, and under
        // special edition or testMode the first row wins whatever its state. With no match, a
        // serial error toast is shown.
        List<SerialRecord> recordList = DatabaseManager
                .getInstance(activity).getDaoSession().getSerialRecordDao()
                .loadAll();
        if (recordList != null && !recordList.isEmpty()) {
            for (int i = 0; i < recordList.size(); i++) {
                SerialRecord record = recordList.get(i);
                if ((record.isActive() && DeviceUtils2
                        .isSerialValid(GDApplication.getAppContext(),
                                record.getSerialNo()))
                        || AppUtils.isSpecialEdition(activity) || testMode) {
                    serialNo = record.getSerialNo();
                    launchSmartLink(serialNo);
                  //保存点击事件
                    ObservableDataHelper.getInstance()
                            .saveRecord(AppUtils.getRecordData(activity), "超级远程诊断");
                    
                    return;
                }
            }
        }

        ToastUtils.show(GDApplication.getAppContext(),
                R.string.error_empty_serial);
    }

	public final void launchSmartLink(String serialNo) {
		try {
			// An empty configured address falls back to a built-in one for the current login mode,
			// and testMode replaces it with a test address.
			String url = ConfigStore.getInstance(activity).get("smart_link_user");
			String token = PreferenceStore.getInstance(activity).getString("token");
			String userId = PreferenceStore.getInstance(activity).getString("user_id");
			RequestParams params = new RequestParams();
			if (AppUtils.isWxLoginMode(activity)) {
				url = TextUtils.isEmpty(url) ? "http://ait.cloudvendor.example/SmartLink/Index/wx_login"
						: url;
				url = testMode ? "http://aittest.diagvendor.example/SmartLink/Index/wx_login"
						: url;
				params.put("serial_number", serialNo);
				params.put("is_app", "1");
				// The signature covers only serial_number and is_app, because cc is added after
				// signing.
				params.put("sign", SignUtil.sign(token, params.getParams()));
				params.put("cc", userId);
                Logger.debug(logTag, "token:" + (TextUtils.isEmpty(token) ? "" : "***"));
			} else {
				url = TextUtils.isEmpty(url) ? "http://smartlink.diagvendor.example/verify?"
						: url;
				url = testMode ? "http://linkustest.diagvendor.example/verify?" : url;
				String userName = PreferenceStore.getInstance(activity).getString(
						"login_username");
				// en_US remains when the locale lookup throws.
				String locale = "en_US";
				try {
					locale = LocaleUtils.getLocaleTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				params.put("app", "1");
				params.put("userId", userId);
				params.put("token", token);
				params.put("userName", userName);
				params.put("sn", serialNo);
				params.put("lang", locale);
			}

            // Special edition outside wx login mode appends the parameters only under isOurAuto
            // with a valid stored serial. Otherwise the address is cut at its last slash and sent
            // without parameters, so a/b/verify? becomes a/b.
            if(AppUtils.isSpecialEdition(activity) && !AppUtils.isWxLoginMode(activity)){
                String sn = PreferenceStore.getInstance(activity).getString("serialNo");
                if (GDApplication.isOurAuto() && !TextUtils.isEmpty(sn)
                        && DeviceUtils2.isSerialValid(GDApplication.getAppContext(), sn)
                       ){
                    url = buildUrl(url, params);
                }else{
					url = url.substring(0, url.lastIndexOf("/"));
				}
            }else{
            	url = buildUrl(url, params);
                
            }
			// 只记录地址，不记录含令牌的参数
			int queryStart = url.indexOf('?');
			Logger.debug(logTag, "url:" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
			SmartLinkActivity.start(activity, url);
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only spaces in the base address are escaped as %20. The query goes after '&' when the
	 * address already holds '?', so a base ending in verify? becomes verify?& followed by the
	 * query. A null params returns the escaped address alone.
	 */
	public final String buildUrl(String url, RequestParams params) {
		// 替换URL中的空格
		url = url.replace(" ", "%20");
		if (params != null) {
			String buildParam = params.toQueryString();
			if (!url.contains("?")) {
				url += "?" + buildParam;
			} else {
				url += "&" + buildParam;
			}
		}
		return url;
	}

}
