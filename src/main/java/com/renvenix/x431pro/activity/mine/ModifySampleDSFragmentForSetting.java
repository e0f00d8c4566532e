/*
 * Lets the user edit the minimum and maximum of each sample data stream in a sample file, check
 * them, save the file or print them. onAttach reads the SampleFile from the arguments and sorts
 * its streams by title. SampleAdapter binds one row per stream. Touch and focus listeners record
 * which row (selectedPosition) and which field (editedField: 1 for min, 2 for max) is being
 * edited, and ValueTextWatcher or the clear button writes the parsed value back through
 * applyEditedValue, which marks the row red when its range is invalid. Saving runs collectDiffs
 * first and writes the file only when no row is invalid. Printing builds sampleText and sends it
 * to the system printer or to a background request.
 */
package com.renvenix.x431pro.activity.mine;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.ClearEditText;

import app.core.util.PreferenceStore;
import app.config.AppConstants;
import app.diag.model.CarSoftInfo;
import app.download.exception.RequestException;
import app.selsaza.ConversionSettings;
import app.report.print.MenuTitleResolver;
import app.home.DualPaneActivity;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.PrintFailureDialog;
import app.util2.CommonUtils;
import app.util3.ThermalPrinter;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.PrintUtil;
import app.util5.PrintUtil.OnFinishCallback;
import app.util5.SampleDataStore;
import app.util5.SampleDataStore.SampleFile;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 修改
 */
