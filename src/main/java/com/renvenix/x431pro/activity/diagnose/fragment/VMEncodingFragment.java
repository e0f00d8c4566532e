/*
 * Lets the user view and edit a list of byte values as one continuous hex string, then sends the
 * result back through the diagnose handler. Arguments supply basicBean, and initData turns its
 * code bytes into the starting hex text. Every change to encodeEdit goes through
 * refreshEncodeValue, which splits the text into two-digit frames for encodeGrid. refreshBitValues
 * decodes the selected frame into per-bit rows for bitsGrid, and the callbacks in listener write
 * bit or cell edits back into the text. onActivityCreated must run before initData, because it
 * creates the adapters and lists that the refresh methods use.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicVWCodeWindowBean;
import com.renvenix.diagnosemodule.bean.BasicVWCodeWindowBean.BasicBitData;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.util3.ToastUtils;
import lib.core.app.widget.EncodeTransformationMethod;
import app.device.model.EncodingFrameBean;
import app.device.model.VmBitsBean;
import diag.report.adapter2.BitGridAdapter;
import diag.report.adapter2.VMEncodeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * VM 编码
 */
@SuppressLint("DefaultLocale")
public class VMEncodingFragment extends BaseDiagnoseFragment {

    /**
     * Shows the starting hex string built from basicBean; initData reads it back into encodeStr on
     * the first run.
     */
    public TextView initEncodeView;
    public TextView serialNoView;
    public TextView serialValueView;
    /**
     * Shows the content text of basicBean.
     */
    public TextView contextView;
    /**
     * Holds the working hex string; refreshEncodeValue splits it into frames, and bit and cell
     * edits rewrite two characters of it at a time.
     */
    public EditText encodeEdit;
    public Button modifyButton;
    /**
     * Shows one cell per two-digit frame of encodeEdit; its column width is set in
     * onActivityCreated.
     */
    public GridView encodeGrid;
    /**
     * Shows one row per bit definition of the displayed byte, in one column in portrait and two
     * otherwise.
     */
    public GridView bitsGrid;

    /**
     * Both adapters report user edits through listener; they are created in onActivityCreated and
     * stay null until then.
     */
    public VMEncodeAdapter encodeAdapter;
    public BitGridAdapter bitsAdapter;
    //编码数据
    public List<EncodingFrameBean> encodingFrameBeanList;
    //原始编码数据
    public List<EncodingFrameBean> initFrameBeanList = new ArrayList<EncodingFrameBean>();
    /**
     * Holds the bit rows of the byte shown in bitsGrid; refreshBitValues rebuilds it, and
     * getNewSerialValue reads it to rebuild that byte.
     */
    public List<VmBitsBean> bitsBeanList;

    /**
     * Comes from the "data" argument: arrCodeData gives the starting bytes, and arrBitData gives
     * the bit rows for each byte index.
     */
    public BasicVWCodeWindowBean basicBean;
    public String title;
    // 当前选中的编码游标
    public int selection;
    /**
     * Index of the frame whose bits are in bitsBeanList, set by refreshBitValues; checkbox and
     * spinner edits are accepted only while it equals selection.
     */
    public int selectPosition;
    /**
     * Makes the starting value be generated once; later resumes restore encodeStr instead.
     */
    public boolean inited = false;
    /**
     * Last text passed to refreshEncodeValue, so a resume puts the edited string back into
     * encodeEdit instead of the starting value.
     */
    public String encodeStr;

