/*
 * Drives a CAN bus send-and-listen screen. The user enters a CAN id, up to eight hex data bytes, a
 * receive id range, a repeat count and a frame value, and these are packed into byte commands sent
 * through the diagnose activity with feedback code "82". Device replies come in through
 * onDataReceived and handleReceivedFrame, which run a small state machine held in beginListener (0
 * idle, 1 sending, 2 receiving) together with the flags needToSendData, stopReceive,
 * alreadySendStop and needExit. Sent and received frames are logged in a list adapter and can be
 * written to a text file. Send-table rows can be saved as a hex text file and loaded back through
 * decTabel.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.MainEngineSendDataContainer;

import app.util4.Logger;
import app.can.analyzer.ReceiveDataAdapter;
import e.h.x.f.can.CanDataModel;
import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.util5.PathUtil;
import app.ui.dialog2.SelectListDialog;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.SpinnerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener for all eleven buttons and dispatches on the view id in onClick.
 */
public class MainEngineReceiveSendFragment extends BaseDiagnoseFragment implements
        OnClickListener {
    public Button btnSend;
    public Button btnSendtable;
    public Button btnAddToTable;
    public Button btnListener;
    public Button btnUpscll;
    public Button btnDownscll;
    public Button btnDelete;
    public Button btnLoadTable;
    public Button btnSaveTable;
    public Button btnClearData;
    public Button btnSaveData;

    public EditText etSendId;
    /**
     * Holds the eight data fields in on-screen order. sendSend and the data-field focus handler
     * both rely on this order.
     */
    public EditText etSendData[];
    public EditText etSendData1;
    public EditText etSendData2;
    public EditText etSendData3;
    public EditText etSendData4;
    public EditText etSendData5;
    public EditText etSendData6;
    public EditText etSendData7;
    public EditText etSendData8;
    public EditText etReceiveIdLeft;
    public EditText etReceiveIdRight;
    public EditText etReceiveCount;
    public EditText etFrame;
    public CheckBox ioCheckBox;
    public CheckBox bandRateCheckBox;
    public CheckBox cboxItemAll;

    /**
     * 接收数据的表
     */
    public ListView lvReceiveDataTable;

    public MainEngineSendDataContainer mainEngineSendDataContainer;

    /**
     * 用于显示接收数据的适配器
     */
    public ReceiveDataAdapter receiveDataAdapter;

    /**
     * Popup labels for the io choice. Entry p maps to the byte pair at positions 2p and 2p+1 of
     * ioStatesbytes, so "3-11" at p=1 gives 0x03, 0x0b.
     */
    public String[] ioStates = new String[]{"1-9", "3-11", "6-14", "12-15"};
    public byte[] ioStatesbytes = new byte[]{0x01, 0x09, 0x03, 0x0b, 0x06,
            0x0e, 0x0c, 0x0f};

    /**
     * Popup labels for the baud rate, parallel to baudRatebytes by index. The byte codes are not
     * in label order: "100K" at index 5 maps to 0x09 and "62.5K" at index 7 maps to 0x06.
     */
    public String[] baudRates = new String[]{"1M", "800K", "500K", "250K",
            "125K", "100K", "96K", "62.5K", "50K", "25K"};
    public byte[] baudRatebytes = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05,
            0x09, 0x0A, 0x06, 0x07, 0x08};

    /**
     * Two-byte io selection copied into bytes 4 and 5 of the receive and send-table commands. The
     * popup replaces it with a new array rather than editing it.
     */
    public byte[] io;
    public byte baudRate;
    /**
     * Send id set by checkSendId. It has up to eight hex digits, so it is at most 0xFFFFFFFF.
     */
    public long canId;
    /**
     * Receive id range, set only by a passing checkReceiveId, which keeps lowReceiveCanid <=
     * highReceiveCanid.
     */
    public long lowReceiveCanid;
    public long highReceiveCanid;
    /**
     * Frame and count from the last sendSend run that got far enough to parse them. Both come from
     * decimal fields limited to three digits.
     */
    public int frame;
    public int count;
    /**
     * Model built by the latest sendSend call. bt_send and bt_add_to_table read it only after
     * sendSend returns true.
     */
    public CanDataModel mCanModel;
    /**
     * 待发送的数据列表
     */
    public List<CanDataModel> needSends;
    public DialogHelper listenerDHelper;
    /**
     * 是否开启监听，0不开启（空闲）,1、开启发送，2开启接收
     */
    public int beginListener;

    /**
     * Set when the user confirms listening while a send is running. The next 0x01 status reply
     * then starts receiving instead of polling again.
     */
    public boolean needToSendData;

    /**
     * Set by the listener button while receiving. The next 0x01 status reply turns it into a
     * stop-receive command.
     */
    public boolean stopReceive;

    /**
     * Set by the back key while sending. The next 0x01 status reply stops the device and returns
     * to idle.
     */
    public boolean needExit;

    /**
     * Marks that stop-receive has been sent, so the following 0x01 status reply ends receiving and
     * restores the button text.
     */
    public boolean alreadySendStop;

    /**
     * Directories under PathUtil.getDataDir() for saved logs and saved send tables, set in
     * initData.
     */
    public String saveFileDir, tablePath;

    /**
     * 开启接收时
     *
     * @return boolean
     */
    public final boolean beginReceived() {
        // Builds the 15-byte start-receive command: two zero bytes, payload length 0x0C (the 12
        // bytes after the first three), command 0x12, the io pair, the baud byte, then the low and
        // high receive ids as four big-endian bytes each. The range is checked before the ids are
        // copied because checkReceiveId is what refreshes them; on failure nothing is sent and the
        // state is unchanged. For ids 100 and 7FF, bytes 7 to 14 are 00 00 01 00 00 00 07 FF. The
        // state moves to receiving even when no activity is attached.
        byte[] sendDatas = new byte[15];
        sendDatas[0] = 0x00;
        sendDatas[1] = 0x00;
        sendDatas[2] = 0x0C;
        sendDatas[3] = 0x12;
        sendDatas[4] = io[0];
        sendDatas[5] = io[1];
        sendDatas[6] = baudRate;
        if (checkReceiveId() == false) {
            return false;
        }
        System.arraycopy(canIdSet(lowReceiveCanid), 0, sendDatas, 7,
                canIdSet(lowReceiveCanid).length);
        System.arraycopy(canIdSet(highReceiveCanid), 0, sendDatas, 11,
                canIdSet(highReceiveCanid).length);
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", sendDatas);
        }
        beginListener = 2;
        stopReceive = false;
        alreadySendStop = false;
        btnListener.setText(R.string.can_receive_send_bt_stop_listener);
        return true;
    }

    /**
     * 发送停止命令
     */
    public void sendStopCmd() {
        // Sends 00 00 01 00, a one-byte payload of 0x00. sendSendStop sends the same four bytes.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x00});
        }
    }

    /**
     * 发送获取当前状态的命令
     */
    public final void sendGetStatus() {
        // Payload byte 0x02 asks for status. While sending, each 0x01 status reply triggers this
        // again, so polling goes on reply by reply.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x02});
        }
    }

    /**
     * 发送停止接收命令
     */
    public final void sendStopReceived() {
        // Payload byte 0x04. It is sent once, when a stop is pending during receiving.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x04});
        }
    }

    /**
     * 发送持有命令
     */
    public final void sendWatchingCmd() {
        // Payload byte 0x03. It is sent on status replies while receiving with no stop pending.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x03});
        }
    }

    /**
     * 发送发送表
     */
    public final boolean sendSendTable(List<CanDataModel> models) {
        // Builds the send-table command. len counts the bytes after the three-byte prefix: 14
        // header bytes (command 0x11, io pair, baud, two four-byte ids, two-byte row count) plus,
        // per row, 11 bytes (two-byte index, four-byte id, two-byte data length, one count byte,
        // two frame bytes) and the row's data. For one row with two data bytes, len = 14 + 13 = 27
        // and the array is 30 bytes. The row fills offsets 17 to 29.
        int len = 14;
        for (int i = 0; i < models.size(); i++) {
            len += (11 + models.get(i).getSendData().length);
        }
        byte[] sendDatas = new byte[len + 3];
        sendDatas[0] = 0x00;
        // Bytes 1 and 2 carry len big-endian, so only the low 16 bits of len fit here.
        sendDatas[1] = (byte) ((len >> 8) & 0xff);
        sendDatas[2] = (byte) (len & 0xff);
        sendDatas[3] = 0x11;

        sendDatas[4] = io[0];
        sendDatas[5] = io[1];
        sendDatas[6] = baudRate;
        // The receive ids are the ones last set by checkReceiveId and are not checked again here.
        // Both callers run sendSend or isSendTable first, and each of those checks the range.
        System.arraycopy(canIdSet(lowReceiveCanid), 0, sendDatas, 7,
                canIdSet(lowReceiveCanid).length);
        System.arraycopy(canIdSet(highReceiveCanid), 0, sendDatas, 11,
                canIdSet(highReceiveCanid).length);
        // Parsing the hex form of the size back in base 16 gives the size itself for non-negative
        // values. This writes the row count as two big-endian bytes through intSet.
        System.arraycopy(intSet(Integer.parseInt(
                Integer.toHexString(models.size()), 16)), 0, sendDatas, 15,
                intSet(Integer.parseInt(Integer.toHexString(models.size()), 16)).length);
        int lenTemp = 17;
        for (int i = 0; i < models.size(); i++) {
            // Each row starts with its zero-based index in two bytes. intSet always returns two
            // bytes, so the copy length is 2 whichever value it is computed from.
            System.arraycopy(intSet(Integer.parseInt(Integer.toHexString(i), 16)), 0, sendDatas, lenTemp,
                    intSet(Integer.parseInt(Integer.toHexString(models.size()), 16)).length);
            lenTemp += 2;
            System.arraycopy(canIdSet(models.get(i).getCanId()), 0,
                    sendDatas, lenTemp, canIdSet(models.get(i).getCanId()).length);
            lenTemp += 4;
            System.arraycopy(intSet(Integer.parseInt(Integer.toHexString(models.get(i).getSendData().length), 16)), 0, sendDatas, lenTemp,
                    intSet(Integer.parseInt(Integer.toHexString(models.get(i).getSendData().length), 16)).length);
            lenTemp += 2;
            System.arraycopy(models.get(i).getSendData(), 0, sendDatas, lenTemp,
                    models.get(i).getSendData().length);
            lenTemp += models.get(i).getSendData().length;
            // One byte for the repeat count, produced by ByteHexHelper, then the frame value in
            // two bytes, in the same order decTabel reads for a table file.
            sendDatas[lenTemp] = ByteHexHelper.intToHexByte(models.get(i).getCount());
            lenTemp++;
            System.arraycopy(intSet(Integer.parseInt(ByteHexHelper.intToTwoHexString(models.get(i).getFrame()), 16)), 0, sendDatas, lenTemp,
                    intSet(Integer.parseInt(ByteHexHelper.intToTwoHexString(models.get(i).getFrame()), 16)).length);
            lenTemp += 2;
        }
        // The command is sent only when an activity is attached, yet the method returns true
        // either way, and onClick then marks the state as sending.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", sendDatas);
        }
        return true;
    }

    /**
     * 发送结束发送命令
     */
    public final void sendSendStop() {
        // Same four bytes as sendStopCmd. It is the reply sent after each 0x02 and 0x03 frame,
        // including frames that fail to parse.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x00});
        }
    }

    /**
     * 切换到待机模式
     */
    public final void sendChangeMode() {
        // Payload byte 0x01. It is sent when a 0x02 reply carries the end status 0xFFFF.
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().sendFeedback("82", new byte[]{0x00, 0x00, 0x01, 0x01});
        }
    }

    /**
     * 校验输入并生成待发送数据
     */
    public final boolean sendSend() {
        // Checks the form and fills a fresh mCanModel in this order: send id, data bytes, count
        // field, receive id range, frame field. Each failure shows its own toast and returns
        // false. Once the send id has passed, a failure leaves mCanModel partly filled.
        if (checkSendId() == false) {
            return false;
        }
        mCanModel = new CanDataModel();
        mCanModel.setCanId(canId);
        mCanModel.setIo(io);
        mCanModel.setBaudRate(baudRate);
        List<Byte> sendData = new ArrayList<Byte>();
        // Fields that are empty or flagged by their watcher are skipped, not zero-filled. With 11
        // in field 1 and 22 in field 3, the result is the two bytes 11 22. The focus handler fills
        // earlier blank fields with 00 to keep byte positions.
        for (int i = 0; i < etSendData.length; i++) {
            if (etSendData[i].getError() == null && !TextUtils.isEmpty(etSendData[i].getText())) {
                // A field holds at most two hex digits, so the parsed value is 0 to 255. The cast
                // keeps the bit pattern, so FF becomes the byte -1.
                sendData.add((byte) Integer
                        .parseInt(etSendData[i].getText().toString(), 16));
            }
        }
        if (sendData.size() == 0) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_check_send_data);
            return false;
        }
        byte[] datas = new byte[sendData.size()];
        for (int i = 0; i < datas.length; i++) {
            datas[i] = sendData.get(i).byteValue();
        }
        mCanModel.setSendData(datas);
        // The count is only checked here. It is parsed after the receive id check, so an invalid
        // range returns before count is updated.
        if (etReceiveCount.getError() != null || TextUtils.isEmpty(etReceiveCount.getText())) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_check_send_times);
            return false;
        }
        if (checkReceiveId() == false) {
            return false;
        }
        mCanModel.setHighReceiveCanId(highReceiveCanid);
        mCanModel.setLowReceiveCanId(lowReceiveCanid);
        // Parsed as decimal, not hex; the count field accepts up to three digits only.
        count = Integer.parseInt(etReceiveCount.getText().toString());
        mCanModel.setCount(count);
        if (etFrame.getError() == null && !TextUtils.isEmpty(etFrame.getText())) {
            frame = Integer.parseInt(etFrame.getText().toString());
        } else {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_check_send_frame);
            return false;
        }
        mCanModel.setFrame(frame);
        return true;
    }

    /**
     * 检查接收时的ID
     */
    public final boolean checkReceiveId() {
        // Both receive id fields must be non-empty and free of errors, and are then read as hex
        // longs. Equal ends are accepted as a one-id range, such as 7E8 to 7E8. A reversed range
        // such as 7FF to 100 gets its own toast. Only a passing check updates lowReceiveCanid and
        // highReceiveCanid.
        if (etReceiveIdLeft.getError() == null && !TextUtils.isEmpty(etReceiveIdLeft.getText())
                && etReceiveIdRight.getError() == null && !TextUtils.isEmpty(etReceiveIdRight.getText())) {
            long leftID = Long.parseLong(etReceiveIdLeft.getText().toString(),
                    16);
            long rightID = Long.parseLong(etReceiveIdRight.getText()
                    .toString(), 16);
            if (leftID <= rightID) {
                lowReceiveCanid = leftID;
                highReceiveCanid = rightID;
                return true;
            } else {
                NToast.shortToast(mContext, R.string.can_receive_send_tips_check_receive_can_id_range);
                return false;
            }
        }
        NToast.shortToast(mContext, R.string.can_receive_send_tips_check_receive_can_id);
        return false;
    }

    /**
     * 检查发送id
     */
    public final boolean checkSendId() {
        // Reads the send id as hex. The length filter keeps it to eight digits and the watcher
        // flags non-hex text, so the parse sees at most eight hex digits, which fit a long. canId
        // changes only on success.
        if (etSendId.getError() != null || TextUtils.isEmpty(etSendId.getText())) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_check_can_id);
            return false;
        }
        canId = Long.parseLong(etSendId.getText().toString(), 16);
        return true;
    }

    /**
     * initData runs first, so the defaults, directories and registration exist before initViews
     * attaches the handlers that use them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initViews();
    }

    /**
     * The defaults match the third popup entries: io 0x06, 0x0e is "6-14" and baud 0x03 is "500K".
     * The fragment is registered with the diagnose activity only when one is attached.
     */
    public final void initData() {
        mCanModel = new CanDataModel();
        io = new byte[]{0x06, 0x0e};
        baudRate = 0x03;
        mCanModel.setBaudRate((byte) 3);
        mCanModel.setIo(io);
        needSends = new ArrayList<CanDataModel>();
        saveFileDir = PathUtil.getDataDir() + "/CanSendRecord";
        tablePath = PathUtil.getDataDir() + "/CanSendTable";
        if (getDiagnoseActivity() != null) {
            getDiagnoseActivity().registerFragment(MainEngineReceiveSendFragment.this);
        }
        needExit = false; // 初始化退出标示为false
        this.setTitle(R.string.can_receive_send_title);
    }

    public final void initViews() {
        // Views are looked up through the host activity rather than a fragment root, so they are
        // found only once the inflated layout is part of the activity's view tree.
        lvReceiveDataTable = (ListView) getActivity().findViewById(R.id.lv_receive_data_table);
        mainEngineSendDataContainer = (MainEngineSendDataContainer) getActivity().findViewById(R.id.main_engine_send_data_container);
        ioCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_communicate_io);
        bandRateCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_baud_rate);
        cboxItemAll = (CheckBox) getActivity().findViewById(R.id.cbox_item_all);

        etReceiveIdLeft = (EditText) getActivity().findViewById(R.id.et_receive_id_left);
        etReceiveIdRight = (EditText) getActivity().findViewById(R.id.et_receive_id_right);
        etReceiveCount = (EditText) getActivity().findViewById(R.id.et_receive_count);
        etFrame = (EditText) getActivity().findViewById(R.id.et_frame);

        btnSend = (Button) getActivity().findViewById(R.id.bt_send);
        btnSendtable = (Button) getActivity().findViewById(R.id.bt_send_table);
        btnAddToTable = (Button) getActivity().findViewById(R.id.bt_add_to_table);
        btnListener = (Button) getActivity().findViewById(R.id.bt_listener);
        btnUpscll = (Button) getActivity().findViewById(R.id.bt_up_scoll);
        btnDownscll = (Button) getActivity().findViewById(R.id.bt_down_scoll);
        btnDelete = (Button) getActivity().findViewById(R.id.bt_delete);
        btnLoadTable = (Button) getActivity().findViewById(R.id.bt_load_table);
        btnSaveTable = (Button) getActivity().findViewById(R.id.bt_save_table);
        btnClearData = (Button) getActivity().findViewById(R.id.bt_clear_data);
        btnSaveData = (Button) getActivity().findViewById(R.id.bt_save_data);

        btnSend.setOnClickListener(this);
        btnSendtable.setOnClickListener(this);
        btnAddToTable.setOnClickListener(this);
        btnListener.setOnClickListener(this);
        btnUpscll.setOnClickListener(this);
        btnDownscll.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnLoadTable.setOnClickListener(this);
        btnSaveTable.setOnClickListener(this);
        btnClearData.setOnClickListener(this);
        btnSaveData.setOnClickListener(this);

        etSendId = (EditText) getActivity().findViewById(R.id.et_send_id);

        etSendData1 = (EditText) getActivity().findViewById(R.id.et_send_data_1);
        etSendData2 = (EditText) getActivity().findViewById(R.id.et_send_data_2);
        etSendData3 = (EditText) getActivity().findViewById(R.id.et_send_data_3);
        etSendData4 = (EditText) getActivity().findViewById(R.id.et_send_data_4);
        etSendData5 = (EditText) getActivity().findViewById(R.id.et_send_data_5);
        etSendData6 = (EditText) getActivity().findViewById(R.id.et_send_data_6);
        etSendData7 = (EditText) getActivity().findViewById(R.id.et_send_data_7);
        etSendData8 = (EditText) getActivity().findViewById(R.id.et_send_data_8);

        // Built after the eight lookups so the array holds the real views, in the order the focus
        // handler walks.
        etSendData = new EditText[]{etSendData1, etSendData2, etSendData3, etSendData4, etSendData5, etSendData6, etSendData7, etSendData8};

        // Filter types are: 0, one data byte of two hex digits; 1, the send id of up to eight hex
        // digits; 2, a receive id of up to eight hex digits; 3, a decimal number of up to three
        // digits.
        setupInputFilter(etSendData1, 0);
        setupInputFilter(etSendData2, 0);
        setupInputFilter(etSendData3, 0);
        setupInputFilter(etSendData4, 0);
        setupInputFilter(etSendData5, 0);
        setupInputFilter(etSendData6, 0);
        setupInputFilter(etSendData7, 0);
        setupInputFilter(etSendData8, 0);
        setupInputFilter(etSendId, 1);
        setupInputFilter(etReceiveIdLeft, 2);
        setupInputFilter(etReceiveIdRight, 2);
        setupInputFilter(etReceiveCount, 3);
        setupInputFilter(etFrame, 3);

        // The log starts empty. handleReceivedFrame appends to it, and bt_clear_data empties it.
        receiveDataAdapter = new ReceiveDataAdapter(getActivity(), new ArrayList<CanDataModel>());
        lvReceiveDataTable.setAdapter(receiveDataAdapter);

        ioCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(ioStates, v);
            }
        });

        bandRateCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPopup(baudRates, v);
            }
        });

        // The select-all box checks or unchecks every row of the send table through the container.
        cboxItemAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                mainEngineSendDataContainer.setAllChecked(arg1);
            }
        });
    }

    /**
     * Each type adds a length filter, a watcher that sets or clears the field error as the text
     * changes, and a focus listener that tidies the text when focus leaves. Other methods treat a
     * field with an error as unusable. An empty field always gets an error, because the hex and
     * decimal tests need at least one character.
     */
    public final void setupInputFilter(final EditText editText, int type) {
        switch (type) {
            case 0:
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 2) {
                            editText.setError(getString(R.string.can_receive_send_tips_hex_range));
                        } else if (!isHexString(str)) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        } else {
                            editText.setError(null);
                        }
                    }
                });
                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean hasFocused) {
                        // When a data field loses focus, a bad value becomes 00 and a one-digit
                        // value is padded, so "a" becomes "0A". setText re-runs the watcher, which
                        // clears the error for these valid results.
                        if (!hasFocused) {
                            String tmpStr = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("00");
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(tmpStr)) {
                                if (tmpStr.length() == 1) {
                                    tmpStr = "0" + tmpStr;
                                }
                                tmpStr = tmpStr.toUpperCase();
                                editText.setText(tmpStr);
                            }
                        } else {
                            // 前面未填写的数据框补"00"
                            for (int i = 0; i < etSendData.length; i++) {
                                // The walk stops at the focused field, so only the fields before
                                // it are filled. Focusing field 4 with fields 1 to 3 empty sets
                                // those three to 00.
                                if (editText == etSendData[i]) {
                                    break;
                                }
                                if (TextUtils.isEmpty(etSendData[i].getText())) {
                                    etSendData[i].setText("00");
                                }
                            }
                        }
                    }
                });
                break;
            case 1:
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex_eight));
                        } else if (!isHexString(str)) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        } else {
                            editText.setError(null);
                        }
                    }
                });

                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean hasFocused) {
                        if (!hasFocused) {
                            String tmpStr = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                // This comes after setText because clearing the text re-runs the
                                // watcher, which flags empty text as not hex. This order leaves a
                                // plain empty field without an error.
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(tmpStr)) {
                                if (tmpStr.length() == 1) {
                                    tmpStr = "0" + tmpStr;
                                }
                                tmpStr = tmpStr.toUpperCase();
                                editText.setText(tmpStr);
                            }
                        }
                    }
                });
                break;
            case 2:
                // Same behaviour as the send id field, including the clear-then-unflag order on
                // focus loss. The two range ends are checked against each other only later, by
                // checkReceiveId.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex_eight));
                        } else if (!isHexString(str)) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_hex));
                        } else {
                            editText.setError(null);
                        }
                    }
                });

                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean hasFocused) {
                        if (!hasFocused) {
                            String tmpStr = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            } else if (!TextUtils.isEmpty(tmpStr)) {
                                if (tmpStr.length() == 1) {
                                    tmpStr = "0" + tmpStr;
                                }
                                tmpStr = tmpStr.toUpperCase();
                                editText.setText(tmpStr);
                            }
                        }
                    }
                });
                break;
            case 3:
                // Up to three decimal digits, so values typed here run from 0 to 999. On focus
                // loss only a flagged value is cleared; there is no padding or case change.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String str = editText.getText().toString();
                        if (str.length() > 8) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_three_number));
                        } else if (!isDecimalString(str)) {
                            editText.setError(getString(R.string.can_receive_send_tips_check_number));
                        } else {
                            editText.setError(null);
                        }
                    }
                });

                editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean hasFocused) {
                        if (!hasFocused) {
                            String tmpStr = editText.getText().toString();
                            if (editText.getError() != null) {
                                editText.setText("");
                                editText.setError(null);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Shows the given labels under the clicked check box at its width. A pick writes the label
     * into the box and updates io or baudRate. Any view other than ioCheckBox is treated as the
     * baud box. New values apply to commands built afterwards.
     */
    public final void showOptionPopup(String[] ioStates, final View view) {
        SpinnerPopup menuPopupHelper = new SpinnerPopup(mContext);
        final String[] items = ioStates;
        menuPopupHelper.setPopupWidth(view.getWidth());
        List<String> asList = Arrays.asList(items);
        menuPopupHelper.setItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ((CheckBox) view).setText(items[position]);
                if (view == ioCheckBox) {
                    byte[] tempBytes = new byte[2];
                    // Position p selects the pair at 2p and 2p+1, so p=3 ("12-15") gives 0x0c,
                    // 0x0f.
                    tempBytes[0] = ioStatesbytes[(position * 2)];
                    tempBytes[1] = ioStatesbytes[(position * 2 + 1)];
                    io = tempBytes;
                } else {
                    baudRate = baudRatebytes[position];
                }
            }
        });
        menuPopupHelper.showDropDownWithType(view, asList, 3, 2);
    }

    /**
     * Accepts upper- or lower-case A to F as well as digits. Empty text fails.
     */
    public final boolean isHexString(String str) {
        String regex = "^[A-Fa-f0-9]+$";
        return str.matches(regex);
    }

    /**
     * String.matches tests the whole text, so "12a" and "" both fail.
     */
    public final boolean isDecimalString(String str) {
        String regex = "[0-9]+";
        return str.matches(regex);
    }

    /**
     * Inflates the layout without attaching it to the container. initViews later finds its views
     * through the activity.
     */
    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_main_engine_receive_send_data, container,
                false);
        return view;
    }

    /**
     * Sending a frame or the table is refused while receiving or sending. Adding rows, moving,
     * deleting, loading and clearing work in any state.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_send:
                if (beginListener == 2) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_listener);
                } else if (beginListener == 1) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_in_sending);
                } else {
                    if (!sendSend()) {
                        break;
                    }
                    // needSends is reused as a one-row table, so a single send goes out through
                    // the same send-table command.
                    needSends.clear();
                    needSends.add(mCanModel);
                    sendSendTable(needSends);
                    // The state moves to sending at once; device status replies then drive the
                    // rest in handleReceivedFrame.
                    beginListener = 1;
                    needToSendData = false;
                }
                break;
            case R.id.bt_send_table:
                if (beginListener == 2) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_listener);
                } else if (beginListener == 1) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_in_sending);
                } else {
                    // isSendTable refills needSends with the checked rows, stamped with the
                    // current io, baud and receive range.
                    if (isSendTable(mainEngineSendDataContainer.getDataList())) {
                        sendSendTable(needSends);
                        beginListener = 1;
                        needToSendData = false;
                    }
                }
                break;
            case R.id.bt_add_to_table:
                if (sendSend()) {
                    mainEngineSendDataContainer.addDataRow(mCanModel);
                }
                break;
            case R.id.bt_listener:
                // During a send the user is asked to confirm. Confirming sets needToSendData. If
                // the state is already back to idle at that moment, receiving starts at once;
                // otherwise the next status reply starts it.
                if (beginListener == 1) {
                    listenerDHelper = new DialogHelper() {
                        @Override
                        public void onConfirm() {
                            needToSendData = true;
                            if (beginListener == 0) {
                                beginReceived();
                            }
                        }

                        @Override
                        public void onCancel() {
                            needToSendData = false;
                        }
                    };
                    listenerDHelper
                            .showSimpleDialog(
                                    mContext,
                                    R.string.common_title_tips,
                                    R.string.can_receive_send_tips_stop_sending,
                                    false);
                } else if (beginListener == 2) {
                    // Stopping takes two status replies. This flag makes the next 0x01 reply send
                    // stop-receive, and the reply after that returns to idle and closes the
                    // waiting dialog.
                    stopReceive = true;
                    if (!LoadingDialogUtil.isActiveShowing()) {
                        LoadingDialogUtil.showWithCancelable(mContext,
                                getString(R.string.waiting), true);
                    }
                } else {
                    beginReceived();
                }
                break;
            case R.id.bt_up_scoll:
            case R.id.bt_down_scoll:
                // 1 means down and 2 means up, as moveCheckedItem expects. Its result codes 0 to 3
                // choose the toasts below.
                int state = v.getId() == R.id.bt_down_scoll ? 1 : 2;
                int msgId = mainEngineSendDataContainer.moveCheckedItem(state);
                switch (msgId) {
                    case 0:
                        NToast.shortToast(mContext, R.string.can_receive_send_tips_select_a_data);
                        break;
                    case 1:
                        NToast.shortToast(mContext, R.string.can_receive_send_tips_select_a_data_once);
                        break;
                    case 2:
                        NToast.shortToast(mContext, R.string.can_receive_send_tips_not_down);
                        break;
                    case 3:
                        NToast.shortToast(mContext, R.string.can_receive_send_tips_not_up);
                        break;
                }
                break;
            case R.id.bt_load_table:
                loadTable();
                break;
            case R.id.bt_save_data:
                saveData();
                break;
            case R.id.bt_save_table:
                // Returns from onClick instead of breaking; nothing follows the switch, so the
                // effect is the same.
                if (mainEngineSendDataContainer.getDataList().size() == 0) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_add_first);
                    return;
                }
                saveSendTabel(encodeTableToHex(mainEngineSendDataContainer.getDataList()));
                break;
            case R.id.bt_clear_data:
                // Clears only the logged rows; the send table is untouched.
                receiveDataAdapter.getItems().clear();
                receiveDataAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_delete:
                if (mainEngineSendDataContainer.removeCheckedRows()) {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_delete_sucessed);
                } else {
                    NToast.shortToast(mContext, R.string.can_receive_send_tips_delete_once);
                }
                break;
        }
    }

    /**
     * Refuses to save an empty log, or to save while sending or receiving. It then asks for a file
     * name prefilled with SaveData_ and the current time. The file is written only on confirm, so
     * true means the dialog was opened, not that data was saved.
     */
    public final boolean saveData() {
        if (receiveDataAdapter.getItems().size() == 0) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_no_data_save);
            return false;
        }
        if (beginListener == 2) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_listener);
            return false;
        }
        if (beginListener == 1) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_send);
            return false;
        }
        InputDialog3 fileNameDialog = new InputDialog3(mContext) {
            @Override
            public void onCancelInput(String input) {
            }

            @Override
            public void onConfirmInput(String input) {
                File file = new File(saveFileDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String data = "";
                for (int i = 0; i < receiveDataAdapter.getItems().size(); i++) {
                    byte[] dataBytes;
                    String stringId;
                    // Rows whose isReceiveData is false carry their bytes in the send data and the
                    // others in the receive data, matching how handleReceivedFrame fills them.
                    if (!receiveDataAdapter.getItems().get(i).isReceiveData()) {
                        dataBytes = receiveDataAdapter.getItems().get(i).getSendData();
                    } else {
                        dataBytes = receiveDataAdapter.getItems().get(i).getReceiveData();
                    }
                    stringId = Long
                            .toHexString(receiveDataAdapter.getItems().get(i).getCanId())
                            .toUpperCase();
                    // Ids are padded to eight hex digits, so 0x7E8 gives "7E8" and then
                    // "000007E8". Inside this branch the length is below 8, so the ternary always
                    // takes the padding path.
                    if (TextUtils.isEmpty(stringId)) {
                        stringId = "00000000";
                    } else if (stringId.length() < 8) {
                        stringId = 8 == stringId.length() ? stringId : "00000000".substring(0, 8 - stringId.length()) + stringId;
                    }
                    // Each line reads like "Recv: 000007E8   41 0C": the prefix, the id, two
                    // spaces, then each byte as two upper-case hex digits after a space.
                    String tempString = receiveDataAdapter.getItems().get(i).isReceiveData() ? "Recv: " : "Send: ";
                    tempString += stringId + "  ";
                    for (int j = 0; j < dataBytes.length; j++) {
                        String tempStr = ByteHexHelper.byteToHexString(dataBytes[j]);
                        if (tempStr.length() == 1) {
                            tempStr = "0" + tempStr;
                        }
                        String strt = tempStr.toUpperCase();
                        tempString += " " + strt;
                    }
                    data += tempString + "\n";
                }
                // Written into saveFileDir as the entered name plus .txt. The toast shows the path
                // without the extension and appears only when writeFile reports success.
                if (FileUtils2.writeFile(data, saveFileDir + "/" + input + ".txt")) {
                    NToast.longToast(context, MainEngineReceiveSendFragment.this.getString(R.string.can_receive_send_tips_save_path, saveFileDir + "/" + input));
                }
            }
        };
        // The prefill is selected so typing replaces it. If kept, its spaces and colons become
        // part of the file name.
        String saveDate = "SaveData_" + DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        fileNameDialog.getInput().setText(saveDate);
        fileNameDialog.getInput().selectAll();
        fileNameDialog.setTitleText(getString(R.string.can_receive_send_sava_data_title));
        fileNameDialog.showSkippable(mContext, getString(R.string.can_receive_send_tips_input_file_name), true);
        return true;
    }

    /**
     * Lists the names of the files in tablePath, or an empty list if the directory does not exist.
     * Picking one reads the file, decodes it with decTabel and replaces the send table with the
     * result.
     */
    public final void loadTable() {
        File file = new File(tablePath);
        ArrayList<String> list = new ArrayList<String>();
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                list.add(f.getName());
            }
        }
        SelectListDialog selectListDialog=new SelectListDialog(mContext,getString(R.string.can_receive_send_tips_select_table_files)){
            @Override
            public void onItemSelected(String item) {
                // The file holds the text written by saveSendTabel from encodeTableToHex, so
                // hexStringToBytes turns it back into the byte layout decTabel reads.
                byte[] hexString = ByteHexHelper.hexStringToBytes(FileUtils2.readFile(tablePath + "/" + item));
                List<CanDataModel> list = decTabel(hexString);
                mainEngineSendDataContainer.setSendDataList(list);
            }
        };
        selectListDialog.showItems(list);
    }

    /**
     * Logs the raw reply as hex and passes it to handleReceivedFrame; the returned model is not
     * used here.
     */
    @Override
    public void onDataReceived(byte[] datas) {
        Logger.log("HZS", new Object[]{"updateMainEngineReceiveSendData data="
                + ByteHexHelper.bytesToHexString(datas)});
        handleReceivedFrame(datas);
    }

    /**
     * The first byte picks the reply kind: 0x01 a status reply, 0x02 a frame from a send run, 0x03
     * a received frame. Other kinds are ignored. Returns the model it built, which is left empty
     * when nothing was logged.
     */
    public final CanDataModel handleReceivedFrame(byte[] datas) {
        CanDataModel newModel = new CanDataModel();
        int typeIndex = Integer.parseInt(
                ByteHexHelper.byteToHexString(datas[0]), 16);
        switch (typeIndex) {
            case 0x01:
                // While sending, an exit request from the back key stops the device and returns to
                // idle. A confirmed listen request switches to receiving. Otherwise another status
                // request is sent, so each status reply triggers the next poll.
                if (beginListener == 1) {
                    if (needExit) {
                        needExit = false;
                        beginListener = 0;
                        LoadingDialogUtil.dismissAll(mContext);
                        sendStopCmd();
                    } else {
                        if (needToSendData) {
                            beginReceived();
                        } else {
                            sendGetStatus();
                        }
                    }
                } else if (beginListener == 2) {
                    // While receiving, a pending stop sends stop-receive and sets alreadySendStop,
                    // and the next status reply then returns to idle. With neither flag set, the
                    // hold command is sent.
                    if (stopReceive) {
                        alreadySendStop = true;
                        stopReceive = false;
                        sendStopReceived();
                    } else {
                        if (alreadySendStop) {
                            LoadingDialogUtil.dismissAll(mContext);
                            beginListener = 0;
                            btnListener.setText(R.string.can_receive_send_bt_listener);
                        } else {
                            sendWatchingCmd();
                        }
                    }
                }
                break;
            case 0x02:
                try {
                    // Bytes 1 and 2 form a status word. 0xFFFF (65535) ends the send run: the
                    // state goes idle, the device is told to switch mode and an empty model is
                    // returned.
                    int state = Integer.parseInt(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(datas, 1, 3)), 16);
                    if (state == 65535) {
                        beginListener = 0;
                        sendChangeMode();
                        return newModel;
                    }
                    // After the status come the id (bytes 3 to 6), the data length (bytes 7 and 8)
                    // and then the data. For 02 00 00 00 00 07 E8 00 02 41 0C, the status is 0,
                    // the id 0x7E8 and the data 41 0C, logged as received.
                    byte[] canIdB = Arrays.copyOfRange(datas, 3, 7);
                    byte[] dataLen = Arrays.copyOfRange(datas, 7, 9);
                    String canId = ByteHexHelper.bytesToHexString(canIdB);
                    byte[] sendDataB = Arrays.copyOfRange(datas, 9, 9 + Integer.valueOf(ByteHexHelper.bytesToHexString(dataLen), 16));
                    if (state == 0) {// 是接收数据
                        newModel.setReceiveData(sendDataB);
                    } else {// 是发送数据
                        newModel.setSendData(sendDataB);
                    }
                    newModel.setReceiveData(state == 0);
                    newModel.setCanId(Long.parseLong(canId, 16));
                    receiveDataAdapter.getItems().add(newModel);
                    receiveDataAdapter.notifyDataSetChanged();
                    // Selecting the position equal to the count scrolls the list to its last row.
                    lvReceiveDataTable.setSelection(
                            receiveDataAdapter.getCount());
                    // The 00 00 01 00 reply is sent after each logged frame and also from the
                    // catch, so a frame that fails to parse still gets the reply but is not
                    // logged.
                    sendSendStop();
                } catch (Exception e) {
                    sendSendStop();
                }
                break;
            case 0x03:
                try {
                    // This kind carries the id at bytes 9 to 12, the length at bytes 13 and 14 and
                    // the data from byte 15. Bytes 1 to 8 are not read here.
                    byte[] canIdB = Arrays.copyOfRange(datas, 9, 13);
                    byte[] dataLen = Arrays.copyOfRange(datas, 13, 15);
                    String canId = ByteHexHelper.bytesToHexString(canIdB);
                    byte[] sendDataB = Arrays.copyOfRange(datas, 15, 15 + Integer.valueOf(ByteHexHelper.bytesToHexString(dataLen), 16));
                    String sendData = ByteHexHelper.bytesToHexString(sendDataB);
                    // Empty data and data of exactly eight zero bytes are not logged, but the
                    // reply is still sent.
                    if (!TextUtils.isEmpty(sendData) && !"0000000000000000".equals(sendData)) {
                        newModel.setReceiveData(sendDataB);
                        newModel.setReceiveData(true);
                        newModel.setCanId(Integer.parseInt(canId, 16));
                        receiveDataAdapter.getItems().add(newModel);
                        receiveDataAdapter.notifyDataSetChanged();
                        lvReceiveDataTable.setSelection(
                                receiveDataAdapter.getCount());
                    }
                    sendSendStop();
                } catch (Exception e) {
                    sendSendStop();
                }
                break;
            default:
                break;
        }
        return newModel;
    }

    /**
     * Only a back-key press acts. While receiving it is refused with a toast. While sending it
     * sets needExit and shows a waiting dialog, so the next status reply stops the device and
     * returns to idle. When idle it sends the stop command. The method returns true on every path,
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (beginListener == 2) {
                NToast.shortToast(mContext, R.string.can_receive_send_tips_stop_listener);
                return true;
            } else if (beginListener == 1) {
                needExit = true;
                if (!LoadingDialogUtil.isActiveShowing()) {
                    LoadingDialogUtil.showWithCancelable(mContext,
                            getString(R.string.waiting), true);
                }
                return true;
            } else {
                sendStopCmd();
            }

        }
        return true;
    }

    /**
     * Rebuilds needSends from the checked rows, stamping each with the current io, baud and
     * receive range, so rows added or loaded earlier pick up the present settings. The models from
     * the given list are changed directly. The range is checked once per checked row; a failure
     * returns false at once and leaves needSends with the rows added so far.
     */
    public final boolean isSendTable(List<CanDataModel> datas) {
        needSends.clear();
        for (int i = 0; i < datas.size(); i++) {
            CanDataModel canDataModel = datas.get(i);
            if (canDataModel.isChecked()) {
                canDataModel.setIo(io);
                canDataModel.setBaudRate(baudRate);
                if (checkReceiveId() == false) {
                    return false;
                }
                canDataModel.setHighReceiveCanId(highReceiveCanid);
                canDataModel.setLowReceiveCanId(lowReceiveCanid);
                needSends.add(canDataModel);
            }
        }
        if (needSends.size() <= 0) {
            NToast.shortToast(mContext, R.string.can_receive_send_tips_selec_one_to_send);
            return false;
        }

        return true;
    }

    /**
     * Reverses encodeTableToHex. The layout is a two-byte row count, then per row four id bytes,
     * two length bytes, the data, one count byte and two frame bytes: 9 bytes plus the data. For
     * 0001 000007E0 0003 021003 01 000A, one row is read with id 0x7E0, data 02 10 03, count 1 and
     * frame 10. Unlike the send-table command, rows carry no index.
     */
    public final List<CanDataModel> decTabel(byte[] datas) {
        List<CanDataModel> canList = new ArrayList<CanDataModel>();
        int length = 2;
        // The row count is read big-endian from bytes 0 and 1. length tracks the start of the
        // current row.
        int listSize = Integer.valueOf(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(datas, 0, 2)), 16);
        for (int i = 0; i < listSize; i++) {
            CanDataModel canDataModel = new CanDataModel();
            // The id is parsed as a long, so ids with the top bit set (8 hex digits from 80000000
            // up) keep their full 32-bit value.
            canDataModel.setCanId(Long.parseLong(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(datas, length, length + 4)), 16));
            int sendDataLen = Integer.valueOf(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(datas, length + 4, length + 6)), 16);
            canDataModel.setSendData(Arrays.copyOfRange(datas, length + 6, length + 6 + sendDataLen));
            canDataModel.setCount(Integer.valueOf(ByteHexHelper.byteToHexString(datas[length + 6 + sendDataLen]), 16));
            canDataModel.setFrame(Integer.valueOf(ByteHexHelper.bytesToHexString(Arrays.copyOfRange(datas, length + 6 + sendDataLen + 1, length + 6 + sendDataLen + 3)), 16));
            canList.add(canDataModel);
            length = length + sendDataLen + 9; //6+2+1
        }
        return canList;
    }

    /**
     * Writes the low 32 bits big-endian, so 0x18DAF110 becomes 18 DA F1 10 and 0x7E8 becomes 00 00
     * 07 E8. Higher bits are dropped.
     */
    public final byte[] canIdSet(long canIdVal) {
        byte[] result = new byte[4];
        result[3] = (byte) (canIdVal & 0xFF);
        result[2] = (byte) ((canIdVal >> 8) & 0xFF);
        result[1] = (byte) ((canIdVal >> 16) & 0xFF);
        result[0] = (byte) ((canIdVal >> 24) & 0xFF);
        return result;
    }

    /**
     * Writes the low 16 bits big-endian, so 300 becomes 01 2C. Larger values lose their upper
     * bits.
     */
    public final byte[] intSet(int val) {
        byte[] result = new byte[2];
        result[1] = (byte) (val & 0xFF);    // 最低位
        result[0] = (byte) ((val >> 8) & 0xFF); // 最高位
        return result;
    }

    /**
     * Packs the rows into the layout decTabel reads. len starts at 2 for the row count and adds 9
     * plus the data length per row, so one row with three data bytes gives 14 bytes. The bytes are
     * returned as a hex string through ByteHexHelper.
     */
    public final String encodeTableToHex(List<CanDataModel> datas) {
        int len = 2;
        for (int i = 0; i < datas.size(); i++) {
            len += (9 /*4+2+1+2*/ + datas.get(i).getSendData().length);
        }
        byte[] sendDatas = new byte[len];
        System.arraycopy(intSet(Integer.parseInt(Integer.toHexString(datas.size()), 16)), 0, sendDatas, 0,
                intSet(Integer.parseInt(Integer.toHexString(datas.size()), 16)).length);
        int lenTemp = 2;
        for (int i = 0; i < datas.size(); i++) {
            System.arraycopy(canIdSet(datas.get(i).getCanId()), 0,
                    sendDatas, lenTemp, canIdSet(datas.get(i).getCanId()).length);
            lenTemp += 4;
            System.arraycopy(intSet(Integer.parseInt(Integer.toHexString(datas.get(i).getSendData().length), 16)), 0, sendDatas, lenTemp,
                    intSet(Integer.parseInt(Integer.toHexString(datas.get(i).getSendData().length), 16)).length);
            lenTemp += 2;
            System.arraycopy(datas.get(i).getSendData(), 0, sendDatas, lenTemp,
                    datas.get(i).getSendData().length);
            lenTemp += datas.get(i).getSendData().length;
            // The count goes in one byte and the frame in two, in the same order the send-table
            // command uses.
            sendDatas[lenTemp] = ByteHexHelper.intToHexByte(datas.get(i).getCount());
            lenTemp++;
            System.arraycopy(intSet(Integer.parseInt(ByteHexHelper.intToTwoHexString(datas.get(i).getFrame()), 16)), 0, sendDatas, lenTemp,
                    intSet(Integer.parseInt(ByteHexHelper.intToTwoHexString(datas.get(i).getFrame()), 16)).length);
            lenTemp += 2;
        }
        return ByteHexHelper.bytesToHexString(sendDatas);
    }

    /**
     * Asks for a file name prefilled with SaveList_ and the current time, and writes the hex text
     * into tablePath, the same directory loadTable lists. Returns true once the dialog is shown.
     * The success toast appears only when writeFile succeeds.
     */
    public final boolean saveSendTabel(final String table) {
        InputDialog3 fileNameDialog = new InputDialog3(mContext) {
            @Override
            public void onCancelInput(String input) {
            }

            @Override
            public void onConfirmInput(String input) {
                File file = new File(tablePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (FileUtils2.writeFile(table, tablePath + "/" + input + ".txt")) {
                    NToast.shortToast(context, R.string.can_receive_send_tips_save_successed);
                }

            }
        };
        String saveDate = "SaveList_" + DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        fileNameDialog.setTitleText(getString(R.string.can_receive_send_sava_table_title));
        fileNameDialog.getInput().setText(saveDate);
        fileNameDialog.getInput().selectAll();
        fileNameDialog.showInput(mContext, getString(R.string.can_receive_send_tips_input_file_name), "", true);
        return true;
    }

}
