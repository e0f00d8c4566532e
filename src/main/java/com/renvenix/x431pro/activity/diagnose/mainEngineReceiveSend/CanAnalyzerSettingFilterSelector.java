/*
 * Shows a three-mode CAN filter editor in which radio buttons choose an ID, range or mask
 * FilterConfig and a GridView lists it as one header row plus ten editable rows. Touches on a
 * row's two hex fields record the selected row and field in shared fields. A per-adapter focus
 * listener and text watcher then validate the input, pad it to eight uppercase hex digits and
 * store it in the matching FilterItem. Choosing a mode installs a new FilterAdapter over the kept
 * config, so edits survive mode switches. The confirm button or getCurFilter hands back the config
 * of the checked mode.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renvenix.x431.diag.R;

import app.can.analyzer.CanCommandBuilder;
import app.can.analyzer.FilterConfig;
import app.can.analyzer.FrameFormat;
import app.ui.dialog2.SpinnerPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Inflates its layout and builds all three configs in the constructor, so the grid already has an
 * adapter before the view is attached.
 */
public class CanAnalyzerSettingFilterSelector extends LinearLayout {

    private GridView filterGrid;
    private Button confirmButton;
    private RadioButton idRadio;
    private RadioButton rangeRadio;
    private RadioButton maskRadio;
    private FilterConfig idFilter;
    private FilterConfig rangeFilter;
    private FilterConfig maskFilter;
    /**
     * Grid row last touched in a key or value field; -1 until any touch. Touch listeners exist
     * only on rows 1 to 10, so otherwise it stays in that range and indexes items at
     * selectedPosition - 1.
     */
    private int selectedPosition = -1;
    /**
     * 1 means the pattern (key) field of the selected row, 2 the mask (value) field; -1 until a
     * field is touched.
     */
    private int selectedField = -1;
    /**
     * The EditText the text watcher marks with errors; set together with selectedPosition on each
     * touch release.
     */
    private EditText focusedEditText = null;
    /**
     * Stays null if confirm is pressed before any radio button is checked, and otherwise keeps its
     * last assigned config.
     */
    private FilterConfig selectedFilter;
    private FilterChangeListener filterChangeListener;

    /**
     * Receives the config of the checked mode each time the confirm button is pressed.
     */
    public interface FilterChangeListener {
        void onFilterChanged(FilterConfig filter);
    }

    public CanAnalyzerSettingFilterSelector(Context context) {
        this(context, null);
    }

    public CanAnalyzerSettingFilterSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanAnalyzerSettingFilterSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Count selects the layout the adapter draws: 0 shows only the pattern column (ID list), 1
     * shows start and end columns (range), 2 shows base and mask columns (mask).
     */
    private void initFilters() {
        idFilter = new FilterConfig();
        rangeFilter = new FilterConfig();
        maskFilter = new FilterConfig();
        rangeFilter.setCount(1);
        idFilter.setCount(0);
        maskFilter.setCount(2);

        List<FilterConfig.FilterItem> filterItems1 = new ArrayList<>();
        List<FilterConfig.FilterItem> idFilterItems = new ArrayList<FilterConfig.FilterItem>();
        List<FilterConfig.FilterItem> maskFilterItems = new ArrayList<FilterConfig.FilterItem>();

        // Ten items per config, matching grid rows 1 to 10; only ID items start with a value and
        // the STANDARD frame format, and the others begin empty.
        for (int i = 0; i < 10; i++) {
            FilterConfig.FilterItem filterItem = new FilterConfig.FilterItem();
            filterItem.setValue("FFFFFFFF");
            filterItem.setFrameFormat(FrameFormat.STANDARD);
            idFilterItems.add(filterItem);

            FilterConfig.FilterItem filterItem2 = new FilterConfig.FilterItem();
            filterItems1.add(filterItem2);

            FilterConfig.FilterItem filterItem3 = new FilterConfig.FilterItem();
            maskFilterItems.add(filterItem3);
        }

        idFilter.setItems(idFilterItems);
        rangeFilter.setItems(filterItems1);
        maskFilter.setItems(maskFilterItems);
        // 设置ID型为默认过滤器
        FilterAdapter filterAdapter = new FilterAdapter(idFilter, getContext());
        // Called from initView after filterGrid is found, so the GridView is not null here.
        filterGrid.setAdapter(filterAdapter);
    }

