package app.ecu.refresh.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import app.upgrade.dialog.UpgradeCallback;
import app.upgrade.model.PadSoftItem;
import sky.offline.model.EcuInfo;
import sky.offline.model.PatternUtil;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ECU refresh list checks a row with a newer package once; the user can still uncheck it. */
@RunWith(RobolectricTestRunner.class)
public class EcuRefreshListAdapterTest {

    @Test
    public void uncheckedNewerRowStaysUncheckedOnRebind() {
        EcuRefreshListAdapter adapter = new EcuRefreshListAdapter(Robolectric.setupActivity(android.app.Activity.class),
                new UpgradeCallback() {
                    public void onStatusChanged(int type, Object data, String id) {}
                    public void onItemSelected(PadSoftItem item, View inView) {}
                    public void onViewAction(View view, String action, int position) {}
                    public void onUpgradeComplete() {}
                });
        EcuInfo ecu = new EcuInfo();
        ecu.setEcuName("Engine");
        ecu.setSwVersion("SW:a.2.1");
        ecu.setCurrentswVersion("SW:a.2.0");
        ecu.setState(10);
        ecu.setOfflineEcuPackage(new PatternUtil());
        adapter.setItems(Collections.singletonList(ecu));
        FrameLayout parent = new FrameLayout(adapter.context);

        View row = adapter.getView(0, null, parent);
        EcuRefreshListAdapter.ViewHolder holder = (EcuRefreshListAdapter.ViewHolder) row.getTag();
        assertTrue(ecu.isCheck() && holder.selectBox.isChecked());

        holder.selectBox.performClick();
        adapter.getView(0, row, parent);
        assertFalse(ecu.isCheck());
        assertFalse(holder.selectBox.isChecked());
    }
}
