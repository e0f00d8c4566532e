package diag.report.adapter2;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Special-function rows in focus-adapt mode: the pressed look marks the selected and the pressed row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SpecialFunctionAdapterTest {

    @Test
    public void theSelectedAndThePressedRowShowThePressedLook() {
        boolean focusAdapt = GDApplication.focusAdapt;
        GDApplication.focusAdapt = true;
        try {
            BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            ArrayList<ArrayList<BasicSpeciaFunctionBean>> rows = new ArrayList<>();
            for (String title : new String[]{"Injector test", "Throttle reset"}) {
                BasicSpeciaFunctionBean cell = new BasicSpeciaFunctionBean();
                cell.setTitle(title);
                ArrayList<BasicSpeciaFunctionBean> row = new ArrayList<>();
                row.add(cell);
                rows.add(row);
            }
            SpecialFunctionAdapter adapter = new SpecialFunctionAdapter(rows, activity, new int[]{100});
            ListView list = new ListView(activity);
            list.setAdapter(adapter);
            adapter.setSelectedPosition(1);
            TextView pressed = cellOf(adapter, 0, list);
            TextView selected = cellOf(adapter, 1, list);
            pressed.setPressed(true);

            int pressedLook = 0xFF8D6E63;
            assertEquals(pressedLook, colorOf(pressed));
            assertEquals(pressedLook, colorOf(selected));
        } finally {
            GDApplication.focusAdapt = focusAdapt;
        }
    }

    private static TextView cellOf(SpecialFunctionAdapter adapter, int position, ListView list) {
        LinearLayout row = (LinearLayout) adapter.getView(position, null, list).findViewById(R.id.item_specia_layout);
        return (TextView) row.getChildAt(0);
    }

    private static int colorOf(TextView cell) {
        return ((GradientDrawable) ((StateListDrawable) cell.getBackground()).getCurrent()).getColor().getDefaultColor();
    }
}
