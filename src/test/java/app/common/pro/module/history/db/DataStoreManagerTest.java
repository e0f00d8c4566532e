package app.common.pro.module.history.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.diag.model.DtcItem;
import app.util5.HistoryDatabaseContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The history screens' queries over records as the vehicle software leaves them in history.db
 * (the store has no write path of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreManagerTest {

    private static long vehicle(SQLiteDatabase db, String sn, String uid, String stamp, String charSet) {
        ContentValues values = new ContentValues();
        values.put("SN", sn);
        values.put("VEHICLE_UID", uid);
        values.put("TIME_STAMP", stamp);
        values.put("CHAR_SET", charSet);
        return db.insertOrThrow("VEHICLE_HISTORY", null, values);
    }

    private static void dtc(SQLiteDatabase db, long vehicleId, String code, String desc, String charSet, int show) {
        ContentValues values = new ContentValues();
        values.put("VEHICLE_ID", vehicleId);
        values.put("SYSTEM_NAME", "ABS".getBytes(Charset.forName(charSet)));
        values.put("CODE", code.getBytes(Charset.forName(charSet)));
        values.put("DESCRIPTION", desc.getBytes(Charset.forName(charSet)));
        values.put("IS_SHOW_SYSTEM", show);
        db.insertOrThrow("VEHICLE_HISTORY_DTC", null, values);
    }

    private static List<String> rows(List<VehicleInfo> list) {
        List<String> rows = new ArrayList<>();
        for (VehicleInfo info : list) {
            rows.add(info.getVehicleUID() + " " + info.getTimeStamp());
        }
        return rows;
    }

    @Test
    public void historyScreensListCountAndDeleteTheStoredTests() {
        Context context = RuntimeEnvironment.getApplication();
        DataStoreManager store = DataStoreManager.getInstance(context);
        store.clear(); // creates the tables
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
                new HistoryDatabaseContext(context).getDatabasePath("history.db"), null);
        long benz = vehicle(db, "SN1", "BENZ", "2026-12-01 09:00:00", "windows-1251");
        long bmw = vehicle(db, "SN1", "BMW", "2026-12-01 10:30:00", "");
        vehicle(db, "SN1", "BENZ", "2026-11-30 08:00:00", "");
        vehicle(db, "SN2", "BENZ", "2026-12-01 11:00:00", "");
        dtc(db, benz, "C0035", "Датчик скорости", "windows-1251", 0);
        dtc(db, benz, "U0100", "Нет связи", "windows-1251", 1);
        dtc(db, bmw, "P0300", "Fehlzündung", "UTF-8", 1);
        db.close();

        // a day's and a month's tests, newest first, of one device or of all
        assertEquals(Arrays.asList("BMW 2026-12-01 10:30:00", "BENZ 2026-12-01 09:00:00"),
                rows(store.getVehicles("2026-12-01", "SN1", true)));
        assertEquals(Arrays.asList("BENZ 2026-12-01 11:00:00", "BMW 2026-12-01 10:30:00",
                "BENZ 2026-12-01 09:00:00"), rows(store.queryVehicles("2026-12", "", false)));
        // the date list: days newest first with their counts; the stamps of each test
        assertEquals(Arrays.asList("2026-12-01", "2026-11-30"), new ArrayList<>(store.getDateCounts("SN1").keySet()));
        assertEquals(Integer.valueOf(2), store.getDateCounts("SN1").get("2026-12-01"));
        assertEquals(Integer.valueOf(3), store.getDateCounts("").get("2026-12-01"));
        assertEquals(Arrays.asList("2026-12-01 10:30:00", "2026-12-01 09:00:00", "2026-11-30 08:00:00"),
                store.querySerialNos("SN1"));
        // by make: one make (any case) or all, grouped by make
        assertEquals(Arrays.asList("BENZ 2026-12-01 09:00:00", "BENZ 2026-11-30 08:00:00"),
                rows(store.queryVehicles("benz", "SN1", false, 1)));
        assertEquals(Arrays.asList("BENZ 2026-12-01 09:00:00", "BENZ 2026-11-30 08:00:00", "BMW 2026-12-01 10:30:00"),
                rows(store.queryVehicles("", "SN1", false, 2)));

        // the fault codes in the record's charset, in stored order
        VehicleInfo info = store.getVehicles("2026-12-01 09", "SN1", false).get(0);
        assertEquals(benz, info.getVehicleId());
        List<DtcItem> dtcs = store.queryDtcList(info.getVehicleId(), info.getCharSet());
        assertEquals(2, dtcs.size());
        assertEquals("C0035", dtcs.get(0).getCode());
        assertEquals("Датчик скорости", dtcs.get(0).getDesc());
        assertEquals("ABS", dtcs.get(0).getSystemName());
        assertEquals(0, dtcs.get(0).getIsShowSystem());
        assertEquals("", dtcs.get(0).getSta());
        assertEquals("Нет связи", dtcs.get(1).getDesc());
        // no charset, or one that is unknown: UTF-8
        assertEquals("Fehlzündung", store.queryDtcList(bmw, "").get(0).getDesc());
        assertEquals("Fehlzündung", store.queryDtcList(bmw, "no-such-charset").get(0).getDesc());

        // deleting a test takes its fault codes with it; a second delete finds nothing
        assertTrue(store.deleteVehicle(benz));
        assertFalse(store.deleteVehicle(benz));
        assertTrue(store.queryDtcList(benz, "windows-1251").isEmpty());
        assertEquals(Integer.valueOf(1), store.getDateCounts("SN1").get("2026-12-01"));
    }
}
