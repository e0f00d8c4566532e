/*
 * Shows a diagnostic input form built from the fragment arguments and sends what the user entered
 * back through the diagnose controller under feedback code "84". onAttach reads the type, title,
 * input rows and optional button list. onActivityCreated and every configuration change call
 * refreshLayout, which rebuilds the rows and, for type "2910", a bottom button bar. Each row adds
 * one view to inputViews, and collectInputValues reads them in that order into inputValues before
 * one of the two sendList overloads packs them into a byte packet. The sent flag blocks a second
 * submission from the button bar until the layout is rebuilt.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicButtonBean;
import com.renvenix.diagnosemodule.bean.BasicInputBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.selsaza.LocaleCharset;
import app.ui.dialog2.SpinnerPopup;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 多行输入控件
 *
 */
public class MulitInputFragmentChery extends BaseDiagnoseFragment {
    private Context context;
    private LinearLayout inputGroup;
    //下面2个按钮的是2910输入
    private LinearLayout bottomBtnLayout;//底部按钮
    private LinearLayout bottomLayout;//底部布局
    private String type = "";//输入类型
    private String title;//抬头
    private ArrayList<BasicInputBean> inputData;//输入数据
    private ArrayList<BasicButtonBean> buttonData;//底部按钮数据源
    /**
     * Holds one view per row of inputData, in the same order, so the values sent line up with the
     * rows the device described.
     */
    private ArrayList<TextView> inputViews = new ArrayList<>();//输入文本框（或者下拉框）
    private ArrayList<String> inputValues = new ArrayList<>();//保存用户输入值
    /**
     * Popup reused by the dropdown form of the button bar; it is dismissed when the bar switches
     * back to a row of buttons.
     */
    private SpinnerPopup spinnerPopup;
    /**
     * Maps each choice view to the popup last opened for it, so opening one list can first dismiss
     * any others still showing.
     */
    private Map<TextView, SpinnerPopup> popupMap = new HashMap<>();
    private ArrayList<TextView> buttonViews = new ArrayList<>();//底部按钮集合
    /**
     * Set true after a send from the button bar and cleared again by refreshLayout, which lets the
     * buttons be enabled again after a rebuild.
     */
    private boolean sent = false;//用户是否点击了上面底部按钮

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mulit_input_chery, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // refreshLayout looks views up through getActivity(), so it runs here, once the activity
        // and the inflated layout exist, rather than in onAttach.
        refreshLayout();
        setTitle(title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // type defaults to "", so the equals checks below never see null; title and inputData
            // come straight from the bundle and stay null when absent.
            type = bundle.getString("type", "");
            title = bundle.getString("Title");
            inputData = (ArrayList<BasicInputBean>) bundle
                    .getSerializable("InputData");
            if (bundle.containsKey("BtnData")) {
                // buttonData stays null without this key; showButtons treats null like an empty
                // list and hides the button group.
                buttonData = (ArrayList<BasicButtonBean>) bundle.getSerializable("BtnData");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds every row from inputData, so text typed but not yet sent is lost on a
        // configuration change.
        refreshLayout();
    }

    /**
     * 生成输入布局
     */
    private void addInputViews() {
        //清空原输入布局
        inputViews.clear();
        // Clearing the group, inputViews and popupMap together keeps them in step with the rows
        // about to be inflated.
        inputGroup.removeAllViews();
        popupMap.clear();
        for (int i = 0; i < inputData.size(); i++) {
            View view;
            // Type "2910" inflates a row layout meant to sit above the bottom button bar.
            if (type.equals("2910")) {
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_text_mulit_input_button, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_edit_text_mulit_input, null);
            }
            TextView txtTitle = (TextView) view.findViewById(com.renvenix.bluetooth.R.id.tv_show);
            final EditText txtInput = (EditText) view.findViewById(R.id.edit_mulit);
            final TextView spinnerView = (TextView) view.findViewById(R.id.edit_mulit_spinner);
            txtTitle.setText(inputData.get(i).getTitle());
            if (inputData.get(i).getInputType().equals("0")) //0文本输入框
            {
                txtInput.setVisibility(View.VISIBLE);
                // For "2910" the prefix becomes real text, which is sent if left unchanged;
                // otherwise it is only a hint, which collectInputValues falls back to when the
                // field is empty.
                if (type.equals("2910")) {
                    txtInput.setText(inputData.get(i).getPrefix());
                } else {
                    txtInput.setHint(inputData.get(i).getPrefix());
                }
                if (!inputData.get(i).getCanEdit()) {
                    // Removing the key listener keeps the field visible and readable but stops
                    // typing into it.
                    txtInput.setKeyListener(null);//不可修改
                }
                spinnerView.setVisibility(View.GONE);
                inputViews.add(txtInput);//此输入框需要将文字添加到数据回传给底层
            } else {
                // Any input type other than "0" is shown as a choice view whose text starts as the
                // prefix.
                txtInput.setVisibility(View.GONE);
                spinnerView.setVisibility(View.VISIBLE);
                spinnerView.setText(inputData.get(i).getPrefix());
                // When editing is not allowed no click listener is set, so the prefix stays as the
                // value sent.
                if (inputData.get(i).getCanEdit()) {
                    final ArrayList<String> choiceData = inputData.get(i).getChoiceData();
                    //设置下拉框
                    spinnerView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Dismisses every open popup, including one from an earlier click on
                            // this view, before a new one is created and stored for it.
                            for (TextView textView : popupMap.keySet()) {
                                SpinnerPopup popup = popupMap.get(textView);
                                popup.dismiss();
                            }
                            if (popupMap.containsKey(spinnerView)) {
                                popupMap.remove(spinnerView);
                            }
                            SpinnerPopup spinnerPopup = new SpinnerPopup(context);
                            popupMap.put(spinnerView, spinnerPopup);
                            spinnerPopup.setPopupWidth(spinnerView.getWidth());
                            spinnerPopup.setItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                    // The clicked position indexes choiceData, the same list shown
                                    // in the popup, so the chosen text becomes this row's value.
                                    spinnerView.setText(choiceData.get(arg2));
                                }
                            });
                            spinnerPopup.showDropDownWithOffset(spinnerView, choiceData, 0);
                        }
                    });
                }
                // Added even when not editable, so every row contributes exactly one value.
                inputViews.add(spinnerView);//此输入框需要将文字添加到数据回传给底层
            }
            inputGroup.addView(view);
        }
    }

    /**
     * 收集界面上的输入数据
     */
    private void collectInputValues() {
        inputValues.clear();
        for (int i = 0; i < inputViews.size(); i++) {
            TextView editText = inputViews.get(i);
            String txt = editText.getText().toString();
            // An empty field falls back to its hint; a view with no hint adds null, which sendList
            // encodes as an empty value.
            if (TextUtils.isEmpty(txt)) {
                txt = (String) editText.getHint();
            }
            inputValues.add(txt);
        }
    }

    /**
     * 刷新布局
     */
    private void refreshLayout() {
        // These views belong to the activity layout and are looked up again on each refresh.
        inputGroup = (LinearLayout) getActivity().findViewById(R.id.group_input);
        //2910 的提交CANCEL作为按钮展示
        bottomBtnLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_btn_layout_input_btn);
        bottomLayout = (LinearLayout) getActivity().findViewById(R.id.bottom_btn_layout_input);
        addInputViews();
        if (type.equals("2910")) {//底部按钮布局
            bottomBtnLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            // Clearing sent on each refresh means a rotation after a send shows the bar's buttons
            // enabled again.
            if (sent) {
                sent = false;
            }
            showButtons(buttonData);
        } else {//输入框底部布局
            bottomBtnLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // button1 and button2 are wired in every mode, even when their layout is hidden for
        // "2910".
        Button btnSend = (Button) getActivity().findViewById(R.id.button1);
        Button btnCancel = (Button) getActivity().findViewById(R.id.button2);
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Values are read at click time, so the latest text and choices are sent.
                collectInputValues();
                sendList(inputValues);
            }
        });
        // Cancel sends a single zero byte under code "84" without reading any input.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消时发送0
                getDiagnoseController().sendFeedback("84",
                        new byte[]{0});
            }
        });
    }

    /**
     * 发送输入框字符串列表
     *
     * @param list 字符串列表
     * @param cmd  命令类型
     */
    private void sendList(ArrayList<String> list, byte cmd) {
        // Builds the same packet as sendList(list) except that byte 0 carries cmd, the index of
        // the chosen bottom button, instead of 0x01.
        int count = list.size();//数量
        String coding = LocaleCharset.getCharsetByCountry(Locale.getDefault().getCountry());//编码
        //计算数据长度...
        int byte_len = 0;
        for (int i = 0; i < count; i++) {
            try {
                // Each value costs its encoded bytes plus one terminating zero; a null value or an
                // unsupported charset costs only the terminator, matching the copy loop below
                // where l stays 0.
                byte_len += 1 + (list.get(i) == null ? 0 : list.get(i).getBytes(coding).length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                byte_len += 1;
            }
        }
        byte[] sends = new byte[4 + byte_len];//创建数据包
        sends[0] = cmd;//command
        sends[1] = (byte) (count & 0xFF);//Item count
        // The length is split base 255, not 256: byte_len 300 gives 1 and 45.
        sends[2] = (byte) (((byte_len / 255) & 0xFF));//Length
        sends[3] = (byte) (byte_len % 255);
        int send_len = 4;
        for (int i = 0; i < count; i++) {
            int l = 0;
            if (list.get(i) != null) {
                try {
                    byte[] curb = list.get(i).getBytes(coding);
                    l = curb.length;
                    System.arraycopy(curb, 0, sends, send_len, l);//Value
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            send_len = send_len + l;
            // byte_len already counted this terminator, so send_len ends exactly at sends.length.
            sends[send_len] = 0;//以0结尾
            send_len = send_len + 1;
        }
        getDiagnoseController().sendFeedback("84", sends);
    }

    /**
     * 发送用户输入的字符串数据
     *
     * @param list 对应的字符串列表
     */
    private void sendList(ArrayList<String> list) {
        // Packet layout: byte 0 command 0x01, byte 1 item count, bytes 2 and 3 the data length as
        // high and low base-255 digits, then each value in the locale charset followed by a zero
        // byte.
        int count = list.size();//输入项数目
        String coding = LocaleCharset.getCharsetByCountry(Locale.getDefault().getCountry());
        //计算待发送的数据长度...
        int byte_len = 0;
        for (int i = 0; i < count; i++) {
            try {
                byte_len += 1 + (list.get(i) == null ? 0 : list.get(i).getBytes(coding).length);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                byte_len += 1;
            }
        }
        // Example with a single-byte charset and values "AB" and "": byte_len is 3 + 1 = 4, so the
        // packet is 01 02 00 04 'A' 'B' 00 00, eight bytes.
        byte[] sends = new byte[4 + byte_len];//创建数据包
        sends[0] = 0x01;//command
        // Only the low 8 bits are kept, so 256 items would be written as 0.
        sends[1] = (byte) (count & 0xFF);//Item count
        sends[2] = (byte) (((byte_len / 255) & 0xFF));//Length
        sends[3] = (byte) (byte_len % 255);
        int send_len = 4;
        for (int i = 0; i < count; i++) {
            int l = 0;
            if (list.get(i) != null) {
                try {
                    byte[] curb = list.get(i).getBytes(coding);
                    l = curb.length;
                    System.arraycopy(curb, 0, sends, send_len, l);//复制数据
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            send_len = send_len + l;
            sends[send_len] = 0;//以0结尾
            send_len = send_len + 1;
        }
        getDiagnoseController().sendFeedback("84", sends);
    }

    /**
     * 显示底部按钮
     *
     * @param btnList 底部按钮源
     */
    private void showButtons(final ArrayList<BasicButtonBean> btnList) {
        // A null or empty button list hides the whole button group.
        int count = 0;
        if (btnList == null) {
            count = 0;
        } else {
            count = btnList.size();
        }

        if (count == 0) {
            getActivity().findViewById(R.id.group_btn).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.group_btn).setVisibility(View.VISIBLE);

            LinearLayout group_btn = (LinearLayout) getActivity().findViewById(R.id.group_btn);
            LinearLayout group_btn2 = (LinearLayout) getActivity().findViewById(R.id.group_btn2);
            final TextView active_spinner = (TextView) getActivity().findViewById(R.id.active_spinner);

            DisplayMetrics dm = getResources().getDisplayMetrics();//屏幕宽度
            // Fixed pixel padding added to each measured title width.
            int txtPadding = 28;//The padding value of the title
            int nameWidth = 0;
            // These views are inflated only to measure titles with the item's text paint; they are
            // never added to the layout.
            for (int i = 0; i < btnList.size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_button_activetest, null);
                final TextView txtButton = (TextView) itemView.findViewById(R.id.tv_title);
                txtButton.setText("" + btnList.get(i).getTitle());
                int addWidth = (int) (txtButton.getPaint().measureText(("" + btnList.get(i).getTitle())) + txtPadding);
                nameWidth += addWidth;
            }
            // If the summed widths fit the screen, the buttons share one row; otherwise they
            // collapse into a dropdown plus an OK button.
            if (dm.widthPixels > nameWidth) {//一行能放下所有按钮
                group_btn.setVisibility(View.VISIBLE);
                group_btn2.setVisibility(View.GONE);
                group_btn.removeAllViews();
                if (spinnerPopup != null) {
                    spinnerPopup.dismiss();
                }
                // Spare width is split evenly and the remainder goes to the last button: 1080 px
                // of screen and 779 px of titles leave 301, so each of 3 buttons gets 100 extra
                // and the last gets 101.
                int remainWidth = dm.widthPixels - nameWidth;
                int eqWidth = remainWidth / (btnList.size() - 0);
                int left = remainWidth % (btnList.size() - 0);
                buttonViews.clear();
                for (int i = 0; i < btnList.size(); i++) {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_button_activetest, null);
                    final TextView txtButton = (TextView) itemView.findViewById(R.id.tv_title);
                    // The view id is set to the button's index, which onClick reads back as the
                    // selected item.
                    txtButton.setId(i);
                    txtButton.setSingleLine(true);
                    txtButton.setText("" + btnList.get(i).getTitle());

                    // Buttons start disabled while operation is not enabled or a value has already
                    // been sent.
                    txtButton.setEnabled(isOperationEnabled() && !sent);
                    buttonViews.add(txtButton);
                    txtButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (sent) {
                                return;
                            }
                            // The sent check above and disabling every row button stop a second
                            // submission from this row.
                            setButtonsEnabled(false);
                            getDiagnoseController().setStatus(1);
                            // The clicked button's index, converted through
                            // ByteHexHelper.intToHexByte, becomes the command byte of the packet.
                            byte selectItem = ByteHexHelper.intToHexByte(v.getId());
                            collectInputValues();
                            sendList(inputValues, selectItem);
                            sent = true;
                        }
                    });
                    float strWidth = txtButton.getPaint().measureText(("" + btnList.get(i).getTitle()));
                    int width = txtPadding + eqWidth + (int) strWidth;
                    if (i == (btnList.size() - 1) && left != 0) {
                        width += left;
                    }
                    txtButton.setWidth(width);
                    group_btn.addView(itemView);
                }
            } else {
                group_btn.setVisibility(View.GONE);
                group_btn2.setVisibility(View.VISIBLE);
                active_spinner.setVisibility(View.VISIBLE);
                // The dropdown starts on the first button, so pressing OK without choosing sends
                // index 0.
                active_spinner.setText(btnList.get(0).getTitle());
                active_spinner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final List<String> title = new ArrayList<>();
                        for (int i = 0; i < btnList.size(); i++) {
                            title.add(btnList.get(i).getTitle());
                        }
                        // One popup is created lazily and reused on later clicks.
                        if (spinnerPopup == null) {
                            spinnerPopup = new SpinnerPopup(context);
                        }
                        spinnerPopup.setPopupWidth(active_spinner.getWidth());
                        spinnerPopup.setItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                active_spinner.setText(title.get(arg2));
                            }
                        });
                        spinnerPopup.showDropDown(active_spinner, title);
                    }
                });

                final Button active_ok = (Button) getActivity().findViewById(R.id.active_ok);
                active_ok.setVisibility(View.VISIBLE);
                active_ok.setEnabled(isOperationEnabled() && !sent);
                active_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (sent) {
                            return;
                        }
                        int selectItem = 0;
                        // The index is recovered by matching the shown title; with duplicate
                        // titles the first match wins, and no match leaves 0.
                        for (int i = 0; i < btnList.size(); i++) {
                            if (btnList.get(i).getTitle().equals(active_spinner.getText())) {
                                selectItem = i;
                                break;
                            }
                        }
                        getDiagnoseController().setStatus(1);
                        byte selectItemBytes = ByteHexHelper.intToHexByte(selectItem);
                        collectInputValues();
                        sendList(inputValues, selectItemBytes);
                        sent = true;
                        // Only this OK button is disabled here, since buttonViews holds the row
                        // buttons, not this one.
                        active_ok.setEnabled(false);
                    }
                });
            }
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        // Affects only buttons created in row mode; the dropdown OK button is not in buttonViews.
        int size = buttonViews.size();
        for (int i = 0; i < size; i++) {
            buttonViews.get(i).setEnabled(enabled);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//重写返回按钮通知服务端取消输入操作
            // Back is consumed and answered with a single zero byte, the same packet as button2,
            // only for type "2901"; every other type gets the default handling.
            if (type.equals("2901"))//用户点击返回按钮时发送取消
            {
                getDiagnoseController().sendFeedback("84",
                        new byte[]{0});
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
