/*
 * A view for building a table of up to 20 CAN messages, saving it to and loading it from hex text
 * files, and passing the checked rows to a listener when Start is pressed. setupEditText attaches
 * validators to the ID, data, count and frame fields, and each validator records its verdict as
 * the field's error state. The add button reads that error state and turns valid input into a
 * DiagItem, using the ChannelParams of the current channel. Rows live in the adapter's list, which
 * encodeItems serialises for saveTable and decodeItems rebuilds in loadTable. Both the add and the
 * load paths read the two channel params, so the setters must run first.
 */
package app.can.analyzer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.ui.dialog2.FileSelectDialog;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.SpinnerPopup;
import app.ui.dialog2.TipDialog;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CanSendView extends FrameLayout {
    private Context context;
    private ChannelParams chiSettingParams;
    /**
     * Index of the chosen channel: 0 for CH1 and 1 for CH2, taken from the popup position. It
     * selects chiSettingParams or chiiSettingParams for newly added rows.
     */
    private int currentChannel;
    /**
     * Running counter stored as each new row's index. It goes up on every add, and neither delete
     * nor load resets it here.
     */
    private int sendCount;
    /**
     * Filled by validateCanId with the uppercase, zero-padded 8-digit ID; the add button reads it
     * right after that call succeeds.
     */
    private String canIdText;
    private String dirPath;
    private SendTableAdapter adapter;
    private ListView sendDataListView;
    private Button addToTableButton, startButton, saveTableButton, deleteButton, loadTableButton;
    private CheckBox channelSelector, selectAllBox;
    private EditText canIdEdit, dataEdit, countEdit, frameEdit;
    private TextView lengthView;
    /**
     * Set from the tip dialog's checkbox while a scan is paused. It is cleared again whenever a
     * scan reaches the end of the table or the dialog is cancelled.
     */
    private boolean ignoreIdTypeCheck;//忽略检查ID类型
    private ChannelParams chiiSettingParams;
    private OnMessagesListener messagesListener;
    /**
     * -1 means no table cell is being edited; InputWatcher returns at once in that state.
     */
    private int editingRow = -1;
    private int editingColumn = -1;
    private InputWatcher inputWatcher;
    /**
     * Creates one InputWatcher lazily and shares it among fields. The watcher is attached while a
     * field has focus and removed when focus leaves, so only the focused field feeds it. The view
     * passed in must be an EditText because of the cast.
     */
    private class FocusWatcher implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (inputWatcher == null) {
                inputWatcher = new InputWatcher();
            }
            if (hasFocus) {
                editText.addTextChangedListener(inputWatcher);
            } else {
                editText.removeTextChangedListener(inputWatcher);
            }

        }
    }

    /**
     * Of the three callbacks, only afterTextChanged has a body, and it stops at once when no cell
     * is being edited.
     */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (editingRow == -1) {
                    return;
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    public CanSendView(Context context) {
        this(context, null);
    }

    public CanSendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initDefaults sets the channel and the table directory before initView inflates the layout
     * and wires the listeners that rely on them.
     */
    public CanSendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FocusWatcher focusWatcher = new FocusWatcher();
        initDefaults();
        initView(context);
    }

    /**
     * Serialises the rows into one byte array in the layout described below and returns it as a
     * hex string. The leading count byte works because the add button caps the table at 20 rows.
     * For example, one row with 2 data bytes needs 1 + (4+1+1+1+2+1+2) = 13 bytes, which is 26 hex
     * characters.
     */
    private String encodeItems(List<DiagItem> items) {
        /**
         * 编码格式：
         * 第1个字节为DiagItem个数，之后依次为各DiagItem
         * DiagItem字段如下：
         * 1.Can Id：4个字节
         * 2.Can Channel：1个字节
         * 3.Can Type：1个字节
         * 4.Data Length：1个字节
         * 5.Data：Data Length个字节
         * 6.Send Count：1个字节
         * 7.Send Frame：2个字节
         */
        int byteCount = 1;
        // Sizes the buffer first. Each row adds 10 fixed bytes plus its own data length.
        for (int i = 0; i < items.size(); i++) {
            byteCount += 4 + 1 + 1 + 1 + items.get(i).getDataLength() + 1 + 2;
        }
        byte[] result = new byte[byteCount];
        result[0] = ByteHexHelper.intToHexByte(items.size());
        int currByte = 1;
        for (int i = 0; i < items.size(); i++) {
            // Copies exactly 4 bytes, so the CAN ID must be 8 hex digits; validateCanId pads it to
            // that width before a row is added.
            System.arraycopy(ByteHexHelper.hexStringToBytes(items.get(i).getCanId()),
                             0, result, currByte, 4);
            currByte += 4;
            result[currByte++] = ByteHexHelper.intToHexByte(items.get(i).getChannel());
            result[currByte++] = ByteHexHelper.intToHexByte(items.get(i).getCanType());
            result[currByte++] = ByteHexHelper.intToHexByte(items.get(i).getDataLength());
            // The data hex string must hold at least getDataLength bytes. The add button
            // guarantees this by padding odd-length data to even length and then setting the
            // length to half the digit count.
            System.arraycopy(ByteHexHelper.hexStringToBytes(items.get(i).getData()),
                             0, result, currByte, items.get(i).getDataLength());
            currByte += items.get(i).getDataLength();
            result[currByte++] = ByteHexHelper.intToHexByte(items.get(i).getSendTimes());
            // The send frame takes two bytes; the frame field's validator keeps it at or below
            // 65535.
            System.arraycopy(ByteHexHelper.intToTwoHexBytes(items.get(i).getSendFrame()),
                             0, result, currByte, 2);
            currByte += 2;
        }
        return ByteHexHelper.bytesToHexString(result);
    }

    /**
     * Walks the rows from index onward and adds each checked row to selected. When a checked row's
     * ID conflicts with its frame format and the check is not being ignored, it shows a TipDialog
     * and stops. The dialog callback then resumes the scan after that row with the same list.
     * Delivery happens only when the scan passes the last row: the list goes to the listener, or a
     * toast is shown if nothing was collected. With isCheckChild true it returns null at once.
     */
    private List<DiagItem> collectSelected(List<DiagItem> selected, final int index, boolean isCheckChild) {
        if (isCheckChild) {
            return null;
        }
        for (int i = index; i < adapter.getItems().size(); i++) {
            final DiagItem item = adapter.getItems().get(i);
            if (item.isChecked()) {
                // && binds tighter than ||. A row is flagged when it is standard with an ID above
                // 0x7FF (2047), or extended with an ID below it. For example, a standard row with
                // 00000800 is flagged, while an extended row with exactly 000007FF is not.
                if (!ignoreIdTypeCheck && (CanCommandBuilder.getFrameFormat(
                        item.getCanType()) == FrameFormat.STANDARD &&
                    Long.parseLong(item.getCanId(), 16) > Long.parseLong("7FF", 16) ||
                    CanCommandBuilder.getFrameFormat(
                            item.getCanType()) == FrameFormat.EXTEND &&
                    Long.parseLong(item.getCanId(), 16) < Long.parseLong("7FF", 16))) {
                    // Copied into a final local so the anonymous dialog callback can resume from
                    // this row.
                    final int position = i;
                    TipDialog dialog = new TipDialog(context,
                                                     context.getString(R.string.common_title_tips),
                                                     context.getString(R.string.can_analyzer_id_type_error,
                                                                       String.valueOf(i + 1)),
                                                     false,
                                                     false,
                                                     context.getString(R.string.can_analyzer_id_type_error_show)) {
                        @Override
                        public void onCheckChanged(int btnType, boolean isChecked) {
                            // The checkbox state becomes the ignore flag, so when ticked, the
                            // resumed scan adds later mismatched rows without asking.
                            ignoreIdTypeCheck = isChecked;
                            // Button type 2 clears the flag and abandons the scan, so nothing is
                            // delivered. Type 1 keeps the flagged row, type 3 skips it, and both
                            // then continue.
                            if (btnType == 2) {
                                ignoreIdTypeCheck = false;
                                return;
                            } else if (btnType == 1) {
                                selected.add(adapter.getItems().get(position));
                            } else if (btnType != 3) {
                                return;
                            }
                            // Resumes after the flagged row. When it was the last row, position +
                            // 1 equals the size and the end-of-table branch below delivers.
                            collectSelected(selected, position + 1, false);
                        }
                    };
                    // These click listeners have empty bodies; the reaction to each button is
                    // coded by button type in onCheckChanged above.
                    dialog.showButton1(R.string.btn_confirm, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.showButton2(R.string.btn_canlce, true, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    dialog.showButton3(R.string.can_analyzer_id_type_error_ignore, true,
                                       new OnClickListener() {
                                           @Override
                                           public void onClick(View v) {

                                           }
                                       });
                    dialog.setChecked(false);
                    dialog.show();
                    // Leaves the loop before the end-of-table check, so no result is delivered
                    // until the dialog answers.
                    break;
                } else {
                    selected.add(adapter.getItems().get(i));
                }
            }
            // Delivers once the loop has handled the last row. For example, in a 3-row table with
            // no conflicts, delivery happens at i = 2.
            if (i == adapter.getItems().size() - 1) {
                ignoreIdTypeCheck = false;
                if (selected == null || selected.size() == 0) {
                    NToast.shortToast(context, R.string.can_analyzer_select_message);
                } else if (messagesListener != null) {
                    messagesListener.onMessages(selected);
                }
            }
        }
        // Covers scans that start at the end of the table: a resumed scan after a flagged last
        // row, or Start pressed on an empty table (index 0, size 0), which toasts.
        if (index == adapter.getItems().size()) {
            ignoreIdTypeCheck = false;
            if (selected == null || selected.size() == 0) {
                NToast.shortToast(context, R.string.can_analyzer_select_message);
            } else if (messagesListener != null) {
                messagesListener.onMessages(selected);
            }
        }
        return selected;
    }

    /**
     * Reverses encodeItems, reading the count byte and then each row's fields in the same order.
     * It expects a buffer laid out exactly as encodeItems writes it. Hex fields come back
     * uppercase, and each row gets CH1 params when its channel is 0 and CH2 params otherwise. The
     * checked state and index are not restored.
     */
    private List<DiagItem> decodeItems(byte[] target) {
        List<DiagItem> result = new ArrayList<>();
        int itemSum = Integer.valueOf(ByteHexHelper.byteToHexString(target[0]), 16);
        int currByte = 1;
        for (int i = 0; i < itemSum; i++) {
            DiagItem item = new DiagItem();
            item.setCanId(ByteHexHelper.bytesToHexString(
                    Arrays.copyOfRange(target, currByte, currByte += 4)).toUpperCase());
            item.setChannel(ByteHexHelper.byteToInt(target[currByte++]));
            item.setCanType(ByteHexHelper.byteToInt(target[currByte++]));
            item.setDataLength(ByteHexHelper.byteToInt(target[currByte++]));
            item.setData(ByteHexHelper.bytesToHexString(
                    Arrays.copyOfRange(target, currByte, currByte += item.getDataLength())).toUpperCase());
            item.setSendTimes(ByteHexHelper.byteToInt(target[currByte++]));
            // Reads the two frame bytes as a big-endian hex number: 0x03 0xE8 becomes "03E8",
            // which is 1000.
            item.setSendFrame(Integer.valueOf(
                    ByteHexHelper.bytesToHexString(
                            Arrays.copyOfRange(target, currByte, currByte += 2)), 16));
            item.setChannelParams(item.getChannel() == 0 ? chiSettingParams : chiiSettingParams);
            result.add(item);
        }
        return result;
    }

    /**
     * Inflates the layout to fill this view (-1 is match-parent in both directions), looks up the
     * widgets and attaches validators by field type. It then wires every button and gives the list
     * an adapter backed by an empty row list.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_edit_message, null);
        addView(view, new LayoutParams(-1, -1));
        sendDataListView = view.findViewById(R.id.can_analyzer_send_data_gridview);
        addToTableButton = view.findViewById(R.id.bt_add_to_table);
        channelSelector = view.findViewById(R.id.cb_ch_selector);
        canIdEdit = view.findViewById(R.id.et_send_id);
        dataEdit = view.findViewById(R.id.et_data);
        countEdit = view.findViewById(R.id.et_send_count);
        frameEdit = view.findViewById(R.id.et_send_frame);
        lengthView = view.findViewById(R.id.tv_data_length);
        startButton = view.findViewById(R.id.bt_start);
        saveTableButton = view.findViewById(R.id.bt_save_table);
        deleteButton = view.findViewById(R.id.bt_delete);
        loadTableButton = view.findViewById(R.id.bt_load_table);
        selectAllBox = view.findViewById(R.id.cbox_item_all);
        // Type codes: 1 is the CAN ID (up to 8 hex digits), 0 is the hex data, 4 is the frame
        // (1–65535) and 3 is the send count (1–255).
        setupEditText(canIdEdit, 1);
        setupEditText(dataEdit, 0);
        setupEditText(frameEdit, 4);
        setupEditText(countEdit, 3);
        addToTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Caps the table at 20 rows, the same number of rows the adapter always shows.
                if (adapter.getItems().size() == 20) {
                    NToast.shortToast(context, R.string.can_analyzer_edit_message_full);
                    return;
                }
                DiagItem diagItem = new DiagItem();
                // On failure, validateCanId has already shown its own toast.
                if (!validateCanId()) {
                    return;
                }
                // The count must be valid and non-empty. Otherwise control falls through to the
                // send-times toast at the end.
                if (countEdit.getError() == null &&
                    !TextUtils.isEmpty(countEdit.getText())) {
                    if (frameEdit.getError() != null ||
                        TextUtils.isEmpty(frameEdit.getText())) {
                        NToast.shortToast(context, R.string.can_receive_send_tips_check_send_frame);
                        return;
                    } else if (!checkEditText(dataEdit, true)) {
                        return;
                    }
                    // Spaces are removed and odd-length data is left-padded, so "1 AB" becomes
                    // "01AB", which is 2 bytes.
                    String data = dataEdit.getText().toString().replaceAll(" ", "").toUpperCase();
                    if (data.length() % 2 != 0) {
                        data = "0" + data;
                    }
                    ChannelParams params = currentChannel == 0 ?
                                           chiSettingParams : chiiSettingParams;
                    // Whether the byte count is allowed depends on the protocol of the currently
                    // chosen channel.
                    if (!CanCommandBuilder.isValidDataLength(data, params.getProtocol())) {
                        NToast.shortToast(context, R.string.can_receive_send_tips_check_send_data_length);
                        return;
                    }
                    diagItem.setCanId(canIdText);
                    diagItem.setChannel(currentChannel);
                    int countNo = Integer.parseInt(countEdit.getText().toString());
                    diagItem.setSendTimes(countNo);
                    int frame = Integer.parseInt(frameEdit.getText().toString());
                    diagItem.setSendFrame(frame);
                    diagItem.setIndex(sendCount);
                    // The row's CAN type is derived from the channel params and the padded ID.
                    diagItem.setCanType(CanCommandBuilder.getChannelType(params, context, canIdText));
                    diagItem.setEnabled(true);
                    diagItem.setData(data);
                    diagItem.setDataLength(data.length() / 2);
                    diagItem.setChannelParams(params);
                    adapter.getItems().add(diagItem);
                    adapter.notifyDataSetChanged();
                    // Incremented only after the row is stored, so each new row's index is the
                    // count before it was added.
                    sendCount++;
                    return;
                }
                NToast.shortToast(context, R.string.can_receive_send_tips_check_send_times);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Removes through the iterator so checked rows can be dropped while iterating.
                Iterator<DiagItem> iterator = adapter.getItems().listIterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isChecked()) {
                        iterator.remove();
                    }
                }
                // Unticks select-all only when the table ends up empty; if rows remain, its state
                // is left as it was.
                if (adapter.getItems().size() == 0) {
                    selectAllBox.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });
        saveTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (adapter.getItems().size() == 0) {
                    NToast.shortToast(context, R.string.can_receive_send_tips_add_first);
                } else {
                    saveTable(encodeItems(adapter.getItems()));
                }
            }
        });
        loadTableButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadTable();
            }
        });
        channelSelector.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup position (0 or 1) becomes currentChannel.
                showChannelPopup(new String[]{"CH1", "CH2"}, channelSelector);
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sending needs the global device connection flag to be set.
                if (!DiagnoseConstants.driviceConnStatus) {
                    NToast.shortToast(context, R.string.can_analyzer_params_not_set);
                } else {
                    List<DiagItem> selectedItems = new ArrayList<>();
                    // Starts a fresh scan from row 0. Any result reaches the listener from inside
                    // collectSelected, possibly later from the dialog, so the return value is not
                    // used.
                    collectSelected(selectedItems, 0, false);
                }
            }
        });
        List<DiagItem> diagItems = new ArrayList<>();
        adapter = new SendTableAdapter(diagItems, context);
        sendDataListView.setAdapter(adapter);
        // Ticking or unticking select-all copies that state to every row, then redraws.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                List<DiagItem> items = adapter.getItems();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setChecked(isChecked);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Attaches a TextWatcher that records each edit's verdict through setError, and a focus
     * listener that normalises the text when the field loses focus. Callers judge validity only by
     * getError() and emptiness. An unknown type returns without attaching anything.
     */
    private void setupEditText(EditText editText, int type) {
        OnFocusChangeListener listener;
        switch (type) {
            case 0:
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // Empty text clears the error and shows 0. Text over 128 characters is an
                    // error. Valid hex shows the byte count rounded up, so "ABC" shows 2.
                    public void afterTextChanged(Editable s) {
                        String data = editText.getText().toString();
                        if (TextUtils.isEmpty(data)) {
                            editText.setError(null);
                            lengthView.setText(String.valueOf(0));
                        } else if (data.length() > 128) {
                            editText.setError(context.getText(R.string.can_analyzer_input_max));
                        } else if (CanCommandBuilder.isHexString(data)) {
                            editText.setError(null);
                            TextView textView = lengthView;
                            textView.setText(String.valueOf(data.length() % 2 == 0 ?
                                                                   data.length() / 2 : (data.length() / 2) + 1));
                        } else {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex));
                        }
                    }
                });
                listener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // On blur, valid data is uppercased and padded to even length, so "abc"
                        // becomes "0ABC". setText runs the watcher again, and the byte count it
                        // shows stays the same.
                        if (!hasFocus) {
                            String data = editText.getText().toString();
                            if (editText.getError() != null ||
                                TextUtils.isEmpty(data)) {
                                return;
                            }
                            if (data.length() % 2 == 1) {
                                data = "0" + data.toUpperCase();
                            } else {
                                data = data.toUpperCase();
                            }
                            editText.setText(data);
                        }
                    }
                };
                break;
            case 1:
            case 2:
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String data = editText.getText().toString();
                        // More than 8 characters is an error, and so is a hex value above
                        // 0x1FFFFFFF, the largest 29-bit ID. Empty text is accepted here;
                        // validateCanId rejects it later.
                        if (data.length() > 8) {
                            editText.setError(
                                    getContext().getString(R.string.can_receive_send_tips_check_hex_eight));
                        } else if (CanCommandBuilder.isHexString(data) ||
                                   TextUtils.isEmpty(data)) {
                            if (!TextUtils.isEmpty(data) &&
                                Long.parseLong(data, 16) >
                                Long.parseLong("1FFFFFFF", 16)) {
                                editText.setError(getContext().getString(R.string.can_analyzer_can_id_out_of_range));
                                return;
                            }
                            editText.setError(null);
                            if (type == 1) {
                                TextUtils.isEmpty(data);
                            }
                        } else {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_hex));
                        }
                    }
                });
                listener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String data = editText.getText().toString();
                            if (editText.getError() == null &&
                                !TextUtils.isEmpty(data)) {
                                // A clear error implies at most 8 digits, so the substring length
                                // is never negative. For example, "7e0" becomes "000007E0".
                                editText.setText(("00000000".substring(0, 8 - data.length()) + data)
                                        .toUpperCase());
                                return;
                            }
                            return;
                        }
                    }
                };
                break;
            case 3:
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String data = editText.getText().toString();
                        // More than 3 digits or a value over 255 shows the 255 error. Exactly 0
                        // shows the zero error. For example, "256" is rejected, "0" is rejected
                        // and "12" clears the error.
                        if (data.length() > 3) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_255));
                        } else if (data.length() <= 0 || Integer.parseInt(data) <= 255) {
                            if (data.length() <= 0 || Integer.parseInt(data) != 0) {
                                editText.setError(null);
                            } else {
                                editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_0));
                            }
                        } else {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_255));
                        }
                    }
                });
                listener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                    }
                };
                break;
            case 4:
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        String data = editText.getText().toString();
                        // Same rule as the count, with a limit of 5 digits and 65535: "70000" is
                        // rejected and "100" clears the error.
                        if (data.length() > 5) {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_65535));
                        } else if (data.length() <= 0 || Integer.parseInt(data) <= 65535) {
                            if (data.length() <= 0 || Integer.parseInt(data) != 0) {
                                editText.setError(null);
                            } else {
                                editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_0));
                            }
                        } else {
                            editText.setError(getContext().getString(R.string.can_receive_send_tips_check_number_65535));
                        }
                    }
                });
                listener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                    }
                };
                break;
            default:
                return;
        }
        editText.setOnFocusChangeListener(listener);
    }

    /**
     * Shows a dropdown as wide as the anchor view and writes the chosen label onto the anchor,
     * which must be a CheckBox. Only the channel selector also changes currentChannel.
     */
    private void showChannelPopup(final String[] items, final View view) {
        SpinnerPopup popup = new SpinnerPopup(context);
        popup.setPopupWidth(view.getWidth());
        List<String> array = Arrays.asList(items);
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (view == channelSelector) {
                    currentChannel = position;
                }
                ((CheckBox) view).setText(items[position]);
            }
        });
        popup.showDropDownWithType(view, array, 3, 2);
    }

    /**
     * Fails with a toast when the ID field has an error or is empty. Otherwise it stores the
     * uppercase ID padded to 8 digits in canIdText; this covers the case where the field still has
     * focus and its blur padding has not run. For example, "7df" becomes "000007DF".
     */
    private boolean validateCanId() {
        if (canIdEdit.getError() != null ||
            TextUtils.isEmpty(canIdEdit.getText())) {
            NToast.shortToast(context, R.string.can_receive_send_tips_check_can_id);
            return false;
        }
        canIdText = canIdEdit.getText().toString().toUpperCase();
        if (canIdText.length() < 8) {
            canIdText = ("00000000".substring(0, 8 - canIdText.length()) + canIdText).toUpperCase();
        }
        return true;
    }

    /**
     * Returns true only when the field has no error and is not empty. With isNotify, each failure
     * shows its own toast: one for an error and one for empty text.
     */
    public boolean checkEditText(EditText editText, boolean isNotify) {
        if (editText.getError() != null) {
            if (isNotify) {
                NToast.shortToast(context, R.string.can_analyzer_send_data_error);
            }
            return false;
        } else if (!TextUtils.isEmpty(editText.getText())) {
            return true;
        } else {
            if (isNotify) {
                NToast.shortToast(context, R.string.can_analyzer_send_data_null);
            }
            return false;
        }
    }

    /**
     * Opens a name dialog prefilled with "SaveList_" and the current time. On confirm it creates
     * the table directory if needed and writes the hex content to name + ".txt" there, with a
     * toast only when the write succeeds. The method returns true right after showing the dialog,
     * before any write.
     */
    private boolean saveTable(String content) {
        InputDialog3 dialog = new InputDialog3(context) {
            public void onConfirmInput(String fileName) {
                File pathDir = new File(dirPath);
                if (!pathDir.exists()) {
                    pathDir.mkdirs();
                }
                if (FileUtils2.writeFile(content, dirPath + "/" + fileName + ".txt")) {
                    NToast.shortToast(context, R.string.can_receive_send_tips_save_successed);
                }
            }

            public void onCancelInput(String content) {
            }
        };
        dialog.setTitleText(context.getString(R.string.can_receive_send_sava_table_title));
        dialog.getInput().setText("SaveList_" + DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // Selecting the default name lets the user's first keystroke replace it.
        dialog.getInput().selectAll();
        dialog.showInput(context, context.getString(R.string.can_receive_send_tips_input_file_name), "", true);
        return true;
    }

    private void initDefaults() {
        currentChannel = 0;
        dirPath = PathUtils.getRootPath() + "/CanSendTable";
    }

    /**
     * Lists the file names in the table directory, or none if the directory is missing, and shows
     * them for selection. A chosen file is read as hex, decoded and swapped in as the adapter's
     * row list. Deleting in the dialog removes that file if it exists.
     */
    private void loadTable() {
        File path = new File(dirPath);
        ArrayList<String> fileNames = new ArrayList<>();
        if (path.exists()) {
            for (File file : path.listFiles()) {
                fileNames.add(file.getName());
            }
        }
        new FileSelectDialog(context, context.getString(R.string.can_receive_send_tips_select_table_files)) {
            @Override
            public void onFileSelected(String fileName) {
                byte[] buf = ByteHexHelper.hexStringToBytes(
                        FileUtils2.readFile(dirPath + "/" + fileName));
                List<DiagItem> items = decodeItems(buf);
                // setItems replaces the list object, so later add, delete and start actions work
                // on the loaded rows.
                CanSendView.this.adapter.setItems(items);
                CanSendView.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onFileDelete(String hexFileName) {
                File file = new File(dirPath + "/" + hexFileName);
                if (file.exists()) {
                    file.delete();
                }

            }
        }.showFiles(fileNames);
    }

    /**
     * Params for channel 0, used by rows added on CH1 and by loaded rows whose channel is 0.
     */
    public void setChiSettingParams(ChannelParams params) {
        this.chiSettingParams = params;
    }

    /**
     * Params for every other channel, used by CH2 rows when adding and loading.
     */
    public void setChiiSettingParams(ChannelParams params) {
        this.chiiSettingParams = params;
    }

    /**
     * Always reports 20 rows. Rows past the end of items are drawn as disabled blanks, giving a
     * fixed-size grid. getView reads rows straight from items, not through getItem or getItemId.
     */
    private class SendTableAdapter extends BaseAdapter {
        private List<DiagItem> items;
        private Context context;
        private Drawable arrowDrawable;

        public SendTableAdapter(List<DiagItem> items, Context context) {
            this.items = items;
            this.context = context;
            arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_down_black);
            arrowDrawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(
                    R.dimen.dp_15), context.getResources().getDimensionPixelSize(
                    com.chad.library.R.dimen.dp_10));
        }

        public List<DiagItem> getItems() {
            return items;
        }

        public void setItems(List<DiagItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RowHolder rowHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_can_analyzer_message_send_table, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.can_analyer_message_send_data_item_height)));
                rowHolder = new RowHolder();
                rowHolder.indexView = convertView.findViewById(R.id.tv_send_table_index);
                rowHolder.selectBox = convertView.findViewById(R.id.cbox_item);
                rowHolder.channelView = convertView.findViewById(R.id.et_send_table_can_ch);
                rowHolder.idView = convertView.findViewById(R.id.et_send_table_can_id);
                rowHolder.idTypeBox = convertView.findViewById(R.id.cb_id_type);
                rowHolder.typeView = convertView.findViewById(R.id.tv_send_table_can_type);
                rowHolder.lengthView = convertView.findViewById(R.id.et_send_table_length);
                rowHolder.dataView = convertView.findViewById(R.id.et_send_table_data);
                rowHolder.countView = convertView.findViewById(R.id.et_send_table_count);
                rowHolder.frameView = convertView.findViewById(R.id.et_send_table_frame);
                convertView.setTag(rowHolder);
            } else {
                rowHolder = (RowHolder) convertView.getTag();
            }
            rowHolder.idView.clearFocus();
            rowHolder.dataView.clearFocus();
            rowHolder.countView.clearFocus();
            rowHolder.frameView.clearFocus();
            rowHolder.indexView.setText(String.valueOf(position + 1));
            rowHolder.idTypeBox.setOnCheckedChangeListener(null);
            rowHolder.idTypeBox.setOnClickListener(null);
            if (position < items.size()) {
                final DiagItem item = items.get(position);
                rowHolder.selectBox.setOnCheckedChangeListener(null);
                rowHolder.selectBox.setChecked(item.isChecked());
                String idStr = item.getCanId();
                // Pads short IDs to 8 digits for display only; the stored ID is unchanged.
                if (!TextUtils.isEmpty(idStr) && idStr.length() < 8) {
                    idStr = ("00000000".substring(0, 8 - idStr.length()) + idStr);
                }
                rowHolder.idView.setText(idStr);
                // Channels are stored from 0 but shown from 1.
                rowHolder.channelView.setText(String.valueOf(item.getChannel() + 1));
                rowHolder.typeView.setText(CanCommandBuilder.getTypeName(item.getCanType()));
                StringBuilder dataBuffer = new StringBuilder();
                // Splits the data into spaced byte pairs, so "0102AB" is shown as "01 02 AB".
                for (int i = 0; i < item.getData().length() / 2; i++) {
                    if (i > 0) {
                        dataBuffer.append(" ");
                        dataBuffer.append(item.getData(), i * 2, (i + 1) * 2);
                    } else {
                        dataBuffer.append(item.getData(), 0, 2);
                    }
                }
                rowHolder.selectBox.setEnabled(true);
                rowHolder.idView.setEnabled(true);
                rowHolder.countView.setEnabled(true);
                rowHolder.frameView.setEnabled(true);
                rowHolder.dataView.setEnabled(true);
                rowHolder.dataView.setText(dataBuffer.toString());
                rowHolder.lengthView.setText(String.valueOf(item.getData().length() / 2));
                rowHolder.countView.setText(String.valueOf(item.getSendTimes()));
                rowHolder.frameView.setText(String.valueOf(item.getSendFrame()));
                // Attached after setChecked so that restoring the saved state does not write back
                // into the item.
                rowHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        item.setChecked(isChecked);
                    }
                });
                rowHolder.idTypeBox.setCompoundDrawables(null, null, arrowDrawable, null);
                rowHolder.idTypeBox.setText(CanCommandBuilder.getFrameFormat(item.getCanType()) ==
                                                    FrameFormat.STANDARD ?
                                            R.string.can_analyzer_id_type_standard :
                                            R.string.can_analyzer_id_type_expand);
                final RowHolder holderRef = rowHolder;
                // The popup offers the frame format names, with position 0 meaning standard and 1
                // meaning extended. Picking the current format does nothing. Otherwise the CAN
                // type is converted to the other format and both labels are refreshed, without
                // redrawing the list.
                holderRef.idTypeBox.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpinnerPopup popup = new SpinnerPopup(context);
                        popup.setPopupWidth(holderRef.idTypeBox.getWidth());
                        List<String> array = Arrays.asList(CanCommandBuilder.getFrameFormatNames(
                                context));
                        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position,
                                                    long id) {
                                if (position == 0 && CanCommandBuilder.getFrameFormat(
                                        item.getCanType()) == FrameFormat.STANDARD ||
                                    position == 1 && CanCommandBuilder.getFrameFormat(
                                            item.getCanType()) == FrameFormat.EXTEND) {
                                    return;
                                }
                                item.setCanType(CanCommandBuilder.toProtocolCode(item.getCanType(), position == 0 ?
                                                                        FrameFormat.STANDARD : FrameFormat.EXTEND));
                                holderRef.idTypeBox.setText(array.get(position));
                                holderRef.typeView.setText(
                                        CanCommandBuilder.getTypeName(item.getCanType()));
                            }
                        });
                        popup.showDropDownWithType(holderRef.idTypeBox, array, 3, 2);
                    }
                });
            } else {
                // Blank filler row: the checkbox listener is removed before unchecking so no item
                // is touched, and all fields are disabled and emptied.
                rowHolder.selectBox.setOnCheckedChangeListener(null);
                rowHolder.selectBox.setEnabled(false);
                rowHolder.selectBox.setChecked(false);
                rowHolder.idView.setEnabled(false);
                rowHolder.countView.setEnabled(false);
                rowHolder.frameView.setEnabled(false);
                rowHolder.dataView.setEnabled(false);
                rowHolder.channelView.setText("");
                rowHolder.typeView.setText("");
                rowHolder.idView.setText("");
                rowHolder.dataView.setText("");
                rowHolder.lengthView.setText("");
                rowHolder.countView.setText("");
                rowHolder.frameView.setText("");
                rowHolder.idTypeBox.setText("");
                // Removes the dropdown arrow so a blank row offers no ID type choice.
                rowHolder.idTypeBox.setCompoundDrawables(null, null, null, null);
            }
            return convertView;
        }

        /**
         * Caches one row's child views so recycled rows skip repeated lookups.
         */
        private class RowHolder {
            TextView indexView;
            CheckBox selectBox;
            TextView channelView;
            TextView idView;
            CheckBox idTypeBox;
            TextView typeView;
            TextView lengthView;
            TextView dataView;
            TextView countView;
            TextView frameView;
        }
    }

    /**
     * The listener receives the rows chosen by collectSelected once a Start scan finishes with at
     * least one row.
     */
    public void setEditMessageListener(OnMessagesListener listener) {
        this.messagesListener = listener;
    }

    public interface OnMessagesListener {
        void onMessages(List<DiagItem> selected);
    }
}
