/*
 * Checks every locally stored serial record in the background and records, per serial, whether
 * anything tied to it expires within ten days. For each serial it asks the upgrade-info service
 * for the free end time and the db-info client for a list of dated items. Either source can set
 * the flag. The boolean is then written to the preference store for other code to read. Nothing is
 * checked or written unless the permission check passes first.
 */
package com.renvenix.x431pro.activity.mine.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.ListenableWorker;

import app.config.PermissionChecker;
import app.car.SerialRecord;
import app.db.session.DatabaseManager;
import app.common.config.DateUtils;
import business.BusinessTimeBean;
import app.adas.shell.net.DbInfoListClient;
import card.BusinessTimeList;
import app.upgrade.model.ProductUpgradeInfo;
import app.diag.dto.ProductUpgradeResult;
import app.service.UpgradeInfoService;
import app.core.util.PreferenceStore;
import app.util4.Logger;

import java.util.List;

public class BusinessTimeWork extends Worker {
    /**
     * Built in the constructor from the application context and used once per serial in doWork to
     * fetch that serial's dated item list.
     */
    public DbInfoListClient expirationRecordStore;
    public UpgradeInfoService upgradeInfoCache;


    public BusinessTimeWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        expirationRecordStore = new DbInfoListClient(getApplicationContext());
        upgradeInfoCache = new UpgradeInfoService(getApplicationContext());
    }

    @Override
    public ListenableWorker.Result doWork() {
        Logger.log("BusinessTimeWork", "doWork()");
            // The result starts as success and switches to failure once any serial throws,
            // but the loop keeps going so the remaining serials still get their flag written.
            ListenableWorker.Result success = ListenableWorker.Result.success();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getApplicationContext());
        // When the check fails, no serial is touched and the worker still reports success.
        if (PermissionChecker.check(getApplicationContext())) {
            // A null list from the DAO skips the loop, so the result stays success.
            List<SerialRecord> serialRecordList = DatabaseManager.getInstance(getApplicationContext()).getDaoSession().getSerialRecordDao().loadAll();
            if (serialRecordList != null) {
                for (SerialRecord r : serialRecordList) {
                    String code = r.getSerialNo();
                    // An exception anywhere in this block skips the preference write for this
                    // serial only, so its earlier flag value is left as it was.
                    try {
                        ProductUpgradeResult productUpgradeResult = upgradeInfoCache.fetchUpgradeInfo(code);
                        boolean isExpiration = false;
                        if (productUpgradeResult.isSuccess()) {
                            ProductUpgradeInfo productUpgradeInfo = productUpgradeResult.getProductUpgradeInfo();
                            if (productUpgradeInfo != null) {
                                Long endTime = DateUtils.toMillis(productUpgradeInfo.getFreeEndTime());
                                // The threshold is 864,000,000 ms, which still fits in an int. An
                                // end time 5 days away gives 432,000,000, which is below it, so
                                // the flag is set. An end time already past gives a negative
                                // difference and also sets it.
                                if (endTime - System.currentTimeMillis() < 10 * 24 * 60 * 60 * 1000) {
                                    isExpiration = true;
                                }
                            }
                        }
                        // This second source is checked even when the first one already set the
                        // flag. It can only turn the flag on, never off.
                        BusinessTimeList list = expirationRecordStore.fetchDbInfoList(code);
                        if (list != null && list.isSuccess()) {
                            List<BusinessTimeBean> businessTimeBeanList = list.getDbList();
                            if (businessTimeBeanList != null) {
                                for (BusinessTimeBean item : businessTimeBeanList) {
                                    // Any single item inside the ten-day window is enough. Later
                                    // items can't clear the flag.
                                    if (item.getExpirationDate() - System.currentTimeMillis() < 10 * 24 * 60 * 60 * 1000) {
                                        isExpiration = true;
                                    }
                                }
                            }
                        }

                        Logger.log("BusinessTimeWork", "isExpiration:" + isExpiration);
                        // The key is the fixed prefix joined directly to the serial number, so
                        // each serial keeps its own flag.
                        preferenceStore.putBoolean("is_show_expiration" + code, isExpiration);

                    } catch (Exception e) {
                        e.printStackTrace();
                        success = ListenableWorker.Result.failure();
                    }

                }
            }

        }

        return success;
    }
}
