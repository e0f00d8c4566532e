/*
 * Builds the IM readiness section of a report as a RecyclerView list: position 0 is a summary
 * card, position 1 a column header, and each later position one readiness entry. The constructor
 * derives two lists from the model's data: filterListedAndSort gives the card's entries, and
 * filterUnlisted followed by localizeTitles gives the rows. The card's title appends the repair
 * type text, which the three-argument constructor sets after delegating. The header and entry rows
 * show their status column only when the model's data type is "134".
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import java.util.ArrayList;
import java.util.List;

import app.diag.model.ImDataModel;
import app.diag.model.ReportData2;
import app.diag.readiness.ImReadinessUtils;

/**
 * Im报告数据
 */
public class ImReportAdapter extends ReportBaseAdapter {

    private Context context;
    private List<BasicAITHDIMData> dataAllList;//所有数据
    private List<BasicAITHDIMData> sumLeftList;//Title数据
    private List<BasicAITHDIMData> dataList;//List数据

    private ImDataModel imReport;


    public ImReportAdapter(Context context, ImDataModel imReport) {
        this.context = context;
        this.imReport = imReport;

        dataAllList = imReport.getImDataList();
        // Both lists are derived once here from the model's data; later changes to the model are
        // not picked up by this adapter.
        sumLeftList = ImReadinessUtils.filterListedAndSort(dataAllList);

        dataList = ImReadinessUtils.filterUnlisted(dataAllList);
        dataList = ImReadinessUtils.localizeTitles(context, dataList);
    }


    public ImReportAdapter(Context context, ImDataModel imReport, int repairType) {
        this(context, imReport);
        // repairType lives in the base adapter and is read when the summary holder is created, so
        // it has to be set before the list builds its first view holder.
        this.repairType = repairType;
    }


