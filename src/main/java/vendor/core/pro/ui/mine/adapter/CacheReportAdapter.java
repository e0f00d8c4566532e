package vendor.core.pro.ui.mine.adapter;

import android.content.Context;

import app.adas.shell.ui.ReportAdapter;
import app.diag.dto.DataStreamItem;

import java.util.List;

// Names-pass shell: the cached-report list is ReportAdapter's (same constructor, toggle, setReports).
public class CacheReportAdapter extends ReportAdapter {
    public CacheReportAdapter(Context context, List<DataStreamItem> reports) {
        super(context, reports);
    }
}
