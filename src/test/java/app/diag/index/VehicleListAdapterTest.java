package app.diag.index;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vehicle history grid shows each record's fault-code count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VehicleListAdapterTest {

    private static VehicleInfo vehicle(String numDtc) {
        VehicleInfo info = new VehicleInfo();
        info.setVehicleUID("VW");
        info.setNumDTC(numDtc);
        return info;
    }

    @Test
    public void aRecycledCellBoundToARecordWithAnEmptyCountShowsNoCount() {
        Context context = RuntimeEnvironment.getApplication();
        List<VehicleInfo> vehicles = new ArrayList<>();
        vehicles.add(vehicle("2"));
        vehicles.add(vehicle(""));
        VehicleListAdapter adapter = new VehicleListAdapter(context, vehicles);
        FrameLayout parent = new FrameLayout(context);

        View cell = adapter.getView(0, null, parent);
        TextView count = cell.findViewById(R.id.tv_show_dtc);
        assertEquals("2 " + context.getString(R.string.dtcs), count.getText().toString());

        adapter.getView(1, cell, parent);
        assertEquals("", count.getText().toString());
    }
}
