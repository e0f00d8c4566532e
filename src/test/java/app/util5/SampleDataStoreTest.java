package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sample data stream is saved inside the samples' folder and listed under its own name. */
@RunWith(RobolectricTestRunner.class)
public class SampleDataStoreTest {

    @Test
    public void savedSampleIsInItsFolderAndListed() {
        SampleDataStore.SampleFile sample = new SampleDataStore.SampleFile();
        sample.setSoftPackageid("DEMO_PKG");
        sample.setVehicleSoftname("DEMO");
        sample.setSysName("Engine");
        sample.setCreateDate(1765700000000L);

        assertTrue(SampleDataStore.saveSample(sample, "sample_engine"));

        assertTrue(new File(SampleDataStore.dataDir, "sample_engine" + SampleDataStore.fileSuffix).isFile());
        Vector<SampleDataStore.SampleFile> listed = SampleDataStore.listSamplesByPackageId("DEMO_PKG");
        assertEquals(1, listed.size());
        assertEquals("sample_engine", listed.get(0).getFilename());
    }
}
