package app.suite.pro.ui.diagnose.report;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.InsuranceInfo;
import app.diag.model.ReportData2;
import app.util5.HtmlTextHelper;
import diag.report.adapter2.ReportBaseAdapter;

/**
 * The insurance section of a merged report: a title and one label/value line per insurance field
 * of the report's InsuranceInfo; empty fields are left out.
 */
public class InsuranceAdapter extends ReportBaseAdapter {
    private final Context context;
    private final ReportData2 report;

    public InsuranceAdapter(Context context, ReportData2 report) {
        this.context = context;
        this.report = report;
    }

    @Override
    public int getItemCount() {
        return report != null && report.getInsuranceBean() != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new InsuranceHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InsuranceHolder holder = (InsuranceHolder) viewHolder;
        InsuranceInfo info = report.getInsuranceBean();
        holder.title.setText(R.string.insurance_information);
        HtmlTextHelper.setLabelValue(holder.insuredName, context.getString(R.string.insured_name_colon), info.getInsuredName(), true);
        HtmlTextHelper.setLabelValue(holder.insuranceCompany, context.getString(R.string.insurance_company_colon), info.getInsuranceCompany(), true);
        HtmlTextHelper.setLabelValue(holder.claimNumber, context.getString(R.string.claim_number_colon), info.getClaimNumber(), true);
        HtmlTextHelper.setLabelValue(holder.primaryImpact, context.getString(R.string.primary_impact_colon), info.getPrimaryImpact(), true);
        HtmlTextHelper.setLabelValue(holder.contact, context.getString(R.string.diagnose_report_tel), info.getContactInformation(), true);
        HtmlTextHelper.setLabelValue(holder.address, context.getString(R.string.diagnose_report_address), info.getInsuredAddress(), true);
        HtmlTextHelper.setLabelValue(holder.cityStateZip, null, info.getCityStateZip(), true);
        super.onBindViewHolder(viewHolder, position);
    }

    static class InsuranceHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView insuredName;
        final TextView insuranceCompany;
        final TextView claimNumber;
        final TextView primaryImpact;
        final TextView contact;
        final TextView address;
        final TextView cityStateZip;

        InsuranceHolder(LinearLayout layout) {
            super(layout);
            title = add(layout);
            title.getPaint().setFakeBoldText(true);
            insuredName = add(layout);
            insuranceCompany = add(layout);
            claimNumber = add(layout);
            primaryImpact = add(layout);
            contact = add(layout);
            address = add(layout);
            cityStateZip = add(layout);
        }

        private static TextView add(LinearLayout layout) {
            TextView textView = new TextView(layout.getContext());
            layout.addView(textView);
            return textView;
        }
    }
}
