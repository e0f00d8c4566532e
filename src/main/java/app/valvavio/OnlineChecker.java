package app.valvavio;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.vender.model.ValvaVioResponse;
import app.vender.service.VenderService;
import app.util5.NetworkUtils;

public class OnlineChecker implements Runnable{

    public final OPSecurityManager.StatusCallback listener;

    public PreferenceStore store = null;
    public String serialNo = null;

    public OnlineChecker(OPSecurityManager.StatusCallback listener) {
        this.listener = listener;
    }

    public final int checkOnline() {
        OPSecurityManager.log("【联网流程】");
        Message message = Message.obtain();

        VenderService service = new VenderService(GDApplication.getAppContext());
        ValvaVioResponse response;
        if (GDApplication.isOurAuto() || NetworkUtils.isBlankSerial(serialNo)) {
            response = service.getValvaVioInformationForOurauto(serialNo);
        } else {
            response = service.getValvaVioInformation(serialNo);
        }
        if (response != null) {
            OPSecurityManager.log("【联网流程】" + response);
            switch (response.getCode()) {
                case 0:
                    if (response.getpState() == 4) {
                        OPSecurityManager.log("通用接头，正常使用");
                        message.what = 1000;

                        NetworkUtils.setSerialFlag(serialNo, false);

                        store.putString(ValvaVioResponse.class.getName(), store.toJson(response));
                        store.putInt("HP_HASH_CODE", response.toString().hashCode());
                    } else if (response.getpState() == 1) {
                        OPSecurityManager.log("【平台是否设置禁用】是");
                        message.what = 1007;

                        store.putString(ValvaVioResponse.class.getName(), store.toJson(response));
                        store.putInt("HP_HASH_CODE", response.toString().hashCode());
                    } else {
                        OPSecurityManager.log("【平台是否设置禁用】否");
                        long now = System.currentTimeMillis();

                        OPSecurityManager.log("【联网流程】本地时间" + NetworkUtils.DateHelper.format(now) + "，服务器时间" + NetworkUtils.DateHelper.format(response.getCurrMillis()));

                        // local and server clocks may differ by at most 10 minutes
                        if (Math.abs(now - response.getCurrMillis()) > 600000L) {
                            OPSecurityManager.log("【检验本地时间是否合法】否");
                            message.what = 1004;
                        } else {
                            OPSecurityManager.log("【检验本地时间是否合法】是");
                            store.putLong("HP_LAST_TIME", now);

                            if (OPSecurityManager.isExpiringSoon(response)) {
                                OPSecurityManager.log("【是否距节点7天内】是");
                                message.what = 1005;
                            } else {
                                OPSecurityManager.log("【是否距节点7天内】否");
                                message.what = 1000;
                            }

                            store.putString(ValvaVioResponse.class.getName(), store.toJson(response));
                            store.putInt("HP_HASH_CODE", response.toString().hashCode());
                        }
                    }
                    break;
                case 1004012:
                    message.what = 1001;
                    break;
                case 100407:
                case 100408:
                    message.what = 1002;
                    break;
                default:
                    message.what = 1003;
                    break;
            }
            message.obj = response;
            OPSecurityManager.showStatusDialog(message, listener);
            return 200;
        } else {
            OPSecurityManager.log("【联网流程】网络请求超时，调用没联网流程");
            return checkOffline();
        }
    }

    public int checkLicense() {
        store = PreferenceStore.getInstance(GDApplication.getAppContext());
        serialNo = store.getString("serialNo");
        boolean isEmptySn = TextUtils.isEmpty(serialNo);
        boolean isLogin = PermissionChecker.checkLoggedIn(GDApplication.getAppContext());
        OPSecurityManager.log("emptySn=" + isEmptySn + ",sn=" + serialNo + ",isLogin=" + isLogin);
        if (isEmptySn) {
            return -999;
        } else if (!OPSecurityManager.isSpecialCode(serialNo) && !NetworkUtils.isBlankSerial(serialNo)) {
            Log.e("lx", "走非分期 业务"+NetworkUtils.isBlankSerial(serialNo));
            Message message = Message.obtain();
            message.what = 1000;
            OPSecurityManager.showStatusDialog(message, listener);

            return 200;
        }else{
            return DeviceModelUtils.isNetworkConnected(GDApplication.getAppContext()) ? checkOnline() : checkOffline();
        }

    }

    public final int checkOffline() {
        OPSecurityManager.log("【未联网流程】");
        Message message = Message.obtain();

        ValvaVioResponse response = null;
        try {
            response = (ValvaVioResponse) store.fromJson(store.getString(ValvaVioResponse.class.getName()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            OPSecurityManager.log("【未联网】" + response);
            if (response.getCode() != 0) {
                OPSecurityManager.log("【未联网】缓存数据不可用");
                message.what = 1009;
            } else if (response.getpState() != 0) {
                OPSecurityManager.log("【平台是否设置禁用】是");
                message.what = 1009;
            } else {
                OPSecurityManager.log("【平台是否设置禁用】否");
                long now = System.currentTimeMillis();
                long ntpTime;
                synchronized (this) {
                    ntpTime = store.getLong("NTP_TIME", 0L);
                }

                OPSecurityManager.log("【检验本地时间是否合法】本地时间=" + NetworkUtils.DateHelper.format(now) + "，服务器时间=" + NetworkUtils.DateHelper.format(response.getCurrMillis()));

                if (now < response.getCurrMillis() || now < ntpTime - 600000L) {
                    OPSecurityManager.log("【检验本地时间是否合法】否");
                    message.what = 1004;
                } else {
                    OPSecurityManager.log("【检验本地时间是否合法】是");
                    long elapsed = now - store.getLong("HP_LAST_TIME", 0L);
                    // 5 days
                    if (elapsed <= 432000000L) {
                        OPSecurityManager.log("【是否离线超过5天】否");
                        message.what = 1000;
                    } else {
                        OPSecurityManager.log("【是否离线超过5天】是");
                        // 15 days
                        if (elapsed <= 1296000000L) {
                            OPSecurityManager.log("【是否离线超过15天】否");
                            message.what = 1008;
                        } else {
                            OPSecurityManager.log("【是否离线超过15天】是");
                            message.what = 1009;
                        }
                    }
                }
            }
        } else {
            OPSecurityManager.log("【未联网】没有分期缓存数据");
            if (!OPSecurityManager.BackdoorUnlocker.isBackdoorActive()) {
                message.what = 1009;
            } else {
                message.what = 1000;
            }
        }
        message.obj = response;
        OPSecurityManager.showStatusDialog(message, listener);

        return -400;
    }

    @Override
    public void run(){
        checkLicense();
    }

}
