package com.renvenix.x431pro.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The other-tools page shows its tiles with their captions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class OtherActivityTest {

    @Test
    public void tilesShowTheirCaptions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(OtherActivity.class, null);
        Activity other = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();

        List<TextView> captions = new ArrayList<>();
        collect(other.findViewById(R.id.layout_fragment_contanier), captions);
        assertTrue(captions.size() > 0);
        for (TextView caption : captions) {
            assertTrue(caption.getText().length() > 0);
            assertTrue(((View) caption.getParent()).getHeight() > 0);
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-mdpi")
    public void wifiModelPhoneInPortraitShowsTheQuestionsTileOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_wifi_model", true).commit();
        main.switchActivity(OtherActivity.class, null);
        Activity other = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();

        List<TextView> captions = new ArrayList<>();
        collect(other.findViewById(R.id.layout_fragment_contanier), captions);
        int questions = 0;
        for (TextView caption : captions) {
            if (caption.getText().toString().equals(other.getString(R.string.help_common_question_answer))) {
                questions++;
            }
        }
        assertEquals(1, questions);
    }

    private static void collect(View view, List<TextView> captions) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() == R.id.text && view.getWidth() > 0) {
            captions.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), captions);
            }
        }
    }
}
