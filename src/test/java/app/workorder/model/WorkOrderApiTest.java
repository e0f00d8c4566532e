package app.workorder.model;

import static org.junit.Assert.assertFalse;

import host.Cloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checked items that could not reach the server are not reported as uploaded. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderApiTest {

    @Test
    public void uploadWhileTheServerIsDownReportsFailure() throws Exception {
        Cloud cloud = new Cloud("", "uploadCheckedItemsList");
        cloud.stop();

        assertFalse(new WorkOrderApi(RuntimeEnvironment.getApplication())
                .uploadCheckedItemsList("1001", "[{\"item_id\":\"7\",\"result\":\"ok\"}]"));
    }
}
