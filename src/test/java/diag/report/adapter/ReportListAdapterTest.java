package diag.report.adapter;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.car.model.RepairRecord;

/** The cloud report list keeps the record the user chose. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportListAdapterTest {

    @Test
    public void theChosenRecordStaysChosenWhenItsRowScrollsAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<RepairRecord> records = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            records.add(new Gson().fromJson("{\"rec_date\":\"" + (1700000000 + i)
                    + "\",\"vehicle_series\":\"AUDI\",\"vin\":\"WAUZZZ8V0000" + i + "\"}", RepairRecord.class));
        }
        ListView list = new ListView(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 300));
        ReportListAdapter adapter = new ReportListAdapter(activity);
        list.setAdapter(adapter);
        adapter.setItems(records);
        ShadowLooper.idleMainLooper();

        CheckBox box = list.getChildAt(0).findViewById(R.id.cb_create_report);
        assertTrue(box.isShown() && box.isEnabled());
        box.performClick();
        ShadowLooper.idleMainLooper();
        // The user scrolls on: the first record's row is used again for a later record.
        list.scrollListBy(2000);
        ShadowLooper.idleMainLooper();

        assertSame(records.get(0), adapter.getCheckedItem());
    }
}
