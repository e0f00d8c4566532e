/*
 * Lists the files in a folder passed in the arguments, newest first, lets the user check one, and
 * on confirmation appends its pages to the report PDF at file_path. onCreateFragmentView reads
 * both paths, fills reportItems and builds the adapter on that same list, so check state lives on
 * the shared ReportItem objects. The bottom confirm button reads the adapter's checked item and
 * shows a confirm dialog. onConfirm merges both files into mergedPath, deletes the original,
 * renames the merged file to the original path, and returns that path to the calling activity.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;

import app.util4.Logger;
import app.util3.ToastUtils;
import app.diagnose.ItemClickListener;
import app.util5.DialogHelper;
import app.util5.AppUtils;
import app.util.FileUtils2;
import app.util2.CommonUtils;
import app.report.ait.ReportItem;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择要合并的pdf报告列表
 */
public class MerginPdfReportFragment extends BaseFragment {
    public static final String REPORT_DIR = Environment.getExternalStorageDirectory() + File.separator + "bst360"
            + File.separator + "report";
    public PullToRefreshListView listView;

    public List<ReportItem> reportItems = new ArrayList<ReportItem>();
    public ReportListAdapter adapter;
    public LinearLayout bottomLayout;
    public String addPdfPath;
    public String filePath;
    // 文件名
    public String fileName;
    /**
     * Derived from filePath in onCreateFragmentView; it is the temporary output of mergePages
     * before it is renamed over filePath.
     */
    public String mergedPath;

    /**
     * Created on the first confirm press and reused for later presses.
     */
    public DialogHelper confirmDialog;

    public final void initListView(View view) {
        // 隐藏背景视图
        view.findViewById(R.id.view_index_bg).setVisibility(View.GONE);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // Sets up a single confirm button whose clicks arrive in menuListener with pos 0.
        resetBottomRightMenuByFragment(bottomLayout, menuListener, R.string.btn_confirm);
         adapter = new ReportListAdapter(reportItems);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Taps that CommonUtils reports as rapid repeats are dropped, so a double tap does
                // not toggle the row twice.
                if (CommonUtils.isRapidRepeat(700L, 41217)) {
                    return;
                }

                // The list position is shifted down by one before use, so a tap reported at
                // position 1 toggles reportItems index 0.
                adapter.toggleItem(position - 1);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.requestFocus();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_report, container, false);
        // getArguments is used only when getBundle returns null.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            addPdfPath = bundle.getString("add_pdf_path");
            filePath = bundle.getString("file_path");

