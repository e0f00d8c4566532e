package app.diagnose.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util2.ProgressListener;

/** A batch upload whose photo is gone from the disk still ends, with no URL. */
@RunWith(RobolectricTestRunner.class)
public class ImageBatchUploaderTest {

    @Test
    public void missingPhotoEndsTheBatch() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(new File(RuntimeEnvironment.getApplication().getFilesDir(), "deleted.jpg").getPath());
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] urls = new Object[1];
        new ImageBatchUploader(RuntimeEnvironment.getApplication()).uploadAll(paths, new ProgressListener() {
            @Override
            public void onEvent(int process, Object object) {
                urls[0] = object;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(new ArrayList<String>(), urls[0]);
    }
}
