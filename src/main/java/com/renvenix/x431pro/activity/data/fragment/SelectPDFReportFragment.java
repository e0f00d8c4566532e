/*
 * Lets the user pick one PDF report from a directory and returns it to the calling activity as the
 * activity result. When the activity is created, request 6433 runs in the background and lists the
 * directory's files into pdfFiles, newest first. Its success starts request 6434, which removes
 * reports whose embedded Title JSON lacks a Vin, or, for a nonzero reportType, whose Vin differs
 * from reportVin. Only after 6434 succeeds is the shared list handed to ReportAdapter, where
 * tapping keeps at most one item checked. The confirm button then returns the checked item's name,
 * path and reportType and finishes the activity.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diagnose.ItemClickListener;
import app.report.pdf.PdfSigner;
import app.report.ait.ReportItem;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util2.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  选择PDF报告文件
 */
public class SelectPDFReportFragment extends BaseFragment {

    public LinearLayout bottomLayout;
    public PullToRefreshListView listView;
    public ReportAdapter adapter;
    public List<ReportItem> pdfFiles = new ArrayList<>();
    /**
     * The directory scanned for reports, taken from the add_pdf_path argument; request 6433 builds
     * a File from it.
     */
    public String pdfPath;
    /**
     * 0 accepts any report that carries a Vin; any other value also requires that Vin to equal
     * reportVin, ignoring case.
     */
    public int reportType;
    public String reportVin;
    /**
     * The JSON key looked up in each PDF's Title info value, both when filtering and when
     * confirming.
     */
    public final String vinKey = "Vin";

    /**
     * 确认按钮：返回选中且带VIN码的报告
     */
    public ItemClickListener confirmListener = new ItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            // Only index 0 is handled, which is the confirm entry registered in initViews.
            if (position == 0) {
                ReportItem item = adapter.getSelectedReport();
                if (item != null) {
                    // The item's label holds the absolute file path, so the Title info is read
                    // from the PDF itself. The report is returned only if that Title parses as
                    // JSON with a Vin key.
                    String titleJson = PdfSigner.getInfoValue(item.getLabel(), "Title");
                    if (!TextUtils.isEmpty(titleJson)) {
                        try {
                            JSONObject obj = new JSONObject(titleJson);
                            if (obj.has(vinKey)) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The name and path come from value and label, matching how each
                                // ReportItem is built in doInBackground.
                                bundle.putString("selectPDFFileName", item.getValue());
                                bundle.putString("selectPDFFileNamePath", item.getLabel());
                                bundle.putInt("reportType", reportType);
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached when the Title is empty, cannot be parsed or has no Vin: a message
                    // dialog is shown and the activity stays open.
                    DialogHelper helper = new DialogHelper(mContext);
                    helper.showMessage(getString(R.string.not_support_merging_tip), null);
                    return;
                }
                // No item is checked, so a selection hint is shown instead.
                ToastUtils.showToast(mContext,
                        getString(R.string.sys_code_compare_select_hint));
            }
        }
    };

