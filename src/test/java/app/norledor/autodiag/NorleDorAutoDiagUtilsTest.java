package app.norledor.autodiag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A work-order launch without its work order info keeps empty fields instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class NorleDorAutoDiagUtilsTest {

    @Test
    public void launchWithoutWorkOrderInfoKeepsEmptyFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NorleDorAutoDiagUtils utils = new NorleDorAutoDiagUtils(activity);

        utils.parseWorkOrder(new Intent().putExtra("norleDor", true));

        assertEquals("", utils.getVin());
        assertEquals("", utils.getLicense());
    }
}
