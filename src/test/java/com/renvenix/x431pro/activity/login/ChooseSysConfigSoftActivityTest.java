package com.renvenix.x431pro.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.upgrade.model.DiagSoftVersionDetail;
import app.upgrade.model.DiagSoftVersionListResult;
import host.Steps;
import host.Tablet;
import host.Views;

/** The choice of configuration softs, as the registration's finish hands it over. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSysConfigSoftActivityTest {

    @Test
    public void theChosenSoftIsStillListedForConfirmingAfterTheScreenIsRecreated() {
        Tablet.freshStart();
        DiagSoftVersionListResult response = new DiagSoftVersionListResult();
        response.setAllowSelectSoftSize(1);
        response.diagSoftVersionDetailLanDTOList = new ArrayList<>();
        for (String name : new String[]{"AUDI", "BMW"}) {
            DiagSoftVersionDetail soft = new DiagSoftVersionDetail();
            soft.setSoftName(name);
            soft.setSoftId(response.diagSoftVersionDetailLanDTOList.size() + 5);
            response.diagSoftVersionDetailLanDTOList.add(soft);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSysConfigSoftActivity.class)
                .putExtra("ConfAllowSoftResponse", response).putExtra("serialNo", "987654321012");
        ActivityController<ChooseSysConfigSoftActivity> controller =
                Robolectric.buildActivity(ChooseSysConfigSoftActivity.class, intent).setup().visible();
        ShadowLooper.idleMainLooper();
        GridView grid = controller.get().findViewById(R.id.gridview);
        Steps.touch(grid, grid.getChildAt(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View next = Views.withText(controller.get().getWindow().getDecorView(), "Next step");
        while (!next.hasOnClickListeners()) {
            next = (View) next.getParent();
        }
        assertTrue(next.isShown() && next.isEnabled());
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("BMW", shownSofts(controller));

        controller.recreate();
        ShadowLooper.idleMainLooper();

        assertEquals("BMW", shownSofts(controller));
    }

    /** The names the grid shows, one a line. */
    private static String shownSofts(ActivityController<ChooseSysConfigSoftActivity> controller) {
        GridView grid = controller.get().findViewById(R.id.gridview);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.append(i == 0 ? "" : "\n").append(((TextView) cell.findViewById(R.id.name)).getText());
        }
        return names.toString();
    }
}
