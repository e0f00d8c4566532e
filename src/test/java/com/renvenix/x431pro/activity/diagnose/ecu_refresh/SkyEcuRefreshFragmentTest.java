package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.core.util.PreferenceStore;
import app.diag.model.CarSoftInfo;

/** The sky ECU refresh page, opened by the engine's ECU list, downloading its packages from a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SkyEcuRefreshFragmentTest {

    @Test
    public void aDownloadedPackageThatIsNoZipLetsTheRefreshStart() throws Exception {
        byte[] file = "BCM flash data".getBytes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/BCM_2.bin", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
        try {
            DiagnoseActivity diagnose = openAndDownload("BCM_2.bin", file.length, server);

            // The row tells the package is downloaded, and the refresh can start.
            View rows = diagnose.findViewById(R.id.listview);
            waitFor(() -> withText(rows, diagnose.getString(R.string.down_state_2)) != null);
            assertTrue(withText(rows, diagnose.getString(R.string.down_state_2)).isShown());
            View refresh = bottomButton(diagnose, diagnose.getString(R.string.sky_start_refresh));
            assertTrue(refresh.isShown());
            assertTrue(refresh.isEnabled());
        } finally {
            // The diagnosis' record outlives the test: the next one starts without it.
            if (DiagnoseActivity.diagnoseBusiness != null) {
                DiagnoseActivity.diagnoseBusiness.resetAppInfo();
            }
            server.stop(0);
        }
    }

    @Test
    public void aPackageThatFailsOnceIsDownloadedOnItsRetry() throws Exception {
        byte[] file = "ABS flash data".getBytes();
        AtomicInteger tries = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ABS_3.bin", exchange -> {
            // The server is busy at the first request, and sends the file at the next.
            if (tries.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
        try {
            DiagnoseActivity diagnose = openAndDownload("ABS_3.bin", file.length, server);

            View rows = diagnose.findViewById(R.id.listview);
            waitFor(() -> withText(rows, diagnose.getString(R.string.down_state_2)) != null);
            assertEquals(2, tries.get());
            View refresh = bottomButton(diagnose, diagnose.getString(R.string.sky_start_refresh));
            assertTrue(refresh.isShown() && refresh.isEnabled());
        } finally {
            if (DiagnoseActivity.diagnoseBusiness != null) {
                DiagnoseActivity.diagnoseBusiness.resetAppInfo();
            }
            server.stop(0);
        }
    }

    /** Opens the page as the engine's ECU list does, with one package on the server, and starts its download. */
    private static DiagnoseActivity openAndDownload(String name, int size, HttpServer server) throws Exception {
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        // A diagnosis this tablet runs itself (status 2), as startDiagnoseWithPath sets it.
        CarSoftInfo soft = new CarSoftInfo();
        soft.setDiagnoseStatue(2);
        diagnose.setCarSoftInfo(soft);
        PreferenceStore.getInstance(diagnose).putString("skyCarInfoResponse", "{\"result\":{\"vin\":\"LSVAU033512345678\","
                + "\"ecuList\":[{\"ecuName\":\"BCM\",\"swVersion\":\"SW:a.2\",\"offlineEcuPackage\":{\"id\":7,"
                + "\"name\":\"" + name + "\",\"filesize\":" + size + ",\"url\":\"http://127.0.0.1:"
                + server.getAddress().getPort() + "/" + name + "\"}}]}}");
        BasicECUFlashShowBean.ECUFlashInfo local = new BasicECUFlashShowBean.ECUFlashInfo();
        local.setEcuName("BCM");
        local.setVersion("SW:a.2");
        BasicECUFlashShowBean list = new BasicECUFlashShowBean();
        list.setDataType(1);
        list.getArrEcuInfo().add(local);
        ArrayList<BasicBean> listData = new ArrayList<BasicBean>();
        listData.add(list);
        diagnose.getDiagnoseBusiness().dealSkyEcuList(listData);
        ShadowLooper.idleMainLooper();
        assertTrue(diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof SkyEcuRefreshFragment);

        waitFor(() -> diagnose.findViewById(R.id.cb_list_select) != null);
        tap(diagnose.findViewById(R.id.cb_list_select));
        assertTrue(((CheckBox) diagnose.findViewById(R.id.cb_list_select)).isChecked());
        tap(bottomButton(diagnose, diagnose.getString(R.string.check_server_download_txt)));
        return diagnose;
    }

    private static View bottomButton(Activity page, String label) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() || !found.get(0).isShown() ? null : (View) found.get(0).getParent();
    }

    /** A user's tap: only on a view that is shown, has a size and is enabled. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the download runs on its own thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
