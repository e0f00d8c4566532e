/*
 * Keeps per-device feature switches in the standard config in line with a function status string
 * stored in preferences under "pdt_all_func_status" plus a serial number. fetchFuncStatus queries
 * the status for each supported serial and stores it. applyFuncStatus later reads that stored
 * value and turns the top-list and flash switch pairs on or off, or falls back to
 * refreshTopListSwitches, which copies asset defaults over any saved values that differ. The
 * static helpers only compare a status string with "2". No field is held, so all shared state
 * lives in preferences and the config store.
 */
package app.diagnose;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.ethernet.SdkRegistry.DeviceUtils2;
import app.diag.dto.DiagSoftItem;
import app.mycar.action.MyCarAction;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StdConfigUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;

public class FuncStatusManager {

    /**
     * Reads the serial from preferences, then the status stored for that serial; a missing status
     * defaults to an empty string and yields false.
     */
    public static boolean isAllFuncEnabled(Context context) {
        String serialNo = PreferenceStore.getInstance(context).get("serialNo");
        String status = PreferenceStore.getInstance(context).getString("pdt_all_func_status" + serialNo, "");
        return "2".equals(status);
    }

    /**
     * A null status returns false, because the literal is the receiver of equals.
     */
    public static boolean isStatusEnabled(String status) {
        return "2".equals(status);
    }

    /** The function is not bought: any status but the all-enabled one, none included. */
    public static boolean isFunctionLocked(String status) {
        return !isStatusEnabled(status);
    }

    /**
     * 刷新车辆单独设置的开关
     */
    public void refreshTopListSwitches() {
        Context context = GDApplication.getAppContext();

        // Only the switches listed here are compared: the two top-list keys for the one soft name
        // checked below, and the two flash keys unless flash config is locked.
        List<String> configList = new ArrayList<>();
        if ("X431Pro5_EN_APP".equals(PreferenceStore.getInstance(context).get("apk_soft_name"))) {
            configList.add("CommTopList");
            configList.add("AdasTopList");
        }
        if (!AppUtils.isFlashConfigLocked(GDApplication.getAppContext())) {
            configList.add("OnlineFlash");
            configList.add("Flash");
        }
        // Collects just the keys whose asset default differs from the saved value; for example,
        // asset Flash=true over saved Flash=false puts Flash->true, while matching keys are left
        // out.
        Map<String, Boolean> map = new HashMap<>();
        for (String item : configList) {
            boolean newValues = StdConfigUtil.readAssetStdConfig(context, item);
            boolean currentValues = StdConfigUtil.readStdConfig(context, item);

            if (newValues != currentValues) {
                map.put(item, newValues);
            }
        }
        // Skips the save when nothing differs, so an unchanged config is not rewritten.
        if (!map.isEmpty()) {
            StdConfigUtil.saveStdConfig(context, map);
        }
    }

    /**
     * 根据车辆所有功能状态, 处理车辆的开关
     *
     * @param serialNo 序列号
     */
    public void applyFuncStatus(String serialNo) {
        // A null or empty serial would build a key with no serial part, so the method returns
        // without touching any switch.
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        Context context = GDApplication.getAppContext();
        String softName = PreferenceStore.getInstance(context).get("apk_soft_name");
        boolean isPro5En = "X431Pro5_EN_APP".equals(softName);
        boolean isV5 = "X431_PRO_V5_APP".equals(softName);
        // When status is supported, a missing status reads as empty and falls into the default
        // branch, leaving every switch unchanged.
        String status = PreferenceStore.getInstance(GDApplication.getAppContext()).getString("pdt_all_func_status" + serialNo, "");
        // Serials that support the status query are driven by the stored status; the others fall
        // to the soft-name rules in the else branch.
        if (NetworkUtils.supportsFuncStatus(serialNo)) {
            // "1" and "5" do the same thing: top lists on (only for the one soft name) and flash
            // off. "4" turns both on, "2" turns only the top lists off and leaves flash as is, and
            // "3" restores asset defaults.
            switch (status) {
                case "1":
                    if (isPro5En) {
                        setTopListEnabled(true);
                    }
                    setFlashEnabled(false);
                    break;
                case "2":
                    if (isPro5En) {
                        setTopListEnabled(false);
                    }
                    break;
                case "3":
                    refreshTopListSwitches();
                    break;
                case "4":
                    if (isPro5En) {
                        setTopListEnabled(true);
                    }
                    setFlashEnabled(true);
                    break;
                case "5":
                    if (isPro5En) {
                        setTopListEnabled(true);
                    }
                    setFlashEnabled(false);
                    break;
                default:
                    break;
            }
        } else {
            // Without status support, the first soft name enables the top lists when the device
            // has top-list access and otherwise restores defaults; the second soft name always
            // restores defaults; any other soft name changes nothing.
            if (isPro5En) {
                if (DeviceUtils2.hasTopListAccess(context, serialNo)) {
                    setTopListEnabled(true);
                } else {
                    refreshTopListSwitches();
                }
            } else if (isV5) {
                refreshTopListSwitches();
            }
        }
    }

    /**
     * 获取所有车辆的功能订阅状态
     *
     */
    public void fetchFuncStatus(List<DiagSoftItem> softItemList) {
        // A null or empty list does nothing.
        if (softItemList != null && !softItemList.isEmpty()) {
            for (DiagSoftItem softItem : softItemList) {
                final String serialNo = softItem.getSerialNo();
                if (NetworkUtils.supportsFuncStatus(serialNo)) {
                    // Each supported serial gets its own query, run on the computation scheduler
                    // with the result delivered on the main thread; the queries are not ordered
                    // relative to each other.
                    new MyCarAction(GDApplication.getAppContext()).queryFuncStatus(serialNo, true)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(String status) {
                                    // serialNo is captured as final, so each callback writes under
                                    // its own serial's key; a failed query leaves the previously
                                    // stored status in place.
                                    PreferenceStore.getInstance(GDApplication.getAppContext()).put("pdt_all_func_status" + serialNo, status);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
            }
        }
    }

    /**
     * 设置 online_flash 和 flash 的开关
     *
     * @param enabled 是否启用
     */
    public void setFlashEnabled(boolean enabled) {
        // Both flash keys always receive the same value in one save.
        Map<String, Boolean> map = new HashMap<>();
        map.put("OnlineFlash", enabled);
        map.put("Flash", enabled);
        StdConfigUtil.saveStdConfig(GDApplication.getAppContext(), map);
    }

    /**
     * 设置 comm_top_list 和 adas_top_list 的开关
     *
     * @param enabled 是否启用
     */
    public void setTopListEnabled(boolean enabled) {
        // Saved together, so one call cannot leave the two top-list keys with different values.
        Map<String, Boolean> map = new HashMap<>();
        map.put("CommTopList", enabled);
        map.put("AdasTopList", enabled);
        StdConfigUtil.saveStdConfig(GDApplication.getAppContext(), map);
    }

}
