package app.util5;

import static org.junit.Assert.assertEquals;

import app.net.CarCaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A saved replay record reads back from its file with the create time of its video. */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    @Test
    public void savedReplayKeepsItsCreateTime() {
        CarCaseInfo video = new CarCaseInfo();
        video.setBase_id("41");
        video.setCreateTime("2024-05-06 07:08:09");
        RecordStore.Record record = new RecordStore.Record();
        record.setType(RecordStore.TYPE_REPLAY);
        record.setSoftId("REPLAY_TEST");
        record.setSn("986590000003");
        record.setVideoInfo(video);

        assertEquals(true, RecordStore.saveRecord(record));
        // The file path as the replay screens build it.
        RecordStore.Record loaded = RecordStore.loadRecord(
                RecordStore.storageDir + record.getmFilename() + RecordStore.fileSuffix, record.getmFilename());
        assertEquals("2024-05-06 07:08:09", loaded.getCreatetime());
    }
}
