package lib.core.diag.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lib.core.diag.model.report.ReportTestItem;
import report.model.FaultCode;

/**
 * One system of a report on screen: its name, then a line per test with its state and, under it,
 * the fault codes the test found.
 */
public class ReportSystemView extends LinearLayout {

    private final TextView nameView;
    private final LinearLayout itemsView;

    public ReportSystemView(Context context) {
        this(context, null);
    }

    public ReportSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        addView(nameView);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(VERTICAL);
        addView(itemsView);
    }

    public void setSystemName(String systemName) {
        nameView.setText(systemName);
    }

    public void setTestItems(List<ReportTestItem> testItems) {
        itemsView.removeAllViews();
        if (testItems == null) {
            return;
        }
        int indent = Math.round(16 * getResources().getDisplayMetrics().density);
        for (ReportTestItem item : testItems) {
            TextView line = new TextView(getContext());
            line.setText(item.getItemName() + "    " + item.getTestState());
            itemsView.addView(line);
            if (item.isFaultCode() && item.getFaultCodeList() != null) {
                for (FaultCode code : item.getFaultCodeList()) {
                    TextView codeLine = new TextView(getContext());
                    codeLine.setPadding(indent, 0, 0, 0);
                    codeLine.setText(code.getCode() + "  " + code.getDescription());
                    itemsView.addView(codeLine);
                }
            }
        }
    }
}
