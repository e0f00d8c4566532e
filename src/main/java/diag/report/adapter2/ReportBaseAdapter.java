package diag.report.adapter2;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the report sections that ReportShowFragment stacks in its DelegateAdapter: each section
 * lays its rows out in a plain list. The report screen sets a text scale for split-screen windows
 * and, for a run of sections of one kind, hides the header row (position 0) of all but the first;
 * every bind applies both.
 */
public abstract class ReportBaseAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public float scale = 1.0f;
    public boolean showHeader = true;
    /** The repair stage the report section is of, as ReportData2.getRepairTypeString names it. */
    public int repairType;
    /** Text size of each bound text view before scaling, so a rebind does not scale twice. */
    private final Map<TextView, Float> baseTextSizes = new WeakHashMap<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setScale(float scale) {
        this.scale = scale;
        notifyDataSetChanged();
    }

    public float getScale() {
        return scale;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        View itemView = holder.itemView;
        boolean hidden = position == 0 && !showHeader;
        itemView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Only a height this class set to 0 is given back, so a row's own fixed height stays.
        if (params != null && (hidden || params.height == 0)) {
            params.height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setLayoutParams(params);
        }
        applyScale(itemView);
    }

    private void applyScale(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Float base = baseTextSizes.get(textView);
            if (base == null) {
                base = textView.getTextSize();
                baseTextSizes.put(textView, base);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * scale);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyScale(group.getChildAt(i));
            }
        }
    }
}