    /**
     * Back is consumed: it sends feedback "82" with a fixed four-byte payload and returns true, so
     * the default back handling does not run; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                getDiagnoseHandler().sendFeedback("82", new byte[]{0, 0, 1, 0});
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 接收编码改变事件的监听
    public OnEncodeChangeListener listener = new OnEncodeChangeListener() {

        // Called when a grid cell is chosen: moves the cursor byte to that position and shows its
        // bits.
        @Override
        public void onRefreshBitValues(int position) {
            Logger.log("vmcode", "callbackRefreshBitValues enter,position="+position);
            selection = position;
            refreshBitValues(position);
        }

        @Override
        public void onSpinnerItemChanged(int bitIndex, int itemId) {
            // The bit rows belong to selectPosition; if the cursor has since moved, writing them
            // would overwrite a different byte, so the change is refused with a toast.
            if (selectPosition != selection) {
                ToastUtils.show(mContext,R.string.vw_coding_pos_not_match);
            } else {
                if (bitsBeanList != null && !bitsBeanList.isEmpty()) {
                    VmBitsBean vmBitsBean = bitsBeanList.get(bitIndex);
                    Logger.log("vmcode", "spinnerOnItemChanged.vmBitsBean="+vmBitsBean);
                    // Rebuilds the byte from every bit row rather than from itemId, then formats
                    // it as two uppercase hex digits; e.g. 0x5 becomes "05".
                    int newValue = getNewSerialValue();
                    String newStr = Integer.toHexString(newValue).toUpperCase();
                    if (newStr.length() == 1) {
                        newStr = "0"+newStr;
                    }
                    Logger.log("vmcode", "spinnerOnItemChanged.newValue="+newStr);
                    Logger.log("vmcode", "spinnerOnItemChanged.serialValue="+ByteHexHelper.hexString2binaryString(newStr));
                    // getNewSerialValue returns 0 when the selected byte has no baseline entry, so
                    // the byte is taken from the edit text instead. For text "0AFF3" and selection
                    // 2, substring(4) is "3", padded to "03"; longer tails are cut to two digits.
                    if (initFrameBeanList.size() <= selection) {
                        newStr = encodeEdit.getText().toString().substring(selection*2);
                        if (newStr.length() == 1) {
                            newStr = "0"+newStr;
                        } else {
                            newStr = newStr.substring(0,2);
                        }
                    }
                    serialValueView.setText(ByteHexHelper.hexString2binaryString(newStr));
                    serialNoView.setText(getString(R.string.str_serilno)+" "+selection);

                    String encodeStr = encodeEdit.getText().toString();
                    if (!TextUtils.isEmpty(encodeStr) && !TextUtils.isEmpty(newStr)) {
                        StringBuilder encodeSb = new StringBuilder(encodeStr);
                        // Replaces the two hex digits of the selected byte; e.g. selection 1 in
                        // "0AFF03" replaces characters 2 and 3. setText also fires the
                        // TextWatcher, which calls refreshEncodeValue.
                        encodeSb.replace(selection*2, selection*2+2, newStr);
                        String encodeNewStr = encodeSb.toString();
                        encodeEdit.setText(encodeNewStr);
                        encodeEdit.setSelection(encodeNewStr.length());
                     refreshEncodeValue(encodeNewStr);
                    }
                }
            }

        }

        // Called when hex digits are typed into a grid cell: writes them over that byte's two
        // characters and makes the result the new baseline through refreshInitValue, so
        // getNewSerialValue can rebuild that position. It then reloads the bits for the byte.
        @Override
        public void onEncodeInput(int position, String str) {
            Logger.log("vmcode", "position="+position+",input="+str);
            Logger.log("vmcode", "refreshEncode.encodingFrameBeanList="+encodingFrameBeanList);
            selection = position;
            String encodeStr = encodeEdit.getText().toString();
            StringBuffer sb = new StringBuffer(encodeStr);
            sb.replace(position*2, position*2+2, str);
            Logger.log("vmcode", "sb.toString="+sb.toString());
            encodeStr = sb.toString();
            encodeEdit.setText(encodeStr);
            encodeEdit.setSelection(encodeStr.length());

         refreshInitValue(encodeStr);
            refreshBitValues(selection);
        }

        // Only rows with bitAtt 0 are single-bit checkboxes, so only they take the new checked
        // state. The byte is then rebuilt from all rows and written at the selected position, as
        // for a spinner change.
        @Override
        public void onCheckBoxChanged(int position, boolean isChecked) {
            if (selectPosition != selection) {
                ToastUtils.show(mContext,R.string.vw_coding_pos_not_match);
            } else {
                Logger.log("vmcode", "checkBoxChanged.position="+position+",isChecked="+isChecked+",selection="+selection);
                if (bitsBeanList != null && !bitsBeanList.isEmpty()) {
                    VmBitsBean vmBitsBean = bitsBeanList.get(position);
                    if (vmBitsBean != null && vmBitsBean.getBitAtt() == 0) {
                        vmBitsBean.setChecked(isChecked);
                    }
                    Logger.log("vmcode", "checkBoxChanged.vmBitsBean="+vmBitsBean);
                    int newValue = getNewSerialValue();
                    String newStr = Integer.toHexString(newValue).toUpperCase();
                    if (newStr.length() == 1) {
                        newStr = "0"+newStr;
                    }
                    Logger.log("vmcode", "checkBoxChanged.newValue="+newStr);
                    Logger.log("vmcode", "checkBoxChanged.serialValue="+ByteHexHelper.hexString2binaryString(newStr));
                    serialValueView.setText(ByteHexHelper.hexString2binaryString(newStr));

                    String encodeStr = encodeEdit.getText().toString();
                    if (!TextUtils.isEmpty(encodeStr) && !TextUtils.isEmpty(newStr)) {
                        StringBuilder encodeSb = new StringBuilder(encodeStr);
                        encodeSb.replace(selection*2, selection*2+2, newStr);
                        String encodeNewStr = encodeSb.toString();
                        encodeEdit.setText(encodeNewStr);
                        encodeEdit.setSelection(encodeNewStr.length());

                     refreshEncodeValue(encodeNewStr);
                    }
                }
            }

        }
    };

    /**
     * 生成编码的初始值
     */
    public final String generateInitEncodeValue() {
        // Each code byte becomes two uppercase hex digits, which are appended to the string and
        // stored as a baseline frame. For example, [10, 255, 3] gives "0AFF03" and frames 0 to 2
        // with "0A", "FF", "03". Returns "" when basicBean or its data is missing, and then leaves
        // initFrameBeanList untouched.
        String initEncodeValue = "";
        if (basicBean != null) {
            ArrayList<Integer> arrDefaultCodeData = basicBean.getArrCodeData();
            Logger.log("vmcode", "generateInitEncodeValue.arrDefaultCodeData="
                    + arrDefaultCodeData);
            if (arrDefaultCodeData != null && !arrDefaultCodeData.isEmpty()) {
                StringBuffer sb = new StringBuffer();
                initFrameBeanList.clear();
                String str;
                EncodingFrameBean bean;
                for (int i = 0; i < arrDefaultCodeData.size(); i++) {
                    str = Integer.toHexString(arrDefaultCodeData.get(i)).toUpperCase();
                    if (str.length() == 1) {
                        str = "0" + str;
                    }
                    sb.append(str);
                    bean = new EncodingFrameBean();
                    bean.setSerialNo(String.valueOf(i));
                    bean.setValue(str);
                    initFrameBeanList.add(bean);
                }
                initEncodeValue = sb.toString();
            }
        }
        Logger.log("vmcode", "generateInitEncodeValue.initEncodeValue="
                + initEncodeValue);
        return initEncodeValue;
    }

