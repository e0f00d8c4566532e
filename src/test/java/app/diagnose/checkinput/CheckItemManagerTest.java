package app.diagnose.checkinput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renvenix.x431pro.activity.ecology.workOrder.fragment.WorkOrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Switching to another work order rebuilds the check items where the checklist reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckItemManagerTest {

    @Test
    public void theShownChecklistStaysWholeUntilTheMainThreadRebuildsIt() throws Exception {
        CheckItemManager.instance = null;
        CheckItemManager manager = CheckItemManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        manager.initItems();
        int engineItems = manager.engineItems.size();
        manager.addCustomItem(new CommonCheckItem());

        OrderInfo order = new OrderInfo();
        order.setOrder_id("2");
        WorkOrderListFragment.checkCurrentOrder(order);
        // The refresh hands its work to the main thread; until that runs, the lists stay as shown.
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1, manager.getCustomItems().size());
        assertEquals(engineItems, manager.engineItems.size());
    }
}
