package app.diagnose.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import app.core.util.PreferenceStore;
import app.util5.CarInfo;
import app.util5.PathUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseInfo;

import e.h.x.h.diagnose.DiagnoseFlow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A saved report's file name: car, VIN, report title and time, with characters no file name may hold removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDialogManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void clearCar() {
        DiagnoseFlow.getInstance().setCarInfo(null);
        DiagnoseInfo.getInstance().setMake(null);
        DiagnoseInfo.getInstance().setVin(null);
    }

    @Test
    public void dataStreamReportIsNamedAfterTheCarItsVinTheTitleAndTheTime() {
        CarInfo car = new CarInfo();
        car.setCar_series("Civic 1.5/T");
        car.setVin("LSVAB2BL0EM000001");
        DiagnoseFlow.getInstance().setCarInfo(car);

        String path = new ReportDialogManager(activity, 2).getFilePath();

        String expected = PathUtils.getReportDir(2) + "/Civic1.5T_LSVAB2BL0EM000001_"
                + activity.getString(com.renvenix.x431.diag.R.string.data_stream).replace(" ", "") + "_";
        assertTrue(path, path.startsWith(expected));
        assertTrue(path, path.substring(expected.length()).matches("\\d{14}\\.pdf"));
    }

    @Test
    public void missingCarPartsFallBackAndTypesPickTheirTitle() {
        String time = "2020-01-02 03:04:05";
        String carMake = activity.getString(com.renvenix.x431.diag.R.string.car_make).replace(" ", "");
        String allFaults = activity.getString(com.renvenix.x431.diag.R.string.all_fault_title).replace(" ", "");
        String obfcm = activity.getString(com.renvenix.x431.diag.R.string.str_obfcm_diagnostic).replace(" ", "");

        // no car, make or VIN anywhere: the localized make and no VIN part; unlisted type: all faults
        PreferenceStore.getInstance(activity).putString("car_vin", "");
        assertEquals(carMake + "_" + allFaults + "_20200102030405",
                ReportDialogManager.buildFileName(activity, time, 99));

        // make from the diagnosis, VIN from the settings; type 14 puts its label before the title
        DiagnoseInfo.getInstance().setMake("TOYOTA");
        PreferenceStore.getInstance(activity).putString("car_vin", "JT2BF22K1Y0123456");
        assertEquals("TOYOTA_JT2BF22K1Y0123456_" + obfcm + allFaults + "_20200102030405",
                ReportDialogManager.buildFileName(activity, time, 14));

        // the AUTOSEARCH placeholder is no model: the name starts with the VIN
        DiagnoseInfo.getInstance().setMake("AUTOSEARCH");
        assertEquals("JT2BF22K1Y0123456_" + allFaults + "_20200102030405",
                ReportDialogManager.buildFileName(activity, time, 1));
    }
}
