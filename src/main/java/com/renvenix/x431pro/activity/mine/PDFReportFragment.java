package com.renvenix.x431pro.activity.mine;

import com.renvenix.x431pro.activity.info.PDFViewerFragment;

/**
 * The PDF page of PDFReportActivity and UpgradeDocActivity: the file of "file_path" shown, with
 * the report's buttons under "isShowBtn", as PDFViewerFragment shows it.
 */
public class PDFReportFragment extends PDFViewerFragment {
}