    /**
     * 输入的当前选中的编码
     */
    public final int getNewSerialValue() {
        Logger.log("vmcode", "getNewSerialValue.bitsBeanList="+bitsBeanList+",selection="+selection);
        // A byte with no baseline entry has nothing to rebuild from, so 0 is returned, and each
        // caller handles that case itself.
        if (initFrameBeanList.size() <= selection) {
            return 0x00;
        }
        // Starts from all zeros, and each checkbox row sets or clears one character. In an
        // eight-character string, bitSn n sits at index 7-n: bitSn 0 is the rightmost character
        // and bitSn 7 the leftmost.
        String binaryStr = ByteHexHelper.hexToBinaryStr("00");
        for (VmBitsBean bean : bitsBeanList) {
            if (bean != null) {
                if (bean.getBitAtt() == 0) {
                    StringBuilder sb = new StringBuilder(binaryStr);
                    if (bean.isChecked()) {
                        sb.replace(8-bean.getBitSn()-1, 8-bean.getBitSn(),"1");
                    } else {
                        sb.replace(8-bean.getBitSn()-1, 8-bean.getBitSn(),"0");
                    }
                    binaryStr = sb.toString();
                    Logger.log("vmcode", "binaryStr="+binaryStr+",sn="+bean.getBitSn());
                } else {
                    // Spinner rows add their masked field value by bitwise OR; e.g. 00000001 (1)
                    // OR currentValue 0x30 (48) gives 49. OR only adds bits, so a field comes out
                    // clear only because the build starts from zero.
                    Logger.log("vmcode", "binaryStr="+binaryStr+"currentValue="+bean.getCurrentValue());
                    int binaryValue = Integer.valueOf(binaryStr, 2);
                    int newTenValue = binaryValue|bean.getCurrentValue();
                    binaryStr = ByteHexHelper.tenToBinaryStr(String.valueOf(newTenValue));
                    Logger.log("vmcode", "newTenValue="+newTenValue+",binaryStr="+binaryStr);
                }
            }
        }

        // Because the build starts from zero, bits of the byte that no row covers come out as 0.
        int value = Integer.parseInt(binaryStr, 2);
        Logger.log("vmcode", "getNewSerialValue.value"+value);
        return value;
    }

