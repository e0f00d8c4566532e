package app.diagnose.checkinput;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Saving a repair solution: a blank description is refused with a message, not a crash. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SolutionEditDialogTest {

    @Test
    public void savingWithABlankDescriptionShowsAMessageAndSavesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] saves = {0};
        SolutionEditDialog dialog = new SolutionEditDialog(activity, new ElectronicInfo()) {
            @Override
            public void onSave(String description, String fitting, String solution) {
                saves[0]++;
            }
        };
        dialog.fittingEdit.setText("Spark plug");

        dialog.saveSolution();

        assertEquals(0, saves[0]);
        assertEquals(activity.getString(R.string.ecology_input_all_tip), ShadowToast.getTextOfLatestToast());
    }
}
