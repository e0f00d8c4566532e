/*
 * Keeps one process-wide handle on the favorites database file in the app's database directory,
 * and adds, lists and removes saved car entries through the session's DAO. The constructor creates
 * the directory when it is absent, opens the file writable, and builds the master and the session
 * that every query goes through. Adding first checks for a row with the same package id and serial
 * number. Listing filters by device serial, download state, favorite flag and language, merges
 * English rows in for other languages, and then drops repeated package ids.
 */
package app.db.session;

import android.content.Context;
import android.content.Intent;

import com.renvenix.diagnosemodule.utils.AndroidToLan;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.utils.db.FavoritesCarIconDao;

import app.car.CarModel;
import app.util.FileUtils2;
import app.util4.Logger;
import app.util3.locale.LocaleUtils;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;

public class FavoritesDatabase {

    public static FavoritesDatabase instance;
    public static final String TAG = "d";
    public String dbFileName = "/favorites";
    public String dbDir = PathUtils.getDbDir();
    public PromotionApi.DatabaseOpenHelper openHelper;
    public Database database;
    public FavoritesDaoSession daoSession;
    public PromotionApi daoMaster;

    public FavoritesDatabase(Context context) {
        File file = new File(dbDir);
        if (!file.exists()) {
            FileUtils2.makeDirs(file);
        }
        openHelper = new PromotionApi.DevOpenHelper(context, dbDir + dbFileName, null);
        database = new StandardDatabase(openHelper.getWritableDatabase());
        daoMaster = new PromotionApi(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * The first caller's context opens the database; later calls get the same instance whatever
     * context they pass.
     */
    public static FavoritesDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoritesDatabase.class) {
                if (instance == null) {
                    instance = new FavoritesDatabase(context);
                }
            }
        }
        return instance;
    }

    /**
     * 根据softPackageId serialNo查重后添加
     */
    public CarModel addFavorite(CarModel carModel, Context context) {
        if (carModel == null) {
            return null;
        }

        QueryBuilder queryBuilder = daoSession.getFavoritesCarIconDao().queryBuilder();
        queryBuilder.where(FavoritesCarIconDao.Properties.SoftPackageId.eq(carModel.getSoftPackageId()),
                FavoritesCarIconDao.Properties.SerialNo.eq(carModel.getSerialNo()));
        // unique() gives null when no row matches; greenDAO throws if more than one row matches.
        CarModel carModelResult = (CarModel) queryBuilder.unique();
        if (carModelResult != null) {
            // A duplicate only shows a toast and falls through to return null, the same result as
            // null input.
            NToast.shortToast(context, R.string.already_added_favorites);
        } else {
            carModel.setFavorites(true);
            // The flag is set before storing so that the saved row passes the isFavorites filter
            // the list query applies.
            daoSession.getFavoritesCarIconDao().insertOrReplace(carModel);
            // Listeners for the "addedFavorites" action learn that a row was stored; nothing is
            // sent for a duplicate.
            Intent intent = new Intent("addedFavorites");
            context.sendBroadcast(intent);
            return carModel;
        }
        return null;
    }

    public List<CarModel> getMyFavoritesCarList(String serialNo) {
        Logger.debug(TAG, "getMyFavoritesCarList enter.");
        List<CarModel> result = new ArrayList<>();
        QueryBuilder queryBuilder = daoSession.getFavoritesCarIconDao().queryBuilder();
        // The upper-cased language picks the branch, and its mapped code, wrapped in % wildcards,
        // must appear inside Languagelist for a row to match.
        String languageStr = LocaleUtils.getLanguage().toUpperCase();
        String languageLike = "%" + AndroidToLan.toLan(languageStr) + "%";
        List<CarModel> queryResult = null;
        List<CarModel> enResult = null;
        // Chinese rows are ordered by the Chinese name column, and all other languages by Sname.
        if (languageStr.equals("CN")) { //中文
            queryBuilder.where(FavoritesCarIconDao.Properties.IsDownload.eq(true),
                    FavoritesCarIconDao.Properties.Languagelist.like(languageLike),
                    FavoritesCarIconDao.Properties.SerialNo.eq(serialNo), FavoritesCarIconDao.Properties.isFavorites.eq(true));
            queryBuilder.orderAsc(FavoritesCarIconDao.Properties.Sname_zh);
            queryResult = queryBuilder.list();
        } else if (languageStr.equals("EN")) { //英文
            queryBuilder.where(FavoritesCarIconDao.Properties.IsDownload.eq(true),
                    FavoritesCarIconDao.Properties.Languagelist.like(languageLike),
                    FavoritesCarIconDao.Properties.SerialNo.eq(serialNo), FavoritesCarIconDao.Properties.isFavorites.eq(true));
            queryBuilder.orderAsc(FavoritesCarIconDao.Properties.Sname);
            queryResult = queryBuilder.list();
        } else {
            queryBuilder.where(FavoritesCarIconDao.Properties.IsDownload.eq(true),
                    FavoritesCarIconDao.Properties.Languagelist.like(languageLike),
                    FavoritesCarIconDao.Properties.SerialNo.eq(serialNo), FavoritesCarIconDao.Properties.isFavorites.eq(true));
            queryBuilder.orderAsc(FavoritesCarIconDao.Properties.Sname);
            queryResult = queryBuilder.list();

            QueryBuilder enQueryBuilder = daoSession.getFavoritesCarIconDao().queryBuilder();
            enQueryBuilder.where(FavoritesCarIconDao.Properties.IsDownload.eq(true),
                    FavoritesCarIconDao.Properties.Languagelist.like("%EN%"),
                    FavoritesCarIconDao.Properties.SerialNo.eq(serialNo), FavoritesCarIconDao.Properties.isFavorites.eq(true));
            enQueryBuilder.orderAsc(FavoritesCarIconDao.Properties.Sname);
            enResult = enQueryBuilder.list();
            // When both lists have rows, English rows not already present by equals are appended
            // and the merged list is sorted again by Sname. When only the current language has
            // rows, its list is kept as queried.
            if (queryResult != null && !queryResult.isEmpty()) {
                if (enResult != null && !enResult.isEmpty()) {
                    for (CarModel model : enResult) {
                        if (!queryResult.contains(model)) {
                            queryResult.add(model);
                        }
                    }

                    Collections.sort(queryResult, new Comparator<CarModel>() {
                        @Override
                        public int compare(CarModel o1, CarModel o2) {
                            return o1.getSname().compareTo(o2.getSname());
                        }
                    });
                }
            } else {
                // 当前语言无结果时使用英文结果
                queryResult = enResult;
            }
        }

        // Keeps the first row for each softPackageId and drops later ones, so ids A, B, A give the
        // first A and then B. The nested scan makes this quadratic in the row count.
        if (queryResult != null && !queryResult.isEmpty()) {
            for (CarModel item : queryResult) {
                boolean contains = false;
                if (!result.isEmpty()) {
                    for (CarModel resultItem : result) {
                        if (item.getSoftPackageId().equals(resultItem.getSoftPackageId())) {
                            contains = true;
                            break;
                        }
                    }
                }
                if (!contains) {
                    result.add(item);
                }
            }
        }
        Logger.debug(TAG, "getMyFavoritesCarList exit.result=" + result);
        return result;
    }

    /**
     * Returns the same list as getMyFavoritesCarList; that list is empty, never null, when nothing
     * matches.
     */
    public List<CarModel> getFavorites(String serialNo) {
        return getMyFavoritesCarList(serialNo);
    }

    /**
     * Closes the database and then its helper; the static instance still refers to this object
     * afterwards.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
        if (openHelper != null) {
            openHelper.close();
        }
    }

    /**
     * Null is ignored. Otherwise greenDAO deletes the stored row by the model's key, and no
     * broadcast is sent.
     */
    public void removeFavorite(CarModel carModel) {
        if (carModel == null) {
            return;
        }
        carModel.setFavorites(true);
        daoSession.getFavoritesCarIconDao().delete(carModel);
    }
}
