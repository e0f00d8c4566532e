package app.remote.diag;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The USB bridge of a remote diagnosis in legacy mode, where no USB device is opened. */
@RunWith(RobolectricTestRunner.class)
public class UsbDeviceManagerTest {

    @Test
    public void theReadLoopPostsItsEmptyFrameToTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsbDeviceManager usb = new UsbDeviceManager();
        usb.init(context);
        // The bridge's log views, as its screen gives them.
        usb.readStatus = new TextView(context);
        usb.readLog = new TextView(context);

        usb.prepare();
        usb.startReadLoop();
        usb.executor.shutdown();
        usb.executor.awaitTermination(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();

        assertEquals("1:0000000000000000f6", usb.readStatus.getText().toString());
    }
}
