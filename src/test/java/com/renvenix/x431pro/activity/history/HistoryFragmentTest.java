package com.renvenix.x431pro.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.common.pro.module.history.db.DataStoreManager;
import app.history.ui.HistoryDateFragment;
import app.util5.HistoryDatabaseContext;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** The home page's history tile lists the tests in history.db; a row opens its record, whose share writes its PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> host;

    @Before
    public void emptyStore() {
        DiagnoseFlow.instance = null;
        HistoryDateFragment.instance = null;
        // The store keeps the first caller's context: this test's application opens its own.
        org.robolectric.util.ReflectionHelpers.setStaticField(DataStoreManager.class, "instance", null);
        DataStoreManager.getInstance(context).clear();
    }

    @After
    public void leave() {
        host.pause();
    }

    private static long vehicle(SQLiteDatabase db, String vin, String make, String stamp) {
        ContentValues values = new ContentValues();
        values.put("VEHICLE_UID", make);
        values.put("VIN", vin);
        values.put("MODEL", make);
        values.put("TIME_STAMP", stamp);
        values.put("CHAR_SET", "UTF-8");
        return db.insertOrThrow("VEHICLE_HISTORY", null, values);
    }

    private static void dtc(SQLiteDatabase db, long vehicleId, String code, String desc) {
        ContentValues values = new ContentValues();
        values.put("VEHICLE_ID", vehicleId);
        values.put("SYSTEM_NAME", "Engine".getBytes(StandardCharsets.UTF_8));
        values.put("CODE", code.getBytes(StandardCharsets.UTF_8));
        values.put("DESCRIPTION", desc.getBytes(StandardCharsets.UTF_8));
        db.insertOrThrow("VEHICLE_HISTORY_DTC", null, values);
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(150);
        }
    }

    /** The tile's page, once the list's background load has come back. */
    private Activity openTile() throws InterruptedException {
        host = Robolectric.buildActivity(MainActivity.class).setup();
        ((HomePageActivityNew) host.get().getLocalActivityManager().getCurrentActivity()).homePresenter.openDiagRecord();
        idle();
        return host.get().getLocalActivityManager().getCurrentActivity();
    }

    private static void shown(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View shownWithText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tileListsTheTestsAndARecordOpensWithItsCodesAndPdf() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new HistoryDatabaseContext(context).getDatabasePath("history.db"), null);
        long lsv = vehicle(db, "LSVHIST000000001", "VW", "2026-12-10 09:00:00");
        dtc(db, lsv, "P0301", "Cylinder 1 misfire detected");
        dtc(db, lsv, "P0171", "System too lean");
        vehicle(db, "WDBHIST000000002", "BENZ", "2026-12-10 10:00:00");
        db.close();
        // Share shows with this edition's share-only menu; the PDF needs room on the storage.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_share_only_menu", true).commit();
        ShadowStatFs.registerStats(PathUtils.getRootPath(), 100000, 100000, 100000);

        Activity page = openTile();
        ListView list = page.findViewById(R.id.history_list_view);
        assertEquals(2, list.getChildCount());
        View lsvRow = shownWithText(list, "VIN code LSVHIST000000001");
        assertTrue(shownWithText(list, "VIN code WDBHIST000000002") != null);
        View card = (View) lsvRow.getParent().getParent();
        assertEquals(R.id.view_history_item_bg, card.getId());
        assertTrue(card.isShown() && card.isEnabled());
        card.performClick();
        idle();

        List<String> texts = new ArrayList<>();
        shown(page.getWindow().getDecorView(), texts);
        assertTrue(texts.contains("LSVHIST000000001"));
        assertTrue(texts.contains("P0301"));
        assertTrue(texts.contains("P0171"));
        View share = shownWithText(page.getWindow().getDecorView(), page.getString(R.string.btn_share));
        View button = (View) share.getParent();
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        idle();
        Robolectric.buildIntentService(ReportIntentService.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        for (int i = 0; i < 100 && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        idle();
        Intent shared = Shadows.shadowOf(page).getNextStartedActivity();
        try (PDDocument pdf = Loader.loadPDF(new File(shared.getStringExtra("FilePath")))) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("LSVHIST000000001"));
            assertTrue(text.contains("P0301 Cylinder 1 misfire detected"));
            assertTrue(text.contains("P0171 System too lean"));
        }
    }

    /** The history tile after MainActivity was destroyed and started again in the same process. */
    @Test
    public void historyTileAfterARelaunchListsTheTests() throws Exception {
        openTile();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new HistoryDatabaseContext(context).getDatabasePath("history.db"), null);
        vehicle(db, "LSVHIST000000001", "VW", "2026-12-10 09:00:00");
        vehicle(db, "WDBHIST000000002", "BENZ", "2026-12-10 10:00:00");
        vehicle(db, "LSVHIST000000003", "VW", "2026-12-11 09:00:00");
        db.close();
        host.pause().stop().destroy();
        Thread.sleep(1100);
        host = Robolectric.buildActivity(MainActivity.class).setup();
        View tile = ((HomePageActivityNew) host.get().getLocalActivityManager().getCurrentActivity()).diagRecordItem.itemView;
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        idle();
        Activity page = host.get().getLocalActivityManager().getCurrentActivity();
        View row = shownWithText(page.findViewById(R.id.history_list_view), "VIN code LSVHIST000000003");
        assertTrue(row != null && row.getHeight() >= ((TextView) row).getTextSize());
        // Each day is listed once, with its count.
        List<String> dates = new ArrayList<>();
        shown(page.findViewById(R.id.history_date_list), dates);
        assertEquals("[2026/12/11,   (1), 2026/12/10,   (2)]", dates.toString());
    }

    @Test
    public void emptyHistorySaysSo() throws Exception {
        Activity page = openTile();
        assertEquals(0, ((ListView) page.findViewById(R.id.history_list_view)).getChildCount());
        assertTrue(shownWithText(page.getWindow().getDecorView(), page.getString(R.string.history_no_records)) != null);
    }
}
