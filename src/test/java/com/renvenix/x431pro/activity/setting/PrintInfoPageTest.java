package com.renvenix.x431pro.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.MutiLeftBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The print info page, reached from the home page through the personal center and the settings: each field says what it asks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PrintInfoPageTest {

    private static Activity tapMenuRow(MainActivity main, int position) {
        Activity screen = main.getLocalActivityManager().getCurrentActivity();
        RecyclerView menu = ((MutiLeftBaseFragment) screen.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView;
        View row = menu.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown() && row.isEnabled());
        row.performClick();
        ShadowLooper.idleMainLooper();
        return main.getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void printInfoFieldsShowTheirHintsAndTheZipLabelFitsItsText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(home.personalCenterItem.itemView.isShown() && home.personalCenterItem.itemView.isEnabled());
        home.personalCenterItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tapMenuRow(main, 3) instanceof SettingActivity);
        View page = tapMenuRow(main, 3).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();

        EditText garage = page.findViewById(R.id.tvGarageName);
        assertTrue(garage.isShown());
        assertEquals(page.getContext().getString(R.string.print_garage_name_txt), garage.getHint().toString());
        assertEquals(page.getContext().getString(R.string.address_city), ((EditText) page.findViewById(R.id.tvCompanyAddressCity)).getHint().toString());
        TextView zip = page.findViewById(R.id.zip_title);
        assertTrue(zip.isShown() && zip.getHeight() >= zip.getTextSize());
        assertTrue(((ImageView) page.findViewById(R.id.iv_company_country)).getDrawable() != null);
        // The combined address row the code hides takes its field with it.
        assertFalse(page.findViewById(R.id.tvCompanyAddress).isShown());
    }

    @Test
    public void northAmericaDeviceOpensThePrintInfoPageWithFaxAndNoCountry() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_north_america", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).personalCenterItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        tapMenuRow(main, 3);
        View page = tapMenuRow(main, 3).getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();

        assertTrue(page.findViewById(R.id.tvFax).isShown());
        assertFalse(page.findViewById(R.id.tvCompanyContry).isShown());
    }
}