    public final void initViews(View view) {
        view.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        resetBottomRightMenuByFragment(bottomLayout, confirmListener, R.string.btn_confirm);

        // Starts empty; it is filled only by updateAdapterData once both requests have succeeded.
        adapter = new ReportAdapter(null);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that CommonUtils flags as rapid repeats within its 700 ms window are
                // ignored.
                if (CommonUtils.isRapidRepeat(700L, 41217))
                    return;
                // List positions run one ahead of adapter positions here, so list position 1
                // toggles adapter item 0.
                adapter.toggleSelection(position - 1);
            }
        });


    }

    /**
     * Keeps regular files and drops subdirectories. No extension check is made, so every regular
     * file in the directory is listed.
     */
    public final ArrayList<File> listPdfFiles(File[] files) {
        ArrayList<File> list = new ArrayList<File>();
        // listFiles can return null for a directory it cannot read; that null yields an empty
        // list.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    list.add(files[i]);
                }
            }
            // Newest first; equal times compare as equal.
            Collections.sort(list, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    // The arguments are reversed to sort in descending order: for files modified
                    // at 100 and 300, compare returns Long.compare(300, 100) = 1, so the file at
                    // 300 comes first.
                    return Long.compare(newFile.lastModified(), file.lastModified());
                }
            });
        }

        return list;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_report, container, false);
        // getBundle is checked before the fragment arguments, and the first non-null one supplies
        // all three values; reportType falls back to 0 when absent.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            //获取参数
            pdfPath = bundle.getString("add_pdf_path");
            reportVin = bundle.getString("report_vin");
            reportType = bundle.getInt("reportType");
            Logger.debug("pdf_report", "add_pdf_path:" + pdfPath + " report_vin:" + reportVin);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.select_merge_files_tip);
        // The loading dialog shown here is dismissed when 6433 succeeds, before 6434 starts.
        LoadingDialogUtil.showSilently(mContext);
        request(6433, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            // 6433: 读取目录下的PDF文件
            case 6433:
                // A missing directory is created, then checked again; if it still does not exist,
                // nothing is listed and pdfFiles is returned as it is.
                File file = new File(pdfPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                file = new File(pdfPath);
                if (file.exists()) {
                    ArrayList<File> list = listPdfFiles(file.listFiles());
                    if (list != null && list.size() > 0) {
                        for (File myFile : list) {
                            // Each file becomes an unchecked ReportItem whose label is its
                            // absolute path and whose value is its file name. Later Title lookups
                            // rely on the label being a path.
                            pdfFiles.add(new ReportItem(myFile.getAbsolutePath(), myFile.getName(), false));
                        }
                    } else {
                        Logger.info("pdf_report", "当前路径下没有文件:" + pdfPath);
                    }
                }
                // onSuccess ignores this return value; the requests share their data through the
                // pdfFiles field instead.
                return pdfFiles;
            // 6434: 按VIN码过滤报告
            case 6434:
                if (pdfFiles.size() > 0) {
                    // 过滤非当前车辆VIN码报告
                    Iterator<ReportItem> iterator = pdfFiles.iterator();
                    while (iterator.hasNext()){
                        if (!isVinMatch(iterator.next().getLabel())) {
                            iterator.remove();
                        }
                    }
                }
                break;
        }
        // Request 6434 and any unknown id return null.
        return null;
    }

    /**
     * 判断VIN码是否匹配
     */
    public final boolean isVinMatch(String label) {
        // Returns false for an empty Title, a Title that is not JSON, or one without a Vin. For
        // example, with reportType 1 and reportVin "ABC", the Title {"Vin":"abc"} matches and
        // {"Vin":"XYZ"} does not.
        String titleJson = PdfSigner.getInfoValue(label, "Title");
        if (!TextUtils.isEmpty(titleJson)) {
            try {
                JSONObject obj = new JSONObject(titleJson);
                if (obj.has(vinKey)) { // 只显示有VIN码的报告
                    if (reportType == 0) {
                        return true;
                    } else {
                        String vin = obj.getString(vinKey);
                        // A null reportVin never matches here, because equalsIgnoreCase returns
                        // false for null.
                        if (vin.equalsIgnoreCase(reportVin)) {
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void updateAdapterData() {
        // The adapter receives the pdfFiles list itself, not a copy, so it reads the same
        // ReportItem objects that the confirm handler inspects.
        adapter.setReports(pdfFiles);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Each success drives the next step: 6433 starts 6434, and 6434 fills the adapter. The
        // result objects from doInBackground are not used.
        switch (requestCode) {
            case 6433:
                LoadingDialogUtil.dismissAll(mContext);
                request(6434, false);
                break;
            case 6434:
                LoadingDialogUtil.dismissAll(mContext);
                updateAdapterData();
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
    }

    /**
     * 诊断报告适配器
     */
    public class ReportAdapter extends BaseAdapter {

        public LayoutInflater inflater;
        public List<ReportItem> reports;
        /**
         * A single holder field that each getView call reassigns to the row being bound.
         */
        public ViewHolder holder;

        public ReportAdapter(List<ReportItem> reports) {
            this.reports = reports;
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * 获取勾选的报告
         */
        public ReportItem getSelectedReport() {
            // Returns the first checked item, or null when none is checked or the list is null or
            // empty.
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    if (reports.get(i).isChecked()) {
                        return reports.get(i);
                    }
                }
            }

            return null;
        }

        public void setReports(List<ReportItem> reports) {
            this.reports = reports;
            notifyDataSetChanged();
        }

        public final boolean isChecked(int position) {
            if (reports != null && reports.size() > 0) {
                return reports.get(position).isChecked();
            }
            return false;
        }

        /**
         * 切换选中的项
         */
        public boolean toggleSelection(int position) {
            // The old state is read before every item is cleared, so tapping the checked item
            // unchecks it while tapping another item moves the check there. For example, items
            // [checked, unchecked] toggled at 0 become [unchecked, unchecked], and toggled at 1
            // become [unchecked, checked].
            boolean oldState = reports.get(position).isChecked();
            if (reports != null && reports.size() > 0) {
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setChecked(false);
                }
            }
            oldState = !oldState;
            reports.get(position).setChecked(oldState);
            notifyDataSetChanged();
            return oldState;
        }

        @Override
        public int getCount() {
            if (reports != null) {
                return reports.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return reports.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are inflated without a parent, so the item layout's root is not given
                // layout params from the list.
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_report_name);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
                holder.selectArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_report_item);

                // These theme choices are made only when a row is created; recycled rows keep the
                // styling they were given at creation.
                if (GDApplication.useActivatedCheckbox()) {
                    holder.checkBox.setBackgroundResource(
                            AppUtils.getThemeAttr(getActivity(), R.attr.common_checkbox_type2));
                }

                if (GDApplication.isNormalItemBackgroundStyle() || GDApplication.isAltNormalItemBackgroundStyle()) {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(
                            AppUtils.getThemeAttr(mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.is431xItemStyle()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (reports != null) {
                holder.nameView.setText(reports.get(position).getValue());
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // Themes with activated checkboxes show the state through setActivated; the others
            // swap the background drawable on every bind.
            if (GDApplication.useActivatedCheckbox()) {
                holder.checkBox.setActivated(isChecked(position));
            } else {
                if (isChecked(position)) {
                    holder.checkBox.setBackgroundResource(AppUtils.getThemeAttr(getActivity(), R.attr.matco_check_box_checked));
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.matco_check_box_normal);
                }
            }

            // The listener is replaced on every bind, so a recycled row toggles its current
            // position. This path uses the adapter position directly, without the one-position
            // offset of the list's item click.
            holder.selectArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleSelection(position);
                }
            });

            convertView.setActivated(isChecked(position));
            // The row's view id is set to its adapter position.
            convertView.setId(position);
            return convertView;
        }

        public class ViewHolder {
            // 报告名称
            public TextView nameView;
            // 选择框
            public ImageView checkBox;
            public RelativeLayout selectArea;
            public LinearLayout itemLayout;
        }
    }
}
