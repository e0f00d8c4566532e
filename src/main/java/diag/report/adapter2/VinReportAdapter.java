/*
 * Shows one item per MultiVinInfo. Each item binds a nested vertical RecyclerView, which lists
 * that entry's VIN list through VinListAdapter, and a result sentence. The sentence joins three
 * string resources around a verdict, and the verdict is highlighted by
 * VinResultParser.highlightText. A result of "1" selects the all-the-same verdict; any other value
 * selects the not-the-same verdict.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.vin.detect.VinResultParser;
import app.vin.detect.model.MultiVinInfo;
import app.vin.detect.ui.VinListAdapter;

import java.util.List;

public class VinReportAdapter extends ReportBaseAdapter {

    public class VinReportHolder extends BaseViewHolder2{
        public RecyclerView recyclerView;
        public TextView resultView;
        public VinReportHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_mulvin_report);
            resultView = itemView.findViewById(R.id.tv_multi_vin_report_result);
        }
    }

    public Context context;
    public List<MultiVinInfo> vinResults;

    public VinReportAdapter(Context context, List<MultiVinInfo> results) {
        this.context = context;
        vinResults = results;
    }

    @Override
    public int getItemCount() {
        // A null result list gives no items.
        return null == vinResults ? 0:vinResults.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VinReportHolder vinHolder = (VinReportHolder)holder;

        // A new layout manager and adapter are set on every bind, so a recycled holder never keeps
        // the nested list from an earlier position.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vinHolder.recyclerView.setLayoutManager(linearLayoutManager);
        VinListAdapter adapter = new VinListAdapter(vinResults.get(position).getList(), context, false);
        vinHolder.recyclerView.setAdapter(adapter);
        String str;
        // The check is a string comparison with "1", and getResult must not be null.
        if(vinResults.get(position).getResult().equals("1")){
            str = context.getResources().getString(R.string.multi_vin_all_the_same);
        }else{
            str = context.getResources().getString(R.string.multi_vin_not_the_same);
        }

        StringBuilder sb = new StringBuilder(64);
        
        // The finished sentence is "by check" text, then the verdict, then the detail-result text.
        sb.append(context.getResources().getString(R.string.multi_vin_by_check))
                .append(str)
                .append(context.getResources().getString(R.string.multi_vin_detail_result));
        // Only the verdict string within the finished sentence is passed as the part to highlight.
        final CharSequence checkResult = VinResultParser.highlightText(sb.toString(), str);
        vinHolder.resultView.setText(checkResult);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new VinReportHolder(LayoutInflater.from(context).inflate(R.layout.view_multi_sys_vin_report,viewGroup,false));
    }
}
