package com.renvenix.x431pro.activity.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The help screen without help files given to the device: the entries that would open them are hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HelpEntriesHiddenTest {

    @Test
    public void entriesWithoutTheirFilesAreHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(HelpActivityNew.class, new Intent());
        ShadowLooper.idleMainLooper();
        Activity help = main.getLocalActivityManager().getCurrentActivity();

        assertEquals(View.GONE, help.findViewById(R.id.ll_user_manual).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.ll_quick_start).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.ll_faq).getVisibility());
    }
}
