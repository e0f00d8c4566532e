package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DtcDataStoreTest {

    @Test
    public void aSavedRecordIsFoundByTheQuery() {
        DtcDataStore.DtcRecord record = new DtcDataStore.DtcRecord();
        record.setSoft_id("SOFT_TEST");
        record.setFault_code("P0101");
        record.setFile_name("dtc_test");
        assertTrue(DtcDataStore.saveRecord(record));
        try {
            Vector<DtcDataStore.DtcRecord> found = DtcDataStore.qureyRecords("SOFT_TEST", null, null, null, null, "P0101");
            assertEquals(1, found.size());
            assertEquals("dtc_test", found.get(0).getFile_name());
        } finally {
            new File(DtcDataStore.baseDir, "dtc_test" + DtcDataStore.fileSuffix).delete();
        }
    }
}