    @Override
    public int getItemCount() {
        // With no entry list, only the summary card is counted; otherwise two header positions
        // precede the entries. Example: 5 entries give 7 items, and positions 2 to 6 map to
        // entries 0 to 4.
        if (dataList == null) {
            return 1;
        }
        return dataList.size() + 2;//Title,ListTitle,List
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 2 for the summary card, 1 for the column header and 0 for entry rows;
        // onCreateViewHolder inflates one layout per type.
        if (position == 0) {
            return 2;
        }
        if (position == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_report_im_node, parent, false);
                holder = new NodeHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_report_im_list_title, parent, false);
                holder = new ListTitleHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_report_im_title, parent, false);
                holder = new ImSummaryHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first for every position. The header at position 1 gets no
        // per-position binding here, because its status column is set when its holder is created.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 0:
                ((NodeHolder) holder).bind(dataList.get(position - 2));//刨除2行TitleView
                break;
            case 2:
                ((ImSummaryHolder) holder).bindList(sumLeftList);
                break;
        }

    }

    class NodeHolder extends RecyclerView.ViewHolder {

        private TextView titleView;     //标题
        private TextView statusView;       //状态
        private TextView valueView;        //值

        NodeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            valueView = itemView.findViewById(R.id.tv_value);
            // The status column is made visible only for data type "134"; otherwise it keeps the
            // visibility the layout gives it.
            if ("134".equals(imReport.getImDataType())) {
                statusView.setVisibility(View.VISIBLE);
            }
        }

        void bind(BasicAITHDIMData node) {
            titleView.setText(ImReadinessUtils.getReadinessTitle(context, node));
            statusView.setText(ImReadinessUtils.getStatusText(context, node));
            valueView.setText(ImReadinessUtils.getValueText(context, node));
        }
    }


    class ImSummaryHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout dtcLayout;
        private LinearLayout milLayout;
        private LinearLayout voltageLayout;
        private LinearLayout agreementLayout;
        private TextView dtcValue;
        private ImageView milIcon;
        private TextView milValue;
        private TextView voltageValue;
        private TextView agreementValue;

        private TextView titleAlt;  //title bg is gray color for new us report

        ImSummaryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            dtcLayout = itemView.findViewById(R.id.ll_im_dtc);
            milLayout = itemView.findViewById(R.id.ll_im_mil);
            voltageLayout = itemView.findViewById(R.id.ll_im_voltage);
            agreementLayout = itemView.findViewById(R.id.ll_im_agreement);
            dtcValue = itemView.findViewById(R.id.tv_im_dtc_value);
            voltageValue = itemView.findViewById(R.id.tv_im_voltage_value);
            agreementValue = itemView.findViewById(R.id.tv_im_agreement_value);
            milIcon = itemView.findViewById(R.id.iv_im_mil_value);
            milValue = itemView.findViewById(R.id.tv_im_mil_value);


            // titleAlt looks up the same tv_title view as titleView, so the gray background on the
            // new US report goes on the title itself.
            titleAlt = itemView.findViewById(R.id.tv_title);
            if (GDApplication.isNewUsReport()) {
                titleAlt.setBackgroundResource(R.drawable.report_round_bg_gray);
            }

            // The title is set once when the holder is created, using the repair type already
            // stored at that point.
            titleView.setText(context.getString(R.string.im_readiness_result) +
                    ReportData2.getRepairTypeString(context, repairType));
        }

        void bindList(List<BasicAITHDIMData> lists) {
            ArrayList<BasicAITHDIMData> treeList = new ArrayList<BasicAITHDIMData>();
            // Each summary entry is matched by its current number: "1" fills the DTC value, "2"
            // the MIL state, "18" the voltage value and "19" the agreement value. Each match makes
            // its section visible and shows the entry's title as the value; other numbers change
            // nothing on the card. A copy of each entry moves the entry's value to useValue and
            // its title to value before getReadinessTitle is asked for its title.
            for (int i = 0; i < lists.size(); i++) {
                BasicAITHDIMData node = lists.get(i);
                BasicAITHDIMData treeNode = new BasicAITHDIMData();
                String currNo = node.getCurrNo();//当前序号
                treeNode.setCurrNo(currNo);
                treeNode.setUseValue(node.getValue());
                String title = node.getTitle();
                treeNode.setValue(title);

                //把数值保存到相应的列表上
                if (currNo.equals("1")) {
                    dtcLayout.setVisibility(View.VISIBLE);
                    dtcValue.setText(title);
                    treeNode.setTitle(ImReadinessUtils.getReadinessTitle(context, treeNode));
                } else if (currNo.equals("2")) {
                    milLayout.setVisibility(View.VISIBLE);
                    treeNode.setTitle(ImReadinessUtils.getReadinessTitle(context, treeNode));
                    // For the MIL entry, a title of "16" means on and "17" off, shown as text in
                    // the new IM UI and as an icon otherwise; any other title hides the MIL
                    // section again.
                    if (title.equals("16")) {
                        if (GDApplication.isImNewUi()) {
                            milValue.setText(R.string.im_mil_value_on);
                        } else {
                            milIcon.setBackgroundResource(R.drawable.im_mil_on);
                        }
                    } else if (title.equals("17")) {
                        if (GDApplication.isImNewUi()) {
                            milValue.setText(R.string.im_mil_value_off);
                        } else {
                            milIcon.setBackgroundResource(R.drawable.im_mil_off);
                        }
                    } else {
                        milLayout.setVisibility(View.GONE);
                    }
                } else if (currNo.equals("18")) {
                    voltageLayout.setVisibility(View.VISIBLE);
                    treeNode.setTitle(ImReadinessUtils.getReadinessTitle(context, treeNode));
                    voltageValue.setText(title);
                } else if (currNo.equals("19")) {
                    agreementLayout.setVisibility(View.VISIBLE);
                    treeNode.setTitle(ImReadinessUtils.getReadinessTitle(context, treeNode));
                    agreementValue.setText(title);
                }
                treeList.add(treeNode);
            }

        }
    }


    class ListTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView statusView;
        private TextView valueView;

        ListTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            statusView = itemView.findViewById(R.id.tv_status);
            valueView = itemView.findViewById(R.id.tv_value);
            if ("134".equals(imReport.getImDataType())) {
                statusView.setVisibility(View.VISIBLE);
            }
        }
    }

}
