/*
 * Shows systems as expandable groups with their fault codes as children; both use the same row
 * layout, with a holder kept in the view tag. Counts and children are read from each
 * BasicSystemStatusBean's fault code list on every call, not cached. Group rows show only the
 * system name and an expand indicator, hiding the content and status cells. Child rows fill code,
 * description and status and keep an invisible indicator. Ids are plain positions, which matches
 * hasStableIds returning false.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class FaultCodeExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<BasicSystemStatusBean> groups = new ArrayList<>();
    private LayoutInflater inflater;

    public FaultCodeExpandableAdapter(Context context, ArrayList<BasicSystemStatusBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The caller's list is stored as given, replacing the empty default list.
        groups = data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions are not range-checked here; both must be valid for the group list and for that
        // group's fault code list.
        return groups.get(groupPosition).getSystemFaultCodeBean().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FaultCodeGroupHolder holder;
        // A fresh row gets a new holder; a recycled row's holder is read back from the tag set at
        // the end of this method.
        if (convertView == null) {
            holder = new FaultCodeGroupHolder();
            convertView = inflater.inflate(R.layout.layout_multipage_faultcode_item, null);
            holder.container = (LinearLayout) convertView.findViewById(abbi.io.abbisdk.R.id.container);
        } else {
            holder = (FaultCodeGroupHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row keeps whatever background it had.
        convertView.setBackgroundColor(context.getResources().getColor(R.color.setting_item_normal));
        View indicator = holder.container.findViewById(R.id.indicator);
        // INVISIBLE rather than GONE keeps the indicator's space, so child text lines up with the
        // group name.
        indicator.setVisibility(View.INVISIBLE);

        TextView id      = (TextView) holder.container.findViewById(R.id.id);
        id.setText(groups.get(groupPosition).getSystemFaultCodeBean().get(childPosition).getTitle());
        TextView content = (TextView) holder.container.findViewById(R.id.content);
        content.setText(groups.get(groupPosition).getSystemFaultCodeBean().get(childPosition).getContext());
        TextView status  = (TextView) holder.container.findViewById(R.id.status);
        status.setText(groups.get(groupPosition).getSystemFaultCodeBean().get(childPosition).getStatus());
        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSystemFaultCodeBean().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FaultCodeGroupHolder holder;
        if (convertView == null) {
            holder = new FaultCodeGroupHolder();
            convertView = inflater.inflate(R.layout.layout_multipage_faultcode_item, null);
            holder.container = (LinearLayout) convertView.findViewById(abbi.io.abbisdk.R.id.container);
        } else {
            holder = (FaultCodeGroupHolder) convertView.getTag();
        }

        ImageView indicator = (ImageView) holder.container.findViewById(R.id.indicator);
        // A system with no fault codes shows no arrow; otherwise the arrow image follows the
        // expanded state.
        if (groups.get(groupPosition).getSystemFaultCodeBean().size() == 0) {
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setImageResource(isExpanded ? R.drawable.notexpandable : R.drawable.expandable);
        }

        TextView id      = (TextView) holder.container.findViewById(R.id.id);
        id.setText(groups.get(groupPosition).getSystemName());
        id.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));

        // Group rows carry only the system name, so the description and status cells are removed
        // from layout.
        View mContent = holder.container.findViewById(R.id.content);
        mContent.setVisibility(View.GONE);
        View mStatus = holder.container.findViewById(R.id.status);
        mStatus.setVisibility(View.GONE);

        convertView.setTag(holder);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows cannot be selected.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class FaultCodeGroupHolder {
        LinearLayout container;
    }
}
