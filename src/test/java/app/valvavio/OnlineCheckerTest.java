package app.valvavio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;

import app.core.util.PreferenceStore;
import app.vender.model.ValvaVioResponse;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The instalment lock check: the stage node within seven days, the offline rules and the lock flag. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCheckerTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private PreferenceStore store;
    private final int[] answer = new int[2];

    @Before
    public void offlineInstalmentDevice() {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        store = PreferenceStore.getInstance(context);
        store.putString("new_car_prefix", "98649");
        store.putString("serialNo", "986490000001");
        store.remove(ValvaVioResponse.class.getName());
        store.remove("HP_LAST_TIME");
        store.remove("NTP_TIME");
    }

    /** Runs the check as CheckTask does; answers {state, locked ? 1 : 0} as the callback got them. */
    private int[] check() {
        answer[0] = -1;
        new OnlineChecker((state, locked) -> {
            answer[0] = state;
            answer[1] = locked ? 1 : 0;
        }).checkLicense();
        ShadowLooper.idleMainLooper();
        return answer.clone();
    }

    private static ValvaVioResponse response(int code, int pState, long currMillis) {
        ValvaVioResponse response = new ValvaVioResponse();
        response.setCode(code);
        response.setpState(pState);
        response.setCurrMillis(currMillis);
        return response;
    }

    @Test
    public void instalmentDeviceWithoutCachedStateIsLocked() {
        assertArrayEquals(new int[] {1009, 1}, check());
    }

    @Test
    public void offlineCheckFollowsTheCachedAnswerAndTheTimeSinceTheLastOnlineCheck() {
        long now = System.currentTimeMillis();
        store.save(response(0, 0, now - 60000L));
        store.putLong("HP_LAST_TIME", now - DAY);
        assertArrayEquals(new int[] {1000, 0}, check());
        store.putLong("HP_LAST_TIME", now - 10 * DAY);
        assertArrayEquals(new int[] {1008, 0}, check());
        store.putLong("HP_LAST_TIME", now - 20 * DAY);
        assertArrayEquals(new int[] {1009, 1}, check());

        // The local clock set back before the server's last time, or a device the platform disabled.
        store.putLong("HP_LAST_TIME", now);
        store.save(response(0, 0, now + DAY));
        assertArrayEquals(new int[] {1004, 1}, check());
        store.save(response(0, 1, now - 60000L));
        assertArrayEquals(new int[] {1009, 1}, check());

        // A serial number without the new-car prefix is no instalment device.
        store.putString("serialNo", "986890000001");
        assertArrayEquals(new int[] {1000, 0}, check());
    }

    @Test
    public void stageNodeWithinSevenDaysOfTheServerTimeIsReported() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long now = System.currentTimeMillis();
        ValvaVioResponse response = response(0, 0, now);
        response.setFreeEndMillis(now + 3 * DAY);
        assertTrue(OPSecurityManager.isExpiringSoon(response));
        response.setFreeEndMillis(now - DAY);
        assertFalse(OPSecurityManager.isExpiringSoon(response));
        response.setStageDateList(Arrays.asList(day.format(new Date(now + 30 * DAY)),
                day.format(new Date(now - 3 * DAY)), day.format(new Date(now + 5 * DAY))));
        assertTrue(OPSecurityManager.isExpiringSoon(response));
        response.setStageDateList(Arrays.asList(day.format(new Date(now + 30 * DAY)), day.format(new Date(now - 3 * DAY))));
        assertFalse(OPSecurityManager.isExpiringSoon(response));
    }

    @Test
    public void onlyUsableStatesLeaveTheDeviceUnlocked() {
        for (int state : new int[] {1000, 1001, 1002, 1003, 1004, 1005, 1007, 1008, 1009}) {
            answer[0] = -1;
            OPSecurityManager.showStatusDialog(Message.obtain(null, state), (s, locked) -> {
                answer[0] = s;
                answer[1] = locked ? 1 : 0;
            });
            ShadowLooper.idleMainLooper();
            assertEquals(state, answer[0]);
            assertEquals("state " + state, state == 1000 || state == 1005 || state == 1008 ? 0 : 1, answer[1]);
        }
    }
}
