package app.zenlano;

import static org.junit.Assert.assertFalse;

import e.h.x.diag.SelectedIdList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A failed heavy-duty-only soft list load (600018) no longer counts as running. */
@RunWith(RobolectricTestRunner.class)
public class CarIconListManagerTest {

    @After
    public void tearDown() {
        CarIconListManager.instance = null;
        SelectedIdList.removeId(600018);
    }

    @Test
    public void failedHeavyOnlyLoadFreesItsId() {
        CarIconListManager.instance = null;
        CarIconListManager manager = CarIconListManager.getInstance(RuntimeEnvironment.getApplication());
        SelectedIdList.addId(600018);

        manager.onFailure(600018, -1, null);

        assertFalse(SelectedIdList.containsId(600018));
    }
}
