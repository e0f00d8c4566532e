/*
 * Fills a single RecyclerView row with the report's header details, each shown as a label and
 * value pair through HtmlTextHelper.setLabelValue. The data comes either from a ready ReportInfo
 * or from a JSONObject whose fields are copied into a fresh ReportInfo; the JSON path also hides
 * the tester-info title. onCreateViewHolder inflates the layout, the holder looks up its views
 * once, and onBindViewHolder writes labels from string resources and values from the stored
 * ReportInfo.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.report.bean.ReportInfo;
import app.util5.HtmlTextHelper;

import org.json.JSONObject;

/**
 * @Description 报告信息的适配器
 */
public class ReportInfoAdapter extends ReportBaseAdapter {
    private Context context;
    private ReportInfo reportInfo;
    /**
     * Read only when a holder is built, so it must hold its final value before the first
     * onCreateViewHolder; only the JSON constructor sets it to false.
     */
    private boolean showTesterInfo = true;

    public ReportInfoAdapter(Context context, ReportInfo info) {
        this.context = context;
        this.reportInfo = info;
    }

    /**
     * optString returns a default instead of throwing for a missing key, so a JSON object without,
     * say, "phone" still builds and that value is simply shown without content.
     */
    public ReportInfoAdapter(Context context, JSONObject json) {
        this.context = context;
        reportInfo = new ReportInfo();
        showTesterInfo = false;
        reportInfo.setStrCustomer(json.optString("customer"));
        reportInfo.setStrTester(json.optString("tester"));
        reportInfo.setStrShopName(json.optString("shop"));
        reportInfo.setStrAddr(json.optString("address"));
        reportInfo.setStrPhone(json.optString("phone"));
        reportInfo.setStrSerialNo(json.optString("serial_no"));
        reportInfo.setStrTime(json.optString("diagnose_time"));
    }

    @Override
    public int getItemCount() {
        // Exactly one row: the whole info block is a single item, which is why the position is
        // never used while binding.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ReportInfoHolder viewHolder = (ReportInfoHolder) holder;
        // Labels come from string resources at bind time, so they follow the current locale of the
        // context.
        HtmlTextHelper.setLabelValue(viewHolder.shopNameView, context.getString(R.string.diagnose_report_repairplant), reportInfo.getStrShopName(), false);
        HtmlTextHelper.setLabelValue(viewHolder.telephoneView, context.getString(R.string.diagnose_report_tel), reportInfo.getStrPhone(), false);
        HtmlTextHelper.setLabelValue(viewHolder.dateView, context.getString(R.string.diagnose_report_date), reportInfo.getStrTime(), false);
        HtmlTextHelper.setLabelValue(viewHolder.addressView, context.getString(R.string.diagnose_report_address), reportInfo.getStrAddr(), false);
        HtmlTextHelper.setLabelValue(viewHolder.serialNoView, context.getString(R.string.report_test_sn), reportInfo.getStrSerialNo(), false);
        // The last argument is true only for the tester and customer rows; what it changes is
        // decided inside HtmlTextHelper.
        HtmlTextHelper.setLabelValue(viewHolder.testerView, context.getString(R.string.diagnose_report_tester), reportInfo.getStrTester(), true);
        // Unlike the other labels, the customer label is read from the com.zenmeno.core resource
        // class.
        HtmlTextHelper.setLabelValue(viewHolder.customerView, context.getString(com.zenmeno.core.R.string.diagnose_report_customer), reportInfo.getStrCustomer(), true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportInfoHolder(LayoutInflater.from(context).inflate(R.layout.bms_view_factory_info, parent, false));
    }

    class ReportInfoHolder extends RecyclerView.ViewHolder {

        TextView shopNameView;
        TextView addressView;
        TextView telephoneView;
        TextView serialNoView;
        TextView dateView;
        TextView customerView;
        TextView testerView;
        TextView testInfoTitle;

        public ReportInfoHolder(View itemView) {
            super(itemView);
            testInfoTitle = itemView.findViewById(R.id.tv_report_title_testinfo);
            // INVISIBLE keeps the title's layout space, so the rows below it stay in the same
            // place whether or not it is shown.
            testInfoTitle.setVisibility(showTesterInfo ? View.VISIBLE : View.INVISIBLE);
            shopNameView = itemView.findViewById(R.id.tv_report_shopname);
            addressView = itemView.findViewById(R.id.tv_report_address);
            telephoneView = itemView.findViewById(R.id.tv_report_telephone);
            serialNoView = itemView.findViewById(R.id.tv_report_serialno);
            dateView = itemView.findViewById(R.id.tv_report_date);
            testerView = itemView.findViewById(R.id.tv_report_tester);
            customerView = itemView.findViewById(R.id.tv_report_customer);
        }
    }
}
