/*
 * Displays reports with a trimmed file name, repair type, customer, tester and model, plus a
 * checkbox that only mirrors each ReportData2's check flag. The adapter has no click handling, so
 * selection is changed on the items elsewhere and shows up after a refresh. getView inflates or
 * recycles a row, applies theme styling once when inflating, and then binds the report at that
 * position. The tip line is always hidden.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.ReportData2;
import app.util5.AppUtils;
import app.util5.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class SelectReportAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    public List<ReportData2> items;

    public SelectReportHolder holder;

    public SelectReportAdapter(Context context, List<ReportData2> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        new ArrayList<>();
    }

    /**
     * Returns false for a null or empty list. Otherwise it reads the flag at position.
     */
    public final boolean isChecked(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position).isCheck();
        } else
            return false;
    }

    @Override
    public int getCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public Object getItem(int is) {
        return items.get(is);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        if (view == null) {
            holder = new SelectReportHolder();
            view = inflater.inflate(R.layout.item_select_report, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_report_name);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.cb_list_select);
            holder.tipsView = (TextView) view.findViewById(R.id.tv_tips);
            holder.repairTypeView = (TextView) view
                    .findViewById(R.id.tv_repair_type);
            holder.customerView = (TextView) view.findViewById(R.id.tv_customer);
            holder.testerView = (TextView) view.findViewById(R.id.tv_tester);
            holder.modelView = (TextView) view.findViewById(R.id.tv_model);
            holder.carModelLayout = (LinearLayout) view.findViewById(R.id.ll_car_model);
            view.setTag(holder);
            // Style branches are tested in order: the plain style first, then the styled
            // background only when isPadxPro is false, and then the isPadxPro background.
            if (GDApplication.isPlainItemStyle()) {
                holder.localArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.localArea.setBackgroundResource(0);
                holder.tipsView.setBackgroundResource(0);
            } else if (!GDApplication.isPadxPro() && AppUtils.useStyledReportItem(context)) {
                holder.localArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.localArea.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diagnoseItemBackground));
                StateListDrawable drawable = (StateListDrawable) context.getResources()
                        .getDrawable(AppUtils.getThemeResId(context, R.attr.setting_normal_item_background));
                // Uses the drawable at index 2 of the themed state list as the tips background.
                drawable.selectDrawable(2);
                holder.tipsView.setBackground(drawable.getCurrent());
            } else if(GDApplication.isPadxPro()) {
                holder.localArea = (LinearLayout) view.findViewById(R.id.local_report_item_area);
                holder.localArea.setBackgroundResource(AppUtils.getThemeResId(context, R.attr.diagnoseItemBackground));
                holder.tipsView.setBackgroundResource(0);
            }
            if(AppUtils.useStyledReportItem(context)) {
                TextView customerName = (TextView) view.findViewById(R.id.tv_customer_name);
                customerName.setText(context.getResources().getString(R.string.customer_info_red) + ":");
            }
        } else {
            holder = (SelectReportHolder) view.getTag();
        }

        // getCount returns 0 for a null list, so this line is reached only when a list is present.
        ReportData2 item = items.get(i);
        pdfFileName = item.getPdfFileName();
        // Only .x431 and .pdf names are trimmed to the base name, so "/data/r/Test.x431" becomes
        // "Test". Other names show as stored, path included.
        if (pdfFileName.endsWith(".x431") || pdfFileName.endsWith(".pdf")) {
            pdfFileName = pdfFileName.substring(
                    items.get(i).getPdfFileName().lastIndexOf("/") + 1,
                    items.get(i).getPdfFileName().lastIndexOf("."));
        }
        holder.nameView.setText(pdfFileName);

        // There is no label for repair type 11 here, so it falls through to diagnostic, along with
        // any other value besides 0 and 1.
        if (item.getType() == 5) {// 类型5不显示报告类型
            holder.repairTypeView.setText("");
        } else if (item.getRepairType() == 0) {
            holder.repairTypeView.setText(R.string.pre_repair);
        } else if (item.getRepairType() == 1) {
            holder.repairTypeView.setText(R.string.post_repair);
        } else {
            holder.repairTypeView.setText(R.string.diagnostic);
        }

        holder.customerView.setText(StringUtils2.isEmpty(item.getStrCustomer()) ? "" : item.getStrCustomer());
        holder.testerView.setText(StringUtils2.isEmpty(item.getStrTester()) ? "" : item.getStrTester());
        holder.modelView.setText(StringUtils2.isEmpty(item.getStrCarMode()) ? "" : item.getStrCarMode());
        // Hides the model block when the setting for the whole context says so. Nothing here makes
        // it visible again.
        if (AppUtils.isCarModelHidden(context)) {
            holder.carModelLayout.setVisibility(View.GONE);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        // Bound again on every call, since the view may have been recycled from another row.
        holder.checkBox.setChecked(item.isCheck());
        // Activated mirrors the check flag, so a state-aware background can highlight selected
        // rows.
        if (isChecked(i)) {
            view.setActivated(true);
        } else {
            view.setActivated(false);
        }

        // Sets the row view's id to its position.
        view.setId(i);
        holder.tipsView.setVisibility(View.GONE);

        return view;
    }

    public class SelectReportHolder {
        public TextView nameView;
        public CheckBox checkBox;
        public TextView tipsView;
        public TextView repairTypeView;
        public TextView customerView;
        public TextView testerView;
        public LinearLayout localArea;
        public LinearLayout carModelLayout;
        public TextView modelView;
    }

    /**
     * Scratch field for the display name of the row being bound.
     */
    public String pdfFileName;

}
