package com.renvenix.x431pro.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.help.fragment.MutiPdfViewFragment;

import app.util5.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The help screen the home menu opens: its entries open the help files given to the device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HelpEntriesTest {

    @Test
    public void userManualEntryOpensTheManualFileInTheRightPane() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File manual = new File(PathUtils.joinPath(PathUtils.getRootPath(main), "pdf"), "user_manual_.pdf");
        manual.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(manual)) {
            out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        }
        main.switchActivity(HelpActivityNew.class, new Intent());
        ShadowLooper.idleMainLooper();
        Activity help = main.getLocalActivityManager().getCurrentActivity();

        // The host has no PDF engine (PdfRenderer) to draw the page, which the viewer starts on
        // resuming: the screen is paused before the tap, so the viewer is made but not resumed.
        main.getLocalActivityManager().dispatchPause(false);
        help.findViewById(R.id.ll_user_manual).performClick();
        ShadowLooper.idleMainLooper();
        Fragment page = help.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertTrue(page instanceof MutiPdfViewFragment);
        assertEquals(manual.getAbsolutePath(), ((MutiPdfViewFragment) page).path);
    }
}
