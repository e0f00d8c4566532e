/*
 * Shows one diagnostic system section: an inflated layout holding a system-name label and a
 * NoScrollerListView of test items. The constructor adds that layout at full width and content
 * height; setSystemName fills the name into a string resource, and setTestItems binds the list.
 */
package ui.testsystem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.NoScrollerListView;

import diag.report.adapter2.TestItemAdapter;
import report.model.TestItem;

import java.util.List;

/*
  * 诊断报告系统页
  */
public class DiagTestSystemView extends FrameLayout {

    public Context context;
    public TextView systemNameView;
    public NoScrollerListView testItemsList;
    public TestItemAdapter adapter;//TestItemAdapter

    public DiagTestSystemView(Context context) {
        this(context, null);
    }

    public DiagTestSystemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiagTestSystemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Inflated without a parent, so the XML root's layout params are dropped and the params
        // given to addView below decide its size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_haomo_test_system, null);

        systemNameView = (TextView) view.findViewById(R.id.tv_system_name);

        testItemsList = (NoScrollerListView) view.findViewById(R.id.test_items_listview);

        LayoutParams originParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, originParams);
    }

    public void setSystemName(String systemName) {
        systemNameView.setText(context.getResources().getString(R.string.haomo_report_system_name, systemName));
    }

    public void setTestItems(List<TestItem> list) {
        // The adapter is built on the first call only; later calls hand the new list to the same
        // adapter instead of resetting the list view.
        if (adapter==null) {
            adapter = new TestItemAdapter(context,list);
            testItemsList.setAdapter(adapter);
        } else {
            adapter.setItems(list);
        }
    }

}
