package host;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.service.DiagnoseService;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import e.h.x.h.diagnose.DensoHealthManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.diag.model.ReportData2;
import app.ethernet.UsbModeStore;
import app.report.pdf.ReportUtils;
import app.util5.CarInfo;
import app.zenlano.CarIconListManager;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.ReportHistoryUtils;

/**
 * The tablet as a test sets it up: the statics as at a program start, vehicle software under a
 * serial number, a signed-in user, the Wi-Fi link to the VCI, the reports kept.
 */
public final class Tablet {

    private Tablet() {
    }

    /** The singletons and flags an earlier test in the JVM leaves, as at a program start. */
    public static void freshStart() {
        DatabaseManager.instance = null;
        CarIconListManager.instance = null;
        DensoHealthManager.instance = null;
        DiagnoseFlow.instance = null;
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.driviceConnStatus = false;
        BaseActivity.isRunning = false;
        MainActivity.diagnoseMode = false;
        MainActivity.diagnoseEntered = false;
    }

    /** The vehicle's software, version V10.20, installed under the serial number. */
    public static void installVehicle(Context context, String serial, String id) throws IOException {
        File version = new File(context.getFilesDir(), serial + "/vehicles/" + id + "/V10.20");
        Steps.write(new File(version, id + ".ini"), "[Version]\nVersion=V10.20\n");
        Steps.write(new File(version, "INI_EN"), id + " V10.20\nAll systems of the model years 2010-2020");
    }

    /** The tablet's and the connector's serial number. */
    public static void useSerial(Context context, String serial) {
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("serialNo", serial);
        store.putString("carSerialNo", serial);
    }

    /** The serial number, and user 42 signed in. */
    public static void signIn(Context context, String serial) {
        useSerial(context, serial);
        PreferenceStore store = PreferenceStore.getInstance(context);
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        store.putString("token", "t");
    }

    /** A connected Wi-Fi network. */
    public static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * The connector's link over Wi-Fi (as the Wi-Fi link page stores it), the tablet's Wi-Fi, and
     * the diagnose service bound as Android binds it.
     */
    public static void linkOverWifi(Application app, String serial) {
        UsbModeStore.getInstance().saveLinkMode(serial, true, 1, null);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi());
        DiagnoseService service = Robolectric.buildService(DiagnoseService.class).create().get();
        Intent bind = new Intent(app, DiagnoseService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DiagnoseService.class), service.onBind(bind));
    }

    /** A system report on the car series and VIN as the report screen builds it, its PDF at pdf; not stored yet. */
    public static ReportData2 systemReport(Context context, String series, String vin, String pdf, BasicSystemStatusBean... systems) {
        CarInfo car = new CarInfo();
        car.setCar_series(series);
        car.setVin(vin);
        ReportData2 report = ReportUtils.buildReportInfo(context, null, null, 1, car);
        report.setPdfFileName(pdf);
        report.setSystemStateBeanList(new ArrayList<BasicSystemStatusBean>(Arrays.asList(systems)));
        return report;
    }

    /** Deletes the reports an earlier test kept. */
    public static void clearReports(Context context) {
        for (ReportData2 left : ReportHistoryUtils.queryReportsByFilter(context, ReportHistoryUtils.defaultTypes, -1, "", "", "", "")) {
            ReportHistoryUtils.deleteReport(context, left.getId());
        }
    }
}
