package e.h.x.i.multipage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.MultiPageCompData.BasicPageCompBean;
import com.renvenix.x431.diag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A slider of a multi-page diagnose screen, as the diagnose software sends it. */
@RunWith(RobolectricTestRunner.class)
public class MultiPageViewBuilderTest {

    @Test
    public void addKeepsTheExactValueWhenTheBarMovesToTheNextPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 0 to 100.0 in steps of 0.3, now at 50.8.
        BasicPageCompBean slider = new BasicPageCompBean();
        slider.setCompType(6);
        slider.setSliderMin(0);
        slider.setSliderMax(1000);
        slider.setSliderStep(3);
        slider.setSliderTimes(10);
        slider.setSliderValue(508);
        MultiPageViewBuilder.getInstance(activity).createView(slider, 0, 0, null, null);

        slider.compView.findViewById(R.id.add).performClick();

        assertEquals(511, slider.getSliderValue());
        assertEquals("51.1", ((TextView) slider.compView.findViewById(R.id.title)).getText().toString());
    }
}
