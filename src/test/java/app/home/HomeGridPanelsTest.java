package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import app.home.item.HomeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home page's "More" and info-center panels: their tiles stand five a row, each icon above its label. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HomeGridPanelsTest {

    private static GridView shownGrid(View view) {
        if (view instanceof GridView && view.getGlobalVisibleRect(new Rect())) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = shownGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void moreAndInfoCenterShowFiveTilesARowWithTheIconAboveItsLabel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        // "More" tapped twice (the panel is built again over itself), then the info center.
        for (HomeItemView tile : new HomeItemView[]{home.moreItem, home.moreItem, home.maintenanceItem}) {
            assertTrue(tile.itemView.isShown() && tile.itemView.isEnabled());
            tile.itemView.performClick();
            ShadowLooper.idleMainLooper();

            GridView grid = shownGrid(home.findViewById(R.id.viewPager));
            assertEquals(5, grid.getNumColumns());
            int shown = Math.min(grid.getChildCount(), 5);
            assertTrue(shown >= 3);
            for (int i = 0; i < shown; i++) {
                View cell = grid.getChildAt(i);
                assertEquals(grid.getChildAt(0).getTop(), cell.getTop());
                assertTrue(cell.getRight() <= grid.getWidth());
                TextView label = cell.findViewById(R.id.text);
                View icon = cell.findViewById(R.id.icon);
                assertTrue(label.isShown() && label.getText().length() > 0 && icon.isShown());
                int[] iconAt = new int[2];
                int[] labelAt = new int[2];
                icon.getLocationInWindow(iconAt);
                label.getLocationInWindow(labelAt);
                assertTrue(iconAt[1] + icon.getHeight() <= labelAt[1]);
            }
        }
    }
}
