package app.blackbox.records;

import static host.Steps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.config.ConnectionState;
import app.history.model.FileGroup;
import app.util.FileUtils2;

import com.renvenix.x431pro.maxflight.model.DsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The black box's synced records: saved as files in the record folder, listed by the record list. */
@RunWith(RobolectricTestRunner.class)
public class BlackBoxRecordSaverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String vin;

    @Before
    public void emptyRecordFolder() {
        vin = ConnectionState.vin;
        ConnectionState.vin = "LSVAA4182E2123456";
        FileUtils2.deleteDirectory(BlackBoxRecordSaver.recordDir);
    }

    @After
    public void restore() {
        FileUtils2.deleteDirectory(BlackBoxRecordSaver.recordDir);
        ConnectionState.vin = vin;
    }

    @Test
    public void secondSaveRightAfterTheFirstKeepsTheFirstRecords() {
        DsBean speed = new DsBean();
        speed.setName("Vehicle speed");
        speed.setValue("80");
        List<List<List<DsBean>>> records = new ArrayList<List<List<DsBean>>>();
        records.add(Collections.singletonList(Collections.singletonList(speed)));
        records.add(Collections.singletonList(Collections.singletonList(speed)));

        new BlackBoxRecordSaver(records).run();
        new BlackBoxRecordSaver(records).run();

        List<FileGroup> groups = new BlackBoxRecordLoader(context).loadRecords();
        assertEquals(1, groups.size());
        assertEquals(4, groups.get(0).getFiles().size());
    }

    @Test
    public void recordFolderWithoutRecordsListsNoGroups() throws Exception {
        write(new File(BlackBoxRecordSaver.recordDir, "sync.log"), "");

        assertTrue(new BlackBoxRecordLoader(context).loadRecords().isEmpty());
    }
}
