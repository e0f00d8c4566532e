package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import app.core.util.ServerConfig;
import app.ui.dialog2.LoadingDialog2;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login for the online functions, started on the UI thread, when the credentials request cannot be built. */
@RunWith(RobolectricTestRunner.class)
public class CarSoftHelperLoginTest {

    @Test
    public void loginWithoutServerAddressShowsTheFailureOnTheUiThread() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String url = ServerConfig.openDiagUrl;
        ServerConfig.openDiagUrl = "";
        try {
            CarSoftHelper.loginInProgress = false;
            CarSoftHelper.loginAndInit(activity);
            ShadowLooper.idleMainLooper();
        } finally {
            ServerConfig.openDiagUrl = url;
        }
        assertEquals(activity.getString(R.string.get_internal_accesscode_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(CarSoftHelper.loginInProgress);
        assertFalse(LoadingDialog2.isActiveShowing());
    }
}
