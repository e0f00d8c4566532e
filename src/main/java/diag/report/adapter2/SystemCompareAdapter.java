/*
 * Builds a RecyclerView table that compares each system's status between two diagnostic records
 * taken from the report data. Row 0 is a title row whose column headers name the repair type of
 * each record. Every later row binds one SystemStatusItem. Each of its two columns shows a
 * not-equipped label, a fault code count with numbered descriptions, or a zero-code count. The
 * system name turns red when either column is not equipped or has codes.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.model.SystemCompareBean;
import app.device.model.SystemStatusItem;
import app.diag.model.ReportData2;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

/**
 * 车系和专项系统状态对比清单，使用RecyclerView
 */
public class SystemCompareAdapter extends ReportBaseAdapter {
    public LayoutInflater inflater;
    /**
     * Taken from the report once, at construction. Both the row count and the title row read it.
     */
    public SystemCompareBean compareData;
    public Context context;
    /**
     * When true, the compare column shows each code's translated content. The base column always
     * shows the untranslated content.
     */
    public boolean useTranslation = false;

    public SystemCompareAdapter(Context context, ReportData2 reportData, boolean useTranslation) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.compareData = reportData.getSystemStatusCompareData();
        this.useTranslation = useTranslation;
    }


    @Override
    public int getItemCount() {
        if (compareData == null || compareData.getSystemStatusCompareBeanList() == null ||
                compareData.getSystemStatusCompareBeanList().isEmpty()) {
            return 0;
        }

        // One extra row holds the title. Three systems give four rows, and positions 1 to 3 are
        // bound to list entries 0 to 2.
        return compareData.getSystemStatusCompareBeanList().size() + 1;// Title
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null)
            return;

        // The title row needs no binding, because its holder fills in its text when it is created.
        if (holder instanceof CompareViewHolder) {
            ((CompareViewHolder) holder).bind(compareData.getSystemStatusCompareBeanList().get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType maps 0 to 0 and any other value to 1, so passing the view type through
        // it leaves 0 and 1 unchanged.
        int itemViewType = getItemViewType(viewType);
        switch (itemViewType) {
            case 0:
                return new CompareTitleViewHolder(inflater.inflate(
                        R.layout.item_report_system_status_compare_title, parent, false));
            case 1:
                return new CompareViewHolder(inflater.inflate(
                        R.layout.system_contents_compare_list_item, parent, false));
            default:
                break;
        }
        return null;
    }

    public class CompareTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView compareStatusLabel;
        public TextView baseStatusLabel;

        public CompareTitleViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            if (GDApplication.isNewUsReport()) {
                titleText.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            compareStatusLabel = (TextView) itemView.findViewById(R.id.tv_compare_status);
            baseStatusLabel = (TextView) itemView.findViewById(R.id.tv_base_status);

            // The headers are set in the constructor from compareData, so a title row shows the
            // repair types that were current when it was created.
            compareStatusLabel.setText(ReportData2.getRepairTypeString(context, compareData.getCompareRepairType()));
            baseStatusLabel.setText(ReportData2.getRepairTypeString(context, compareData.getBaseRepairType()));

            titleText.setText(context.getString(R.string.system_status_diag_result));
        }
    }

    public class CompareViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView compareStatusText;
        public TextView compareDescText;
        public TextView baseStatusText;
        public TextView baseDescText;
        public ImageView adasIcon;

        public CompareViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            compareStatusText = (TextView) itemView.findViewById(R.id.tv_item_compare_status);
            compareDescText = (TextView) itemView.findViewById(R.id.tv_item_compare_description);
            baseStatusText = (TextView) itemView.findViewById(R.id.tv_item_base_status);
            baseDescText = (TextView) itemView.findViewById(R.id.tv_item_base_description);
            adasIcon = (ImageView) itemView.findViewById(R.id.iv_adas);
        }

        public void bind(SystemStatusItem item) {
            String name = item.getSystemName().trim();
            nameText.setText(name);
            if (item.isAdasSystem()) {
                adasIcon.setVisibility(View.VISIBLE);
            } else {
                adasIcon.setVisibility(View.GONE);
            }

            StringBuilder statusDescBuilder = new StringBuilder();
            // Defaults to the zero-code text, used when the system is equipped and has no compare
            // codes.
            String statusString = context.getString(R.string.code, 0);
            // Black is set first so a recycled row does not keep red from an earlier item; either
            // column can then turn it red.
            nameText.setTextColor(0xFF000000);
            // A status of -1 marks the system as not equipped in the compare record, and any codes
            // are then ignored.
            if (item.getCompareStatus() == -1) {
                statusString = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                nameText.setTextColor(0xFFFF0000);
            } else if (item.getCompareFaultCodeList() != null && !item.getCompareFaultCodeList().isEmpty()) {
                // One code uses the singular string with 1; more codes use the plural string with
                // the count. Each code then adds a line "n.title: description", and the lines are
                // joined by newlines with none after the last. A code whose context is CONSULT
                // HANDBOOK, in any letter case, shows the localized consult-handbook text instead,
                // even when translation is on.
                statusString = item.getCompareFaultCodeList().size() == 1 ? context.getString(R.string.code, 1) : context.getString(R.string.codes, item.getCompareFaultCodeList().size());
                for (int i = 0; i < item.getCompareFaultCodeList().size(); i++) {
                    BasicFaultCodeBean bean = item.getCompareFaultCodeList().get(i);
                    String desc = useTranslation ? bean.getTranslateContent() : bean.getContext();
                    statusDescBuilder.append((i + 1) + "." + bean.getTitle() + ": " +
                            ((bean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) ?
                                    context.getString(R.string.diagnose_consult_handbook) : desc));
                    if (i != item.getCompareFaultCodeList().size() - 1) {
                        statusDescBuilder.append("\n");
                    }
                }
                nameText.setTextColor(0xFFFF0000);
            }
            compareStatusText.setText(statusString);
            compareDescText.setText(statusDescBuilder.toString());

            // The builder and the default text are reset so the base column starts empty. The same
            // logic then runs on the base status and the base codes.
            statusDescBuilder = new StringBuilder();
            statusString = context.getString(R.string.code, 0);
            if (item.getBaseStatus() == -1) {
                statusString = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                nameText.setTextColor(0xFFFF0000);
            } else if (item.getBaseFaultCodeList() != null && !item.getBaseFaultCodeList().isEmpty()) {
                statusString = item.getBaseFaultCodeList().size() == 1 ? context.getString(R.string.code, 1) : context.getString(R.string.codes, item.getBaseFaultCodeList().size());
                for (int i = 0; i < item.getBaseFaultCodeList().size(); i++) {
                    BasicFaultCodeBean bean = item.getBaseFaultCodeList().get(i);
                    statusDescBuilder.append((i + 1) + "." + bean.getTitle() + ": " +
                            ((bean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) ?
                                    context.getString(R.string.diagnose_consult_handbook) : bean.getContext()));
                    if (i != item.getBaseFaultCodeList().size() - 1) {
                        statusDescBuilder.append("\n");
                    }
                }
                nameText.setTextColor(0xFFFF0000);
            }
            baseStatusText.setText(statusString);
            baseDescText.setText(statusDescBuilder.toString());
        }
    }
}
