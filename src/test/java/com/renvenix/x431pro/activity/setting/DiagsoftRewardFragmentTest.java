package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import app.core.util.PreferenceStore;
import standin.cloud.CloudStandIn;

/** The software expiration page lists the software the cloud (stand-in) gives for the user's serial. */
@RunWith(RobolectricTestRunner.class)
public class DiagsoftRewardFragmentTest {

    @Test
    public void listsTheSerialsSoftware() throws Exception {
        File folder = Files.createTempDirectory("cloud").toFile();
        new File(folder, "public").mkdirs();
        Files.write(new File(folder, "public/BENZ_V10.20.zip").toPath(), new byte[10]);
        CloudStandIn cloud = CloudStandIn.start(0, folder);
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("queryLatestPublicSofts", cloud.address("queryLatestPublicSofts")).commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            PreferenceStore.getInstance(main).putString("carSerialNo", "986490000001");
            main.switchActivity(SettingActivity.class, new Intent().putExtra("fragmentName", DiagsoftRewardFragment.class.getName()));
            Activity settings = main.getLocalActivityManager().getCurrentActivity();
            ListView list = settings.findViewById(R.id.lv_diagsoft_reward);
            for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }

            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("986490000001", ((TextView) row.findViewById(R.id.tv_serialNo)).getText().toString());
            assertEquals("BENZ", ((TextView) row.findViewById(R.id.tv_vehicle_name)).getText().toString());
            assertTrue(settings.findViewById(R.id.tv_diagsoft_reward_empty).getVisibility() != View.VISIBLE);
        } finally {
            cloud.stop();
        }
    }
}
