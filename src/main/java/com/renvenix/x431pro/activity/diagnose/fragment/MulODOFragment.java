/*
 * Runs a multi-system odometer scan screen: a progress bar on top and an expandable list where
 * each group is one system's mileage and its children are that system's ECU entries. On attach the
 * fragment registers a VehicleInfoCallback with DiagnoseFlow. Each result is applied on the UI
 * thread by VehicleInfoUpdater, which edits odoInfoList in place and reaches this fragment's
 * fields through the static accessors at the end of the class. After the final result the rescan
 * and report buttons appear. Rescan clears the list and sends command "82", while report asks for
 * a format and saves a PDF built from odoInfoList.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.util3.ToastUtils;
import app.diag.model.ReportData2;
import app.diagnose.data.ReportDialogManager;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.common.main.ui.diagnose.host.KeyHandler4VehicleInfo;
import app.report.pdf.ReportUtils;
import app.util5.AppUtils;
import app.util5.DialogHelper;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MulODOFragment extends BaseDiagnoseFragment implements KeyHandler, ReportDialogManager.OnReportFormatListener {
    public ExpandableListView expandableListView;
    public OdoExpandableAdapter adapter;
    /**
     * The adapter and the updater share this list by reference, so it is cleared and refilled in
     * place and never replaced.
     */
    public ArrayList<MulODOInfo> odoInfoList = new ArrayList<>();
    public ProgressbarGraduation progressBar;
    /**
     * Added to the current system number when progress is computed; the updater sets it to 1 when
     * a system arrives with current number 0, and nothing else here changes it.
     */
    public int completedCount = 0;
    public View rescanButton;
    public View reportButton;
    public DiagnoseController diagnoseController;
    public KeyHandler4VehicleInfo dataCallback = new VehicleInfoCallback(this);
    /**
     * False while results arrive and true after the final one; onKeyDown uses it to choose what
     * the back key does.
     */
    public boolean scanComplete = false;
    /**
     * True only when AppUtils.getUnitMode returned 0. It is passed to the mileage formatting
     * methods of MulODOInfo and BasicECUInfoBean and to the sort comparator.
     */
    public boolean isDeviceReady;
    /**
     * Created by the updater on the first completed scan and reused for later ones.
     */
    public DialogHelper dialog;
    /**
     * Created on the first report request and reused after that.
     */
    public ReportDialogManager pdfHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isShowing = true;
        // Uses the fragment arguments when getBundle returns null.
        this.bundle = getBundle();
        if (null == bundle) {
            bundle = getArguments();
        }

        // diagnoseController stays null unless the host is a DiagnoseActivity; rescan, onKeyDown
        // and the updater all send commands through it.
        if (getActivity() instanceof DiagnoseActivity) {
            ((DiagnoseActivity) getActivity()).setKeyHandler(this);
            diagnoseController = (DiagnoseActivity) getActivity();
        }

        // From here until onDestroy, scan results go to dataCallback.
        DiagnoseFlow.getInstance().setResultHandler(dataCallback);
        int key = AppUtils.getUnitMode(activity);
        if (key == 0) {
            isDeviceReady = true;
        } else {
            isDeviceReady = false;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_mulodo_fragment, null);

        expandableListView = v.findViewById(R.id.expandableListView);

        // The adapter gets the same list object, so later edits to odoInfoList show once
        // notifyDataSetChanged runs.
        adapter = new OdoExpandableAdapter(odoInfoList);
        expandableListView.setAdapter(adapter);
        progressBar = v.findViewById(R.id.progressbar);
        setupProgressBar();

        progressBar.setTextIsDisplayable(true);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.btn_smart_scan);
        // Two bottom buttons, both hidden until a scan finishes.
        initBottomView(new String[0], R.string.btn_rescan, R.string.btn_report);
        rescanButton = getBottomButtonView(R.string.btn_rescan);
        rescanButton.setVisibility(View.GONE);

        reportButton = getBottomButtonView(R.string.btn_report);
        reportButton.setVisibility(View.GONE);

        // A result passed in through the bundle goes through dataCallback exactly like a live one,
        // so it too is posted to the UI thread.
        if (bundle.containsKey("diagnose_data")) {
            BasicReadVehInfoBean bean = (BasicReadVehInfoBean) bundle.getSerializable("diagnose_data");
            dataCallback.onVehicleInfo(bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
        // Unregisters the handler so results stop reaching this fragment after it is destroyed.
        DiagnoseFlow.getInstance().setResultHandler(null);
    }

    @Override
    public void rightBottomClickEvent(int buttonId, View button) {
        super.rightBottomClickEvent(buttonId, button);
        // Id 0 runs a rescan and id 1 opens the report dialog; any other id does nothing here.
        switch (buttonId) {
            case 0:
                rescan();
                break;
            case 1:
                createReport();
                break;
        }
    }

    public final void createReport() {
        if (pdfHelper == null) {
            // The fragment is registered as the format listener; its onSelectReportFormatBack
            // builds and saves the report.
            pdfHelper = new ReportDialogManager(getActivity(), this, 16);
        }
        // The formatted current time is the only value handed to the dialog.
        final String time = DateUtils.formatNow(DateFormats.dateTimePattern);
        pdfHelper.showDialog(0, new String[]{time});
    }

    public final void rescan() {
        // The unit mode is read again so that a change between scans affects how the new results
        // are formatted.
        int key = AppUtils.getUnitMode(mContext);
        if (key == 0) {
            isDeviceReady = true;
        } else {
            isDeviceReady = false;
        }
        // Clearing in place also empties the adapter's list; setOdoInfoList then redraws it empty.
        odoInfoList.clear();
        adapter.setOdoInfoList(odoInfoList);
        // Sends command "82" with an empty payload, the same command the updater sends after each
        // result.
        diagnoseController.sendDiagnoseCommand("82", new byte[]{});
        // Both buttons stay hidden until the updater handles the final result.
        reportButton.setVisibility(View.GONE);
        rescanButton.setVisibility(View.GONE);
    }

    @Override
    public void onExit() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AppUtils.isFastClick(3000) is true, the key is consumed and nothing is done.
        if (AppUtils.isFastClick(3000)) {
            return true;
        }
        // On back key-down, a finished scan sends command "82" instead of leaving, while a scan in
        // progress asks the host to go back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (scanComplete) {
                    diagnoseController.sendDiagnoseCommand("82", new byte[]{});
                } else {
                    getDiagnoseHost().goBack(0);
                }
            }
        }
        // Returns true for every key, so none of them reach default handling.
        return true;
    }

    /**
     * Shows odoInfoList with one group per system and one child per BasicECUInfoBean of that
     * system.
     */
    public class OdoExpandableAdapter extends BaseExpandableListAdapter {

        public ArrayList<MulODOInfo> odoInfoList;
        public LayoutInflater inflater = LayoutInflater.from(getInflaterContext(MulODOFragment.this));
        public GroupViewHolder groupHolder;
        public ChildViewHolder childHolder;
        /**
         * The updater sets this to true once current number plus completedCount reaches the total;
         * while it is false, group 0 and its children show the scanning status.
         */
        public boolean scanning;

        public OdoExpandableAdapter(ArrayList<MulODOInfo> odoInfoList) {
            this.odoInfoList = odoInfoList;
        }

        public void setOdoInfoList(ArrayList<MulODOInfo> odoInfoList) {
            this.odoInfoList = odoInfoList;
            notifyDataSetChanged();
        }

        public void setScanning(boolean scanning) {
            this.scanning = scanning;
        }

        @Override
        public int getGroupCount() {
            // A null list gives zero groups.
            return odoInfoList == null ? 0 : odoInfoList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // A group index out of range and a null ECU list both give zero children.
            if (odoInfoList != null && i < odoInfoList.size()) {
                MulODOInfo odoInfo = odoInfoList.get(i);
                if (odoInfo.getBasicECUInfoList() != null) {
                    return odoInfo.getBasicECUInfoList().size();
                }
                return 0;
            }
            return 0;
        }

        @Override
        public Object getGroup(int i) {
            return odoInfoList.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return odoInfoList.get(i).getBasicECUInfoList().get(i1);
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View item, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is passed in, and its holder is
            // kept as the view tag; the groupHolder field is overwritten for every row.
            if (item == null) {
                groupHolder = new GroupViewHolder();
                item = inflater.inflate(R.layout.layout_mulodo_group_item, null);
                groupHolder.nameView = item.findViewById(R.id.tv_name);
                groupHolder.mileageView = item.findViewById(R.id.tv_mileage);
                groupHolder.statusView = item.findViewById(R.id.tv_status);
                groupHolder.indicatorView = item.findViewById(R.id.ivGroupIndicator);
                item.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) item.getTag();
            }
            MulODOInfo odoInfo = odoInfoList.get(groupPosition);
            groupHolder.nameView.setText(odoInfo.getSystem_name());
            groupHolder.mileageView.setText(odoInfo.getShowOdoListStr(isDeviceReady));
            // The updater inserts each new system at index 0, so the system being scanned is group
            // 0, and it shows scanning until setScanning(true) is called.
            if (groupPosition == 0 && !scanning) {
                groupHolder.statusView.setText(R.string.scanning);
            } else {
                groupHolder.statusView.setText(R.string.already_completed);
            }

            int count = getChildrenCount(groupPosition);
            // The arrow is hidden when the system has no ECU entries.
            groupHolder.indicatorView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The arrow image depends on whether the group is expanded and whether the skin theme
            // is on, giving four possible drawables.
            boolean skinSwitch = GDApplication.isThemeSkinEnabled();
            if (isExpanded) {
                if (skinSwitch) {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_up_white);
                } else {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_top);
                }
            } else {
                if (skinSwitch) {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_down_white);
                } else {
                    groupHolder.indicatorView.setImageResource(R.drawable.arrow_bottom);
                }
            }
            return item;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View item, ViewGroup viewGroup) {
            if (item == null) {
                childHolder = new ChildViewHolder();
                item = inflater.inflate(R.layout.layout_mulodo_sub_item, null);
                childHolder.nameView = item.findViewById(R.id.tv_name);
                childHolder.mileageView = item.findViewById(R.id.tv_mileage);
                childHolder.statusView = item.findViewById(R.id.tv_status);
                item.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) item.getTag();
            }
            // The ECU list is read without a null check, so it must be present for any group that
            // reports children.
            BasicECUInfoBean bean = odoInfoList.get(groupPosition).getBasicECUInfoList().get(childPosition);
            childHolder.nameView.setText(bean.getTitle());
            childHolder.mileageView.setText(bean.getValueAndUnit(isDeviceReady));
            // Same rule as the group row: children of group 0 show scanning until
            // setScanning(true).
            if (groupPosition == 0 && !scanning) {
                childHolder.statusView.setText(R.string.scanning);
            } else {
                childHolder.statusView.setText(R.string.already_completed);
            }
            return item;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            // Child rows cannot be selected.
            return false;
        }

        public class GroupViewHolder {
            public TextView nameView;
            public TextView mileageView;
            public TextView statusView;
            public ImageView indicatorView;
        }

        public class ChildViewHolder {
            public TextView nameView;
            public TextView mileageView;
            public TextView statusView;
        }
    }

    public final void setupProgressBar() {
        // A scale of 0 to 100 with no labels, which matches the integer percent the updater passes
        // to setProgress.
        progressBar.setProgressMax(100f);
        progressBar.setProgressMin(0f);
        progressBar.setLabelCount(0);
        progressBar.setLabelTextSize(26f);
        // The label text is white under the skin theme and opaque black otherwise.
        if (GDApplication.isThemeSkinEnabled()) {
            progressBar.setLabelTextColor(Color.WHITE);
        } else {
            progressBar.setLabelTextColor(Color.argb(255, 0, 0, 0));
        }
        int color = AppUtils.getAttrColor(mContext, R.attr.activebutton_normal);
        if (color == -1) {
            progressBar.setColor(Color.argb(255, 246, 139, 0));     // 所依赖的颜色值不存在，设置默认颜色
            // Under the skin theme this blue replaces the orange fallback set just above.
            if (GDApplication.isThemeSkinEnabled()) {
                progressBar.setColor(Color.argb(255, 37, 119, 204));
            }
        } else {
            progressBar.setColor(color);
        }
        // The bar's corner radius is read from a dimension resource.
        progressBar.setmRadius(getActivity().getResources().getDimension(R.dimen.dp_8));
    }

    @Override
    public void onSelectReportFormatBack() {
        // Builds the report with the same 16 that was passed to ReportDialogManager, then sets the
        // title and attaches the current odoInfoList.
        ReportData2 data = ReportUtils.buildPdfReport(mContext, null, null, 16, null, pdfHelper);
        data.setTitle(mContext.getString(R.string.mul_odo_report_title));
        data.setMulODOInfoArrayList(odoInfoList);
        // Saving runs on the computation scheduler and the result comes back on the main thread,
        // where the activity can be started and a toast shown.
        ReportUtils.saveReport(mContext, data)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean value) {
                        // The report screen opens for any emitted value, whether true or false.
                        ReportShowActivity.startNewReport(getActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the error is only logged and shown as a toast, and the
                        // fragment state is left unchanged.
                        ToastUtils.showToast(getToastContext(MulODOFragment.this), R.string.diagnose_report_create_pdf_file_err);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    } // ~ onSelectReportFormatBack

    //-------------- 静态变量以及方法 START--------------------------------
    public static boolean isShowing;

    /**
     * The static methods below let VehicleInfoCallback, VehicleInfoUpdater, ReportDialogCallback
     * and OdoInfoComparator reach this fragment's fields and methods.
     */
    public static void callCreateReport(MulODOFragment fragment) {
        fragment.createReport();
    }

    public static void callRescan(MulODOFragment fragment) {
        fragment.rescan();
    }

    public static boolean isDeviceReady(MulODOFragment fragment) {
        return fragment.isDeviceReady;
    }

    /**
     * Returns a raw ArrayList; callers cast it or pass it straight to Collections.sort.
     */
    public static ArrayList getOdoInfoList(MulODOFragment fragment) {
        return fragment.odoInfoList;
    }

    public static DiagnoseController getDiagnoseController(MulODOFragment fragment) {
        return fragment.diagnoseController;
    }

    public static ExpandableListView getExpandableListView(MulODOFragment fragment) {
        return fragment.expandableListView;
    }

    public static View getReportButton(MulODOFragment fragment) {
        return fragment.reportButton;
    }

    public static int getCompletedCount(MulODOFragment fragment) {
        return fragment.completedCount;
    }

    public static ProgressbarGraduation getProgressBar(MulODOFragment fragment) {
        return fragment.progressBar;
    }

    public static OdoExpandableAdapter getAdapter(MulODOFragment fragment) {
        return fragment.adapter;
    }

    public static View getRescanButton(MulODOFragment fragment) {
        return fragment.rescanButton;
    }

    public static DialogHelper getDialog(MulODOFragment fragment) {
        return fragment.dialog;
    }

    /**
     * All six context getters return the same mContext.
     */
    public static Context getDialogContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    public static Context getReportContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    public static Context getRescanContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    public static Context getCompletedContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    public static Context getToastContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    /**
     * Called from the adapter's field initializer, so mContext must already be set when
     * onCreateFragmentView creates the adapter.
     */
    public static Context getInflaterContext(MulODOFragment fragment) {
        return fragment.mContext;
    }

    public static void setScanComplete(MulODOFragment fragment, boolean isComplete) {
        fragment.scanComplete = isComplete;
    }

    public static void setCompletedCount(MulODOFragment fragment, int count) {
        fragment.completedCount = count;
    }

    public static void setDialog(MulODOFragment fragment, DialogHelper dialog) {
        fragment.dialog = dialog;
    }
    //-------------- 静态变量以及方法 END--------------------------------
}
