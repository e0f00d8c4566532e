package app.car.model;

import static org.junit.Assert.assertEquals;

import app.util2.ProgressListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import host.Tablet;

/** The version check before a brand's diagnosis: its answer reaches the caller on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class VinInputHelperTest {

    @Test
    public void versionCheckOfABrandWithoutSoftwareAnswersFailure() throws Exception {
        Tablet.freshStart();
        final List<Integer> events = new ArrayList<Integer>();
        VinInputHelper.checkSoftVersion(RuntimeEnvironment.getApplication(), "987654321012", "MULODO",
                new ProgressListener() {
                    @Override
                    public void onEvent(int what, Object obj) {
                        events.add(what);
                    }
                });
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList(-1), events);
    }
}