public class ModifySampleDSFragmentForSetting extends BaseFragment implements
        ClearEditText.OnClearListener {
    /**
     * 列表结果
     */
    public ListView listView;
    /**
     * Created in initViews and refreshed with notifyDataSetChanged after a failed save, so the red
     * rows are redrawn.
     */
    public SampleAdapter adapter = null;
    /**
     * 保存的文件名
     */
    public String fileName;
    /**
     * Stays -1 until onAttach reads it from AppUtils; onResume passes it to ConversionSettings.
     */
    public int serialId = -1;
    /**
     * 接收打印完成的消息
     */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * 传递的参数
     */
    public SampleFile sampleInfo;
    /**
     * 列表数据
     */
    public ArrayList<BasicSampleDataStreamBean> sampleStreams;
    /**
     * 捕获焦点的View
     */
    public View focusedView;
    /**
     * 被选中的索引
     */
    public int selectedPosition = -1;
    /**
     * 被编辑的字段
     */
    public int editedField = -1;
    /**
     * Filled by buildDataText and read by doInBackground on the background print path, so
     * buildDataText must run before the request starts.
     */
    public String sampleText;//样本数据
    /**
     * Created lazily by FocusChangeListener. The one instance is attached only to the field that
     * has focus and is detached when that field loses focus.
     */
    public ValueTextWatcher valueWatcher;
    /**
     * One listener is shared by every min and max field of every row.
     */
    public FocusChangeListener focusListener = new FocusChangeListener();
    /**
     * 最大最小不能大于9位数，可以有两位小数
     */
    public String NUMBER_REG = "^([1-9]\\d{0,8}|(-|-[1-9]\\d{0,8})|-?0)(\\.|\\.\\d{0,2})?$";
    /**
     * Shared by every field in the list. getView removes it briefly while it sets stored values.
     */
    public InputFilter[] numberFiltters = new InputFilter[]{new InputNumberFilter()};
    /**
     * 非法值的索引
     */
    public ArrayList<Integer> badDatas;
    /**
     * Kept from onCreateFragmentView because SampleAdapter inflates its rows with it.
     */
    public LayoutInflater inflater;

    /**
     * Checks what the text would become, not the typed characters alone. Example: with "12.3" in
     * the field, typing "4" gives "12.34", which matches and is kept. Typing "5" after that gives
     * "12.345", which has three decimals, so "" is returned and the "5" is dropped. A lone "-" or
     * "12." also passes, so a number can be typed one character at a time.
     */
    public class InputNumberFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Builds the candidate text by inserting source at dstart. The range dstart..dend of
            // dest is not removed first.
            StringBuilder sb = new StringBuilder(dest);
            sb.insert(dstart, source);
            if (sb.toString().matches(NUMBER_REG)) {
                return source;
            } else {
                return "";
            }
        }
    }

    /**
     * 收集非法数据
     */
    public final ArrayList<Integer> collectDiffs() {
        // Indices are added in list order, so the first entry is the topmost bad row that
        // rightBottomClickEvent scrolls to.
        ArrayList<Integer> diffs = new ArrayList<Integer>();
        for (int i = 0; i < sampleStreams.size(); i++) {
            BasicSampleDataStreamBean bean = sampleStreams.get(i);
            // A row is bad when either field was emptied (NaN) or min > max. Example: min 10 with
            // max 5 is flagged. Rows that pass keep whatever flag they already had.
            if (Double.isNaN(bean.getMaximal_value())
                    || Double.isNaN(bean.getLeast_value())
                    || bean.getLeast_value() > bean.getMaximal_value()) {
                bean.setHadBadValue(true);
                diffs.add(i);
            }
        }
        return diffs;
    }

    /**
     * 清除对焦点
     */
    public final void clearViewFocus() {
        if (focusedView != null) {
            focusedView.clearFocus();
        }
    }

    /**
     * 清除错误标志
     */
    public final void clearBadFlags() {
        // Only the rows found by the last collectDiffs call are reset. Before the first save
        // attempt badDatas is null and nothing happens.
        if (badDatas != null) {
            for (int i = 0; i < badDatas.size(); i++) {
                sampleStreams.get(badDatas.get(i)).setHadBadValue(false);
            }
        }
    }

    /**
     * Writes value into the field named by editedField (2 for max, any other value for min) of the
     * row at selectedPosition, then sets the red flag on that row only. Example: with min 3,
     * entering max 2 flags the row, and changing max to 8 clears the flag. NaN from an empty or
     * unparsable field always flags it. selectedPosition must be a valid index when this runs.
     */
    public final void applyEditedValue(double value) {
        if (editedField == 2) {
            sampleStreams.get(selectedPosition).setMaximal_value(value);
            if (Double.isNaN(value)
                    || Double.isNaN(sampleStreams.get(selectedPosition).getLeast_value())
                    || value < sampleStreams.get(selectedPosition).getLeast_value()) {
                sampleStreams.get(selectedPosition).setHadBadValue(true);
            } else {
                sampleStreams.get(selectedPosition).setHadBadValue(false);
            }
        } else {
            sampleStreams.get(selectedPosition).setLeast_value(value);
            if (Double.isNaN(value)
                    || Double.isNaN(sampleStreams.get(selectedPosition).getMaximal_value())
                    || value > sampleStreams.get(selectedPosition).getMaximal_value()) {
                sampleStreams.get(selectedPosition).setHadBadValue(true);
            } else {
                sampleStreams.get(selectedPosition).setHadBadValue(false);
            }
        }
    }

    /**
     * 转换排序
     */
    public class CollatorComparator implements Comparator<BasicDataStreamBean> {

        /**
         * Built with Locale.CHINA when the default country is CN and with the default locale
         * otherwise, so Chinese titles sort by that locale's collation rules.
         */
        public RuleBasedCollator collator = null;

        public CollatorComparator() {
            collator = (RuleBasedCollator) Collator.getInstance(Locale.getDefault().getCountry()
                    .equalsIgnoreCase("CN") ? Locale.CHINA : Locale.getDefault());
        }

        @Override
        public int compare(BasicDataStreamBean object1, BasicDataStreamBean object2) {
            String a = object1.getTitle();// 需要比较的字符串1
            String b = object2.getTitle();// 需要比较的字符串2
            // Orders the streams by title only. onAttach uses this to sort the list once.
            return collator.compare(a, b);
        }

    }

    public class SampleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // When no arguments were given, sampleStreams is null and the list shows no rows.
            return sampleStreams != null ? sampleStreams.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (sampleStreams.size() > position) {
                return sampleStreams.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_list_modify_sample_ds,
                        null);
                // A recycled row keeps its holder in the view tag, so findViewById runs only when
                // the row is first inflated.
                vh.titleView = (TextView) convertView.findViewById(androidx.work.R.id.title);
                vh.unitView = (TextView) convertView.findViewById(R.id.unit);
                vh.maxView = (ClearEditText) convertView
                        .findViewById(R.id.max_value);
                vh.minView = (ClearEditText) convertView
                        .findViewById(R.id.min_value);
                //输入限制
                vh.maxView.setFilters(numberFiltters);
                vh.minView.setFilters(numberFiltters);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            BasicSampleDataStreamBean bean = sampleStreams.get(position);
            //设置焦点监听器
            vh.maxView.setOnFocusChangeListener(focusListener);
            vh.minView.setOnFocusChangeListener(focusListener);
            vh.minView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On ACTION_UP the row and the min field are recorded before focus moves.
                    // Returning false lets the EditText still handle the touch and take focus.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedPosition = position;
                        editedField = 1;
                    }

                    return false;
                }
            });
            vh.maxView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // When max already has focus, focus is taken off min so only one field
                        // keeps the shared watcher.
                        if (vh.maxView.hasFocus()) {
                            vh.minView.clearFocus();
                        }
                        selectedPosition = position;
                        editedField = 2;
                    }
                    return false;
                }
            });
            // Clearing focus fires the focus listener, which removes the watcher. Without this,
            // the setText calls below would pass the recycled row's text to applyEditedValue for
            // the selected row.
            vh.maxView.clearFocus();
            vh.minView.clearFocus();

            vh.minView.setOnClearLister(ModifySampleDSFragmentForSetting.this);
            vh.maxView.setOnClearLister(ModifySampleDSFragmentForSetting.this);
            vh.titleView.setText(bean.getTitle());
            vh.unitView.setText(bean.getSrcUnit());
            // The input filters also apply to setText, so they are removed while stored values are
            // shown. Otherwise a stored value that does not fit NUMBER_REG, such as one with three
            // decimals, would be rejected. They are put back afterwards for typing.
            vh.maxView.setFilters(new InputFilter[0]);
            vh.minView.setFilters(new InputFilter[0]);
            // NaN marks a field the user emptied, so it stays blank.
            vh.maxView.setText(Double.isNaN(bean.getMaximal_value()) ? "" : bean.getMaximal_value() + "");
            vh.minView.setText(Double.isNaN(bean.getLeast_value()) ? "" : bean.getLeast_value() + "");
            vh.maxView.setFilters(numberFiltters);
            vh.minView.setFilters(numberFiltters);
            // Gives focus back to the field being edited after a rebind, such as
            // notifyDataSetChanged or scrolling. This adds the watcher again after the text is set
            // and puts the cursor at the end.
            if (selectedPosition == position) {
                if (editedField == 1) {
                    vh.minView.requestFocus();
                    vh.minView.setSelection(vh.minView.getText().length());
                } else if (editedField == 2) {
                    vh.maxView.requestFocus();
                    vh.maxView.setSelection(vh.maxView.getText().length());
                }
            }
            // The text is black, or white when the skin theme is on, and red overrides both for a
            // bad row.
            int color = Color.BLACK;
            if (GDApplication.isThemeSkinEnabled()) {
                color = Color.WHITE;
            }
            if (bean.getHadBadValue()) {
                color = Color.RED;
            }
            vh.minView.setTextColor(color);
            vh.maxView.setTextColor(color);
            return convertView;
        }

        public class ViewHolder {
            public TextView titleView, unitView;
            public ClearEditText maxView, minView;
        }
    }

    /**
     * 最大值和最小值的Textwather
     */
    public class ValueTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Edits are ignored until a touch or focus event has chosen a row.
                if (selectedPosition == -1) {
                    return;
                }
                // Text that is not a number, such as "", "-" or ".", throws here. The catch then
                // stores NaN, so the row is flagged until a real number is typed.
                double value = Double.valueOf(s.toString());
                applyEditedValue(value);
            } catch (NumberFormatException e) {
                applyEditedValue(Double.NaN);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    }

    /**
     * 编辑框焦点监听器
     */
    public class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            // The watcher is created on first use and is shared by all fields.
            if (valueWatcher == null) {
                valueWatcher = new ValueTextWatcher();
            }
            if (hasFocus) {
                focusedView = v;
                // The row is taken from the list position of the focused view. editedField is set
                // from the view id, so focus given by the keyboard or by requestFocus sets it as a
                // touch would.
                int pos = listView.getPositionForView(v);
                if (pos != ListView.INVALID_POSITION) {
                    selectedPosition = pos;
                    editedField = v.getId() == R.id.max_value ? 2 : 1;
                }
                editText.addTextChangedListener(valueWatcher);
            } else {
                editText.removeTextChangedListener(valueWatcher);
            }
        }

    }

    /**
     * Each line is title, min, max and unit, separated by two spaces, under a header line. An
     * emptied field prints as "NaN" because the double is joined as text.
     */
    public final void buildDataText() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.tv_datastream_title)).append("").append("  ").append(getString(R.string.tv_sample_ds_min_value)).append("  ").append(getString(R.string.tv_sample_ds_max_value)).append("  ").append(getString(R.string.tv_datastream_unit)).append("\n");
        for (int i = 0; i < sampleStreams.size(); i++) {

            sb.append(sampleStreams.get(i).getTitle())
                    .append("").append("  ").append("" + sampleStreams.get(i).getLeast_value())
                    .append("  ").append("" + sampleStreams.get(i).getMaximal_value())
                    .append("  ").append(sampleStreams.get(i).getUnit()).append("\n");
        }
        sampleText = sb.toString();

    }

    /**
     * 打印输出
     */
    public final void startPrint() {
        buildDataText();
        // With the system printer on, the text goes to PrintUtil, and its finish callback posts a
        // message to uiHandler. Otherwise a loading dialog is shown and request 20013 runs
        // doInBackground. onSuccess or onFailure then dismisses the dialog.
        if (PrintUtil.isSystemPrinterEnabled(mContext)) {
            PrintUtil.printReportView(getActivity(), sampleText, (View) null, (CarSoftInfo) null,
                    new OnFinishCallback() {
                        @Override
                        public void onFinish() {
                            uiHandler.obtainMessage(
                                    20013).sendToTarget();
                        }
                    });
        } else {
            LoadingDialogUtil.showResId(mContext, R.string.printing_progress);
            request(20013, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The SampleFile arrives under the "SampleDSFileInfo" key. Its stream list is sorted in
        // place, so later indices refer to the sorted order.
        Bundle argument = getArguments();
        if (argument != null) {
            sampleInfo = (SampleFile) argument
                    .getSerializable("SampleDSFileInfo");
            fileName = sampleInfo.getFilename();
            sampleStreams = sampleInfo.getArSampleDataStream();
            Collections.sort(sampleStreams, new CollatorComparator());
        }
        serialId = AppUtils.getSerialId(mContext);

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_modify_sample_ds, container, false);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 20013:
                // Prints the sampleText that startPrint built just before the request.
                return MenuTitleResolver.printText(mContext, sampleText);
        }
        return super.doInBackground(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the red marks left by the last failed save. It then lets the host lay itself out
        // again, restores the landscape title and tells the host activity to refresh.
        clearBadFlags();
        DualPaneActivity.suppressAutoLayout = false;
        if (CommonUtils.isLandscape(mContext)) {
            if (GDApplication.useSettingTabTitle()) {
                getActivity().setTitle(R.string.tab_menu_setting);
            } else {
                getActivity().setTitle(com.zenmeno.core.R.string.personal_center);
            }
        }
        notifyHostActivity();
    }

    @Override
    public void onClear() {
        // The clear button empties the field, so NaN is stored for the row and field last recorded
        // by the touch or focus listeners.
        applyEditedValue(Double.NaN);
    }

    @Override
    public void onFailure(int action, int errorCode, Object msg) {
        // A result can arrive after the view is gone, and then it is dropped.
        if (mContentView == null) {
            return;
        }
        switch (action) {
            case 20013:
                LoadingDialogUtil.dismissAll(mContext);
                ToastUtils.showToast(mContext, R.string.print_error_fail);
                break;
            default:
                super.onFailure(action, errorCode, msg);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and sets the conversion type for serialId to null.
        ConversionSettings.setConversionType(serialId, null);
    }

    @Override
    public void onSuccess(int action, Object obj) {
        if (mContentView == null) {
            return;
        }
        switch (action) {
            case 20013:
                LoadingDialogUtil.dismissAll(mContext);
                // obj is the Integer status returned by printText. For status 4095, the
                // showPrinterSetting preference chooses between the failure dialog and a message
                // asking the user to connect a printer.
                ThermalPrinter.showPrintStatus(mContext, (Integer) obj);
                if ((Integer) obj == 4095) {
                    boolean showSetting = PreferenceStore.getInstance(mContext
                            .getApplicationContext()).getBoolean(
                            AppConstants.showPrinterSetting, false);
                    if (showSetting) {
                        new PrintFailureDialog(mContext).show();
                    } else {
                        ToastUtils.showMessage(mContext, com.zenmeno.core.R.string.print_connect_printer);
                    }
                }
                break;
            default:
                super.onSuccess(action, obj);
                break;
        }
    }

    public final void notifyHostActivity() {
        // Only a DualPaneActivity host is told to refresh its layout state. Other hosts are left
        // alone.
        if (getActivity() instanceof DualPaneActivity) {
            DualPaneActivity activity = (DualPaneActivity) getActivity();
            activity.refreshLayoutState();
        }
    }

    public final void saveSample() {
        //更新创建时间
        sampleInfo.setCreateDate(System.currentTimeMillis());
        if (SampleDataStore.saveSample(sampleInfo, fileName)) {
            ToastUtils.showToastWithGravity(getActivity(),
                    R.string.toast_sample_datastream_save_success,
                    Gravity.CENTER);

        } else {
            ToastUtils.showToastWithGravity(getActivity(),
                    R.string.toast_sample_datastream_save_failure,
                    Gravity.CENTER);
        }
    }

    public final void initViews() {
        initBottomView(new String[0], R.string.print_save_txt,
                R.string.btn_print);
        // The button is found by its label, so this string must match the print label given to
        // initBottomView.
        resetBottomRightVisibilityByText(mContext.getResources().getString(R.string.btn_print), false);
        getActivity().findViewById(R.id.head_title).setVisibility(View.GONE);
        listView = (ListView) getActivity().findViewById(R.id.lv_sample_ds);
        adapter = new SampleAdapter();
        listView.setAdapter(adapter);
        setTitle(R.string.sample_datastream);
    }

    @Override
    public void rightBottomClickEvent(int position, View v) {
        super.rightBottomClickEvent(position, v);
        switch (position) {
            case 0://保存
            {
                // Focus is cleared first so the focused field's watcher is detached before
                // validation and rebinding.
                clearViewFocus();
                badDatas = collectDiffs();
                // The file is saved only when every row is valid. Otherwise the list scrolls to
                // the first bad row and is redrawn so the bad rows show in red.
                if (badDatas.size() == 0) {
                    saveSample();
                } else {
                    ToastUtils
                            .showToastWithGravity(
                                    getActivity(),
                                    R.string.toast_sample_datastream_data_error,
                                    Gravity.CENTER);
                    listView.setSelection(badDatas.get(0));
                    adapter.notifyDataSetChanged();
                }
            }
            break;
            case 1://打印
                startPrint();
                break;
        }
    }

}
