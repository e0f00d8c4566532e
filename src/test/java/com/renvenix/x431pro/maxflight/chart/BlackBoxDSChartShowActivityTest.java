package com.renvenix.x431pro.maxflight.chart;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.replay.DataStreamReplayFragment;
import com.renvenix.x431pro.maxflight.BlackboxDatastreamShowFragment;
import com.renvenix.x431pro.maxflight.model.DsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The black box's chart: the picked groups are saved as a data stream and replayed a frame a second. */
@RunWith(RobolectricTestRunner.class)
public class BlackBoxDSChartShowActivityTest {

    private static List<DsBean> frame(String rpm) {
        DsBean speed = new DsBean();
        speed.setName("Engine speed");
        speed.setValue(rpm);
        speed.setUnit("rpm");
        return new ArrayList<>(Arrays.asList(speed));
    }

    @Test
    public void pickedGroupsAreSavedAndReplayed() throws Exception {
        BlackboxDatastreamShowFragment.selectedDataGroups = new ArrayList<>(Arrays.asList(frame("820"), frame("2400")));
        BlackBoxDSChartShowActivity chart = Robolectric.buildActivity(BlackBoxDSChartShowActivity.class).setup().get();
        DataStreamReplayFragment replay = null;
        for (int i = 0; i < 100 && (replay == null || replay.streamRows.isEmpty()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            replay = (DataStreamReplayFragment) chart.getFragmentManager().findFragmentByTag(DataStreamReplayFragment.class.getName());
        }
        ListView rows = (ListView) replay.getView().findViewById(R.id.list_data_stream);
        assertEquals("Engine speed: 820 rpm", rows.getAdapter().getItem(0));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Engine speed: 2400 rpm", rows.getAdapter().getItem(0));
    }
}
