package diag.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live data stream of the emission page goes out in uploads, also after the pending ones were flushed. */
@RunWith(RobolectricTestRunner.class)
public class DiagnoseUploadTaskTest {

    @Test
    public void aStreamSubmittedAfterTheFlushIsUploaded() {
        DiagnoseUploadTask task = new DiagnoseUploadTask(RuntimeEnvironment.getApplication());
        task.submitUpload("[{\"name\":\"Engine speed\",\"value\":\"800\"}]");
        task.flushPendingUploads();

        task.submitUpload("[{\"name\":\"Engine speed\",\"value\":\"820\"}]");

        assertFalse(task.executor.isShutdown());
        assertEquals(1, task.executor.getTaskCount());
    }
}
