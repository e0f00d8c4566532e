/*
 * Renders a list of BasicDataStreamBean items as ListView rows, either one bean per row or two per
 * row (left and right cells) when double-column mode is on. getView binds each row and picks the
 * bean index from the row position. For beans with sub-items, it shows an expand arrow and
 * delegates child rows to fillSubItems. Each value is coloured red when it falls outside a sampled
 * range or is flagged by its own status. selectedFlags (one Boolean per bean index, capped at four
 * true entries) and selectedPosition are shared between getView, the click listeners and the
 * public toggles. The TextListFragment must be set before rows with sub-items are bound, because
 * getView and fillSubItems call it without a null check.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.DeviceCapability;
import app.core.util.PreferenceStore;
import app.diag.model.DataStreamMapHolder;
import app.selsaza.ConversionSettings;
import app.ui.dialog2.SpinnerPopup;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicSampleDataStreamBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamShowFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 数据流列表的Adapter，可使用于存储类型为 BasicDataStreamBean 的列表
 *
 */
public class DataStreamAdapter3 extends BaseAdapter {
    /**
     * Shared graph-button handler for left cells, right cells and every row; it reads the bean
     * index from the view tag set in getView. In check mode it toggles the graph flag. Otherwise
     * it forwards the click, but only when a ChoiceListener is registered: to the fragment's
     * showGraph when selectable is true, or to the listener when it is false. Without a
     * ChoiceListener, only selectedPosition changes.
     */
    OnClickListener valueClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is a bean index in dataStreams, not a row position; in double-column mode
            // the right cell of row 3 carries tag 7.
            int position = (Integer)view.getTag();
            if (checkMode) {//复选框模式，则 grap 事件不处理
                // An unselected bean is only toggled while fewer than four are selected, so at the
                // limit this path does nothing and toggleGraphSelection's toast is not reached.
                if (isSelected(position) || countSelected() < 4) {
                    toggleGraphSelection(position);
                }
            } else {//点击事件模式
                if (choiceListener != null) {
                    if (selectable) {//发射事件到当前页的fragment
                        textListFragment.showGraph(true, position,false,0);
                    } else { //发射事件到监听器
                        choiceListener.onItemClicked(position);
                    }
                }
            }
            // Set in every branch and without notifyDataSetChanged; getView compares it with the
            // row position in single-column mode and with position*2 or position*2+1 in
            // double-column mode.
            selectedPosition = position;
        }
    };
    /**
     * Holds the most recently opened unit popup so dismissUnitPopup can close it; each unit click
     * replaces it with a new SpinnerPopup.
     */
    private SpinnerPopup unitPopup;
    /**
     * Reusable buffer that getSelectedPositions clears and refills on each call.
     */
    private ArrayList<Integer> selectedList;
    private Context context;
    /**
     * Maps a raw stream title to a display title; when it is null, or has no non-empty entry, the
     * raw title is shown.
     */
    private DataStreamMapHolder dataMapHolder;
    /**
     * Read once in the constructor from the "is_allow_grap_no_unit" preference; while false, beans
     * with an empty unit cannot be checked and their left-cell graph button is hidden.
     */
    private boolean allowGrapNoUnit;
    /**
     * When true, rows show check boxes, graph buttons take the disabled background, and graph
     * clicks toggle selectedFlags instead of opening a graph.
     */
    private boolean checkMode = false;
    private LayoutInflater inflater;
    /**
     * When true, getView and fillSubItems skip attaching graph-button click listeners.
     */
    private boolean listenersEnabled = false;
    /**
     * Sample ranges looked up by findSampleByBean and findSampleByParent while sampleEnabled is
     * true; both lookups return null for a null or empty list.
     */
    private ArrayList<BasicSampleDataStreamBean> sampleDataStreams = null;
    private boolean sampleEnabled = false;
    /**
     * Only evaluated when uiType is non-empty; when true, graph buttons look disabled and get no
     * click listener.
     */
    private boolean simpleMode = false;
    /**
     * Bean index of the highlighted item; -1 means none, which matches no row.
     */
    private int selectedPosition = -1;
    private boolean selectable = false;
    /**
     * One flag per bean index, sized by initSelectedFlags or resetSelection; isSelected indexes it
     * directly, while isChecked tolerates out-of-range positions.
     */
    private List<Boolean> selectedFlags = new ArrayList<Boolean>();
    /**
     * Compared with DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW to turn on highlight, bold
     * and pinned markers and the title and unit tap-to-select behaviour.
     */
    private String uiType = "";
    private List<BasicDataStreamBean> dataStreams = new ArrayList<BasicDataStreamBean>();
    private TextListFragment textListFragment;
    /**
     * Standard values are shown when this equals "1" (case-insensitive) or when sampling is
     * enabled.
     */
    private String displayMode = "0";
    private ChoiceListener choiceListener;
    /**
     * When true, getCount halves the row count (rounded up) and each row binds beans position*2
     * and position*2+1.
     */
    private boolean doubleColumn = false;
    /**
     * Pattern "0.##" prints at most two decimals and drops trailing zeros: 3.14159 gives "3.14",
     * 12.50 gives "12.5", 7.0 gives "7".
     */
    DecimalFormat df = new DecimalFormat("0.##");

    /**
     * selectedDataStreams is only used for its length: a four-character string yields four false
     * flags. It must not be null, since String.length() on null throws NullPointerException.
     */
    public DataStreamAdapter3(String uiType, String selectedDataStreams, Context context,boolean listenersEnabled) {
        selectedList = new ArrayList<Integer>();
        this.uiType = uiType;
        // simpleMode stays false when uiType is null or empty, so graph buttons remain enabled in
        // that case.
        if (!TextUtils.isEmpty(uiType)) {
            simpleMode = DeviceCapability.isSimpleMode();
        }
        initSelectedFlags(selectedDataStreams);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Read once, so a later change to this preference only takes effect in a new adapter.
        allowGrapNoUnit = PreferenceStore.getInstance(context).getBoolean("is_allow_grap_no_unit", false);
        this.listenersEnabled = listenersEnabled;
        // Must run before any sampled range is formatted in getView or fillSubItems.
        initDecimalFormat();
    }

    /**
     * 根据 BasicDataStreamBean 对象查找对应的BasicSampleDataStreamBean对象
     *
     * @param sampledList 取样列表
     * @param bean        数据流列表所使用的bean
     * @return 如果匹配到则返回取样对象，否则返回 null
     */
    public static BasicSampleDataStreamBean findSampleByBean(ArrayList<BasicSampleDataStreamBean> sampledList, BasicDataStreamBean bean) {
        if (sampledList == null || sampledList.size() == 0) {
            return null;
        }
        // The id is read once, so the same matching rule applies to every sample in the loop.
        String srcId = bean.getId();
        for (int i = 0; i < sampledList.size(); i++) {
            if (!TextUtils.isEmpty(srcId)) {
                if (sampledList.get(i).getId().equalsIgnoreCase(srcId)) {
                    return sampledList.get(i);
                }
            } else {
                if (sampledList.get(i).getTitle().equals(bean.getTitle())
                        && sampledList.get(i).getSrcUnit().equals(bean.getSrcUnit())) {
                    return sampledList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 根据数据流Id查找对应的BasicSampleDataStreamBean对象
     *
     * @param sampledList 取样列表
     * @param srcId       数据流Id
     * @return 如果匹配到则返回取样对象，否则返回 null
     */
    public static BasicSampleDataStreamBean findSampleById(ArrayList<BasicSampleDataStreamBean> sampledList, String srcId) {
        // An empty id returns null rather than comparing against sample ids; matching is
        // case-insensitive and the first hit wins.
        if (sampledList == null || sampledList.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(srcId)) return null;
        for (int i = 0; i < sampledList.size(); i++) {
            if (sampledList.get(i).getId().equalsIgnoreCase(srcId)) {
                return sampledList.get(i);
            }
        }
        return null;
    }

    /**
     * 根据 BasicDataStreamBean 对象的父Id以及标题查找对应的BasicSampleDataStreamBean对象
     *
     * @param sampledList 取样列表
     * @param parentId    父数据流Id
     * @param bean        数据流列表所使用的bean
     * @return 如果匹配到则返回取样对象，否则返回 null
     */
    public static BasicSampleDataStreamBean findSampleByParent(ArrayList<BasicSampleDataStreamBean> sampledList, String parentId, BasicDataStreamBean bean) {
        if (sampledList == null || sampledList.size() == 0) {
            return null;
        }
        // A parent without an id yields null, so its children never get a sampled range.
        if (TextUtils.isEmpty(parentId)) return null;
        String srcId = bean.getId();
        for (int i = 0; i < sampledList.size(); i++) {
            if (!TextUtils.isEmpty(srcId)) {
                if (sampledList.get(i).getId().equalsIgnoreCase(srcId) &&
                        sampledList.get(i).getParentID().equalsIgnoreCase(parentId)) {
                    return sampledList.get(i);
                }
            } else {
                if (sampledList.get(i).getParentID().equalsIgnoreCase(parentId) &&
                        sampledList.get(i).getTitle().equals(bean.getTitle())
                        && sampledList.get(i).getSrcUnit().equals(bean.getSrcUnit())) {
                    return sampledList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 关闭单位下拉框
     */
    public void dismissUnitPopup() {
        // Only the last popup created by a unit click is tracked, so earlier popups are not
        // reached here.
        if (unitPopup != null) {
            unitPopup.dismiss();
        }
    }

    /**
     * @param mPosition      对应 dataStreams 中的位置
     * @param subStreamLayout 子数据流所在的Layout
     */
    private void fillSubItems(final int mPosition, LinearLayout subStreamLayout) {
        final BasicDataStreamWithSubItemBean dataStreamWithSubItemBean = (BasicDataStreamWithSubItemBean) dataStreams.get(mPosition);
        // The expansion state is kept by the fragment, keyed by the parent's sn, so it survives
        // row recycling and notifyDataSetChanged.
        if (!textListFragment.isSubItemExpanded(Integer.valueOf(dataStreamWithSubItemBean.getSn()))) {
            subStreamLayout.setVisibility(View.GONE);
            // Removing the children also frees the views inflated for a previously expanded state
            // of a recycled row.
            subStreamLayout.removeAllViews();
            return;
        }
        subStreamLayout.setVisibility(View.VISIBLE);
        subStreamLayout.removeAllViews();
        // Counts sub-items so each child's graph click can tell the fragment which child was
        // tapped.
        int index=0;
        for (final BasicDataStreamBean subItem : dataStreamWithSubItemBean.getArrSubItemDataStream()) {
            final ViewHolder subHolder = new ViewHolder();

            // Inflated without a parent, so the layout params are set explicitly before addView.
            View child = inflater.inflate(R.layout.item_list_datastream, null);
            subHolder.titleView = (TextView) child.findViewById(R.id.title);
            subHolder.valueView = (TextView) child.findViewById(R.id.value);
            subHolder.valueView.getPaint().setFakeBoldText(true);
            subHolder.unitView = (TextView) child.findViewById(R.id.unit);
            subHolder.standardView = (TextView) child.findViewById(R.id.standValue);
            subHolder.checkBox = (TextView) child.findViewById(R.id.cb_list_select);
            subHolder.grapButton = (TextView) child.findViewById(R.id.grap_btn);
            subHolder.grapLayout = (LinearLayout) child.findViewById(R.id.layout_grap_btn);
            subHolder.enTopView = (TextView) child.findViewById(R.id.en_list_top);
               // The cast truncates before multiplying: a dimension of 8.5 px becomes 8, then an
               // indent of 24 px.
               int padding = (int) context.getResources().getDimension(R.dimen.item_text_padding) * 3;
                subHolder.titleView.setPadding(padding, 0, 0, 0);
            subHolder.dataStreamId = subItem.getId();
            String title = subItem.getTitle();
            // The translated title is used only when the map has a non-empty entry for the raw
            // title; otherwise the raw title is shown.
            if (dataMapHolder != null && dataMapHolder.getMap() != null) {
                final String translate = dataMapHolder.getMap().get(title);
                if (!TextUtils.isEmpty(translate)) {
                    title = translate;
                }
                subHolder.titleView.setText(title);
            } else {
                subHolder.titleView.setText(title);
            }
            // Changeable units get a down-arrow drawable; setBounds with the intrinsic minimum
            // size is required because setCompoundDrawables does not size the drawable itself.
            if(subItem.isCanChangeUnit()){
                Drawable drawable = context.getResources().getDrawable(R.drawable.down_red_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                subHolder.unitView.setCompoundDrawables(null, null, drawable, null);
                final TextView unitTarget = subHolder.unitView;
                final  ArrayList<String> unitList = subItem.getUnitList();
                subHolder.unitView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is created on each tap and stored in unitPopup so
                        // dismissUnitPopup can close it.
                        unitPopup = new SpinnerPopup(context);
                        unitPopup.setDismissOnItemClick(true);
                        unitPopup.setPopupWidth(unitTarget.getWidth());
                        unitPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only the unit text changes immediately; the value text is not
                                // rewritten here.
                                unitTarget.setText(unitList.get(position));
                                // The static choice map is keyed by a one-entry map {stream id →
                                // current conversion type}. Because HashMap keys compare by
                                // content, choosing again for the same id and conversion type
                                // overwrites the stored list index.
                                HashMap<String, Integer> mapDataStreamID2ChoiceUnitTmp = new HashMap<String, Integer>();
                                mapDataStreamID2ChoiceUnitTmp.put(subItem.getId(), AppUtils.getConversionType(context));
                                BasicDataStreamBean.mapDataStreamID2ChoiceUnit.put(mapDataStreamID2ChoiceUnitTmp, position);
                            }
                        });
                        unitPopup.showDropDownWithOffset(unitTarget, unitList, 0);
                    }
                });
            }else{
                subHolder.unitView.setCompoundDrawables(null, null, null, null);
                subHolder.unitView.setOnClickListener(null);
            }
            //根据取样
            boolean isSampled = false;
            // NaN marks "no sampled range"; these values are only compared when isSampled is true.
            double leastValue = Double.NaN;
            double maximalValue = Double.NaN;
            if (sampleEnabled) {
                BasicSampleDataStreamBean mTempSample = findSampleByParent(sampleDataStreams,dataStreamWithSubItemBean.getId(), subItem);
                if (mTempSample != null) {
                    isSampled = true;
                    leastValue = mTempSample.getDbLeastValue();
                    maximalValue = mTempSample.getDbMaximalValue();
                }
            }
            // 显示标准值
            if ((displayMode.compareToIgnoreCase("1") == 0) || sampleEnabled) {
                subHolder.standardView.setVisibility(View.VISIBLE);
                if (isSampled) {
                    subHolder.standardView.setText(df.format(leastValue) + " - " + df.format(maximalValue));
                } else {
                    subHolder.standardView.setText(subItem.getStandardvalue());
                }
                subHolder.standardView.setActivated(isSampled);
            } else {
                subHolder.standardView.setVisibility(View.GONE);
            }
            int titleColor = Color.rgb(49, 49, 49);
            if (GDApplication.isThemeSkinEnabled()) {
                titleColor = Color.WHITE;
            }
            int valueColor = titleColor;
            boolean isOutOfStandard = false;
            double value = subItem.getDbValue();
            if (isSampled) {
                // Out of range when the value is below least or above max: 5.2 against 0.5 to 4.25
                // is out. A NaN value fails both comparisons and counts as in range.
                isOutOfStandard = (maximalValue < value || leastValue > value);
            }
            if (isSampled) {
                if (isOutOfStandard) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyTextColors(subHolder, titleColor, valueColor, titleColor, TextUtils.isEmpty(subItem.getUnit()), false);
                } else {
                    // In-range values use the title colour on the simple or classic skins and the
                    // datastream_show_value colour otherwise.
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }
                    applyTextColors(subHolder, titleColor, valueColor, titleColor, TextUtils.isEmpty(subItem.getUnit()), false);
                }
            } else {
                // Without a sample, a value status of "1" (case-insensitive) alone turns the value
                // red; a null status counts as normal.
                if (subItem.getValuestatus() != null && subItem.getValuestatus().compareToIgnoreCase("1") == 0) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyTextColors(subHolder, titleColor, valueColor, titleColor, TextUtils.isEmpty(subItem.getUnit()), false);
                } else {
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }
                    applyTextColors(subHolder, titleColor, valueColor, titleColor, TextUtils.isEmpty(subItem.getUnit()), false);
                }
            }
            if (GDApplication.isThemeSkinEnabled()) {
                subHolder.valueView.setBackgroundColor(Color.TRANSPARENT);
            }
            subHolder.valueView.setText(subItem.getValue());
            subHolder.unitView.setText(subItem.getUnit());
            // Child rows never show a check box, and their graph button stays visible even when
            // the unit is empty.
            subHolder.checkBox.setVisibility(View.GONE);
            subHolder.grapButton.setVisibility(View.VISIBLE);
            // In check or simple mode the button only takes a disabled background. Whether a click
            // handler is attached is decided separately below by listenersEnabled and simpleMode.
            if (checkMode || simpleMode) {//禁用 grap 按钮
                subHolder.grapButton.setBackground(GDApplication.isMatco()?
                        context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable_matco) :
                        context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable));
            } else {
                if (NetworkUtils.isMm5()) {
                    subHolder.grapButton.setBackground(context.getResources().getDrawable(R.drawable.data_stream_grap_btn_mm5));
                } else {
                    subHolder.grapButton.setBackground(GDApplication.isMatco()?
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn_matco) :
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn));
                }
            }
            if (!listenersEnabled && !simpleMode) {
                // index is copied into a final local because the loop variable keeps changing
                // after the listener is created.
                final int capturedSubIndex = index;
                subHolder.grapLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the parent's bean index and the child's index to the fragment,
                        // then marks the parent as selected without re-binding.
                        textListFragment.showGraph(selectable,mPosition,true,capturedSubIndex);
                        selectedPosition = mPosition;
                    }
                });
            }
            child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            subStreamLayout.addView(child);
            // Child rows are never shown as activated; the activated state is applied to the
            // parent row view in getView.
            child.setActivated(false);
            index++;
        }
    }

    /**
     * 设置数据流列表fragment
     *
     * @param textListFragment
     */
    public void setTextListFragment(TextListFragment textListFragment) {
        this.textListFragment = textListFragment;
    }

    /**
     * 设置列表点击事件
     *
     * @param choiceListener
     */
    public void setChoiceListener(ChoiceListener choiceListener) {
        // While null, valueClickListener ignores clicks outside check mode apart from updating
        // selectedPosition.
        this.choiceListener = choiceListener;
    }

    /**
     * 更改字体颜色
     *  @param holder
     * @param titleColor
     * @param valueColor
     * @param defaultColor
     * @param isNoUnit
     * @param isRightItem
     */
    private void applyTextColors(ViewHolder holder, int titleColor, int valueColor, int defaultColor, boolean isNoUnit, boolean isRightItem) {
        // Every call in this class passes isRightItem false, so the title takes titleColor and the
        // unit and standard views take defaultColor. Only the value view gets valueColor. The
        // typeface is reset on every bind because recycled views keep what a previous bean set.
        holder.titleView.setTextColor(isRightItem ? valueColor : titleColor);
        holder.valueView.setTextColor(valueColor);
        if (AppUtils.isCustomFontEnabled(context)) {
            holder.valueView.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT));
        } else {
            holder.valueView.setTypeface(Typeface.DEFAULT);
        }
        holder.unitView.setTextColor(isRightItem ? valueColor : defaultColor);
        holder.standardView.setTextColor(isRightItem ? valueColor : defaultColor);
    }

    /**
     * 设置DataStreamMapHolder
     *
     * @param dataMapHolder
     */
    public void setDataMapHolder(DataStreamMapHolder dataMapHolder) {
        // Takes effect on the next bind, since no refresh is triggered here.
        this.dataMapHolder = dataMapHolder;
    }

    /**
     * 初始化选择标志，长度和listview行数一致从0位置开始，每个位置都是可选的
     *
     * @param selected
     */
    private void initSelectedFlags(String selected) {
        // One false flag per character of the string, e.g. "xyz" gives three unselected flags.
        selectedFlags.clear();
        for (int i = 0; i < selected.length(); ++i) {
            selectedFlags.add(false);
        }
    }

    /**
     * 设置数据源
     *
     * @param dataStreams
     */
    public void setDataStreams(ArrayList<BasicDataStreamBean> dataStreams) {
        // Converts the beans to the current conversion type before storing them, so values and
        // units are shown in that system. selectedFlags is not resized here; resetSelection does
        // that.
        ConversionSettings.setConversionType(AppUtils.getConversionType(context), dataStreams);
        this.dataStreams = dataStreams;
        notifyDataSetChanged();
    }

    /**
     * 复选框模式
     *
     * @param isCheckMode
     */
    public void setCheckMode(boolean isCheckMode) {
        // Leaving check mode clears every flag but keeps the list size. The rows are not refreshed
        // here.
        this.checkMode = isCheckMode;
        if (!isCheckMode) {//将选中的全部归置
            if (selectedFlags != null && selectedFlags.size() > 0) {
                for (int i = 0; i < selectedFlags.size(); i++) {
                    selectedFlags.set(i, false);
                }
            }
        }
    }

    /**
     * 启用标准值功能
     *
     * @param enable
     * @param sampleList
     */
    public void setSampleData(boolean enable, ArrayList<BasicSampleDataStreamBean> sampleList) {
        // Only stores the flag and list; visible rows change on the next bind.
        this.sampleEnabled = enable;
        this.sampleDataStreams = sampleList;
    }

    /**
     * position must be below selectedFlags.size(), since the list is indexed directly; isChecked
     * is the tolerant variant.
     */
    private boolean isSelected(int position) {
        boolean isSelected = false;
        boolean isChecked = selectedFlags.get(position);
        if (isChecked) {
            isSelected = true;
        }
        return isSelected;
    }

    /**
     * 返回被选中数据流位置
     *
     * @return
     */
    public ArrayList<Integer> getSelectedPositions() {
        // Returns the shared selectedList, in ascending bean order. A later call clears and
        // refills that same instance.
        selectedList.clear();
        for (int i = 0; i < selectedFlags.size(); ++i) {
            if (isChecked(i)) {
                selectedList.add(i);
            }
        }
        return selectedList;
    }

    /**
     * 重置选中，每个位置为false 可被选择;
     *
     * @param selectableCount
     */
    public void resetSelection(int selectableCount) {
        // Replaces the flags with selectableCount false entries; 0 leaves the list empty, so
        // isChecked then returns false everywhere.
        selectedFlags.clear();
        for (int i = 0; i < selectableCount; ++i) {
            selectedFlags.add(false);
        }
    }

    /**
     * Right-cell counterpart of applyTextColors, writing to the "2" views of the same holder.
     */
    private void applyRightTextColors(ViewHolder holder, int titleColor, int valueColor, int defaultColor, boolean isNoUnit, boolean isRightItem) {
        holder.title2View.setTextColor(isRightItem ? valueColor : titleColor);
        holder.value2View.setTextColor(valueColor);
        if (AppUtils.isCustomFontEnabled(context)) {
            holder.value2View.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT));
        } else {
            holder.value2View.setTypeface(Typeface.DEFAULT);
        }
        holder.unit2View.setTextColor(isRightItem ? valueColor : defaultColor);
        holder.standard2View.setTextColor(isRightItem ? valueColor : defaultColor);
    }

    public void setDisplayMode(String displayMode) {
        // Only "1" (case-insensitive) turns standard values on; the change shows on the next bind.
        this.displayMode = displayMode;
    }

    public void setDoubleColumn(boolean isDoubleColumn) {
        // The refresh is needed because getCount changes immediately, e.g. 7 beans go from 7 rows
        // to 4.
        this.doubleColumn = isDoubleColumn;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        // A bean index, or -1 when nothing has been selected.
        return selectedPosition;
    }

    public void setSelectable(boolean selectable) {
        // Selects which branch valueClickListener takes, and is passed through to the fragment's
        // showGraph and selectItem calls.
        this.selectable = selectable;
    }

    private boolean isChecked(int position) {
        // Returns false for an empty list. An out-of-range position also yields false, because the
        // exception from get is caught and ignored.
        if (selectedFlags == null || selectedFlags.size() <= 0) {
            return false;
        }
        boolean isChecked = false;
        try {
            isChecked = selectedFlags.get(position);
        } catch (Exception ex) {
        }
        return isChecked;
    }

    public int countSelected() {
        // A linear scan over all flags; check-mode binding calls it for each unselected row that
        // has a unit.
        int countSelected = 0;
        for (int i = 0; i < selectedFlags.size(); ++i) {
            if (isChecked(i)) {
                countSelected++;
            }
        }
        return countSelected;
    }
    /**
     * An index past the end of dataStreams is ignored. In check mode, a bean that has a unit (or
     * any bean when units are not required) is unchecked if checked, or checked while fewer than
     * four are checked. At the limit nothing happens and no toast is shown. selectedPosition moves
     * and the list is refreshed even outside check mode.
     */
    public void toggleItem(int position) {
        if (dataStreams.size() <= position) {
            return;
        }
        if (dataStreams.size() <= 0 || dataStreams.get(position).equals("")) {
            return;
        }
        if (checkMode && (!TextUtils.isEmpty(dataStreams.get(position).getUnit()) || allowGrapNoUnit)) {
            if (isSelected(position)) {
                selectedFlags.set(position, false);
            } else if (countSelected() < 4) {
                selectedFlags.set(position, true);
            }
        }
        if (selectedPosition != position) {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }
    /**
     * 初始化数值格式
     */
    private void initDecimalFormat() {
        // With grouping off, 12345.6 prints as "12345.6" rather than "12,345.6".
        df.setGroupingUsed(false);
        // English symbols keep '.' as the decimal separator on devices whose locale uses a comma,
        // so ranges always read like "3.14".
        DecimalFormatSymbols unusualSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        unusualSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(unusualSymbols);
    }

    public boolean isDoubleColumn(){
        return doubleColumn;
    }

    /**
     * With four flags already set, selecting another shows a toast and returns false without
     * refreshing. Deselecting is always allowed; with four set, unchecking one leaves three. Every
     * successful toggle refreshes the list and returns true.
     */
    private boolean toggleGraphSelection(int position) {
        if (isSelected(position)) {
            selectedFlags.set(position, false);
        } else if (countSelected() == 4) {
            ToastUtils.showShort(context, R.string.graph_over_limit);
            return false;
        } else {
            selectedFlags.set(position, true);
        }
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        // 双列时每行显示两个数据流
        return dataStreams != null ? (doubleColumn ? (dataStreams.size() / 2 + dataStreams.size() % 2) : dataStreams.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position itself; callers resolve the bean through dataStreams.
        return position;
    }

    @Override
    public long getItemId(int id) {
        // Ids are the row positions.
        return id;
    }

    @Override
    synchronized public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View v;
        // A new row view looks up every left and right cell view once and caches them in the tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_datastream, null);

            holder.leftLayout = (LinearLayout) v.findViewById(R.id.ll_text_list_left);
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.valueView = (TextView) v.findViewById(R.id.value);
            holder.valueView.getPaint().setFakeBoldText(true);
            holder.unitView = (TextView) v.findViewById(R.id.unit);
            holder.standardView = (TextView) v.findViewById(R.id.standValue);
            holder.checkBox = (TextView) v.findViewById(R.id.cb_list_select);
            holder.grapButton = (TextView) v.findViewById(R.id.grap_btn);
            holder.grapLayout = (LinearLayout) v.findViewById(R.id.layout_grap_btn);
            holder.enTopView = (TextView) v.findViewById(R.id.en_list_top);
            holder.grapRelative = (RelativeLayout) v.findViewById(R.id.relative_layout_grap);
            holder.subStreamLayout = (LinearLayout) v.findViewById(R.id.layout_sub_datastream);
            holder.divLineView = (TextView) v.findViewById(R.id.tv_div_line);

            holder.rightLayout = (LinearLayout) v.findViewById(R.id.ll_text_list_right);
            holder.title2View = (TextView) v.findViewById(R.id.title2);
            holder.value2View = (TextView) v.findViewById(R.id.value2);
            holder.unit2View = (TextView) v.findViewById(R.id.unit2);
            holder.standard2View = (TextView) v.findViewById(R.id.standValue2);
            holder.grapButton2 = (TextView) v.findViewById(R.id.grap_btn2);
            holder.rightGrapLayout = (LinearLayout) v.findViewById(R.id.layout_grap_btn2);
            holder.enTop2View = (TextView) v.findViewById(R.id.en_list_top2);
            holder.rightGrapRelative = (RelativeLayout) v.findViewById(R.id.relative_layout_grap2);

            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Under this project flag, both cells get a fixed height from the system font scale:
        // exactly 1 gives 60dp, below 1 gives 50dp, above 1 gives 80dp.
        if (GDApplication.isPro5DfacProject()) {
            float mFontSizeScale = context.getResources().getConfiguration().fontScale;
            LinearLayout.LayoutParams params = null;
            if (mFontSizeScale == 1) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) NetworkUtils.dpToPx(60, context));
            } else if (mFontSizeScale < 1) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) NetworkUtils.dpToPx(50, context));
            } else if (mFontSizeScale > 1) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) NetworkUtils.dpToPx(80, context));
            }
            if (params != null) {
                holder.leftLayout.setLayoutParams(params);
                holder.rightLayout.setLayoutParams(params);
            }
        }

        // The value backgrounds are cleared only when the theme skin or custom font is on;
        // otherwise the layout's background stays.
        if (GDApplication.isThemeSkinEnabled() || AppUtils.isCustomFontEnabled(context)) {
            holder.valueView.setBackgroundColor(Color.TRANSPARENT);
            holder.value2View.setBackgroundColor(Color.TRANSPARENT);
        }

        // Converts the row position to the left bean's index: row 2 in double-column mode binds
        // bean 4 (and bean 5 on the right).
        int oldPos = position;
        if (doubleColumn) {
            oldPos = oldPos * 2;
        }
        holder.dataStreamId = dataStreams.get(oldPos).getId();
        String tempName = dataStreams.get(oldPos).getTitle();
        // 数据流名字设置
        if (dataMapHolder != null && dataMapHolder.getMap() != null) {
            final String translate = dataMapHolder.getMap().get(tempName);
            if (!TextUtils.isEmpty(translate)) {
                tempName = translate;
                holder.titleView.setText(tempName);
            } else {
                holder.titleView.setText(tempName);
            }
        } else {
            holder.titleView.setText(tempName);
        }
        // In this UI type, the static highlight, bold and pinned lists of DataStreamShowFragment
        // are matched against the bean's sn.
        if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
            //点击测试
            Integer sn = dataStreams.get(oldPos).getSn();

            //是否选中测试颜色
            if (DataStreamShowFragment.highlightSnList.contains(sn)) {
                holder.titleView.setTextColor(Color.rgb(231, 57, 56));
            } else {
                // Non-highlighted titles are reset to white on the theme skin or black otherwise,
                // because a recycled row may still be red.
                int titleColor = GDApplication.isThemeSkinEnabled() ? Color.WHITE : Color.BLACK;
                holder.titleView.setTextColor(titleColor);
            }

            //测试加粗
            if (DataStreamShowFragment.boldSnList.contains(sn) && AppUtils.isCustomFontEnabled(context)) {
                holder.titleView.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT_BOLD));
            } else if (DataStreamShowFragment.boldSnList.contains(sn)) {
                holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else if (AppUtils.isCustomFontEnabled(context)) {
                holder.titleView.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT));
            } else {
                holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            //判断被选中的置顶标签值否
            if (DataStreamShowFragment.pinnedSnList.size() > 0 && DataStreamShowFragment.pinnedSnList.contains(dataStreams.get(oldPos).getSn())) {
                holder.enTopView.setVisibility(View.VISIBLE);
                holder.enTopView.setActivated(true);
                final int capturedSn = dataStreams.get(oldPos).getSn();
                holder.enTopView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf makes this remove(Object), removing the sn value; a
                        // plain int would call remove(int) and remove by index.
                        DataStreamShowFragment.pinnedSnList.remove(Integer.valueOf(capturedSn));
                        if (textListFragment != null) {
                            textListFragment.refreshList();
                        }
                    }
                });
            } else {
                holder.enTopView.setVisibility(View.GONE);
            }
        }

        // Parent rows hide value, graph and unit with INVISIBLE so they keep their space and stay
        // aligned with ordinary rows. The standard view is INVISIBLE or GONE to match what
        // ordinary rows show in the current display mode.
        if (dataStreams.get(oldPos) instanceof BasicDataStreamWithSubItemBean) {
            final BasicDataStreamWithSubItemBean dataStreamWithSubItemBean = (BasicDataStreamWithSubItemBean) dataStreams.get(oldPos);
            holder.valueView.setVisibility(View.INVISIBLE);
            holder.grapRelative.setVisibility(View.INVISIBLE);
            // 显示标准值
            if ((displayMode.compareToIgnoreCase("1") == 0) || sampleEnabled) {
                holder.standardView.setVisibility(View.INVISIBLE);
            } else {
                holder.standardView.setVisibility(View.GONE);
            }
            holder.unitView.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.GONE);
            // The arrow shows the fragment's expansion state for this sn, with white variants on
            // the theme skin.
            int drawableResId = textListFragment.isSubItemExpanded(Integer.valueOf(dataStreamWithSubItemBean.getSn()))?R.drawable.arrow_top : R.drawable.arrow_bottom;
            if (GDApplication.isThemeSkinEnabled()) {
                drawableResId = textListFragment.isSubItemExpanded(Integer.valueOf(dataStreamWithSubItemBean.getSn()))?R.drawable.arrow_up_white : R.drawable.arrow_down_white;
            }
            Drawable drawable = context.getResources().getDrawable(drawableResId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.titleView.setCompoundDrawables(null,null,drawable,null);
            // Tapping the title flips the expansion state in the fragment, and the refresh makes
            // fillSubItems rebuild or clear the children.
            holder.titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    textListFragment.toggleSubItem(Integer.valueOf(dataStreamWithSubItemBean.getSn()));
                    DataStreamAdapter3.this.notifyDataSetChanged();
                }
            });

            // Children are built from the same bean index as the parent.
            fillSubItems(oldPos, holder.subStreamLayout);
            // In single-column mode parent rows return here; in double-column mode they continue
            // so the right cell and divider below are filled as well.
            if (!doubleColumn) {
                // In single-column mode the row position equals the bean index, so it can be
                // compared with selectedPosition directly.
                if (selectedPosition == position) {
                    v.setActivated(true);
                } else {
                    v.setActivated(false);
                }
                return v;
            }
        } else {
            // 普通数据流值（非子集）
            holder.valueView.setVisibility(View.VISIBLE);
            holder.grapRelative.setVisibility(View.VISIBLE);
            holder.standardView.setVisibility(View.VISIBLE);
            holder.unitView.setVisibility(View.VISIBLE);
            holder.subStreamLayout.setVisibility(View.GONE);


            // In this UI type, tapping the title selects the bean through the fragment. In other
            // types, the listener and clickability are removed so a recycled row cannot keep one.
            if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                final int capturedIndex = oldPos;
                holder.titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = capturedIndex;
                        if (textListFragment != null) {
                            textListFragment.selectItem(selectable, capturedIndex);
                        }
                    }
                });
                // Clears the expand arrow that a recycled parent row may have left on the title.
                holder.titleView.setCompoundDrawables(null, null, null, null);
            } else {
                holder.titleView.setCompoundDrawables(null, null, null, null);
                holder.titleView.setOnClickListener(null);
                holder.titleView.setClickable(false);
            }

            // Changeable units open a fresh popup on each tap. The chosen list index is stored in
            // the static choice map under {stream id → conversion type}, and only the unit text is
            // updated.
            if(dataStreams.get(oldPos).isCanChangeUnit()){
                Drawable drawable = context.getResources().getDrawable(R.drawable.down_red_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.unitView.setCompoundDrawables(null, null, drawable, null);
                final TextView unitTarget = holder.unitView;
                final  ArrayList<String> unitList = dataStreams.get(oldPos).getUnitList();
                final int capturedIndex = oldPos;
                holder.unitView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitPopup = new SpinnerPopup(context);
                        unitPopup.setDismissOnItemClick(true);
                        unitPopup.setPopupWidth(unitTarget.getWidth());
                        unitPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                unitTarget.setText(unitList.get(position));
                                HashMap<String, Integer> mapDataStreamID2ChoiceUnitTmp = new HashMap<String, Integer>();
                                mapDataStreamID2ChoiceUnitTmp.put(dataStreams.get(capturedIndex).getId(), AppUtils.getConversionType(context));
                                BasicDataStreamBean.mapDataStreamID2ChoiceUnit.put(mapDataStreamID2ChoiceUnitTmp, position);
                            }
                        });
                        unitPopup.showDropDownWithOffset(unitTarget, unitList, 0);
                    }
                });
            }else {
                holder.unitView.setCompoundDrawables(null, null, null, null);
                // Without a changeable unit, the unit text acts like the title in this UI type and
                // selects the bean; otherwise its listener is cleared.
                if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                    final int capturedIndex = oldPos;
                    holder.unitView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPosition = capturedIndex;
                            if (textListFragment != null) {
                                textListFragment.selectItem(selectable, capturedIndex);
                            }
                        }
                    });
                } else {
                    holder.unitView.setOnClickListener(null);
                }
            }
            boolean isSampled = false;
            boolean isOutOfStandard = false;
            double leastValue = Double.NaN;
            double maximalValue = Double.NaN;
            // Sampling is looked up per bind, so a new sample list shows on the next refresh.
            if (sampleEnabled) {//根据取样
                BasicSampleDataStreamBean mTempSample = findSampleByBean(sampleDataStreams, dataStreams.get(oldPos));
                if (mTempSample != null) {
                    isSampled = true;
                    leastValue = mTempSample.getDbLeastValue();
                    maximalValue = mTempSample.getDbMaximalValue();
                }
            }
            //标准值显示
            if ((displayMode.compareToIgnoreCase("1") == 0) || sampleEnabled) {
                holder.standardView.setVisibility(View.VISIBLE);
                if (isSampled) {
                    holder.standardView.setText(df.format(leastValue) + " - " + df.format(maximalValue));
                } else {
                    holder.standardView.setText(dataStreams.get(oldPos).getStandardvalue());
                }
                holder.standardView.setActivated(isSampled);
            } else {
                holder.standardView.setVisibility(View.GONE);
            }
            int titleColor = Color.rgb(49, 49, 49);

            if (GDApplication.isThemeSkinEnabled()) {
                titleColor = Color.WHITE;
            }
            int valueColor = titleColor;
            // A sampled value is out of range when it is below least or above max; NaN counts as
            // in range.
            double value = dataStreams.get(oldPos).getDbValue();
            if (isSampled) {
                isOutOfStandard = (maximalValue < value || leastValue > value);
            }
            if (isSampled) {
                if (isOutOfStandard) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()), false);
                } else {
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }

                    applyTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()), false);
                }
            } else {
                if (dataStreams.get(oldPos).getValuestatus() != null && dataStreams.get(oldPos).getValuestatus().compareToIgnoreCase("1") == 0) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()), false);
                } else {
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }
                    applyTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()), false);
                }
            }
            holder.valueView.setText(dataStreams.get(oldPos).getValue());
            holder.unitView.setText(dataStreams.get(oldPos).getUnit());
            // Re-applies the red highlight because applyTextColors just overwrote the title
            // colour.
            if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                Integer sn = dataStreams.get(oldPos).getSn();
                //是否选中测试颜色
                if (DataStreamShowFragment.highlightSnList.contains(sn)) {
                    holder.titleView.setTextColor(Color.rgb(231, 57, 56));
                }
            }
            // Outside check mode the check box is hidden, so a recycled row cannot show one.
            if (!checkMode) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // A checked bean stays clickable so it can be unchecked. An unchecked bean is
                // disabled when it has no unit and such beans are not allowed. Otherwise it is
                // clickable only while fewer than four beans are checked, so with four checked
                // every other box looks disabled.
                boolean canClick = false;
                if (isSelected(oldPos)) {//选中状态可以复选框可以正常点击
                    canClick = true;
                } else {
                    if (TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()) && !allowGrapNoUnit) {
                        canClick = false;
                    } else {
                        if (countSelected() < 4) {
                            canClick = true;
                        }
                    }

                }
                // The background shows three states: checked, clickable or disabled, with an
                // alternative drawable set under one GDApplication flag.
                if (isSelected(oldPos)) {
                    Drawable drawable = null;
                    if (GDApplication.isMatco()) {
                        drawable = context.getResources().getDrawable(AppUtils.getAttrResId(context, R.attr.matco_check_box_checked));
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.checkbox_red_cheched);
                    }
                    holder.checkBox.setBackground(drawable);
                } else if (canClick) {
                    Drawable drawable = null;
                    if (GDApplication.isMatco()) {
                        drawable = context.getResources().getDrawable(R.drawable.matco_check_box_normal);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.checkbox_red_normal);
                    }
                    holder.checkBox.setBackground(drawable);
                } else {
                    Drawable drawable = null;
                    if (GDApplication.isMatco()) {
                        drawable = context.getResources().getDrawable(R.drawable.matco_check_box_disable);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.checkbox_red_disable);
                    }
                    holder.checkBox.setBackground(drawable);
                }
                final int capturedIndex = oldPos;
                // A null listener makes taps on a disabled box do nothing.
                holder.checkBox.setOnClickListener(canClick ? new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleGraphSelection(capturedIndex);
                    }
                } : null);
            }

            // The left graph button is hidden and loses its listener for unit-less beans unless
            // the preference allows them.
            if (TextUtils.isEmpty(dataStreams.get(oldPos).getUnit()) && !allowGrapNoUnit) {
                holder.grapButton.setVisibility(View.GONE);
                holder.grapLayout.setOnClickListener(null);
            } else {
                holder.grapButton.setVisibility(View.VISIBLE);
                // In check or simple mode the button only takes a disabled look; the listener
                // below is still attached when listenersEnabled and simpleMode are both false.
                if (checkMode || simpleMode) {//禁用 grap 按钮
                    holder.grapButton.setBackground(GDApplication.isMatco() ?
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable_matco) :
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable));
                } else {
                    if (NetworkUtils.isMm5()) {
                        holder.grapButton.setBackground(context.getResources().getDrawable(R.drawable.data_stream_grap_btn_mm5));
                    } else {
                        holder.grapButton.setBackground(GDApplication.isMatco() ?
                                context.getResources().getDrawable(R.drawable.data_stream_grap_btn_matco) :
                                context.getResources().getDrawable(R.drawable.data_stream_grap_btn));
                    }

                }
                if (!listenersEnabled && !simpleMode) {
                    // The tag carries the bean index that valueClickListener reads back.
                    holder.grapLayout.setTag(oldPos);
                    holder.grapLayout.setOnClickListener(valueClickListener);
                }
            }
        }

        // The right cell and the divider exist only in double-column mode.
        holder.rightLayout.setVisibility(doubleColumn ? View.VISIBLE : View.GONE);
        holder.divLineView.setVisibility(doubleColumn ? View.VISIBLE : View.GONE);
        if (!doubleColumn) {
            // In single-column mode the row is activated when selectedPosition equals its
            // position, which is also its bean index.
            if (selectedPosition == position) {
                v.setActivated(true);
            } else {
                v.setActivated(false);
            }
            return v;
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);
            // If the bean count is odd, the last row has no right bean: with 7 beans, row 3 gives
            // rightIndex 7, which equals the size. The right cell is then made INVISIBLE to keep
            // the row's layout.
            final int rightIndex = position * 2 + 1;
            if (dataStreams.size() == rightIndex) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
                return v;
            }
            // Records the id of the bean bound to the right cell, as dataStreamId does for the
            // left.
            holder.rightStreamId = dataStreams.get(rightIndex).getId();
            String temp = dataStreams.get(rightIndex).getTitle();
            // 数据流名字设置
            if (dataMapHolder != null && dataMapHolder.getMap() != null) {
                final String translate = dataMapHolder.getMap().get(temp);
                if (!TextUtils.isEmpty(translate)) {
                    temp = translate;
                    holder.title2View.setText(temp);
                } else {
                    holder.title2View.setText(temp);
                }
            } else {
                holder.title2View.setText(temp);
            }
            // The right cell repeats the left cell's highlight, bold and pinned handling, keyed by
            // the right bean's sn.
            if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                //点击测试
                Integer sn = dataStreams.get(rightIndex).getSn();
                //是否选中测试的高亮颜色
                if (DataStreamShowFragment.highlightSnList.contains(sn)) {
                    holder.title2View.setTextColor(Color.rgb(231, 57, 56));
                } else {
                    int title2Color = GDApplication.isThemeSkinEnabled() ? Color.WHITE : Color.BLACK;
                    holder.title2View.setTextColor(title2Color);
                }

                //测试加粗
                if (DataStreamShowFragment.boldSnList.contains(sn) && AppUtils.isCustomFontEnabled(context)) {
                    holder.title2View.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT_BOLD));
                } else if (DataStreamShowFragment.boldSnList.contains(sn)) {
                    holder.title2View.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (AppUtils.isCustomFontEnabled(context)) {
                    holder.title2View.setTypeface(AppUtils.getCustomTypeface(context, Typeface.DEFAULT));
                } else {
                    holder.title2View.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                //判断被选中的置顶标签值否
                if (DataStreamShowFragment.pinnedSnList.size() > 0 && DataStreamShowFragment.pinnedSnList.contains(dataStreams.get(rightIndex).getSn())) {
                    holder.enTop2View.setVisibility(View.VISIBLE);
                    holder.enTop2View.setActivated(true);
                    final int capturedSn = dataStreams.get(rightIndex).getSn();
                    holder.enTop2View.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataStreamShowFragment.pinnedSnList.remove(Integer.valueOf(capturedSn));
                            if (textListFragment != null) {
                                textListFragment.refreshList();
                            }
                        }
                    });
                } else {
                    holder.enTop2View.setVisibility(View.GONE);
                }
            }

            // Restores the right-cell views; the right cell never shows the sub-item layout.
            holder.value2View.setVisibility(View.VISIBLE);
            holder.rightGrapRelative.setVisibility(View.VISIBLE);
            holder.standard2View.setVisibility(View.VISIBLE);
            holder.unit2View.setVisibility(View.VISIBLE);
            // In this UI type, tapping the right title selects the right bean index through the
            // fragment.
            if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                holder.title2View.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = rightIndex;
                        if (textListFragment != null) {
                            textListFragment.selectItem(selectable, rightIndex);
                        }
                    }
                });
                holder.title2View.setCompoundDrawables(null, null, null, null);
            }
            // The unit popup for the right bean stores the chosen index under {right bean id →
            // conversion type}.
            if(dataStreams.get(rightIndex).isCanChangeUnit()){
                Drawable drawable = context.getResources().getDrawable(R.drawable.down_red_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.unit2View.setCompoundDrawables(null, null, drawable, null);
                final TextView unit2Target = holder.unit2View;
                final  ArrayList<String> unitList = dataStreams.get(rightIndex).getUnitList();
                holder.unit2View.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unitPopup = new SpinnerPopup(context);
                        unitPopup.setDismissOnItemClick(true);
                        unitPopup.setPopupWidth(unit2Target.getWidth());
                        unitPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                unit2Target.setText(unitList.get(position));
                                HashMap<String, Integer> mapDataStreamID2ChoiceUnitTmp = new HashMap<String, Integer>();
                                mapDataStreamID2ChoiceUnitTmp.put(dataStreams.get(rightIndex).getId(), AppUtils.getConversionType(context));
                                BasicDataStreamBean.mapDataStreamID2ChoiceUnit.put(mapDataStreamID2ChoiceUnitTmp, position);
                            }
                        });
                        unitPopup.showDropDownWithOffset(unit2Target, unitList, 0);
                    }
                });
            }else {
                // unitListen stays null outside this UI type, which clears any listener a recycled
                // row carried.
                OnClickListener unitListen=null;
                if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                    unitListen = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedPosition = rightIndex;
                            if (textListFragment != null) {
                                textListFragment.selectItem(selectable, rightIndex);
                            }
                        }
                    };
                }
                holder.unit2View.setCompoundDrawables(null, null, null, null);
                holder.unit2View.setOnClickListener(unitListen);
            }

            boolean isSampled = false;
            boolean isOutOfStandard = false;
            double leastValue = Double.NaN;
            double maximalValue = Double.NaN;
            // Sampling for the right bean uses the same id-or-title match as the left cell.
            if (sampleEnabled) {//标准值取样
                BasicSampleDataStreamBean mTempSample = findSampleByBean(sampleDataStreams, dataStreams.get(rightIndex));
                if (mTempSample != null) {
                    isSampled = true;
                    leastValue = mTempSample.getDbLeastValue();
                    maximalValue = mTempSample.getDbMaximalValue();
                }
            }
            //标准值显示
            if ((displayMode.compareToIgnoreCase("1") == 0) || sampleEnabled) {
                holder.standard2View.setVisibility(View.VISIBLE);
                if (isSampled) {
                    holder.standard2View.setText(df.format(leastValue) + " - " + df.format(maximalValue));
                } else {
                    holder.standard2View.setText(dataStreams.get(rightIndex).getStandardvalue());
                }
                holder.standard2View.setActivated(isSampled);
            } else {
                holder.standard2View.setVisibility(View.GONE);
            }
            int titleColor = Color.rgb(49, 49, 49);
            if (GDApplication.isThemeSkinEnabled()) {
                titleColor = Color.WHITE;
            }
            int valueColor = titleColor;
            // The out-of-range rule matches the left cell: below least or above max is red, and
            // NaN is treated as in range.
            double value = dataStreams.get(rightIndex).getDbValue();
            if (isSampled) {
                isOutOfStandard = (maximalValue < value || leastValue > value);
            }
            if (isSampled) {
                if (isOutOfStandard) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyRightTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(position).getUnit()), false);
                } else {
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }
                    applyRightTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(position).getUnit()), false);
                }
            } else {
                if (dataStreams.get(rightIndex).getValuestatus() != null && dataStreams.get(rightIndex).getValuestatus().compareToIgnoreCase("1") == 0) {
                    valueColor = Color.rgb(231, 57, 56);
                    applyRightTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(position).getUnit()), false);
                } else {
                    if (AppUtils.isSimpleSkin(context) || AppUtils.isClassicSkin(context)) {
                        valueColor = titleColor;
                    } else {
                        valueColor = context.getResources().getColor(R.color.datastream_show_value);
                    }
                    applyRightTextColors(holder, titleColor, valueColor, titleColor,
                            TextUtils.isEmpty(dataStreams.get(position).getUnit()), false);
                }
            }
            holder.value2View.setText(dataStreams.get(rightIndex).getValue());
            holder.unit2View.setText(dataStreams.get(rightIndex).getUnit());

            // Re-applies the highlight after applyRightTextColors reset the right title colour.
            if (uiType.equals(DiagnoseConstants.UI_TYPE_DATA_STREAM_ALL_INFO_NEW)) {
                Integer sn = dataStreams.get(rightIndex).getSn();
                //是否选中测试的高亮颜色

                if (DataStreamShowFragment.highlightSnList.contains(sn)) {
                    holder.title2View.setTextColor(Color.rgb(231, 57, 56));
                }
            }
            // The right graph button is shown for every right bean, including those with an empty
            // unit.
            holder.grapButton2.setVisibility(View.VISIBLE);
            if (checkMode || simpleMode) {//禁用 grap 按钮
                holder.grapButton2.setBackground(GDApplication.isMatco() ?
                        context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable_matco) :
                        context.getResources().getDrawable(R.drawable.data_stream_grap_btn_disable));
            } else {
                if (NetworkUtils.isMm5()) {
                    holder.grapButton2.setBackground(context.getResources().getDrawable(R.drawable.data_stream_grap_btn_mm5));
                } else {
                    holder.grapButton2.setBackground(GDApplication.isMatco() ?
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn_matco) :
                            context.getResources().getDrawable(R.drawable.data_stream_grap_btn));
                }

            }
            if (!listenersEnabled && !simpleMode) {
                // The right cell's tag is its bean index, so valueClickListener receives
                // position*2+1.
                holder.rightGrapLayout.setTag(rightIndex);
                holder.rightGrapLayout.setOnClickListener(valueClickListener);
            }
            // Each cell is activated separately when selectedPosition equals its own bean index
            // (position*2 for the left, position*2+1 for the right).
            if (selectedPosition == rightIndex) {
                holder.rightLayout.setActivated(true);
            } else {
                holder.rightLayout.setActivated(false);
            }

            if (selectedPosition == position * 2) {
                holder.leftLayout.setActivated(true);
            } else {
                holder.leftLayout.setActivated(false);
            }
            return v;
        }
    }

    /**
     * Re-converts the current beans in place to the current conversion type, for example after
     * that setting changes, then re-binds the rows.
     */
    public void refreshData() {
        int lang = AppUtils.getConversionType(context);
        List<BasicDataStreamBean> defaultDataStream = dataStreams;
        ConversionSettings.setConversionType(lang, defaultDataStream);
        this.dataStreams = defaultDataStream;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // position is a bean index; the refresh moves the activated highlight to the matching row
        // or cell.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Receives the bean index of a graph-button tap when selectable is false and check mode is
     * off.
     */
    public interface ChoiceListener {
        void onItemClicked(int position);
    }

    /**
     * Cached in each recycled row view's tag. The left-cell fields have "2" counterparts for the
     * right cell, and the two ids record which beans the cells were last bound to. Holders built
     * in fillSubItems are only used while filling and are not stored as tags.
     */
    public class ViewHolder {
        LinearLayout leftLayout, rightLayout;
        String dataStreamId, rightStreamId;
        TextView titleView, valueView, unitView, checkBox, standardView,
                grapButton, enTopView, title2View, value2View,
                unit2View, standard2View, grapButton2,
                enTop2View, divLineView;

        RelativeLayout grapRelative, rightGrapRelative;
        LinearLayout subStreamLayout, grapLayout, rightGrapLayout;
    }
}
