/*
 * Shows a scrollable, editable table of CAN send frames, one row per CanDataModel, and writes each
 * row's fields and checkbox back into its model. Rows are built from one item layout, either by
 * setSendDataList, which replaces everything, or by addDataRow, which appends one row.
 * configureEditText attaches the validators that parse the typed CAN ID, count, frame and eight
 * data-byte fields into the model. moveCheckedItem, setAllChecked and removeCheckedRows act on the
 * checked rows, reading the checkbox state from the views and from the models. All of them keep
 * one rule: child i of itemContainer shows dataList element i, and disabled placeholder rows with
 * a hidden checkbox follow the data rows, so the table has at least three rows.
 */
package com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import e.h.x.f.can.CanDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 发送数据容器类
 */
public class MainEngineSendDataContainer extends FrameLayout {

    /**
     * Kept from the constructor and used to inflate rows and to read the row-height dimension.
     */
    public Context context;
    /**
     * Vertical list of row views, found inside the inflated container layout. Its parent must be a
     * ScrollView, because addDataRow casts it to one. Children past dataList.size() are
     * placeholders.
     */
    public LinearLayout itemContainer;
    /**
     * Models in display order. setSendDataList replaces this with the caller's list, and
     * getDataList hands out this same instance, so moves and removals are seen by whoever holds
     * it.
     */
    public List<CanDataModel> dataList;

    public MainEngineSendDataContainer(Context context) {
        this(context, null);
    }

