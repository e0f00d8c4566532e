package app.dalverix.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.base.diag.data.model.FlashReportHelper;
import app.base.diag.data.model.InitialSoftAddress;
import app.base.diag.data.model.InitialSoftAddressResponse;
import app.can.host.DiagnoseController;
import app.diag.dms.model.DmsConfig;
import app.diag.dms.model.DownloadPacket;
import app.diag.dms.model.UpgradeTask;
import chery.diag.report.upload.DownloadTask;
import chery.diag.report.upload.UploadTaskManager;
import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;

/** Each ECU's check and unzip result moves that ECU alone, once, toward flashing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EcuUpgradeDialogTest {
    private final int[] flashCommands = {0};
    private EcuUpgradeDialog dialog;
    private MainActivity main;

    private List<UpgradeTask> rows(int pending, int... states) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiagnoseController flasher = (DiagnoseController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DiagnoseController.class}, (p, m, a) -> {
                    if (m.getName().equals("sendCommandBytes")) flashCommands[0]++;
                    return null;
                });
        FlashReportHelper.initFlashReports(main, "");
        dialog = new EcuUpgradeDialog(main, flasher);
        List<UpgradeTask> rows = ((UpgradeListAdapter) ((ListView) dialog.findViewById(R.id.listview_ecu_upgrade)).getAdapter()).getItems();
        for (int state : states) {
            UpgradeTask row = new UpgradeTask();
            row.setState(state);
            row.setChecked(true);
            rows.add(row);
        }
        Field count = EcuUpgradeDialog.class.getDeclaredField("pendingCount"); // set by the server's address answers
        count.setAccessible(true);
        count.setInt(dialog, pending);
        return rows;
    }

    @Test
    public void failedCheckOfOneEcuLeavesTheOtherInCheck() throws Exception {
        List<UpgradeTask> rows = rows(2, 4, 4);
        DownloadPacket packet = new DownloadPacket();
        DownloadPacket.UrlBean file = packet.new UrlBean();
        file.setFileName("a.bin");
        file.setFilePath(Files.createTempDirectory("ecu").toString());
        packet.getUrlBeans().add(file);

        dialog.new SignVerifyTask(packet, rows.get(0)).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, rows.get(0).getState());
        assertEquals(4, rows.get(1).getState());
    }

    @Test
    public void unzippedEcuFlashesOnceAndTheUpgradeGoesOn() throws Exception {
        List<UpgradeTask> rows = rows(1, 7);
        File dir = Files.createTempDirectory("ecu").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "a.zip")))) {
            zip.putNextEntry(new ZipEntry("a.bin"));
            zip.write(1);
        }
        rows.get(0).setFlashPath(dir.getPath());
        rows.get(0).setCherySoftDownloadBean(new DownloadPacket());

        dialog.new ZipTask("a.zip", dir.getPath(), rows.get(0)).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, flashCommands[0]);
        assertEquals(10, rows.get(0).getState());
        Button action = dialog.findViewById(R.id.bt_ecu_upgrade_opration);
        assertNotEquals(dialog.getContext().getString(R.string.chery_vds_upgrade_end), action.getText().toString());
    }

    @Test
    public void initialPackageOfTheSpecialDownloadIsUnzippedCleanedAndFlashed() throws Exception {
        rows(0);
        BasicECUFlashShowBean.ECUFlashInfo ecu = new BasicECUFlashShowBean.ECUFlashInfo();
        ecu.setEcuName("BCM");
        ecu.setbChilck(true);
        BasicECUFlashShowBean.ECUFlshFileInfo file = new BasicECUFlashShowBean.ECUFlshFileInfo();
        file.fileName = "a.zip";
        ecu.getArrEcuFile().add(file);
        dialog.updateTasks(null, new ArrayList<>(Collections.singletonList(ecu)));
        UpgradeTask row = ((UpgradeListAdapter) ((ListView) dialog.findViewById(R.id.listview_ecu_upgrade)).getAdapter()).getItems().get(0);
        InitialSoftAddress address = new InitialSoftAddress();
        address.setEcu("BCM");
        address.setAddress("/bcm/");
        InitialSoftAddressResponse answer = new InitialSoftAddressResponse();
        answer.setCode("1");
        answer.setDetail(Collections.singletonList(address));
        UploadTaskManager.getInstance(main).clearTasks();
        dialog.onFileReady(answer, 103);
        DownloadTask download = UploadTaskManager.getInstance(main).tasks.values().iterator().next();
        File dir = new File(download.bean.getUrlBeans().get(0).getFilePath());
        dir.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "a.zip")))) {
            zip.putNextEntry(new ZipEntry("a.bin"));
            zip.write(1);
        }
        int serverType = DmsConfig.serverType;
        DmsConfig.serverType = 1; // the special download
        try {
            download.listener.onTaskResult(download.bean, true);
            dialog.new ZipTask("a.zip", dir.getPath(), row).run(); // as after a verified signature
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            DmsConfig.serverType = serverType;
            UploadTaskManager.getInstance(main).clearTasks();
        }

        assertEquals(1, flashCommands[0]);
        assertEquals(10, row.getState());
        assertFalse(new File(dir, "a.zip").exists());
    }
}
