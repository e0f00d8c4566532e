/*
 * Builds a report section that lists sensing items parsed from a JSON string. When parsing yields
 * a non-empty list, the RecyclerView gets exactly two rows: a title row and one row whose
 * horizontal container holds every item side by side. Otherwise it gets no rows. onBindViewHolder
 * hands the parsed list to the item holder, which rebuilds its child views on each bind.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.eltabex.model.SensingItem;
import app.eltabex.model.SensingReport;
import app.util4.StringUtil2;

import java.util.List;

public class SymptomAdapter extends ReportBaseAdapter {

    private List<SensingItem> sensingItems;

    private Context context;

    public SymptomAdapter(Context context, String sensingListJson) {
        super();

        this.context = context;

        // With a null or empty string the list stays null, which makes getItemCount return 0.
        if (!TextUtils.isEmpty(sensingListJson)) {
            sensingItems = SensingReport.parseJson(sensingListJson).getSensingList();
        }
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
        // Two rows, not one per item: all sensing items are drawn inside the single type-1 row.
        return (sensingItems != null && !sensingItems.isEmpty()) ? 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new SymptomTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_title_normal, parent, false));
            case 1:
                return new SymptomHolder(LayoutInflater.from(context).inflate(R.layout.item_report_symptom_node, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null) {
            return;
        }

        // The title holder sets its text in its constructor, so only the item holder needs
        // binding.
        if (holder instanceof SymptomHolder) {
            SymptomHolder sysmptomHolder = (SymptomHolder) holder;
            sysmptomHolder.bindSymptoms(sensingItems);
        }
    }

    public class SymptomTitleHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;

        public SymptomTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.tv_title);
            // The gray rounded background is applied only when GDApplication.isNewUsReport()
            // returns true.
            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            titleView.setText(R.string.report_symptoms_title);
        }
    }

    public class SymptomHolder extends RecyclerView.ViewHolder {

        protected LinearLayout symptomContainer;

        public SymptomHolder(View itemView) {
            super(itemView);
            symptomContainer = (LinearLayout)itemView.findViewById(R.id.ll_symptom);
        }

        public void bindSymptoms(List<SensingItem> sensingItems) {
            if (StringUtil2.isEmpty(sensingItems)) {
                return;
            }
            // Clearing first stops repeated binds of a recycled holder from stacking duplicate
            // children.
            symptomContainer.removeAllViews();
            for (int i = 0; i < getSensingItems().size(); i++) {
                // A zero width with weight 1 gives each item an equal share of the row width, so
                // four items each get a quarter.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                TextView tv = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.report_symptoms_item, null);
                tv.setLayoutParams(params);
                // Each item's text is rendered from HTML markup rather than shown as plain text.
                tv.setText(Html.fromHtml(getSensingItems().get(i).getHtmlText()));
                symptomContainer.addView(tv);
            }
        }
    }

    public List<SensingItem> getSensingItems() {
        return sensingItems;
    }

    public Context getContext() {
        return this.context;
    }
}
