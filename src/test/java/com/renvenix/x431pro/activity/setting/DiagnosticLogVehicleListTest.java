package com.renvenix.x431pro.activity.setting;

import static host.Steps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** One-key feedback's vehicle list names each vehicle with logs once, however many logs it has. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnosticLogVehicleListTest {

    @Test
    public void twoLogsOfOneVehicleShowItOnce() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        store.putString("token", "t");
        store.putString("serialNo", "985690000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String log : new String[]{"BENZ/1.dat", "BENZ/2.dat", "AUDI/3.dat"}) {
            File file = new File(PathUtils.getDiagnosePath(), "log/0/985690000001/" + log);
            assertTrue(file.getParentFile().mkdirs() | file.createNewFile());
        }
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        home.feedbackItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        GridView grid = null;
        for (int i = 0; i < 100 && (grid == null || grid.getChildCount() < 2); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            grid = main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.gridview_vehicle_log);
        }

        List<String> names = new ArrayList<>();
        View benz = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.car_name);
            names.add(name.getText().toString());
            assertTrue(name.isShown() && name.getHeight() >= name.getTextSize());
            benz = "BENZ".contentEquals(name.getText()) ? grid.getChildAt(i) : benz;
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("BENZ") && names.contains("AUDI"));
        // A tap on BENZ opens the feedback form on BENZ's logs.
        touch(grid, benz);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent form = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SendDiagnosticLogActivity1.class.getName(), form.getComponent().getClassName());
        assertEquals("BENZ", form.getStringExtra("softPackageId"));
    }
}
