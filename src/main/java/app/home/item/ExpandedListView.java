/*
 * Expandable list view whose only change is its measuring rule.
 */
package app.home.item;

import android.content.Context;
import android.widget.ExpandableListView;

public class ExpandedListView extends ExpandableListView {
    public ExpandedListView(Context context) {
        super(context);
    }

    /**
     * 测量时展开全部高度，自身不滚动
     **/
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, since its top two bits carry
        // the mode; AT_MOST with it lets every row count toward the height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
