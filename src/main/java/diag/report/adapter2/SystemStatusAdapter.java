/*
 * Builds the system status table of a report for a RecyclerView: position 0 is a title row and
 * each later position one system from the status list. A system row shows the system's name, its
 * fault code count and a numbered list of its codes. The name is red when the system has codes,
 * and an ADAS icon appears for flagged systems. The four-argument constructor adds the repair
 * type, appended to the title, and a flag that selects translated fault text.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.List;

import app.diag.model.ReportData2;

/**
 * 系统状态数据
 */
public class SystemStatusAdapter extends ReportBaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BasicSystemStatusBean> statusList;
    /**
     * When true, each fault's translated content is shown instead of its context text.
     */
    private boolean JapanCN = false;

    public SystemStatusAdapter(Context context, List<BasicSystemStatusBean> statusList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statusList = statusList;
    }


    public SystemStatusAdapter(Context context, List<BasicSystemStatusBean> statusList, int repairType, boolean JapanCN) {
        this(context, statusList);
        // repairType is read when the title holder is created, so it is set before the list builds
        // any holder.
        this.repairType = repairType;
        this.JapanCN = JapanCN;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list yields the title row alone. Example: 3 systems give 4 items, and position p
        // binds statusList.get(p - 1).
        if (statusList == null) {
            return 1;
        }
        return statusList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null)
            return;
        // Only system rows need binding per position; the title's text is set when its holder is
        // built.
        if (holder instanceof SystemStatusHolder) {
            BasicSystemStatusBean menuInfo = statusList.get(position - 1);
            SystemStatusHolder temp = (SystemStatusHolder) holder;
            temp.bind(menuInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (getItemViewType(viewType)) {
            case 0:
                view = inflater.inflate(R.layout.item_report_system_status_table_title, parent, false);
                holder = new SystemTitleHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.system_contents_table_list_item, parent, false);
                holder = new SystemStatusHolder(view);
                break;
        }
        return holder;
    }

    class SystemTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        SystemTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);

            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }

            titleView.setText(context.getString(R.string.system_status_diag_result)
                    + ReportData2.getRepairTypeString(context, repairType));
        }
    }

    class SystemStatusHolder extends RecyclerView.ViewHolder {


        private TextView nameView;
        private TextView statusView;
        private TextView descView;//描述
        private ImageView adasIcon;

        SystemStatusHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_name);
            statusView = itemView.findViewById(R.id.tv_item_status);
            descView = itemView.findViewById(R.id.tv_item_description);
            adasIcon = itemView.findViewById(R.id.iv_adas);
        }

        void bind(BasicSystemStatusBean menuInfo) {
            String sysName = menuInfo.getSystemName().trim();//第一个标题，系统名称
            if (menuInfo.isAdasSystem()) {
                adasIcon.setVisibility(View.VISIBLE);
            } else {
                adasIcon.setVisibility(View.GONE);
            }
            // One code reads "1 Code" and more use the plural, for example 3 codes give "3 Codes";
            // a null or empty list keeps "0 Code" and an empty description.
            String codeCount = "0 Code";//第二个标题，故障码数量
            String systemContext = "";//第三个
            //当为0个和1个故障码时显示为Code,其余都显示为Codes
            if (menuInfo.getSystemFaultCodeBean() == null
                    || menuInfo.getSystemFaultCodeBean().isEmpty()) {
                // The name colour is set on both branches, so a recycled row does not keep red
                // from a system that had codes.
                nameView.setTextColor(Color.BLACK);
            } else {
                if (menuInfo.getSystemFaultCodeBean().size() == 1) {
                    codeCount = "1 Code";
                } else {
                    codeCount = menuInfo.getSystemFaultCodeBean().size() + " Codes";
                }
                //循环枚举所有故障码进行显示(描述)
                for (int j = 0; j < menuInfo.getSystemFaultCodeBean().size(); j++) {
                    BasicFaultCodeBean faultCode = menuInfo.getSystemFaultCodeBean().get(j);
                    // The flag chooses translated or plain text, but a plain context equal to
                    // "CONSULT HANDBOOK" in any letter case is replaced by the localized string
                    // either way.
                    String faultCodeContext = JapanCN ? faultCode.getTranslateContent() : faultCode.getContext();
                    if (faultCode.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                        faultCodeContext = context.getString(R.string.diagnose_consult_handbook);
                    }
                    // Lines are numbered from 1 and joined by newlines with none after the last.
                    // Example: codes A and B give "1.A: x", a newline, then "2.B: y".
                    systemContext += (j + 1) + "." + faultCode.getTitle() + ": " + faultCodeContext;
                    if (j != (menuInfo.getSystemFaultCodeBean().size() - 1)) {
                        systemContext += "\n";
                    }
                }
                nameView.setTextColor(Color.RED);
            }
            nameView.setText(sysName);
            statusView.setText(codeCount);
            descView.setText(systemContext);
        }

    }
}
