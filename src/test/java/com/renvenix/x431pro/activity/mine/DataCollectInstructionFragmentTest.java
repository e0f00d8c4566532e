package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MineModelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import app.data.model2.SystemInfoData;
import app.data.model2.SystemInfoResponse;

/**
 * The data-collection instructions, opened with the arguments the vehicle page gives, list the
 * systems to collect, and Start hands the collection type back to the vehicle page.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectInstructionFragmentTest {

    @Test
    public void startReturnsTheCollectionType() {
        SystemInfoData data = new SystemInfoData();
        data.unReadSystemList = Arrays.asList("ABS", "SRS");
        SystemInfoResponse response = new SystemInfoResponse();
        response.setData(data);
        Bundle bundle = new Bundle();
        bundle.putString("fragmentName", DataCollectInstructionFragment.class.getName());
        bundle.putString("title", "instructions");
        bundle.putInt("type", 2);
        bundle.putSerializable("dataCollectIsAllowResponse", response);
        MineModelActivity page = Robolectric.buildActivity(MineModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineModelActivity.class).putExtras(bundle)).setup().get();

        assertTrue(((TextView) page.findViewById(R.id.tv_collect_systems)).getText().toString().endsWith("\nABS\nSRS"));
        page.findViewById(R.id.btn_start_collect).performClick();

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals(2, Shadows.shadowOf(page).getResultIntent().getIntExtra("type", 0));
    }
}
