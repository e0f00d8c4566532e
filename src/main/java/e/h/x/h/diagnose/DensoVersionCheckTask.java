/*
 * Runs on the thread started by checkLatestVersion and checks whether the server has a newer
 * version of a software package than the highest version recorded locally. It then posts one
 * outcome runnable to the manager's handler: VersionTipRunnable for a newer version, or
 * NoUpdateRunnable, ErrorRunnable or ExceptionRunnable otherwise. Those runnables and the dialog
 * callbacks reach back through this task's fields to the listener.
 */
package e.h.x.h.diagnose;

import android.content.Context;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.locale.LocaleConstants;
import app.util3.locale.LocaleUtils;
import app.mycar.action.HotPictureApi;
import app.upgrade.model.SoftMaxVersionResponse;
import app.util5.StringUtils2;
import app.brandlist.AreaConstants;
import app.util2.CommonUtils;
import app.util2.ProgressListener;

/**
 * 检查电装版本任务
 */
public class DensoVersionCheckTask implements Runnable {

    public final DensoHealthManager healthManager;
    public final String brand;
    public final Context context;
    public final ProgressListener listener;

    public DensoVersionCheckTask(DensoHealthManager manager,
                                 String brandName,
                                 Context ctx,
                                 ProgressListener progressListener) {
        this.healthManager = manager;
        this.brand = brandName;
        this.context = ctx;
        this.listener = progressListener;
    }

    @Override
    public void run() {
        // brand is a package id; the converted soft name is used for both the local lookup and the
        // server query.
        String brandCode = CommonUtils.getSoftName(brand);
        String maxVersion = AreaConstants.getInstance(context)
                .getSoftInfo(brandCode)
                .getMaxVersion();

        Logger.info("healthlog", "maxOldVersion:" + maxVersion);

        HotPictureApi api = new HotPictureApi(DensoHealthManager.appContext);

        // Outside Chinese the device language is sent with the default locale. Chinese picks the
        // Taiwan, Hong Kong or mainland language code, and only the mainland case sends that same
        // code as the locale.
        String lang = LocaleUtils.mapLanguage(LocaleUtils.getLanguage(DensoHealthManager.appContext));
        String locale = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_DEFAULT);

        if (LocaleUtils.getLanguage(DensoHealthManager.appContext).equalsIgnoreCase("zh")) {
            String region = LocaleUtils.getCountry(DensoHealthManager.appContext);
            if (region.equalsIgnoreCase("TW")) {
                lang = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_TW);
                locale = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_DEFAULT);
            } else if (region.equalsIgnoreCase("HK")) {
                lang = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_HK);
                locale = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_DEFAULT);
            } else {
                lang = LocaleUtils.mapLanguage(LocaleConstants.LANGUAGE_CN);
                locale = lang;
            }
        }

        try {
            // Uses the manager's serialNo from the current session; a RequestException lands in
            // the catch below.
            SoftMaxVersionResponse response = api.getSoftMaxVersion(healthManager.serialNo, brandCode, lang, locale);

            if (response.getCode() == 0 && response.getSoftMaxVersionByName() != null) {
                String latestVersion = response.getSoftMaxVersionByName().getVersionNo();
                Logger.info("healthlog", "lastestVersion ver:" + latestVersion);
                // Adds the V prefix, so a server value "8.10" becomes "V8.10" before being
                // compared with maxVersion.
                if (!latestVersion.startsWith("V")) {
                    latestVersion = "V" + latestVersion;
                }
                if (StringUtils2.isNewerVersion(latestVersion, maxVersion)) {
                    healthManager.handler.post(new VersionTipRunnable(this, maxVersion, latestVersion));
                } else {
                    healthManager.handler.post(new NoUpdateRunnable(this));
                }
            } else {
                // A non-zero code or a missing entry is reported the same way as an exception.
                healthManager.handler.post(new ErrorRunnable(this));
            }
        } catch (RequestException e) {
            healthManager.handler.post(new ExceptionRunnable(this));
            e.printStackTrace();
        }
    }
}