    /**
     * 返回编码
     * */
    public byte[] getReturnBytes() {
        // Builds the confirm payload from encodingFrameBeanList: a zero byte, a big-endian 16-bit
        // length equal to the frame count plus one, one count byte, then each frame value. For
        // frames "0A", "FF", "03" the count is 3 and the length 4, giving {0, 0, 4, 3, 0x0A, 0xFF,
        // 0x03}. Null frames are skipped, and null is returned when there are no frames.
        byte[] returnBytes = null;
        if (encodingFrameBeanList != null && !encodingFrameBeanList.isEmpty()) {
            ArrayList<Integer> integers = new ArrayList<Integer>();
            for (EncodingFrameBean bean : encodingFrameBeanList) {
                if (bean != null) {
                	integers.add(Integer.valueOf(bean.getValue(), 16));
                }
            }
            Logger.log("vmcode", "getReturnForVMEncode.integers="+integers);
            int length = integers.size();
            length += 1;
            byte[] b = new byte[length + 3];
            b[0] = (byte) 0;
            b[1] = (byte) (length >> 8 & 0xFF);
            b[2] = (byte) (length & 0xFF);
            int index = 3;
            b[index] = (byte) (integers.size() & 0xFF);

            for (int i = 0; i < integers.size(); i++) {
                b[++index] = (byte) (integers.get(i) & 0xFF);
            }
            returnBytes = b;
        }
        return returnBytes;
    }

    /**
     * Runs on every resume. The first run selects byte 0 and generates the starting value; later
     * runs restore encodeStr. Setting encodeEdit's text fires the TextWatcher, and
     * refreshEncodeValue and refreshBitValues then rebuild the frames and the bit rows for
     * selection.
     */
    public final void initData() {
        if (!inited) {
            encodeAdapter.setSelection(0);
            selection = 0;

            String initEncodeValue = generateInitEncodeValue();
            initEncodeView.setText(initEncodeValue);
            inited = true;
            // Reads the value back from the view, so encodeStr holds the same starting text the
            // user sees.
            encodeStr = initEncodeView.getText().toString();
        }
        Logger.log("vmcode", "initData.initEncodeValue="+encodeStr);
        encodeEdit.setText(encodeStr);
       refreshEncodeValue(encodeStr);
        refreshBitValues(selection);
    }

    /**
     * 更新编码数值
     */
    public final void refreshEncodeValue(String str) {
        encodeStr = str;
        Logger.log("vmcode", "refreshEncodeValue.encodeStr="+str);
        // Empty text clears the frames and disables confirm, so getReturnBytes is not reached with
        // an empty list from the button.
        if (TextUtils.isEmpty(str)) {
            resetBottomRightEnableByText(getString(R.string.common_confirm), false);
            encodingFrameBeanList.clear();
            encodeAdapter.setItems(encodingFrameBeanList);
            encodeAdapter.notifyDataSetChanged();
            return;
        }
        // Odd lengths round up: "0AF" gives two frames, "0A" and "0F", the last built from the
        // single trailing digit padded with a leading zero.
        int length = str.length() % 2 == 0 ? str.length() / 2 : str.length() / 2 + 1;
        // A new list is built on every call and handed to the adapter, so older references to the
        // previous list no longer reflect the grid.
        encodingFrameBeanList = new ArrayList<EncodingFrameBean>();
        EncodingFrameBean bean ;
        for (int i = 0; i < length; i++) {
            bean = new EncodingFrameBean();
            bean.setSerialNo(String.valueOf(i));
            String value;
            if (str.length() > 2 * i +1) {
                value = str.substring(2 * i, 2 * i + 2);
                bean.setValue(value.toUpperCase());
            } else if (str.length() == 2 * i +1) {
                value = "0" + str.charAt(str.length()-1);
                bean.setValue(value.toUpperCase());
            }
            encodingFrameBeanList.add(bean);
        }
        Logger.log("vmcode", "encodingFrameBeanList="+encodingFrameBeanList);
        encodeAdapter.setItems(encodingFrameBeanList);
        encodeAdapter.notifyDataSetChanged();
        resetBottomRightEnableByText(getString(R.string.common_confirm), true);
    }