            // For file_path "/sdcard/r/car.pdf", fileName becomes "car.pdf" and mergedPath becomes
            // "/sdcard/r/car_merge.pdf"; String.replace changes every ".pdf" in the path, not just
            // the extension.
            String temp = filePath.substring(filePath.lastIndexOf("/") + 1);
            fileName = temp;
            mergedPath = filePath.replace(".pdf", "_merge.pdf");
            File file1 = new File(addPdfPath);
            // A missing folder is created, so the check below passes; a new folder then lists no
            // files and only the log message is written.
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File dir = new File(addPdfPath);
            if (dir.exists()) {
                // File.listFiles returns null on an I/O error, and sortFilesByTime also returns
                // null for an empty folder; both cases fall to the log branch. Every entry,
                // including subfolders, becomes an unchecked item.
                ArrayList<File> fs = sortFilesByTime(dir.listFiles());
                if (fs != null && fs.size() > 0) {
                    for (File report : fs) {
                        reportItems.add(new ReportItem(report.getAbsolutePath(), report.getName(), false));
                    }
                } else {
                    Logger.log("PdfMerge", "当前路径下没有文件:" + addPdfPath);
                }
            }
        }
        initListView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.select_merge_files_tip);

    }

    public ItemClickListener menuListener = new ItemClickListener() {

        @Override
        public void onItemClick(int pos, View v) {
            if (pos == 0) {
                // toggleItem keeps at most one item checked, so the first checked item is the
                // user's single choice.
                final ReportItem select = adapter.getCheckedItem();
                if (select == null) {
                    ToastUtils.showHint(mContext,getString(R.string.sys_code_compare_select_hint));
                    return;
                }
                if (confirmDialog == null) {
                    confirmDialog = new DialogHelper(mContext);
                }

                // The message is built from the selected item's value and the current report's
                // file name.
                confirmDialog.showConfirmDialog(
                        getString(R.string.merge_files_tip, select.getValue(), fileName),

                        new DialogHelper.AlertCallback() {
                            @Override
                            public void onConfirm() {
                                // The current report comes first, so the selected file's pages are
                                // appended after the report's own pages.
                                String[] array = new String[] {
                                        filePath, select.getLabel(),
                                };
                                // 判断是否合并成功
                                if (mergePages(array, mergedPath)) {
                                    // 删除原pdf，将合并的pdf重命名为原文件名
                                    FileUtils2.deleteFile(filePath);
                                    // The original file is already deleted at this point; if the
                                    // rename throws, the error is only logged and the activity
                                    // stays open.
                                    try {
                                        FileUtils2.renameFile(mergedPath, filePath);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("openPDFFileName", filePath);
                                        intent.putExtras(bundle);
                                        // The caller receives the original path, which now holds
                                        // the merged PDF, in the openPDFFileName extra.
                                        getActivity().setResult(Activity.RESULT_OK, intent);
                                        getActivity().finish();
                                    } catch (Exception e) {
                                        Logger.log("PdfMerge", "重命名失败:" + e.toString());
                                        e.printStackTrace();
                                    }
                                } else {
                                    // On a failed merge, no delete or rename is attempted, so the
                                    // original report stays as it was.
                                    ToastUtils.showError(mContext, getString(R.string.operation_failed));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    };

    public class ReportListAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public List<ReportItem> items;
        /**
         * One holder field is reused and reassigned on every getView call, so it is only valid
         * inside that call.
         */
        public ViewHolder holder;

        public ReportListAdapter(List<ReportItem> items) {
            super();
            inflater = LayoutInflater.from(getActivity());
            this.items = items;
        }

        /**
         * Returns the first checked item, or null when the list is null, empty or has nothing
         * checked.
         */
        public ReportItem getCheckedItem() {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isChecked()) {
                        return items.get(i);
                    }
                }
            }
            return null;
        }

        public final boolean isItemChecked(int position) {
            if (items != null && items.size() > 0) {
                return items.get(position).isChecked();

            } else {
                return false;
            }
        }

        /**
         * The new state is read before all items are cleared. For example, if A is checked,
         * tapping A unchecks everything, while tapping B leaves only B checked. The method returns
         * B's new state, true.
         */
        public boolean toggleItem(int position) {
            boolean isChecked = !items.get(position).isChecked();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(false);
                }
            }
            items.get(position).setChecked(isChecked);
            notifyDataSetChanged();
            return isChecked;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflation and the product-specific styling run only for new rows; recycled rows get
            // their holder back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.matco_new_report_list_item, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_report_name);

                holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_list_select);
                holder.checkArea = (RelativeLayout) convertView.findViewById(R.id.cb_list_select_area);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_report_item);
                if (GDApplication.isPadxPro()) {
                    holder.checkBox
                            .setBackgroundResource(AppUtils.getAttrResourceId(getActivity(), R.attr.common_checkbox_type2));
                }

                if (GDApplication.isThrottle() || GDApplication.isPadx()) {
                    holder.itemLayout.setBackground(mContext.getResources().getDrawable(AppUtils.getAttrResourceId(mContext, R.attr.setting_normal_item_background)));
                } else if (GDApplication.isOurAuto()) {
                    convertView.findViewById(R.id.view_space).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.ll_new_report_item2).setBackgroundResource(R.drawable.setting_item_background_431x);

                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (items != null) {
                holder.nameText.setText(items.get(position).getValue());
            }
            holder.checkBox.setVisibility(View.VISIBLE);
            // On PadxPro the checkbox background is set once at inflation and the check shows
            // through the activated state; other products swap the background resource each time
            // the row is bound.
            if (GDApplication.isPadxPro()) {
                holder.checkBox.setActivated(isItemChecked(position));
            } else {
                holder.checkBox.setBackgroundResource(isItemChecked(position)
                        ? AppUtils.getAttrResourceId(getActivity(), R.attr.matco_check_box_checked)
                        : R.drawable.matco_check_box_normal);
            }
            // The listener is set again on every bind, so a recycled row toggles its current
            // position. Here the position is already an adapter index, so it has no shift by one.
            holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position);
                }
            });
            convertView.setActivated(isItemChecked(position));
            convertView.setId(position);
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }

        }

        public class ViewHolder {
            public TextView nameText;
            public ImageView checkBox;
            public RelativeLayout checkArea;
            public LinearLayout itemLayout;
        }
    }

    /**
     * Copies the array into a list and sorts it by modification time. It returns null for a null
     * or empty array.
     */
    public final ArrayList<File> sortFilesByTime(File[] files) {
        ArrayList<File> fileList = new ArrayList<File>();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                fileList.add(files[i]);
            }
        } else {
            return null;
        }
        // The arguments are swapped in the comparison, so files with modification times of 100 and
        // 200 sort as 200 then 100, newest first.
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File file, File newFile) {
                // 按修改时间从新到旧排序
                return Long.compare(newFile.lastModified(), file.lastModified());
            }
        });
        return fileList;
    }

    /**
     * Writes every page of each file in the array, in array order, to newPath. It returns true
     * only if the document closes without any exception.
     */
    public final boolean mergePages(String[] files, String newPath) {
        try {
            // This first reader is used only to take the size of the first file's first page for
            // the output document.
            PdfReader reader1 = new PdfReader(files[0]);
            int pageNum = 1;
            int nums;
            // 目的pdf文档，页面大小取第一个文件的第一页
            Document document = new Document(reader1.getPageSize(pageNum));
            // 将页面复制到目的pdf文件
            PdfCopy copy = new PdfCopy(document, new FileOutputStream(newPath));
            // 打开要处理的文件
            document.open();
            // For a 3-page report followed by a 2-page selection, the output has 5 pages: report
            // pages 1 to 3, then selection pages 1 and 2.
            for (int i = 0; i < files.length; i++) {
                PdfReader reader = new PdfReader(files[i]);
                pageNum = 1;
                nums = reader.getNumberOfPages();
                // 因为合并的时候你必须指定你要合并哪一页，所以你所指的"当前页"其实应该是"下一页"
                while (pageNum <= nums) {
                    document.newPage();
                    PdfImportedPage page = copy.getImportedPage(reader, pageNum);
                    copy.addPage(page);
                    pageNum++;
                }
            }
            // Closing the document finishes writing newPath; any exception before this point skips
            // the close and returns false.
            document.close();
        } catch (IOException e1) {
            Logger.log("PdfMerge", "copy err1:" + e1.toString());
            e1.printStackTrace();
            return false;
        } catch (DocumentException e2) {
            Logger.log("PdfMerge", "copy err2:" + e2.toString());
            e2.printStackTrace();
            return false;
        } catch (IllegalArgumentException e3) {
            Logger.log("PdfMerge", "copy err3:" + e3.toString());
            e3.printStackTrace();
            return false;
        } catch (Exception e4) {
            Logger.log("PdfMerge", "copy err: " + e4.toString());
            e4.printStackTrace();
            return false;
        }
        return true;
    }
}
