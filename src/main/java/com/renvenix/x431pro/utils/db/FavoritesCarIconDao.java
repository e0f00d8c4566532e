package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.car.CarModel;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITES_CAR_ICON".
 * The soft packages marked as favourites, in their own database: the columns and bindings of
 * CarIconDao (its Properties), read back as plain CarModel rows.
 */
public class FavoritesCarIconDao extends CarIconDao {

    public static final String TABLENAME = "FAVORITES_CAR_ICON";

    /**
     * The same columns as CarIconDao's. greenDAO's DaoConfig reads them by reflection from this
     * class's own nested Properties, so they are declared here too.
     */
    public static class Properties {
        public final static Property Id = CarIconDao.Properties.Id;
        public final static Property SerialNo = CarIconDao.Properties.SerialNo;
        public final static Property SoftPackageId = CarIconDao.Properties.SoftPackageId;
        public final static Property ParentSoftPackageId = CarIconDao.Properties.ParentSoftPackageId;
        public final static Property Sname = CarIconDao.Properties.Sname;
        public final static Property Sname_zh = CarIconDao.Properties.Sname_zh;
        public final static Property Languagelist = CarIconDao.Properties.Languagelist;
        public final static Property VersionNo = CarIconDao.Properties.VersionNo;
        public final static Property Versionlist = CarIconDao.Properties.Versionlist;
        public final static Property AreaId = CarIconDao.Properties.AreaId;
        public final static Property Spell = CarIconDao.Properties.Spell;
        public final static Property Icon = CarIconDao.Properties.Icon;
        public final static Property IsDownload = CarIconDao.Properties.IsDownload;
        public final static Property isFavorites = CarIconDao.Properties.isFavorites;
        public final static Property TopFlag = CarIconDao.Properties.TopFlag;
        public final static Property Category = CarIconDao.Properties.Category;
        public final static Property CommonlyUsed = CarIconDao.Properties.CommonlyUsed;
    }

    public FavoritesCarIconDao(DaoConfig config) {
        super(config);
    }

    public FavoritesCarIconDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    @Override
    public CarModel readEntity(Cursor cursor, int offset) {
        CarModel entity = new CarModel();
        readEntity(cursor, entity, offset);
        return entity;
    }
}
