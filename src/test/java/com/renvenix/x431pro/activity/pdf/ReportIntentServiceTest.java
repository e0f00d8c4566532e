package com.renvenix.x431pro.activity.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.diag.model.ReportData2;
import app.diag.report.ReportGenerator;
import app.report.pdf.ReportUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The report service writes the saved report as a PDF and answers with the result broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ReportIntentServiceTest {

    private static final String VIN = "LSVAB12C3DN456789";

    private Intent handle(Intent request) {
        ReportIntentService service = Robolectric.buildIntentService(ReportIntentService.class, request).create().get();
        service.onHandleIntent(request);
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.renvenix.report.action_result", result.getAction());
        return result;
    }

    private static Intent request(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIntentService.class);
        intent.setAction("com.renvenix.report.action_save");
        intent.putExtra("reprot_type", type);
        return intent;
    }

    @Test
    public void savedReportIsWrittenAsPdfWithTheVehicle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CarInfo carInfo = new CarInfo();
        carInfo.setVin(VIN);
        carInfo.setCar_series("DEMO");
        carInfo.setModel("Sedan");
        carInfo.setYear("2020");
        ReportData2 report = ReportUtils.buildReportInfo(context, null, null, 1, carInfo);
        String pdfPath = PathUtils.getReportDir(1) + "/" + VIN + ".pdf";
        report.setPdfFileName(pdfPath);
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        ArrayList<BasicSystemStatusBean> systems = new ArrayList<>();
        systems.add(engine);
        report.setSystemStateBeanList(systems);
        assertTrue(ReportUtils.saveReport(context, report).blockingFirst());

        Intent result = handle(request("pdf"));

        assertEquals("pdf", result.getStringExtra("reprot_type"));
        assertTrue(result.getBooleanExtra("save_result", false));
        assertEquals(pdfPath, result.getStringExtra("filepath"));
        byte[] bytes = Files.readAllBytes(new File(pdfPath).toPath());
        assertTrue(bytes.length > 1000);
        assertEquals("%PDF", new String(bytes, 0, 4, StandardCharsets.US_ASCII));
        PdfReader reader = new PdfReader(bytes);
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(extractor.getTextFromPage(page));
        }
        reader.close();
        assertTrue(text.toString(), text.toString().contains(VIN));
        assertTrue(text.toString(), text.toString().contains("Engine"));
    }

    @Test
    public void historyRecordPdfHoldsItsFaultCodes() throws Exception {
        VehicleInfo vehicle = new VehicleInfo();
        vehicle.setVIN(VIN);
        vehicle.setCar_name("DEMO");
        vehicle.setTimeStamp("2026-12-14 09:00:00");
        ReportGenerator generator = new ReportGenerator();
        generator.context = RuntimeEnvironment.getApplication();
        generator.pdfPath = ReportGenerator.REPORT_DIR + VIN + ".pdf";
        String history = "{\"isShowSYS\":false,\"TAB_1\":\"Code\",\"TAB_2\":\"Description\",\"TAB_3\":\"Status\",\"TAB_4\":\"System\","
                + "\"data\":[{\"TAB_1\":\"P0301\",\"TAB_2\":\"Cylinder 1 misfire\",\"TAB_3\":\"Current\",\"TAB_4\":\"\"},"
                + "{\"TAB_1\":\"P0171\",\"TAB_2\":\"System too lean\",\"TAB_3\":\"History\",\"TAB_4\":\"\"}]}";
        assertTrue(ReportUtils.saveReport(generator.context, generator.createReport(vehicle, history, "2.0")).blockingFirst());

        Intent result = handle(request("pdf"));

        assertTrue(result.getBooleanExtra("save_result", false));
        PdfReader reader = new PdfReader(generator.pdfPath);
        PdfTextExtractor extractor = new PdfTextExtractor(reader);
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(extractor.getTextFromPage(page));
        }
        reader.close();
        assertTrue(text.toString(), text.toString().contains(VIN));
        assertTrue(text.toString(), text.toString().contains("P0301") && text.toString().contains("P0171"));
    }

    @Test
    public void unknownTypeOrMissingReportAnswersNotSaved() {
        Intent unknown = handle(request("no_such_type"));
        assertEquals("no_such_type", unknown.getStringExtra("reprot_type"));
        assertFalse(unknown.getBooleanExtra("save_result", true));

        // No report saved by ReportUtils.saveReport: the "pdf" request has nothing to write.
        new File(PathUtils.joinPath(PathUtils.getRootPath(RuntimeEnvironment.getApplication()), "temp"), "report_info").delete();
        Intent missing = handle(request("pdf"));
        assertFalse(missing.getBooleanExtra("save_result", true));
        assertNull(missing.getStringExtra("filepath"));
    }
}
