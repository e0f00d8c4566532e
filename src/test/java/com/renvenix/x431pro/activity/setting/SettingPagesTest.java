package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.DPULinkManagerFragment;
import com.renvenix.x431pro.activity.mine.MyOrderFragment;
import com.renvenix.x431pro.activity.mine.VCIManagementFragment;
import com.renvenix.x431pro.activity.setting.fragment.DefaultPageFragment;
import com.renvenix.x431pro.activity.setting.fragment.GeneralFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.SettingLeftFragment;
import com.renvenix.x431pro.activity.setting.fragment.UserTypeManagerFragment;
import com.renvenix.x431pro.module.motorLibrary.MotorActiveFragment;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.ethernet.UsbModeStore;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import ui.item.MultiItemViewBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The settings screen as MainActivity hosts it: its menu, the pages the items open, what they store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingPagesTest {

    private Activity settings;

    private SettingLeftFragment openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(SettingActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        settings = main.getLocalActivityManager().getCurrentActivity();
        return (SettingLeftFragment) settings.getFragmentManager().findFragmentById(R.id.layout_fragment_head);
    }

    /** Clicks the menu row at position, as the user taps it; the page it opens. */
    private Fragment tap(SettingLeftFragment menu, int position) {
        menu.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return page();
    }

    private Fragment page() {
        return settings.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    @Test
    public void menuShowsItsItemsAndTheItemsOpenTheirPages() {
        SettingLeftFragment menu = openSettings();
        assertEquals(8, menu.recyclerView.getAdapter().getItemCount());
        TextView first = menu.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals(settings.getString(R.string.setting_general), first.getText().toString());
        assertTrue(tap(menu, 0) instanceof GeneralFragmentForMacto);
        assertTrue(tap(menu, 1) instanceof VCIManagementFragment);

        // The pages the menu code opens for items of other editions' menus.
        Object[][] items = {{4, DPULinkManagerFragment.class}, {8, MyOrderFragment.class},
                {26, DefaultPageFragment.class}, {35, DiagsoftRewardFragment.class},
                {51, UserTypeManagerFragment.class}, {67, MotorActiveFragment.class}};
        for (Object[] item : items) {
            menu.onItemSelected(new MultiItemViewBean.Builder().withItemId((Integer) item[0]).build());
            ShadowLooper.idleMainLooper();
            assertEquals("item " + item[0], item[1], page().getClass());
            assertNotNull("item " + item[0], page().getView());
        }
    }

    @Test
    public void linkManagerShowsTheLinkModeStoredForTheConnector() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("serialNo", "986490000001");
        UsbModeStore.getInstance().saveMode("986490000001", 2);
        SettingLeftFragment menu = openSettings();
        menu.onItemSelected(new MultiItemViewBean.Builder().withItemId(4).build());
        ShadowLooper.idleMainLooper();

        assertTrue(((CompoundButton) page().getView().findViewById(R.id.chk_usb_with_ethernet)).isChecked());
        assertFalse(((CompoundButton) page().getView().findViewById(R.id.chk_usb_with_serialport)).isChecked());
    }

    @Test
    public void imperialAndAutoUpdateChosenOnTheGeneralPageAreReadWhereTheCodeReadsThem() {
        Context app = RuntimeEnvironment.getApplication();
        SettingLeftFragment menu = openSettings();
        Fragment general = tap(menu, 0);
        general.getView().findViewById(R.id.radio_imperial).performClick();
        ((CompoundButton) general.getView().findViewById(R.id.switch_auto_update)).setChecked(false);

        // The report tables, the data-stream values and the diagnosis' mileage read these.
        assertEquals(1, AppUtils.getMeasureUnit(app));
        assertEquals(1, AppUtils.getConversionType(app));
        assertEquals(1, AppUtils.getUnitType(app));
        assertFalse(NetworkUtils.isAutoUpgradeEnabled(app));

        general = tap(menu, 0);
        assertTrue(((CompoundButton) general.getView().findViewById(R.id.radio_imperial)).isChecked());
    }

    @Test
    public void connectorPageListsTheSerialsAndChoosingAnotherSwitchesToIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The serial store is a singleton: start from this application's own, empty database.
        DatabaseManager.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNo_Prefix", "98649").commit();
        PreferenceStore.getInstance(app).putString("serialNo", "986490000001");
        PreferenceStore.getInstance(app).putString("carSerialNo", "986490000001");
        SettingLeftFragment menu = openSettings();
        DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord("986490000001"));
        DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord("986490000002"));

        Fragment connectors = tap(menu, 1);
        ListView local = connectors.getView().findViewById(R.id.lv_local_serial_number);
        assertEquals(2, local.getAdapter().getCount());
        ListView others = connectors.getView().findViewById(R.id.lv_uncurrent_serial_number);
        TextView other = others.getAdapter().getView(0, null, others).findViewById(R.id.tv_serial_number);
        assertEquals("986490000002", other.getText().toString());

        local.performItemClick(local.getAdapter().getView(1, null, local), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("986490000002", PreferenceStore.getInstance(app).getString("serialNo"));
        assertEquals("986490000002", PreferenceStore.getInstance(app).getString("carSerialNo"));
    }
}
