package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Text views the view factory builds for a page's title, on a screen of twice the base density. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-xhdpi")
public class ViewFactoryTest {

    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aPageTitleIsDrawnAtItsDimensionsSize() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseActivity home = (BaseActivity) main.getLocalActivityManager().getCurrentActivity();

        home.setTitleObject("Vehicle list");
        ShadowLooper.idleMainLooper();

        TextView title = withText(home.getWindow().getDecorView(), "Vehicle list");
        assertNotNull(title);
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.title_left_textsize), title.getTextSize(), 0.5f);
    }
}
