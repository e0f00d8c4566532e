package app.report.ait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.fragment.CreateMultiReportFragment;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import host.Steps;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The flash report list of the merge screen, on a report server of the test's own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AitReportFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Six reports held, a refresh that cannot reach the server, then a pull up: its indicator closes. */
    @Test
    public void pullUpAfterFailedRefreshCloses() throws Exception {
        StringBuilder reports = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            reports.append(i == 0 ? "" : ",").append("{\"rec_date\":\"170000000").append(i).append("\",\"vehicle_series\":\"DEMO\"}");
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/bound", "{\"code\":0,\"data\":[{\"serial_number\":\"987890000001\"}]}");
        answer(server, "/reports", "{\"code\":0,\"data\":[" + reports + "]}");
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshListView list = open(host, server);
        Steps.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 7 && !list.isRefreshing());

        server.stop(0);
        pull(list, 400);
        assertTrue(list.isRefreshing());
        Steps.waitFor(() -> !list.isRefreshing());
        assertEquals(7, list.getRefreshableView().getAdapter().getCount());

        // A thread that touches the list's views would end the program on a device.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        pull(list, -400);
        assertTrue(list.isRefreshing());
        Steps.settle(40, 50);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertFalse(list.isRefreshing());
        assertEquals("[]", uncaught.toString());
        host.pause();
    }

    /** The bound device list answered with an error: the flash list shows its empty tip. */
    @Test
    public void failedDeviceListShowsEmptyTip() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bound", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        PullToRefreshListView list = open(host, server);
        View tip = ((View) list.getParent()).findViewById(R.id.view_no_ait_record_tip);
        Steps.waitFor(() -> tip.getVisibility() == View.VISIBLE && !list.isRefreshing());
        server.stop(0);
        host.pause();
    }

    /** The merge screen, opened from the report screen on the server's answers; its flash report list. */
    private PullToRefreshListView open(ActivityController<MainActivity> host, HttpServer server) throws InterruptedException {
        server.start();
        String at = "http://127.0.0.1:" + server.getAddress().getPort();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("get_flash_bingding_devices", at + "/bound")
                .putString("report_list", at + "/reports").commit();
        host.get().switchActivity(ReportActivity.class, new Intent());
        Steps.settle();
        HealthReportFragment page = (HealthReportFragment) ((ReportActivity) host.get().getLocalActivityManager().getCurrentActivity()).fragments.get(0);
        // As the multi report page's "create" title button does.
        page.replaceFragment(CreateMultiReportFragment.class.getName(), new Bundle(), true);
        Steps.settle();
        return (PullToRefreshListView) page.getFragmentManager()
                .findFragmentByTag(CreateMultiReportFragment.class.getName()).getView().findViewById(R.id.view_ait_container_list_view);
    }

    private static void answer(HttpServer server, String path, String json) {
        server.createContext(path, exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** A finger drawn dy pixels over the list: down, a move that starts the pull, the move on, up. */
    private static void pull(PullToRefreshListView list, float dy) throws InterruptedException {
        // Scrolled to the list's end the finger pulls from: its top for a pull down, else its bottom.
        for (int i = 0; i < 5; i++) {
            list.getRefreshableView().scrollListBy(dy > 0 ? -500 : 500);
            Steps.settle(2, 20);
        }
        long now = SystemClock.uptimeMillis();
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.onInterceptTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 300 + dy / 4, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 10, 300 + dy, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }
}
