/*
 * Renders a system-status table for a list widget. Each BasicSystemStatusBean becomes a row
 * holding its trimmed name, a fault-code count, and a numbered, newline-separated list of its
 * codes. A name turns red when the system has at least one fault code and black otherwise. An ADAS
 * icon shows only for top-system beans flagged as ADAS. Rows are reused through a holder kept in
 * the view's tag, so each visual property is set again on every bind.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;

import java.util.List;

public class SystemStatusAdapter3 extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<BasicSystemStatusBean> systems;
    public SystemStatusHolder holder;

    public SystemStatusAdapter3(Context context, List<BasicSystemStatusBean> systems) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.systems = systems;
    }

    @Override
    public int getCount() {
        // systems must not be null; there is no empty fallback here.
        return systems.size();
    }

    @Override
    public Object getItem(int position) {
        return systems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.system_contents_table_list_item, null);
            holder = new SystemStatusHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.status = (TextView) convertView.findViewById(R.id.tv_item_status);
            holder.description = (TextView) convertView.findViewById(R.id.tv_item_description);
            holder.adasIcon = (ImageView) convertView.findViewById(R.id.iv_adas);
            convertView.setTag(holder);
        } else {
            holder = (SystemStatusHolder) convertView.getTag();
        }
        BasicSystemStatusBean dataBean = systems.get(position);
        // getSystemName() must not be null, since it is trimmed directly.
        String systemName = dataBean.getSystemName().trim();
        // Both strings start empty, so a system with no codes shows an empty description.
        String systemStatus = "";
        String systemDescription = "";

        //显示Adas的logo
        if (dataBean instanceof BasicSysListTopSystemInfoBean) {
            holder.adasIcon.setVisibility(((BasicSysListTopSystemInfoBean) dataBean).isADASSytem() ? View.VISIBLE : View.GONE);
        } else {
            holder.adasIcon.setVisibility(View.GONE);
        }

        // Null and empty code lists both take the no-code branch below.
        if (dataBean.getSystemFaultCodeBean() != null && !dataBean.getSystemFaultCodeBean().isEmpty()) {
            // Singular wording applies to exactly one code; 3 codes give "3 Codes".
            if (dataBean.getSystemFaultCodeBean().size() == 1) {
                systemStatus = "1 Code";
            } else {
                systemStatus = dataBean.getSystemFaultCodeBean().size() + " Codes";
            }

            // Builds one numbered line per code; two codes give "1.<title>: <text>" and
            // "2.<title>: <text>" joined by a newline.
            for (int i = 0; i < dataBean.getSystemFaultCodeBean().size(); i++) {
                BasicFaultCodeBean code = dataBean.getSystemFaultCodeBean().get(i);
                // Numbering starts at 1, and a code text equal to CONSULT HANDBOOK, ignoring case,
                // is replaced by the localized string; getContext() must not be null.
                systemDescription += (i + 1) + "." + code.getTitle() + ": " + (code.getContext().equalsIgnoreCase("CONSULT HANDBOOK") ? context.getString(R.string.diagnose_consult_handbook) : code.getContext());
                // A newline goes between entries but not after the last one.
                if (i != dataBean.getSystemFaultCodeBean().size() - 1) {
                    systemDescription += "\n";
                }
            }
            // Red marks systems with codes; the other branch sets black, so a reused row never
            // keeps a stale red.
            holder.name.setTextColor(Color.RED);
        } else {
            holder.name.setTextColor(Color.BLACK);
            // The description stays empty in this branch.
            systemStatus = "0 Code";
        }

        holder.name.setText(systemName);
        holder.status.setText(systemStatus);
        holder.description.setText(systemDescription);
        return convertView;
    }

    public class SystemStatusHolder {
        public TextView name;
        public TextView status;
        public TextView description;
        public ImageView adasIcon;
    }
}
