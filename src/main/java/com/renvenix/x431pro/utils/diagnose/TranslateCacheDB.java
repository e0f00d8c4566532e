/*
 * Stores and looks up translations in a database table through one DAO, matching rows on both the
 * source text and the target language. A lookup returns the saved result, or null when no row
 * matches, and a save writes a new row stamped with the current time.
 */
package com.renvenix.x431pro.utils.diagnose;

import com.renvenix.translate.TranslateCache;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.utils.db.TranslateDao;

import app.util4.Logger;
import app.car.TranslateBean;
import app.db.session.DatabaseManager;

/**
 * 添加翻译缓存
 */
public class TranslateCacheDB implements TranslateCache {
    /**
     * The DAO is fetched once, when the object is built, from the application-wide database
     * session.
     */
    public TranslateDao translateDao = DatabaseManager.getInstance(GDApplication.getAppContext()).getDaoSession().getTranslateDao();

    @Override
    public String getTranslateFromCache(String queryValue, String translateTo) {
        TranslateBean tc = translateDao.queryBuilder().where(TranslateDao.Properties.res.eq(queryValue),
                TranslateDao.Properties.targetLang.eq(translateTo)).build().unique();
        if (tc != null) {
            Logger.log("msp", "getTranslateFromCache:" + tc.toString());
            return tc.getTranslateResult();
        }
        return null;
    }

    @Override
    public void saveTranslateToCache(String queryValue, String translateTo, String translateResult) {
        TranslateBean tc = new TranslateBean();
        tc.setRes(queryValue);
        tc.setTargetLang(translateTo);
        tc.setTranslateResult(translateResult);
        tc.setCreateTimeMillis(System.currentTimeMillis());
        // insertOrReplace replaces a row with the same key instead of failing; the returned row id
        // is only logged.
        long rowId = translateDao.insertOrReplace(tc);
        Logger.log("msp", "rowID:" + rowId + " saveTranslateToCache:" + tc.toString());
    }
}
