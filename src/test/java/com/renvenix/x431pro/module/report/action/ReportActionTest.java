package com.renvenix.x431pro.module.report.action;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.PreferenceStore;
import app.report.bean.UpLoadReportInfo;

import host.FormServer;

/** An uploaded diagnose report carries the fields the user filled in. */
@RunWith(RobolectricTestRunner.class)
public class ReportActionTest {

    @Test
    public void aReportWithoutDiagnosisPathKeepsItsCustomerTesterRemarkAndRepairType() throws Exception {
        try (FormServer server = new FormServer("uploadDiagnosticReport")) {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceStore.getInstance(app).putString("user_id", "1001");
            PreferenceStore.getInstance(app).putString("token", "t0k3n");
            UpLoadReportInfo report = new UpLoadReportInfo();
            report.setLanguage("EN");
            report.setType("1");
            report.setSerial_no("986490000001");
            report.setReport_customer("Jane Doe");
            report.setReport_tester("Tom");
            report.setReport_remark("Brakes squeal");
            report.setRepair_type("2");

            new ReportAction(app).uploadDiagnoseReport(report);

            Map<String, String> form = server.form();
            assertEquals("986490000001", form.get("serial_no"));
            assertEquals("Jane Doe", form.get("customer"));
            assertEquals("Tom", form.get("tester"));
            assertEquals("Brakes squeal", form.get("remark"));
            assertEquals("2", form.get("repair_type"));
        }
    }
}
