package diag.report.adapter2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.GridView;

import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.device.model.VmBitsBean;

/** The VM-coding bit grid reports only the bit-range choices the user makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitGridAdapterTest {

    @Test
    public void scrollingARangeBackIntoViewChangesNoCoding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> changes = new ArrayList<>();
        // As VMEncodingFragment builds them: ranges whose current bits (3) match none of the
        // offered values, so no item is chosen.
        List<VmBitsBean> beans = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            VmBitsBean bean = new VmBitsBean();
            bean.setBitAtt(1);
            bean.setBitSn(0x01);
            bean.setCurrentValue(3);
            bean.setSelectedSpinnerItem(-1);
            bean.setBitDescs(Arrays.asList("off", "low", "high"));
            bean.setBitValues(new ArrayList<>(Arrays.asList(0, 1, 2)));
            beans.add(bean);
        }
        BitGridAdapter adapter = new BitGridAdapter(activity);
        adapter.setListener(new VMEncodingFragment.OnEncodeChangeListener() {
            public void onEncodeInput(int position, String str) {
            }

            public void onSpinnerItemChanged(int position, int itemId) {
                changes.add(position + ":" + itemId);
            }

            public void onRefreshBitValues(int position) {
            }

            public void onCheckBoxChanged(int position, boolean isChecked) {
            }
        });
        GridView grid = new GridView(activity);
        activity.setContentView(grid, new ViewGroup.LayoutParams(400, 300));
        grid.setAdapter(adapter);
        adapter.setItems(beans);
        adapter.notifyDataSetChanged();
        // The window lays the grid out; each shown spinner reports its first selection itself.
        ShadowLooper.idleMainLooper();

        // The user scrolls the grid down and back up: the first rows are built again.
        grid.scrollListBy(2000);
        ShadowLooper.idleMainLooper();
        grid.scrollListBy(-2000);
        ShadowLooper.idleMainLooper();

        assertEquals(0, grid.getFirstVisiblePosition());
        assertEquals("[]", changes.toString());
        assertEquals(-1, beans.get(0).getSelectedSpinnerItem());
        assertEquals(3, beans.get(0).getCurrentValue());
    }
}
