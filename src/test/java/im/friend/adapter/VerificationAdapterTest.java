package im.friend.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.dtc.model.VerificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The verification list is sorted newest first, also when requests share a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationAdapterTest {

    @Test
    public void requestsSharingATimeAreListedNewestFirst() {
        VerificationAdapter adapter = new VerificationAdapter(RuntimeEnvironment.getApplication(), null, null);
        List<VerificationMessage> messages = new ArrayList<>();
        // 32 requests sent in three bursts, so many of them carry the same time.
        for (int i = 0; i < 32; i++) {
            messages.add(new VerificationMessage((long) i, "user" + i, "nick" + i, "hello",
                    1700000000000L + (i % 3) * 1000L, 0, "", false, ""));
        }

        adapter.setVerifications(messages);

        assertEquals(32, adapter.getCount());
        for (int i = 1; i < adapter.getCount(); i++) {
            long newer = ((VerificationMessage) adapter.getItem(i - 1)).getTime();
            long older = ((VerificationMessage) adapter.getItem(i)).getTime();
            assertTrue(newer >= older);
        }
    }
}
