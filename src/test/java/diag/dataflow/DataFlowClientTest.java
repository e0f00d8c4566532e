package diag.dataflow;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.util.PreferenceStore;
import app.diag.sampleds.SampleDsInfo;

import host.FormServer;

/** A shared data-flow sample reaches the server with the fields it was recorded with. */
@RunWith(RobolectricTestRunner.class)
public class DataFlowClientTest {

    @Test
    public void theVinOfASharedSampleIsSentAsTheVin() throws Exception {
        try (FormServer server = new FormServer("uploadDataFlow")) {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceStore.getInstance(app).putString("user_id", "1001");
            SampleDsInfo sample = new SampleDsInfo();
            sample.setSerial_no("986490000001");
            sample.setSystem_name("Engine");
            sample.setSoftpackage_id("AUDI");
            sample.setSystem_name_id("1");
            sample.setSimple_ds_file("rpm,800");
            sample.setVin("WAUZZZ8K9BA123456");

            new DataFlowClient(app).uploadDataFlow(sample);

            Map<String, String> form = server.form();
            assertEquals("WAUZZZ8K9BA123456", form.get("vin"));
            assertEquals("986490000001", form.get("serial_no"));
        }
    }
}