    /**
     * 更新原始编码值
     * */
    public final void refreshInitValue(String str) {
        // Replaces the baseline with frames of str, split as in refreshEncodeValue but keeping the
        // typed case. Empty text leaves the baseline empty, after which getNewSerialValue returns
        // 0 for every position.
        Logger.log("vmcode", "refreshInitValue.modifiedStr="+str);
        initFrameBeanList.clear();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        int length = str.length() % 2 == 0 ? str.length() / 2 : str.length() / 2 + 1;
        for (int i = 0; i < length; i++) {
            EncodingFrameBean bean = new EncodingFrameBean();
            bean.setSerialNo(String.valueOf(i));
            String value;
            if (str.length() > 2 * i +1) {
                value = str.substring(2 * i, 2 * i + 2);
                bean.setValue(value);
            } else if (str.length() == 2 * i +1) {
                value = "0" + str.charAt(str.length()-1);
                bean.setValue(value);
            }
            initFrameBeanList.add(bean);
        }
        Logger.log("vmcode", "iniFrameBeanList="+initFrameBeanList);
    }

    /**
     * 刷新当前位数的编码值
     */
    public final void refreshBitValues(int position) {
    	// Records which byte the bit rows belong to; the checkbox and spinner callbacks compare it
    	// with selection.
    	selectPosition = position;
    	Logger.log("vmcode", "refreshBitValues enter,selectPosition="+selectPosition+",encodingFrameBeanList.size="+encodingFrameBeanList.size());
    	if (encodingFrameBeanList == null || encodingFrameBeanList.isEmpty()) {
    		bitsBeanList.clear();
            serialNoView.setText(getString(R.string.str_serilno)+" "+0);
            serialValueView.setText("");
        } else {
        	// A position past the end, e.g. after the text was shortened, is clamped to the last
        	// frame, and selection follows it.
        	if (encodingFrameBeanList.size() <= position) {
                position = encodingFrameBeanList.size() -1;
                selection = encodingFrameBeanList.size() -1;
            }
        	EncodingFrameBean bean = encodingFrameBeanList.get(position);
        	Logger.log("vmcode", "refreshBitValues.bean="+bean);
        	if (bean == null) {
        		return;
            }
        	String value = bean.getValue();
        	String binaryStr = ByteHexHelper.hexToBinaryStr(value);
        	Logger.log("vmcode", "value="+value+",binaryStr="+binaryStr);
        	serialNoView.setText(getString(R.string.str_serilno)+" "+position);
        	serialValueView.setText(binaryStr);

            bitsBeanList.clear();
            ArrayList<ArrayList<BasicBitData>> arrBitData = basicBean.getArrBitData();
            // Bit definitions are indexed by byte position; a byte with no entry still shows its
            // value but has no bit rows.
            if (arrBitData != null && arrBitData.size() > position) {
                ArrayList<BasicBitData> bitData = arrBitData.get(position);
                if (bitData != null && !bitData.isEmpty()) {
                    VmBitsBean vmBitsBean;
                    for (BasicBitData basicBitData : bitData) {
                        if (basicBitData != null) {
                            vmBitsBean = new VmBitsBean();
                            vmBitsBean.setBitSn(basicBitData.getBitSn());
                            int att = basicBitData.getBitAtt();
                            vmBitsBean.setBitAtt(att);
                            ArrayList<Integer> arrData = basicBitData.getArrFunctionData() ;
                            ArrayList<String> arrTittle = basicBitData.getArrFunctionTitle();
                            // bitAtt 0 marks a single-bit checkbox, which is checked when its
                            // first function value shares a bit with the byte; e.g. 0x08 against
                            // "0C" gives 8 & 12 = 8, so it is checked.
                            if (att == 0) {
                                if (arrData != null && !arrData.isEmpty()) {
                                    Logger.log("vmcode", "value="+Integer.valueOf(value, 16)+",bitValue="+arrData.get(0));
                                    vmBitsBean.setCurrentValue(arrData.get(0));
                                    vmBitsBean.setChecked((arrData.get(0)&Integer.valueOf(value, 16))!=0);
                                    vmBitsBean.setBitDescs(arrTittle);
                                    vmBitsBean.setBitValues(arrData);
                                }
                            } else {
                                // 高4位为起始位，低4位为结束位
                                int sb = basicBitData.getBitSn();
                                // bitSn 0x25 gives bits 2 to 5 and mask 00111100 (0x3C); with byte
                                // "A5" (165) the field is 165 & 60 = 36 (0x24). The field stays in
                                // place and is not shifted down, so it is compared with the
                                // arrData values in place.
                                int sn1 = sb >> (0x4) & 0x0F;
                                int sn2 = (sb)&0x0F;
                                StringBuffer binaryData = new StringBuffer("00000000");
                                for (int i = sn1; i<=sn2 ;i++) {
                                    binaryData.replace(8-i-1, 8-i, "1");
                                }
                                Logger.log("vmcode", "binaryData="+binaryData.toString()+",value="+value);
                                int spinnerValue = (Integer.valueOf(value, 16)) & (Integer.parseInt(binaryData.toString(), 2));
                                vmBitsBean.setCurrentValue(spinnerValue);
                                Logger.log("vmcode", "spinnerValue="+spinnerValue);

                                // The spinner shows the entry whose value equals the field, or -1
                                // when none matches.
                                int selectedItem = -1;
                                if (arrData != null && !arrData.isEmpty()) {
                                    for (int j = 0; j < arrData.size(); j++) {
                                        if (spinnerValue == arrData.get(j)) {
                                            selectedItem = j;
                                            break;
                                        }
                                    }
                                }
                                Logger.log("vmcode", "selectedSpinnerItem="+selectedItem);
                                vmBitsBean.setSelectedSpinnerItem(selectedItem);
                                vmBitsBean.setBitDescs(arrTittle);
                                vmBitsBean.setBitValues(arrData);
                            }
                            bitsBeanList.add(vmBitsBean);
                        }
                    }
                }
            }
            Logger.log("vmcode", "bitsBeanList="+bitsBeanList);
        }
        // Also runs in the empty case, so the bits grid is cleared when there are no frames.
        bitsAdapter.setItems(bitsBeanList);
        bitsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // basicBean is set only here; onActivityCreated and refreshBitValues read it later.
        Bundle b = getArguments() ;
        if (b != null) {
            title = b.getString("title") ;
            basicBean = (BasicVWCodeWindowBean) b.getSerializable("data");
            Logger.log("vmcode", "mTitle="+title+",basicVMCodeWindowBean="+basicBean);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vm_encoding_fragment, null);
        initEncodeView = (TextView) view.findViewById(R.id.init_encode);
        encodeEdit = (EditText) view.findViewById(R.id.edit_encode);
        serialNoView = (TextView) view.findViewById(R.id.serial_no);
        serialValueView = (TextView) view.findViewById(R.id.serial_value);
        modifyButton = (Button) view.findViewById(R.id.btn_modify);
        encodeGrid = (GridView) view.findViewById(R.id.grid_encode);
        bitsGrid = (GridView) view.findViewById(R.id.grid_bits);
        contextView = (TextView) view.findViewById(R.id.vw_context);
        // Tapping the edit restores the focusability that onPause removes, then toggles the soft
        // keyboard.
        encodeEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!encodeEdit.hasFocus()) {
                    encodeEdit.setFocusable(true);
                    encodeEdit.setFocusableInTouchMode(true);
                    encodeEdit.requestFocus();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInputFromWindow(
                        encodeEdit.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        // Hides the keyboard once the edit loses focus.
        encodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v
                            .getWindowToken(), 0);
                }
            }
        });
        encodeEdit.setTransformationMethod(new EncodeTransformationMethod());
        encodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	Logger.log("vmcode", "edit_encode.onTextChanged i="+start+",i1="+before+",i2="+count);
                // Maps the changed character index to a byte index; e.g. a change at character 5
                // is in byte 2. A change at index 0 leaves selection as it was.
                if (start != 0) {
                    selection = start / 2;
                }
                Logger.log("vmcode", "edit_encode.onTextChanged selection="+selection);
                encodeAdapter.setSelection(selection);
                encodeAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	Logger.log("vmcode", "edit_encode.beforeTextChanged i="+start+",i1="+count+",i2="+after);
            }

            @Override
            public void afterTextChanged(Editable s) {
            	Logger.log("vmcode", "edit_encode.afterTextChanged str="+s.toString());
             // Every text change, typed or set in code, rebuilds the frames, so the grid follows
             // the edit.
             refreshEncodeValue(s.toString());
            }
        });
        // Makes the current text the baseline, so bit edits also apply to bytes added beyond the
        // starting value, then reloads the bits for the cursor byte.
        modifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String initEncode = encodeEdit.getText().toString();
             refreshInitValue(initEncode);
                refreshBitValues(selection);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs on each resume, and the column count is set here because
        // onConfigurationChanged covers only changes while the fragment is shown.
        initData();
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitsGrid.setNumColumns(1);
        } else {
            bitsGrid.setNumColumns(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing focus and focusability keeps the keyboard from coming back on return; the
        // edit's click listener turns them back on.
        if (encodeEdit != null) {
            encodeEdit.clearFocus();
            encodeEdit.setFocusable(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Matches onResume: one bit column in portrait, two otherwise.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bitsGrid.setNumColumns(1);
        } else {
            bitsGrid.setNumColumns(2);
        }
    }

    @Override
    public void rightBottomClickEvent(int tag, View view) {
        super.rightBottomClickEvent(tag, view);
        switch (tag) {
            // 确定
            case 0:
                // Tag 0 is the confirm button; the payload is null when there are no frames.
                getDiagnoseHandler().sendFeedback("82", getReturnBytes());
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //屏蔽打印按钮
        resetRightEnable(PRINT_BUTTON,false);
        // Fits sixteen cells across the screen width less 20 pixels on each side; e.g. 1080 gives
        // (1080 - 40) / 16 = 65.
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 宽
        int columnWidth = (w - 2 * 20) / 16;
        encodeGrid.setColumnWidth(columnWidth);
        setTitle(title);
        String content = basicBean.getContent();
        contextView.setText(content);
        // Adapters and lists are created here, before onResume calls initData, which depends on
        // them.
        encodeAdapter = new VMEncodeAdapter(mContext);
        bitsAdapter = new BitGridAdapter(mContext);
        encodingFrameBeanList = new ArrayList<EncodingFrameBean>();
        bitsBeanList = new ArrayList<VmBitsBean>();
        encodeGrid.setAdapter(encodeAdapter);
        bitsGrid.setAdapter(bitsAdapter);
        // Asks the parent not to intercept touches so the bits grid can scroll inside it;
        // returning false leaves the event to the grid itself.
        bitsGrid.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bitsGrid.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Both grids report through the same listener, which shares selection and selectPosition
        // between them.
        encodeAdapter.setListener(listener);
        bitsAdapter.setListener(listener);
        // Shows only a confirm button and no other bottom buttons.
        initBottomView(new String[] {}, R.string.common_confirm);
    }

    /**
     * Callbacks the two grid adapters use to report a chosen cell, typed hex digits, and checkbox
     * or spinner changes; listener applies each of them to encodeEdit.
     */
    public interface OnEncodeChangeListener {
        /**
         * 初始编码值修改
         * @param position
         * @param str
         */
        void onEncodeInput(int position, String str);

        /**
         * 下拉列表选中项改变
         * @param position
         * @param itemId
         */
        void onSpinnerItemChanged(int position, int itemId);

        /**
         * 刷新当前编码值
         * @param position
         */
        void onRefreshBitValues(int position);

        /**
         * Reports a checkbox change by row index into bitsBeanList.
         */
        void onCheckBoxChanged(int position, boolean isChecked);
    }
}
