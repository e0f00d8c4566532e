package com.renvenix.x431pro.module.codeAssist;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.codeassist.directhit.CodeAssistDetail;
import app.codeassist.directhit.CodeAssistFix;
import host.Tablet;
import host.Views;

/** A trouble code's assist page lists its many confirmed fixes, level 1 before level 2. */
@RunWith(RobolectricTestRunner.class)
public class CodeAssistActivityTest {

    @Test
    public void manyConfirmedFixesAreListedByLevel() {
        Tablet.freshStart();
        String levels = "44122224222131433242322121233241";
        ArrayList<CodeAssistFix> fixes = new ArrayList<>();
        for (int i = 0; i < levels.length(); i++) {
            CodeAssistFix fix = new CodeAssistFix();
            fix.setAction("Fix " + i);
            fix.setNgramElement("level " + levels.charAt(i));
            fix.setFixLevel(String.valueOf(levels.charAt(i)));
            fixes.add(fix);
        }
        CodeAssistDetail detail = new CodeAssistDetail();
        detail.setConfirmedFixWithPCDBPartVSList(fixes);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeAssistActivity.class);
        intent.putExtra("code", "P0133");
        intent.putExtra("code_assist_data", detail);

        CodeAssistActivity page = Robolectric.buildActivity(CodeAssistActivity.class, intent).setup().get();

        int lastLevel1 = -1;
        int firstLevel2 = Integer.MAX_VALUE;
        for (int i = 0; i < levels.length(); i++) {
            int row = row(page, "Fix " + i + " level " + levels.charAt(i));
            assertTrue("Fix " + i + " is listed", row >= 0);
            if (levels.charAt(i) == '1') {
                lastLevel1 = Math.max(lastLevel1, row);
            } else if (levels.charAt(i) == '2') {
                firstLevel2 = Math.min(firstLevel2, row);
            }
        }
        assertTrue(lastLevel1 < firstLevel2);
    }

    /** The index of the page's row that reads text, or -1. */
    private static int row(CodeAssistActivity page, String text) {
        for (int i = 0; i < page.containerLayout.getChildCount(); i++) {
            if (Views.withText(page.containerLayout.getChildAt(i), text) != null) {
                return i;
            }
        }
        return -1;
    }
}