    /**
     * The three radio listeners, the confirm listener and initFilters all depend on the views
     * found here, so lookups come first and initFilters runs last.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_filter_selector, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        this.addView(view);

        filterGrid = (GridView) view.findViewById(R.id.ch1_gridview_filter);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        idRadio = (RadioButton) view.findViewById(R.id.rb_ch1_id);
        rangeRadio = (RadioButton) view.findViewById(R.id.rb_ch1_range);
        maskRadio = (RadioButton) view.findViewById(R.id.rb_ch1_mask);

        // 初始化点击事件监听器
        idRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other two buttons keeps one mode active, and the new adapter
                // redraws the grid over the kept config, so values typed earlier in that mode are
                // shown again.
                if (isChecked) {
                    rangeRadio.setChecked(false);
                    maskRadio.setChecked(false);
                    FilterAdapter filterAdapter = new FilterAdapter(idFilter, getContext());
                    filterGrid.setAdapter(filterAdapter);
                }
            }
        });

        rangeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    idRadio.setChecked(false);
                    maskRadio.setChecked(false);
                    FilterAdapter filterAdapter = new FilterAdapter(rangeFilter, getContext());
                    filterGrid.setAdapter(filterAdapter);
                }
            }
        });

        maskRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rangeRadio.setChecked(false);
                    idRadio.setChecked(false);
                    FilterAdapter filterAdapter = new FilterAdapter(maskFilter, getContext());
                    filterGrid.setAdapter(filterAdapter);
                }
            }
        });

        // 初始化确认按钮点击事件
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection as getCurFilter, but here the result is also pushed to the
                // listener; if no radio is checked the previous selectedFilter (or null) is sent.
                if (idRadio.isChecked()) {
                    selectedFilter = idFilter;
                } else if (rangeRadio.isChecked()) {
                    selectedFilter = rangeFilter;
                } else if (maskRadio.isChecked()) {
                    selectedFilter = maskFilter;
                }
                if (filterChangeListener != null) {
                    filterChangeListener.onFilterChanged(selectedFilter);
                }
            }
        });

        // Builds the configs and installs the ID adapter as the initial grid content.
        initFilters();
    }

    /**
     * The regex needs at least one character, so an empty string returns false; callers test
     * emptiness on their own.
     */
    private boolean isHexString(String str) {
        String hexRegex = "^[A-Fa-f0-9]+$";
        Pattern pattern = Pattern.compile(hexRegex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Bound to one FilterConfig; position 0 is a header row and positions 1 to 10 map to filter
     * items 0 to 9.
     */
    public class FilterAdapter extends BaseAdapter {

        /**
         * One listener instance is shared by every key and mask field of this adapter.
         */
        private FilterFocusListener focusListener = new FilterFocusListener();
        private FilterTextWatcher textWatcher;
        private Context context;

        public FilterAdapter(FilterConfig filter, Context context) {
            this.filter = filter;
            this.context = context;
        }

        private FilterConfig filter;

        /**
         * Snapshots the selected row and field when a field gains focus, so the value is written
         * back to that row even if another field has been touched by the time focus leaves.
         */
        public class FilterFocusListener implements OnFocusChangeListener {
            private int editPosition = -1;
            private int editField = -1;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                // The watcher is created once and shared; only the currently focused field has it
                // attached.
                if (textWatcher == null) {
                    textWatcher = new FilterTextWatcher();
                }
                if (hasFocus) {
                    editPosition = selectedPosition;
                    editField = selectedField;
                    editText.addTextChangedListener(textWatcher);
                } else {
                    // Detaching first means the setText calls below do not run the watcher again
                    // on the normalised text.
                    editText.removeTextChangedListener(textWatcher);
                    // Normalize the entered value and store it in the filter item
                    String filterValue = editText.getText().toString();
                    // A field leaving focus with a validation error is emptied and its stored key
                    // or value becomes the empty string.
                    if (editText.getError() != null) {
                        editText.setText("");
                        editText.setError(null);
                        filterValue = "";
                    } else {
                        if (!TextUtils.isEmpty(filterValue)) {
                            // Short input is left-padded with zeros, e.g. "7df" becomes "00000" +
                            // "7DF" = "000007DF"; eight characters are only uppercased.
                            if (filterValue.length() < 8) {
                                filterValue = "00000000".substring(0, 8 - filterValue.length()) + filterValue.toUpperCase();
                            } else {
                                filterValue = filterValue.toUpperCase();
                            }
                            editText.setText(filterValue);
                        }
                    }
                    // This writes the normalised text, which the watcher may not have stored yet,
                    // to the item of the row this field was editing when it gained focus.
                    if (editPosition > 0) {
                        // Field 1 writes the key; any other snapshot, including 2, writes the
                        // value.
                        if (editField == 1) {
                            filter.getItems().get(editPosition - 1).setKey(filterValue);
                        } else {
                            filter.getItems().get(editPosition - 1).setValue(filterValue);

                        }
                    }
                }
            }
        }

        /**
         * Runs on every edit of the focused field, validating it and storing the padded value at
         * once, so the item is current before focus leaves.
         */
        public class FilterTextWatcher implements TextWatcher {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No row has been touched yet, so there is no item index to write to.
                if (selectedPosition == -1) {
                    return;
                }
                if (focusedEditText == null) {
                    return;
                }
                // Check if the input text is hexadecimal and its length is within the allowed range
                String filterValue = s.toString();
                // Over eight characters sets an error and falls through to clear the stored field,
                // so the item never holds an overlong value.
                if (filterValue.length() > 8) {
                    focusedEditText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex_eight));
                } else if (!isHexString(filterValue) && !TextUtils.isEmpty(filterValue)) {
                    focusedEditText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex));
                } else {
                    focusedEditText.setError(null);
                    if (!TextUtils.isEmpty(filterValue)) {
                        // Example: "1a" gives "000000" + "1A" = "0000001A" in the item, while the
                        // field itself keeps "1a" until focus leaves.
                        if (filterValue.length() < 8) {
                            filterValue = "00000000".substring(0, 8 - filterValue.length()) + filterValue.toUpperCase();
                        } else {
                            filterValue = filterValue.toUpperCase();
                        }
                        // Update the filter value
                        if (selectedField == 1) {
                            filter.getItems().get(selectedPosition - 1).setKey(filterValue);
                        } else {
                            filter.getItems().get(selectedPosition - 1).setValue(filterValue);
                        }
                        // A valid non-empty value is stored, so the clearing code below is
                        // skipped.
                        return;
                    }
                }
                // Clear the key or value in the filter if there
                // is an error or no input
                if (focusedEditText.getError() == null) {
                    // Reached without an error only for empty input, which clears the stored key
                    // or value.
                    if (TextUtils.isEmpty(filterValue)) {
                        if (selectedField == 1) {
                            filter.getItems().get(selectedPosition - 1).setKey("");
                        } else {
                            filter.getItems().get(selectedPosition - 1).setValue("");
                        }
                    }
                } else {
                    // Any validation error clears the stored key or value, so the item never keeps
                    // invalid text.
                    if (selectedField == 1) {
                        filter.getItems().get(selectedPosition - 1).setKey("");
                    } else {
                        filter.getItems().get(selectedPosition - 1).setValue("");
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // One header row plus one row per filter item; ten items are created for each config.
            return 11;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled, so every listener, enabled state and text is reset or rebound on each
         * call before it is filled for this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder finalHolder;
            View rowView = convertView;
            if (convertView == null) {
                finalHolder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(R.layout.item_can_analyer_setting_filter, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_32));
                rowView.setLayoutParams(layoutParams);
                finalHolder.index = (EditText) rowView.findViewById(R.id.tv_filter_index);
                finalHolder.patternId = (EditText) rowView.findViewById(R.id.tv_filter_patton_id);
                finalHolder.maskId = (EditText) rowView.findViewById(R.id.tv_filter_mask_id);
                finalHolder.idType= (CheckBox) rowView.findViewById(R.id.cb_id_type);
                rowView.setTag(finalHolder);
            } else {
                finalHolder = (ViewHolder) convertView.getTag();
            }
            // Removing old listeners first keeps a recycled row from acting on the item it showed
            // before.
            finalHolder.idType.setOnCheckedChangeListener(null);
            finalHolder.idType.setOnClickListener(null);
            // The index column is display-only; key and mask fields can be edited only in item
            // rows.
            finalHolder.index.setEnabled(false);
            finalHolder.patternId.setEnabled(position > 0);
            finalHolder.maskId.setEnabled(position > 0);
            // Clearing focus on recycled fields avoids carrying focus into a row showing another
            // item; the selected field gets it back further down.
            finalHolder.patternId.clearFocus();
            finalHolder.maskId.clearFocus();
            if (position > 0) {
                finalHolder.patternId.setOnFocusChangeListener(focusListener);
                finalHolder.maskId.setOnFocusChangeListener(focusListener);

                // Returns false so the EditText still handles the touch and takes focus; on
                // release the row and field are recorded for the focus listener and watcher.
                finalHolder.patternId.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            selectedPosition = position;
                            selectedField = 1;
                            focusedEditText = (EditText) v;
                        }
                        return false;
                    }
                });

                finalHolder.maskId.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            selectedPosition = position;
                            selectedField = 2;
                            focusedEditText = (EditText) v;
                        }
                        return false;
                    }
                });
                // Row n shows item n - 1.
                final FilterConfig.FilterItem filterItem = filter.getItems().get(position - 1);
                finalHolder.index.setText(String.valueOf(position));
                // A null frame format is labelled standard, like STANDARD itself; any other value
                // gets the extended label.
                if (filterItem.getFrameFormat()!=null&&filterItem.getFrameFormat()!= FrameFormat.STANDARD) {
                    finalHolder.idType.setText(R.string.can_analyzer_id_type_expand);
                } else {
                    finalHolder.idType.setText(R.string.can_analyzer_id_type_standard);
                }
                finalHolder.idType.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup lists CanCommandBuilder's frame format names; a choice stores
                        // the format in this item and relabels the button.
                        SpinnerPopup popup = new SpinnerPopup(context);
                        popup.setPopupWidth(finalHolder.idType.getWidth());
                        final List<String> orderItems= Arrays.asList(CanCommandBuilder.getFrameFormatNames(context));
                        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                // This position is the index of the popup entry, not the grid row;
                                // only 0 and 1 change the stored format, while other indexes just
                                // change the label.
                                if (position == 0) {
                                    filterItem.setFrameFormat(FrameFormat.STANDARD);
                                } else if (position == 1) {
                                    filterItem.setFrameFormat(FrameFormat.EXTEND);
                                }
                                finalHolder.idType.setText(orderItems.get(position));
                            }
                        });
                        popup.showDropDownWithType(finalHolder.idType, orderItems, 3, 2);
                    }
                });

                if (filterItem != null) {
                    // Count 0 hides the mask field, so in ID mode only keys are shown and edited;
                    // counts 1 and 2 show key and value side by side.
                    switch (filter.getCount()) {
                        case 0:
                            finalHolder.patternId.setText(TextUtils.isEmpty(filterItem.getKey()) ? "" : filterItem.getKey());
                            finalHolder.maskId.setVisibility(View.GONE);
                            break;
                        case 1:
                        case 2:
                            finalHolder.patternId.setText(TextUtils.isEmpty(filterItem.getKey()) ? "" : filterItem.getKey());
                            finalHolder.maskId.setText(TextUtils.isEmpty(filterItem.getValue()) ? "" : filterItem.getValue());
                            finalHolder.maskId.setVisibility(View.VISIBLE);
                            break;
                    }
                }

                // After a redraw, the field last touched in this row gets focus again with the
                // cursor at the end of its text.
                if (selectedPosition == position) {
                    if (selectedField == 1) {
                        // Restore focus to the appropriate EditText field
                        finalHolder.patternId.requestFocus();
                        finalHolder.patternId.setSelection(finalHolder.patternId.getText().length());
                    } else if (selectedField == 2) {
                        finalHolder.maskId.requestFocus();
                        finalHolder.maskId.setSelection(finalHolder.maskId.getText().length());
                    }
                }

            } else {
                // The header row holds column titles, chosen by the filter count, instead of item
                // data.
                finalHolder.idType.setText(R.string.can_analyzer_id_type);
                finalHolder.idType.setCompoundDrawables(null,null,null,null);
                switch (filter.getCount()) {
                    case 0:
                        finalHolder.maskId.setVisibility(View.GONE);
                        finalHolder.patternId.setText(R.string.can_analyzer_filter_final_id);
                        break;
                    case 1:
                        finalHolder.maskId.setVisibility(View.VISIBLE);
                        finalHolder.patternId.setText(R.string.can_analyzer_filter_start_id);
                        finalHolder.maskId.setText(R.string.can_analyzer_filter_end_id);
                        break;
                    case 2:
                        finalHolder.maskId.setVisibility(View.VISIBLE);
                        finalHolder.patternId.setText(R.string.can_analyzer_filter_base_id);
                        finalHolder.maskId.setText(R.string.can_analyzer_filter_mask_id);
                        break;
                }
            }
            return rowView;
        }

        /**
         * Caches the row's four views in its tag so recycled rows skip repeated findViewById
         * calls.
         */
        public class ViewHolder {
            public EditText index;
            public EditText patternId;
            public CheckBox idType;
            public EditText maskId;
        }
    }

    /**
     * Returns the config of the checked mode without notifying the listener; with no mode checked
     * it returns the last selection, or null.
     */
    public FilterConfig getCurFilter() {
        if (idRadio.isChecked()) {
            selectedFilter = idFilter;
        } else if (rangeRadio.isChecked()) {
            selectedFilter = rangeFilter;
        } else if (maskRadio.isChecked()) {
            selectedFilter = maskFilter;
        }
        return selectedFilter;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setFilterChangeListener(FilterChangeListener filterChangeListener) {
        this.filterChangeListener = filterChangeListener;
    }
}
