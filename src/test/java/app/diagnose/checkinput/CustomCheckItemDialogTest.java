package app.diagnose.checkinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import diag.callback.ResultListener;

/** A custom check item kept on the tablet after a failed upload keeps its photo for the next upload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomCheckItemDialogTest {

    @Test
    public void reopeningAPendingItemAndClosingKeepsItsPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File photo = new File(activity.getCacheDir(), "brake_disc.jpg");
        new FileOutputStream(photo).close();
        CommonCheckItem item = new CommonCheckItem();
        item.setPhoto_loacal_path(photo.getPath());
        item.setUploaded(false);

        CustomCheckItemDialog dialog = new CustomCheckItemDialog(activity, new ResultListener() {
            @Override
            public void onStatus(int color) {
            }

            @Override
            public void onMessage(String result) {
            }

            @Override
            public void onFlag(boolean flag) {
            }
        });
        dialog.showItem(item);
        dialog.dismiss();

        assertTrue(photo.exists());
        assertEquals(photo.getPath(), item.getPhoto_loacal_path());
    }
}
