package diag.report.adapter2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import app.diag.model.CarSoftInfo;

/** The data stream selection page, in landscape two items a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SelectMenuAdapterTest {

    private static BasicSelectMenuBean item(String title, int num) {
        BasicSelectMenuBean item = new BasicSelectMenuBean();
        item.title = title;
        item.num = num;
        return item;
    }

    @Test
    public void checkingTheRightItemOfARowSelectsIt() {
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        CarSoftInfo soft = new CarSoftInfo();
        soft.setSoftPackageid("AUDI");
        diagnose.setCarSoftInfo(soft);

        ArrayList<BasicSelectMenuBean> items = new ArrayList<BasicSelectMenuBean>();
        items.add(item("Engine speed", 0));
        items.add(item("Coolant temperature", 1));
        diagnose.getDiagnoseBusiness().getDiagnoseDataListener()
                .onDiagnoseDatastreamSelectMenuDataCallback("", items, false);
        ShadowLooper.idleMainLooper();
        DataStreamSelectFragment page = (DataStreamSelectFragment) diagnose.getFragmentManager()
                .findFragmentById(R.id.layout_fragment_contanier);
        assertFalse(page.confirmButton.isEnabled());

        View row = page.adapter.getView(0, null, null);
        row.findViewById(R.id.cb_list_select2).performClick();

        assertTrue(page.confirmButton.isEnabled());
        assertTrue(page.items.get(1).isCheck());
    }
}
