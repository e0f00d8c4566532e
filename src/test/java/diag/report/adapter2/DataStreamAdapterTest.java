package diag.report.adapter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicJLDatastreamBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.device.model.DeviceItem;

/** The recorded vehicle data list shows each stream's own data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStreamAdapterTest {

    @Test
    public void aStreamWithoutItsItemShowsNoOtherStreamsData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkedList<DeviceItem> items = new LinkedList<>();
        DeviceItem speed = new DeviceItem();
        speed.setId(1);
        speed.setTitle("Vehicle speed");
        speed.setHasUnit(true);
        speed.setUnit("km/h");
        items.add(speed);
        // The streams after the first ten have an id the device table does not know.
        ArrayList<BasicJLDatastreamBean> streams = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            BasicJLDatastreamBean stream = new BasicJLDatastreamBean();
            stream.dsID = i < 10 ? 1 : 500;
            stream.dataStreamValue = "88";
            stream.totalNumber = i;
            streams.add(stream);
        }
        ListView list = new ListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 300));
        list.setAdapter(new DataStreamAdapter(streams, items, activity, "255"));
        ShadowLooper.idleMainLooper();

        // The user scrolls on: rows of known streams are used again for unknown ones.
        for (int i = 0; i < 12; i++) {
            list.scrollListBy(250);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(list.getFirstVisiblePosition() >= 10);
        StringBuilder unknownRows = new StringBuilder();
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            View row = list.getChildAt(i);
            unknownRows.append(text(row, R.id.tv_vehicle_data_order_num)).append('|')
                    .append(text(row, R.id.tv_vehicle_data_name)).append('|')
                    .append(text(row, R.id.tv_vehicle_data_value)).append('|')
                    .append(text(row, R.id.tv_vehicle_data_unit)).append('|')
                    .append(text(row, R.id.tv_vehicle_data_frequency)).append(' ');
            expected.append(position + 1).append("||||").append(position).append(' ');
        }
        assertEquals(expected.toString(), unknownRows.toString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
