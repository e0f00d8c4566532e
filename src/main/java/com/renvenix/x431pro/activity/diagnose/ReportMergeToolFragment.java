/*
 * Shows the report-merge page in a web fragment, supplying a fixed selection number, the
 * merge-report title and the URL that AppUtils builds from the context.
 */
package com.renvenix.x431pro.activity.diagnose;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.NormalWebFragment;

import app.util5.AppUtils;

public class ReportMergeToolFragment extends NormalWebFragment {

    @Override
    public int getSelectItem() {
        return 72;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.merge_report);
    }

    @Override
    public String getCurrentUrl() {
        return AppUtils.getReportMergeUrl(mContext);
    }

}
