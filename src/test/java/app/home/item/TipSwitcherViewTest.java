package app.home.item;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The rotating tip banner of the title bar. */
@RunWith(RobolectricTestRunner.class)
public class TipSwitcherViewTest {

    @Test
    public void aTapBeforeACallbackIsSetLeavesTheBannerShowingItsTip() {
        TipSwitcherView banner = new TipSwitcherView(RuntimeEnvironment.getApplication());
        banner.setTipList(new ArrayList<>(Arrays.asList("Oil change due", "Check tyres")));

        banner.performClick();

        assertEquals("Oil change due", banner.currentView.getText().toString());
    }

    @Test
    public void theTitleBarsBlueReachesTheTipText() {
        Context context = RuntimeEnvironment.getApplication();
        int blue = context.getResources().getColor(R.color.text_blue);
        TipSwitcherView banner = new TipSwitcherView.Builder().setTextColor(blue).build(context);

        assertEquals(blue, banner.currentView.getCurrentTextColor());
        assertEquals(blue, banner.nextView.getCurrentTextColor());
    }
}
