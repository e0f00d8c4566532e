package e.h.x.h.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import app.core.util.PreferenceStore;
import app.vender.model.ValvaVioResponse;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.valvavio.TimeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** On an instalment device, diagnosis starts only when the lock check, run by the time service, answers unlocked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class DiagnoseFlowLockTest {

    @Test
    public void diagnosisStartsOnlyOnTheUnlockedAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeService service = Robolectric.buildService(TimeService.class).create().get();
        for (Context c : new Context[] {app, activity, service}) {
            Shadows.shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_valva_vio_device", true)
                .putBoolean("is_serial_confirmed", true).putBoolean("can_enter_diagnose", true)
                .putBoolean("is_entry_check_skipped", true).apply();
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.putString("new_car_prefix", "98649");
        store.putString("serialNo", "986490000002");
        store.remove(ValvaVioResponse.class.getName());
        // The check runs where the app binds it: in TimeService, whose CheckTask runs at once here.
        Intent bind = new Intent(app, TimeService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, TimeService.class), service.onBind(bind));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DiagnoseFlow flow = new DiagnoseFlow();

        assertEquals(160, flow.checkAndStart(activity, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        ValvaVioResponse answer = new ValvaVioResponse();
        answer.setCode(0);
        answer.setpState(0);
        answer.setCurrMillis(System.currentTimeMillis() - 60000L);
        store.save(answer);
        store.putLong("HP_LAST_TIME", System.currentTimeMillis());
        assertEquals(160, flow.checkAndStart(activity, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DiagnoseActivity.class.getName(), started.getComponent().getClassName());
    }
}
