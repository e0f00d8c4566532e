package app.home.item;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A grid whose cells of one row are raised to the row's tallest cell. */
@RunWith(RobolectricTestRunner.class)
public class AutoColumnGridViewTest {

    @Test
    public void cellsOfARowOfThreeColumnsFromTheLayoutTakeTheTallestHeight() {
        Context context = RuntimeEnvironment.getApplication();
        AutoColumnGridView grid = new AutoColumnGridView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.numColumns, "3").build());
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return 3;
            }

            public Object getItem(int position) {
                return position;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                cell.setMinimumHeight(10 * (position + 1));
                return cell;
            }
        });

        // Two passes, as a window lays the grid out again after the cells' heights change.
        for (int pass = 0; pass < 2; pass++) {
            grid.requestLayout();
            grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 300, 400);
        }

        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(30, grid.getChildAt(i).getHeight());
        }
    }
}
