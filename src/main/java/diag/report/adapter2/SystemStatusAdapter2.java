/*
 * Turns a list of BasicSystemStatusBean records into report rows, whose look depends on
 * displayMode and on GDApplication's report flags. getView reuses each row through
 * SystemStatusViewHolder and resets the optional columns and the fault container on every bind. It
 * then fills the row for mode 1 (name with fault count, one line per fault code and an ADAS icon),
 * mode 3 (name and system type) or any other mode (plain or numbered name with an ADAS icon). The
 * holder field is shared state that getView sets before binding each row.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.SysListTopViewData.BasicSysListTopSystemInfoBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.List;

/**
 * 系统状态视图对应的Adapter。
 */
public class SystemStatusAdapter2 extends BaseAdapter {
    private Context context;

    /**
     * Compared with "134" in mode 3 to decide whether the system ID column is shown.
     */
    private String screenCode = "133";

    private List<BasicSystemStatusBean> systemList;

    private LayoutInflater inflater;

    /**
     * Mode 1 lists fault codes with counts, mode 3 shows system types, and any other value shows a
     * plain or numbered name list.
     */
    private int displayMode = 1;

    public SystemStatusAdapter2(Context context,
            List<BasicSystemStatusBean> systemList, int type) {
        this.context = context;
        this.systemList = systemList;
        this.displayMode = type;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return systemList == null ? 0 : systemList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return systemList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Holder of the row being bound; it is valid only inside getView.
     */
    private SystemStatusViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        View view = null;
        if (convertView == null) {
            // The new US report uses its own row layout, chosen once for each inflated view.
            if (GDApplication.isNewUsReport()) {
                view = inflater.inflate(
                        R.layout.item_report_system_code_new, null);
            } else {
                view = inflater.inflate(
                        R.layout.item_report_system_code, null);
            }

            holder = new SystemStatusViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_systemname);
            holder.valueView = (TextView) view.findViewById(R.id.tv_systemvalue);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status_value);

            holder.errorContainer = (LinearLayout) view.findViewById(R.id.ll_error_info);

            // ADAS标志
            holder.adasIcon = (ImageView) view.findViewById(R.id.iv_adas);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SystemStatusViewHolder) view.getTag();
        }
        // A recycled row may still have these columns visible from mode 3, so they are hidden
        // before every bind and shown again only in mode 3.
        holder.valueView.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);

        BasicSystemStatusBean bean = systemList.get(position);
        // getSystemName() must not be null, since it is trimmed before use.
        String systemName = bean.getSystemName().trim();
        //如果有故障码数组，添加故障码TextView View
        holder.errorContainer.removeAllViews();
        // Fault lines and the count suffix appear only in mode 1 with a non-empty fault list. The
        // container is emptied just before this so a recycled row does not keep old fault lines.
        if (bean.getSystemFaultCodeBean() != null && !bean.getSystemFaultCodeBean().isEmpty()
                && displayMode == 1) {
            if (GDApplication.isNewUsReport()) {
                // For example, three fault codes give "Name (3)". The older report instead uses
                // the plural string resource when there is more than one code and the singular one
                // otherwise.
                systemName += " (" + bean.getSystemFaultCodeBean().size() + ")";
            } else {
                if (bean.getSystemFaultCodeBean().size() > 1) {
                    systemName += " " + context.getString(R.string.reoort_error_number,
                            bean.getSystemFaultCodeBean().size());
                } else {
                    systemName += " " + context.getString(R.string.reoort_error_one_number,
                            bean.getSystemFaultCodeBean().size());
                }
            }
            //添加故障码View到holder.errorContainer
            for (int i = 0; i < bean.getSystemFaultCodeBean().size(); i++) {
                TextView tvContext, tvState;
                BasicFaultCodeBean faultCodeBean = bean.getSystemFaultCodeBean().get(i);

                View itemContextView;
                // Each fault code gets its own inflated line, whose layout depends on isThrottle
                // rather than on the report flag.
                if (GDApplication.isThrottle()) {
                    itemContextView = inflater.inflate(
                            R.layout.item_report_system_code_textview_new, null);
                } else {
                    itemContextView = inflater.inflate(
                            R.layout.item_report_system_code_textview, null);
                }
                tvContext = (TextView) itemContextView
                        .findViewById(R.id.tv_item_report_content);
                tvState = (TextView) itemContextView
                        .findViewById(R.id.tv_item_report_state);

                String code = faultCodeBean.getTitle();
                String content = faultCodeBean.getContext();
                String status = faultCodeBean.getStatus();
                // The line is the 1-based index, a dot, the code, a space and the content, for
                // example "2.CODE text". Content equal to "CONSULT HANDBOOK" in any case is
                // replaced by the localized string, so content must not be null.
                tvContext.setText(i + 1 + "." + code + " "
                        + (content.equalsIgnoreCase("CONSULT HANDBOOK") ? context
                        .getString(R.string.diagnose_consult_handbook)
                        : content));
                tvState.setText(status);

                int color;
                // In mode 1 the status text is red in both report styles; only the content colour
                // differs between them.
                if (displayMode == 1) {
                    if (GDApplication.isNewUsReport()) {
                        tvContext.setTextColor(context.getResources().getColor(R.color.black));
                        color = context.getResources().getColor(R.color.red);
                    } else {
                        tvContext.setTextColor(context.getResources().getColor(R.color.red));
                        color = context.getResources().getColor(R.color.red);
                    }
                } else {
                    tvContext.setTextColor(
                            context.getResources().getColor(R.color.black));
                    if (GDApplication.isNewUsReport()) {
                        color = context.getResources().getColor(R.color.report_normal_color_text_color);
                    } else {
                        color = context.getResources().getColor(R.color.black);
                    }
                }
                tvState.setTextColor(color);
                holder.errorContainer.addView(itemContextView);
            }
        }
        // Mode 1 shows the name with its fault-count suffix, red in the new US report and black
        // otherwise.
        if (displayMode == 1) {
            holder.nameView.setText(systemName);
            if (GDApplication.isNewUsReport()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            }
            //标注 system 是否支持 ADAS
            if (bean instanceof BasicSysListTopSystemInfoBean &&
                    ((BasicSysListTopSystemInfoBean) bean).isADASSytem()) {
                holder.adasIcon.setVisibility(View.VISIBLE);
            } else {
                holder.adasIcon.setVisibility(View.GONE);
            }
        } else if (displayMode == 3) {
            //获取ecu type
            holder.nameView.setText(systemName);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.valueView.setText(bean.getSystemType());
            // The system ID column is shown only when screenCode is "134".
            if (screenCode.equals("134")) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(bean.getSystemID());
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            if (GDApplication.isNewUsReport()) {
                holder.nameView.setText(systemName);
            } else {
                // The older report style prefixes a 1-based row number, so row 0 becomes "1.Name".
                holder.nameView.setText((position + 1) + "." + systemName);
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.report_normal_color_text_color));
            //标注 system 是否支持 ADAS
            if (bean instanceof BasicSysListTopSystemInfoBean &&
                    ((BasicSysListTopSystemInfoBean) bean).isADASSytem()) {
                holder.adasIcon.setVisibility(View.VISIBLE);
            } else {
                holder.adasIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds one row's views; errorContainer is emptied and refilled on every bind.
     */
    class SystemStatusViewHolder {
        private TextView nameView;
        private TextView valueView,statusView;
        private LinearLayout errorContainer;
        private ImageView adasIcon;
    }
}