    public MainEngineSendDataContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance before any row method can be
     * used.
     */
    public MainEngineSendDataContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * 把选中的数据项往上或往下移动一个位置。
     * 一次只允许操作一项。
     *
     * 计算所有选中项数量：遍历itemContainer中的每个子视图。从每个子视图中找到复选框控件，如果复选框被选中，则增加选中项的数量。
     * 判断选中项数量：
     *      如果选中项数量大于1，则返回1，表示选中项数量不合法。
     *      如果没有选中项，则返回0。
     *      如果选中项数量为1，则继续执行以下步骤：
     *          遍历dataList列表，查找选中的项。
     *          往下移动时，如果选中的项是最后一项，则返回2；往上移动时，如果选中的项是第一项，则返回3。
     *          否则，交换选中项与其相邻项的位置，并相应地调整itemContainer中的视图顺序。最后，返回-1表示操作成功。
     *
     * @param direction 移动方向：1-往下移动，其他-往上移动
     * @return 返回一个整数表示移动操作的结果：
     *      0: 没有选中项。
     *      1: 选中项数量不合法。
     *      2: 选中的项是最后一项不能往下移动。
     *      3: 选中的项是第一项不能往上移动。
     *      -1: 操作成功。
     */
    public int moveCheckedItem(int direction) {
        // The count comes from the views, but the search below walks the models. This relies on
        // each data row's checkbox listener having copied its state into its model.
        int checkedCount = 0;
        // 遍历每个子视图，找到复选框并统计选中的项数
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            CheckBox checkBox = child.findViewById(R.id.cbox_item);
            if (checkBox != null && checkBox.isChecked()) {
                checkedCount++;
            }
        }
        // 检查选中项数量是否不合法
        if (checkedCount > 1) {
            // 选中项数量不合法 多于一项
            return 1;
        } else if (checkedCount == 0) {
            // 没有选中项，直接返回
            return 0;
        } else {
            // Exactly one row is checked at this point, so the first checked model found is the
            // one to move, and the loop stops after the swap.
            for (int i = 0; i < dataList.size(); i++) {
                CanDataModel model = dataList.get(i);
                if (model.isChecked()) {
                    int target;
                    if (direction == 1) {
                        if (i == dataList.size() - 1) {
                            // 选中的项是最后一项不能往下移动
                            return 2;
                        }
                        target = i + 1;
                    } else {
                        if (i == 0) {
                            // 选中的项是第一项不能往上移动
                            return 3;
                        }
                        target = i - 1;
                    }
                    // The model and its view must move by the same step so that child i still
                    // shows dataList element i.
                    Collections.swap(dataList, i, target);
                    // 交换对应的布局
                    View view = itemContainer.getChildAt(i);
                    // Example moving down with i=0 and target=1: views [A,B,C] become [B,C] after
                    // the removal, and inserting at 1 gives [B,A,C]. Moving up with i=2 and
                    // target=1: [A,B] becomes [A,C,B].
                    itemContainer.removeViewAt(i);
                    itemContainer.addView(view, target);
                    break;
                }
            }
            return -1;
        }
    }

    /**
     * Inflates the container layout with no parent, so its root gets this FrameLayout's default
     * layout params when it is added. Also starts an empty model list.
     */
    public final void initView(Context context) {
        this.context = context;
        this.dataList = new ArrayList<CanDataModel>();
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_main_engine_send_data_container, null);
        itemContainer = rootView.findViewById(R.id.ll_item_container);


        addView(rootView);
    }

    public void addDataRow(CanDataModel model) {
        // Inflating with a null root drops the item layout's own root params, so the full-width,
        // fixed-height params are set explicitly.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_main_engine_receive_send_data, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.main_engine_receive_send_data_item_height)));
        CheckBox cboxItem = rootView.findViewById(R.id.cbox_item);
        EditText tvCanID = rootView.findViewById(R.id.tv_canID);
        EditText tvCount = rootView.findViewById(R.id.tv_count);
        EditText tvFrame = rootView.findViewById(R.id.tv_frame);
        EditText[] tvDataArray = new EditText[8];
        tvDataArray[0] = rootView.findViewById(R.id.tv_data01);
        tvDataArray[1] = rootView.findViewById(R.id.tv_data02);
        tvDataArray[2] = rootView.findViewById(R.id.tv_data03);
        tvDataArray[3] = rootView.findViewById(R.id.tv_data04);
        tvDataArray[4] = rootView.findViewById(R.id.tv_data05);
        tvDataArray[5] = rootView.findViewById(R.id.tv_data06);
        tvDataArray[6] = rootView.findViewById(R.id.tv_data07);
        tvDataArray[7] = rootView.findViewById(R.id.tv_data08);


        // The checkbox is shown because this is a data row; placeholder rows hide it.
        cboxItem.setVisibility(VISIBLE);
        cboxItem.setOnCheckedChangeListener(null);
        // The CAN ID is shown as uppercase hex without padding, for example 0x7E0 shows as "7E0".
        // Count and frame are shown in decimal.
        tvCanID.setText(Long.toHexString(model.getCanId()).toUpperCase());
        tvCount.setText(String.valueOf(model.getCount()));
        tvFrame.setText(String.valueOf(model.getFrame()));
        // The texts are set before configureEditText attaches the watchers, so filling the row
        // does not write back into the model. Reversing the order would run the validators on the
        // initial text.
        configureEditText(tvCount, 3, model, 0);
        configureEditText(tvFrame, 4, model, 0);
        configureEditText(tvCanID, 1, model, 0);
        byte[] sendData = model.getSendData();
        // Data fields beyond the length of sendData stay empty; editing one later grows the array
        // (see type 0). Each byte shows as two uppercase hex characters, and a one-character
        // result is padded with a leading zero.
        for (int i = 0; i < tvDataArray.length; i++) {
            if (i < sendData.length) {
                byte temp = sendData[i];
                String hexString = ByteHexHelper.byteToHexString(temp);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                hexString = hexString.toUpperCase();
                tvDataArray[i].setText(hexString);
            } else {
                tvDataArray[i].setText("");
            }

            // The index i ties this field to sendData[i] in the model.
            configureEditText(tvDataArray[i], 0, model, i);
        }

        // 绑定事件
        cboxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setChecked(isChecked);
            }
        });

        // Replaces the first placeholder so the row total stays the same and data rows stay ahead
        // of placeholders. Example: with 1 data row and 2 placeholders, 3 > 1, so child 1 is
        // removed and the new row is inserted there. With no placeholders, the row is appended.
        if (itemContainer.getChildCount() > dataList.size()) {
            itemContainer.removeViewAt(dataList.size());
            itemContainer.addView(rootView, dataList.size());
        } else {
            itemContainer.addView(rootView);
        }

        // The model is added only after the view has been placed, because the placement index uses
        // the old size.
        dataList.add(model);
        // 滚动到底部
        itemContainer.post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) itemContainer.getParent()).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 配置函数，用于配置EditText的过滤器和文本监听器。
     *
     * @param editText 要配置的EditText视图，函数将确保输入符合要求。
     * @param type     类型标识符，根据不同的类型，函数将设置不同的输入过滤和验证规则。0-2位16进制数据 1/2-8位16进制数据（1为CAN ID） 3-3位10进制数据 4-3位10进制数据
     * @param model    CanDataModel实例，用于更新或设置与输入相关的数据。
     * @param index    用于更新数据模型中的索引位置。
     */
    public final void configureEditText(EditText editText, int type, CanDataModel model, int index) {
        // Each call adds another TextWatcher and replaces the filters and the focus listener. Type
        // 0 is a data byte, 1 the CAN ID, 2 eight hex digits that are checked but not stored, 3
        // the count and 4 the frame.
        switch (type) {
            case 0:
                // 0-2位16进制数据
                // 设置最大长度过滤器
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                // 添加文本变化监听器，用于实时监控和验证输入内容
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 2) {
                            // 超过最大长度时显示错误信息
                            editText.setError("\u6700\u5927\u53ea\u5141\u8bb8\u8f93\u5165\u4e24\u4f4d16\u8fdb\u5236\u5b57\u7b26");
                        } else {
                            // An empty field fails checkHex, because the pattern needs at least
                            // one character. Clearing a field therefore shows the error, and the
                            // model keeps its previous byte.
                            if (checkHex(str)) {
                                editText.setError(null);
                                byte[] sendData = model.getSendData();
                                // Example: sendData has length 3 and field 5 is edited; the array
                                // is copied to length 6 with bytes 3 and 4 zero-filled, and the
                                // new array is stored through setSendData.
                                if (index >= sendData.length) {
                                    sendData = Arrays.copyOf(sendData, index + 1);
                                }
                                // At most two hex digits are allowed, so the value is 0..255. The
                                // byte cast keeps the low 8 bits, so "FF" gives 255 and then -1,
                                // and "80" gives -128.
                                int i = Integer.parseInt(str, 16);
                                sendData[index] = (byte) i;
                                model.setSendData(sendData);
                            } else {
                                editText.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u768416\u8fdb\u5236\u5b57\u7b26");
                            }
                        }
                    }
                });
                // 设置焦点变化监听器，用于失去焦点时验证和格式化输入内容
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When the field loses focus, invalid text is wiped and valid text is
                        // normalized, for example "a" becomes "0A". That setText fires the watcher
                        // again, which stores the same value.
                        if (!hasFocus) {
                            String s = editText.getText().toString();
                            if (editText.getError() != null) {
                                // setText("") runs the watcher, which flags the empty text as an
                                // error. setError(null) must come after it to clear that error.
                                // The model keeps the last value that passed.
                                editText.setText("");
                                editText.setError(null);
                            } else {
                                if (!TextUtils.isEmpty(s)) {
                                    if (s.length() == 1) {
                                        s = "0" + s;
                                    }
                                    s = s.toUpperCase();
                                    editText.setText(s);
                                }
                            }
                        }
                    }
                });
                break;
            // Count is decimal. The three-character filter bounds it to 0..999, so parseInt cannot
            // overflow.
            case 3:
                // 3-3位10进制数据
                // 设置最大长度过滤器
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                // 添加文本变化监听器，用于实时监控和验证输入内容
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            // 超过最大长度时显示错误信息
                            editText.setError("\u6700\u5927\u53ea\u5141\u8bb8\u8f93\u5165\u4e09\u4f4d\u6570\u5b57");
                        } else {
                            if (checkDecimal(str)) {
                                editText.setError(null);
                                // Leading zeros are accepted, for example "012" stores 12.
                                model.setCount(Integer.parseInt(str));
                            } else {
                                editText.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57");
                            }
                        }
                    }
                });
                // 设置焦点变化监听器，用于失去焦点时验证输入内容
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = editText.getText().toString();
                            // Only errors are handled here. Valid decimal text is left as typed,
                            // with no padding.
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            }
                        }
                    }
                });
                break;
            // Frame follows the same rules as count but is stored through setFrame.
            case 4:
                // 4-3位10进制数据
                // 设置最大长度过滤器
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                // 添加文本变化监听器，用于实时监控和验证输入内容
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            // 超过最大长度时显示错误信息
                            editText.setError("\u6700\u5927\u53ea\u5141\u8bb8\u8f93\u5165\u4e09\u4f4d\u6570\u5b57");
                        } else {
                            if (checkDecimal(str)) {
                                editText.setError(null);
                                model.setFrame(Integer.parseInt(str));
                            } else {
                                editText.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u6570\u5b57");
                            }
                        }
                    }
                });
                // 设置焦点变化监听器，用于失去焦点时验证输入内容
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            }
                        }
                    }
                });
                break;
            // Types 1 and 2 share the validation, and only type 1 writes to the model.
            case 1:
            case 2:
                // 1/2-8位16进制数据
                // 设置最大长度过滤器
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                // 添加文本变化监听器，用于实时监控和验证输入内容
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            // 超过最大长度时显示错误信息
                            editText.setError("\u6700\u5927\u53ea\u5141\u8bb8\u8f93\u5165\u516b\u4f4d16\u8fdb\u5236\u5b57\u7b26");
                        } else {
                            if (checkHex(str)) {
                                editText.setError(null);
                                if (type == 1) {
                                    // CAN ID
                                    model.setCanId(Long.parseLong(str, 16));
                                }
                            } else {
                                editText.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u768416\u8fdb\u5236\u5b57\u7b26");
                            }
                        }
                    }
                });
                // 设置焦点变化监听器，用于失去焦点时验证和格式化输入内容
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String s = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            } else {
                                if (!TextUtils.isEmpty(s)) {
                                    // Only a single character is padded. For example "7" becomes
                                    // "07" and "7e0" becomes "7E0".
                                    if (s.length() == 1) {
                                        s = "0" + s;
                                    }
                                    s = s.toUpperCase();
                                    editText.setText(s);
                                }
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 设置全选状态
     * @param state 是否全选
     */
    public void setAllChecked(boolean state){
        // Only visible checkboxes are touched, so placeholder rows are skipped. setChecked fires
        // each row's listener, which also updates that row's model.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            CheckBox checkBox = child.findViewById(R.id.cbox_item);
            if (checkBox != null && checkBox.getVisibility() == VISIBLE) {
                checkBox.setChecked(state);
            }
        }
        // The models are also set directly, so their flags match state whatever the views did.
        for (int i = 0; i < dataList.size(); i++) {
            CanDataModel model = dataList.get(i);
            model.setChecked(state);
        }
    }

    /**
     * 删除选中的行数据，不足3行时补充空行
     *
     * @return 有行被删除时返回true
     */
    public boolean removeCheckedRows() {
        // The checked views are collected first, because removing children while indexing through
        // them would shift later children and skip rows.
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View child = itemContainer.getChildAt(i);
            CheckBox checkBox = child.findViewById(R.id.cbox_item);
            if (checkBox != null && checkBox.isChecked()) {
                viewList.add(itemContainer.getChildAt(i));
            }
        }
        if (viewList.size() > 0) {
            for (int i = 0; i < viewList.size(); i++) {
                // Views are removed first, then models. This relies on each model's checked flag
                // matching its row's checkbox.
                itemContainer.removeView(viewList.get(i));
            }
            // iterator.remove deletes during the walk without the ConcurrentModificationException
            // a list remove inside a for-each loop would throw.
            Iterator<CanDataModel> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CanDataModel model = iterator.next();
                if (model.isChecked()) {
                    iterator.remove();
                }
            }

            // Placeholders already present count toward the three. Example: 4 rows with 3 checked
            // leaves 1 row, so 2 placeholders are appended.
            if (itemContainer.getChildCount() < 3) {
                int i = 3 - itemContainer.getChildCount();
                for (int j = 0; j < i; j++) {
                    View rootView = LayoutInflater.from(context).inflate(R.layout.item_main_engine_receive_send_data, null);
                    rootView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen.main_engine_receive_send_data_item_height)));
                    CheckBox cboxItem = rootView.findViewById(R.id.cbox_item);
                    EditText tvCanID = rootView.findViewById(R.id.tv_canID);
                    EditText tvCount = rootView.findViewById(R.id.tv_count);
                    EditText tvFrame = rootView.findViewById(R.id.tv_frame);
                    EditText[] tvDataArray = new EditText[8];
                    tvDataArray[0] = rootView.findViewById(R.id.tv_data01);
                    tvDataArray[1] = rootView.findViewById(R.id.tv_data02);
                    tvDataArray[2] = rootView.findViewById(R.id.tv_data03);
                    tvDataArray[3] = rootView.findViewById(R.id.tv_data04);
                    tvDataArray[4] = rootView.findViewById(R.id.tv_data05);
                    tvDataArray[5] = rootView.findViewById(R.id.tv_data06);
                    tvDataArray[6] = rootView.findViewById(R.id.tv_data07);
                    tvDataArray[7] = rootView.findViewById(R.id.tv_data08);
                    // Placeholder row: the checkbox is hidden and the fields are disabled with no
                    // watchers, so the row cannot be edited or selected, and setAllChecked skips
                    // it.
                    cboxItem.setVisibility(GONE);
                    cboxItem.setOnCheckedChangeListener(null);
                    tvCanID.setText("");
                    tvCount.setText("");
                    tvFrame.setText("");
                    tvCanID.setEnabled(false);
                    tvCount.setEnabled(false);
                    tvFrame.setEnabled(false);
                    for (int k = 0; k < tvDataArray.length; k++) {
                        tvDataArray[k].setText("");
                        tvDataArray[k].setEnabled(false);
                    }
                    itemContainer.addView(rootView);
                }
            }
            // true means rows were removed. false means nothing was checked and nothing changed.
            return true;
        }
        return false;
    }

    /**
     * 检查字符串是否为16进制数据
     */
    public final boolean checkHex(String hexString) {
        // 正则表达式 匹配16进制数
        String pattern = "^[A-Fa-f0-9]+$";
        // The pattern is anchored, accepts both letter cases ("7e0" passes) and needs at least one
        // character, so an empty string returns false.
        return hexString.matches(pattern);
    }

    /**
     * 检查字符串是否为整数
     */
    public final boolean checkDecimal(String numberString) {
        // matches() must cover the whole string, so no anchors are needed. An empty string and
        // signed text such as "-1" both return false.
        String pattern = "[0-9]+";
        return numberString.matches(pattern);
    }

    /**
     * Returns the live list that the container edits, not a copy.
     */
    public List<CanDataModel> getDataList() {
        return dataList;
    }


    /**
     * 将发送数据列表设置到容器中
     *
     * @param sendDataList 包含CAN数据模型的列表，用于填充容器
     */
    public void setSendDataList(List<CanDataModel> sendDataList) {
        int i;
        // Adopts the caller's list itself, so later moves, additions and removals change that
        // list.
        this.dataList = sendDataList;
        // Rebuilds every row from scratch; the old views and their listeners are discarded.
        itemContainer.removeAllViews();

        int count = sendDataList.size();
        if (count < 3) {
            // This evaluates to 3. For example, a size of 1 gives 3 rows, with rows 1 and 2 as
            // placeholders; a size of 5 gives 5 rows and no placeholders.
            count = 3 - sendDataList.size() + sendDataList.size();
        }
        // 遍历并添加每个数据项到容器中
        for (i = 0; i < count; i++) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_main_engine_receive_send_data, null);
            rootView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelSize(R.dimen.main_engine_receive_send_data_item_height)));
            CheckBox cboxItem = rootView.findViewById(R.id.cbox_item);
            EditText tvCanID = rootView.findViewById(R.id.tv_canID);
            EditText tvCount = rootView.findViewById(R.id.tv_count);
            EditText tvFrame = rootView.findViewById(R.id.tv_frame);
            EditText[] tvDataArray = new EditText[8];
            tvDataArray[0] = rootView.findViewById(R.id.tv_data01);
            tvDataArray[1] = rootView.findViewById(R.id.tv_data02);
            tvDataArray[2] = rootView.findViewById(R.id.tv_data03);
            tvDataArray[3] = rootView.findViewById(R.id.tv_data04);
            tvDataArray[4] = rootView.findViewById(R.id.tv_data05);
            tvDataArray[5] = rootView.findViewById(R.id.tv_data06);
            tvDataArray[6] = rootView.findViewById(R.id.tv_data07);
            tvDataArray[7] = rootView.findViewById(R.id.tv_data08);

            // Builds a placeholder row, set up the same way removeCheckedRows does.
            if (i >= sendDataList.size()) {
                // 添加空的数据项到容器中
                cboxItem.setVisibility(GONE);
                cboxItem.setOnCheckedChangeListener(null);
                tvCanID.setText("");
                tvCount.setText("");
                tvFrame.setText("");
                tvCanID.setEnabled(false);
                tvCount.setEnabled(false);
                tvFrame.setEnabled(false);
                for (int k = 0; k < tvDataArray.length; k++) {
                    tvDataArray[k].setText("");
                    tvDataArray[k].setEnabled(false);
                }
            } else {
                // Builds a data row, set up the same way as in addDataRow: texts first, then
                // validators, then the checkbox listener last.
                CanDataModel model = sendDataList.get(i);
                cboxItem.setVisibility(VISIBLE);
                cboxItem.setOnCheckedChangeListener(null);
                tvCanID.setText(Long.toHexString(model.getCanId()).toUpperCase());
                tvCount.setText(String.valueOf(model.getCount()));
                tvFrame.setText(String.valueOf(model.getFrame()));
                configureEditText(tvCount, 3, model, 0);
                configureEditText(tvFrame, 4, model, 0);
                configureEditText(tvCanID, 1, model, 0);
                byte[] sendData = model.getSendData();
                for (int k = 0; k < tvDataArray.length; k++) {
                    if (k < sendData.length) {
                        byte temp = sendData[k];
                        String hexString = ByteHexHelper.byteToHexString(temp);
                        if (hexString.length() == 1) {
                            hexString = "0" + hexString;
                        }
                        hexString = hexString.toUpperCase();
                        tvDataArray[k].setText(hexString);
                    } else {
                        tvDataArray[k].setText("");
                    }

                    configureEditText(tvDataArray[k], 0, model, k);
                }

                // 绑定事件
                cboxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        model.setChecked(isChecked);
                    }
                });
            }
            // Rows are appended in list order, so child i matches list element i.
            itemContainer.addView(rootView);

        }
    }
}
