/*
 * Shows captured CAN frames as a table inside a FrameLayout. The user can start or pause capture,
 * clear, save, import from saved files and filter by CAN ID. Two lists back the table. The
 * messages list holds every captured frame up to one million. The adapter shows either that same
 * list or a filtered list installed by CanIdInputDialog. Callers feed frames through addMessage
 * and then call refreshView. Saving and importing run on worker threads, and their results come
 * back through the handler on the thread that built the view. Starting and pausing capture are
 * left to a BusMessageListener.
 */
package app.can.analyzer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.util.FileUtils2;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.FileSelectDialog;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util5.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CanBusMessageView extends FrameLayout {
    private MessageAdapter adapter;
    private ListView listView;
    /**
     * Every accepted frame, in arrival order; each frame's line number is its index here. The
     * adapter shares this same list object until a CAN ID filter replaces it.
     */
    private List<CanMessage> messages;
    private Context context;
    /**
     * Owner that controls capture. The pause, listen, save and import paths check it for null, so
     * it may be left unset.
     */
    private BusMessageListener busMessageListener;

    private Button listenButton;
    private Button pauseButton;
    private Button clearButton;
    private Button saveButton;
    private Button exportButton;
    private Button scrollButton;
    private Button playBackButton;
    private CheckBox canIdCheckBox;
    private InputDialog3 inputDialog;

    /**
     * Directory holding saved and importable capture files, set in initAdapter.
     */
    private String savePath;
    /**
     * Set by CanIdInputDialog. When true, addMessage also appends matching frames to the adapter's
     * filtered list.
     */
    private boolean filterEnabled;


    /**
     * When true, refreshView moves the list to the newest rows after each update. It is off at
     * start and toggled by the scroll button.
     */
    private boolean autoScroll;

    // flag to indicate if limit reached
    private boolean limitReached = false;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the view. Code 0 reports a failed save and code 1 a successful one. Code 2
     * carries imported rows in msg.obj, and code 3 reports an import parse error. Every code first
     * dismisses all loading dialogs, so any one message ends the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            LoadingDialogUtil.dismissAll(context);
            switch (code) {
                case 0:
                    // save failed
                    NToast.shortToast(context, R.string.can_analyzer_save_data_failed);
                    break;
                case 1:
                    // save success
                    NToast.shortToast(context, R.string.can_receive_send_tips_save_successed);
                    break;
                case 2:
                    // data import: the rows the worker read join the lists here, on the UI thread
                    for (CanMessage row : (List<CanMessage>) msg.obj) addMessage(row);
                    if (!limitReached) refreshView();
                    break;
                case 3:
                    // data import failed
                    NToast.shortToast(context, R.string.can_analyzer_export_data_failed);
                    break;
                default:
                    break;
            }
        }
    };

    public void setChiSettingParams(ChannelParams params) {

    }

    public void setChiiSettingParams(ChannelParams params) {

    }

    public void setBusMessageListener(BusMessageListener listener) {
        this.busMessageListener = listener;
    }

    public InputDialog3 getInputDialog() {
        return inputDialog;
    }

    public void setInputDialog(InputDialog3 inputDialog) {
        this.inputDialog = inputDialog;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public CheckBox getCanIdCheckBox() {
        return canIdCheckBox;
    }

    /**
     * Returns the full capture list itself, not the filtered one. CanIdInputDialog filters from it
     * and restores it.
     */
    public List<CanMessage> getMessages() {
        return messages;
    }

    public MessageAdapter getAdapter() {
        return adapter;
    }

    public CanBusMessageView(Context context) {
        this(context, null);
    }

    public CanBusMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initAdapter, because initAdapter attaches the adapter to the
     * listView found in initView.
     */
    public CanBusMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAdapter();
    }

    /**
     * The adapter receives the same list object as messages, so frames added to messages appear in
     * the table while no filter is set.
     */
    private void initAdapter() {
        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages, context);
        listView.setAdapter(adapter);
        savePath = PathUtil.getDataPath() + "/CanMessageData";
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout root's own params are dropped and MATCH_PARENT
        // params are supplied to addView instead.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_bus_message, null);
        addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView = v.findViewById(R.id.can_analyzer_receive_data_listView);

        listenButton = v.findViewById(R.id.bt_listener);
        pauseButton = v.findViewById(R.id.bt_pasused);
        clearButton = v.findViewById(R.id.bt_clear_data);
        saveButton = v.findViewById(R.id.bt_save_data);
        exportButton = v.findViewById(R.id.bt_export_data);
        scrollButton = v.findViewById(R.id.bt_scolling_display);
        playBackButton = v.findViewById(R.id.bt_paly_back);
        canIdCheckBox = v.findViewById(R.id.cb_can_id);

        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busMessageListener != null) {
                    busMessageListener.pauseListening();
                }
            }
        });
        listenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busMessageListener != null) {
                    busMessageListener.startListening();
                }
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When unfiltered, both calls clear the same list; when filtered, the second
                // clears the filtered list. Resetting limitReached lets addMessage accept frames
                // again and lets refreshView update the table.
                messages.clear();
                adapter.getMessages().clear();
                adapter.notifyDataSetChanged();
                limitReached = false;
            }
        });
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the shown list, so with a filter active only the filtered frames get
                // saved. Saving is refused while the listener reports that capture is running.
                if (adapter.getMessages().isEmpty()) {
                    NToast.shortToast(context, R.string.can_receive_send_tips_no_data_save);
                } else if (busMessageListener != null && busMessageListener.isListening()) {
                    NToast.shortToast(context, R.string.can_analyzer_save_data_in_listener);
                } else {
                    showSaveDialog();
                }
            }
        });
        exportButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (busMessageListener != null) {
                    busMessageListener.pauseListening();
                }
                // Listening is paused before import because the import clears the lists and
                // refills them with the rows a worker thread reads.
                showImportDialog();
            }
        });
        scrollButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label swaps between two strings, and the new mode takes effect on the next
                // refreshView.
                if (autoScroll) {
                    autoScroll = false;
                    scrollButton.setText(R.string.can_analyzer_rx_data_scroll);
                } else {
                    autoScroll = true;
                    scrollButton.setText(R.string.can_analyzer_rx_data_slide);
                }
            }
        });
        playBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The check box text also holds the active filter ID that addMessage compares against.
        canIdCheckBox.setOnClickListener(new CanIdClickListener(this, context));
    }

    /**
     * Appends a frame to the full list. When a filter is on and the frame's ID matches the check
     * box text (ignoring case), it also goes to the filtered list; each list is capped at
     * 1,000,000 entries. Past the cap, frames are dropped from the full list. The data-full dialog
     * opens only once, because limitReached stays true until a clear or an import. Example: with
     * 999,999 frames stored, the next one is kept as index 999,999, and the one after opens the
     * dialog. The table is not refreshed here.
     */
    public void addMessage(final CanMessage canMessage) {
        if (filterEnabled && canIdCheckBox.getText().toString().equalsIgnoreCase(canMessage.getCanId())) {
            if (adapter.getMessages().size() < 1000000) adapter.getMessages().add(canMessage);
        }

        if (messages.size() < 1000000) {
            // Set before the add, so it equals the frame's 0-based index; formatMessages writes it
            // plus one.
            canMessage.setLineNumber(messages.size());
            messages.add(canMessage);
        } else {
            if (!limitReached) {
                limitReached = true;
                showDataFullDialog();
            }
        }
    }

    /**
     * Lists the file names in savePath, or an empty list if the directory does not exist. On
     * selection, the table's contents are replaced with the rows parsed from that file.
     */
    public void showImportDialog() {
        File file = new File(savePath);
        ArrayList<String> filist = new ArrayList<>();
        if (file.exists()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                filist.add(files[i].getName());
            }
        }
        FileSelectDialog dialog = new FileSelectDialog(context, context.getString(R.string.can_receive_send_tips_select_table_files)) {
            @Override
            public void onFileSelected(String fileName) {
                LoadingDialogUtil.showLoading(context, true);
                // Both lists are cleared on the UI thread, and the table told, before the worker
                // starts reading the rows that the handler then appends to them.
                messages.clear();
                CanBusMessageView.this.adapter.getMessages().clear();
                CanBusMessageView.this.adapter.notifyDataSetChanged();
                limitReached = false;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        List<String> datas = FileUtils2.readLines(savePath + "/" + fileName);
                        final List<CanMessage> rows = new ArrayList<>();
                        if (datas != null && datas.size() > 1) {
                            try {
                                for (int i = 1; i < datas.size(); i++) {
                                    if (!TextUtils.isEmpty(datas.get(i))) {
                                        // Each row splits on the bar character, and every column
                                        // has its spaces removed; column 0 is skipped. Example: a
                                        // saved row of 3, Tx, 12345, 0, a type name, 000007E0, 2
                                        // and 02 10 gives direction 1, timestamp 12345, channel 0,
                                        // ID 000007E0, DLC 2 and data 0210. A row with fewer
                                        // columns leaves the missing fields at their defaults.
                                        String[] params = datas.get(i).split("\\|");
                                        CanMessage canMessage = new CanMessage();
                                        for (int j = 0; j < params.length; j++) {
                                            switch (j) {
                                                case 1:
                                                    // Any text other than Tx, including Rx, becomes
                                                    // direction 2.
                                                    canMessage.setDirection("Tx".equalsIgnoreCase(params[j].replaceAll(" ", "")) ? 1 : 2);
                                                    break;
                                                case 2:
                                                    canMessage.setTimestamp(Long.parseLong(params[j].replaceAll(" ", "")));
                                                    break;
                                                case 3:
                                                    canMessage.setChannel(Integer.parseInt(params[j].replaceAll(" ", "")));
                                                    break;
                                                case 4:
                                                    // The type name written on save is turned back into
                                                    // its numeric code.
                                                    canMessage.setFrameType(CanCommandBuilder
                                                            .getTypeCodeFromName(params[j].replaceAll(" ", "")));
                                                    break;
                                                case 5:
                                                    canMessage.setCanId(params[j].replaceAll(" ", ""));
                                                    break;
                                                case 6:
                                                    canMessage.setDlc(Integer.parseInt(params[j].replaceAll(" ", "")));
                                                    break;
                                                case 7:
                                                    canMessage.setData(params[j].replaceAll(" ", ""));
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // Kept aside off the UI thread; the handler adds the rows
                                        // to the table's lists.
                                        rows.add(canMessage);
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error stops the import at the bad row; rows read before
                                // it still reach the lists.
                                handler.sendEmptyMessage(3);
                            }
                        }
                        // All rows go in one message, so the UI thread appends them and refreshes
                        // once.
                        handler.obtainMessage(2, rows).sendToTarget();
                    }
                }.start();
            }

            @Override
            public void onFileDelete(String fileName) {
                // Deletes the chosen file from savePath if it exists.
                File f = new File(savePath + "/" + fileName);
                if (f.exists()) {
                    f.delete();
                }
            }
        };
        dialog.showFiles(filist);
    }

    /**
     * Asks for a file name, then writes the shown list to that name plus .txt under savePath on a
     * worker thread, reporting code 1 or 0 through the handler.
     */
    private boolean showSaveDialog() {
        InputDialog3 saveDialog = new InputDialog3(context) {
            @Override
            public void onConfirmInput(final String input) {
                // Creates the save directory on first use, before the worker writes into it.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                LoadingDialogUtil.showResId(context, R.string.can_analyzer_saving_data);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        int result = 1;
                        int size = adapter.getMessages().size();
                        // Frames are written in blocks of 10,000. count is size / 10000 + 1, and
                        // when size divides evenly the extra last pass is skipped. Example: 25,000
                        // frames give count 3 and blocks 0-9,999, 10,000-19,999 and 20,000-24,999.
                        // 20,000 frames also give count 3 but stop after two blocks. 0 frames
                        // write nothing and still report code 1.
                        int count = size / 10000;
                        count += 1;
                        boolean isDivisibled = size % 10000 == 0;
                        try {
                            // write in blocks of 10000 lines, header only before the first block
                            for (int i = 0; i < count; i++) {
                                List<CanMessage> msg;
                                if (i == count - 1 && isDivisibled) {
                                    break;
                                } else if (i == count - 1 && !isDivisibled) {
                                    msg = adapter.getMessages().subList(i * 10000, size);
                                } else {
                                    msg = adapter.getMessages().subList(i * 10000, (i + 1) * 10000);
                                }
                                // Every block goes to the same path, and only block 0 carries the
                                // header. A false return from writeString stops the loop and
                                // reports failure.
                                if (!FileUtils2.writeString(formatMessages(msg, i == 0), savePath + "/" + input + ".txt", true)) {
                                    result = 0;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while slicing or formatting also reports failure.
                            result = 0;
                        }
                        handler.sendEmptyMessage(result);
                    }
                }.start();
            }

            @Override
            public void onCancelInput(String message) {
            }
        };
        saveDialog.setTitleText(context.getString(R.string.can_receive_send_sava_data_title));
        // The default name is SaveMessage_ plus the current time; selectAll lets typing replace
        // it.
        saveDialog.getInput().setText("SaveMessage_" + DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        saveDialog.getInput().selectAll();
        saveDialog.showInput(context, context.getString(R.string.can_receive_send_tips_input_file_name), "", true);
        return true;
    }


    /**
     * Turns frames into the text table that the import parser reads back. Each frame becomes one
     * row with its 1-based line number, Tx or Rx, timestamp, channel, type name, CAN ID, byte
     * count and space-separated data bytes. An empty list gives an empty string, so no header is
     * written.
     */
    private String formatMessages(List<CanMessage> msg, boolean withHeader) {
        StringBuilder buffer;
        if (msg.size() > 0) {
            buffer = new StringBuilder();
            if (withHeader) {
                buffer.append("Line | Tx/Rx | ABS_Time_us | CH | Type |   CanID  | DLC | Data").append("\n");
            }

            for (int i = 0; i < msg.size(); i++) {
                // Rows 1 to 9 of the block get two leading spaces and later rows one. The count is
                // by position in the block, not by line number.
                if (i + 1 < 10) {
                    buffer.append("  ");
                } else {
                    buffer.append(" ");
                }
                buffer.append(msg.get(i).getLineNumber() + 1).append("  |  ");
                buffer.append(msg.get(i).getDirection() == 1 ? " Tx " : " Rx ").append(" |   ");
                buffer.append(msg.get(i).getTimestamp()).append("  | ");
                buffer.append(msg.get(i).getChannel()).append("  |   ");
                buffer.append(CanCommandBuilder.getTypeName(msg.get(i).getFrameType())).append("  | ");
                buffer.append(msg.get(i).getCanId()).append(" | ");
                if (!(msg.get(i).getData() == null || msg.get(i).getData().length() <= 0)) {
                    // The DLC column is the data length in bytes, not getDlc: data 0210AB writes 3
                    // and then 02 10 AB.
                    buffer.append(msg.get(i).getData().length() / 2).append(" | ");
                    StringBuilder byteBuilder = new StringBuilder();
                    for (int j = 0; j < msg.get(i).getData().length() / 2; j++) {
                        if (j > 0) {
                            byteBuilder.append(" ").append(msg.get(i).getData(), j * 2, (j + 1) * 2);
                        } else {
                            byteBuilder.append(msg.get(i).getData(), 0, 2);
                        }
                    }
                    buffer.append(byteBuilder).append("\n");
                }
            }
            return buffer.toString();
        } else {
            return "";
        }
    }

    /**
     * Shown once when the full list reaches its cap. Confirm opens the save dialog for the shown
     * frames; cancel only closes.
     */
    private void showDataFullDialog() {
        BaseDialog messageDialog = new MessageDialog(context, context.getString(R.string.can_analyzer_data_full));
        messageDialog.showButton2(R.string.common_cancel, true, null);
        messageDialog.showButton1(R.string.common_confirm, true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
        messageDialog.show();
    }

    public void refreshView() {
        // Does nothing once the cap is reached, so the table stays frozen until a clear or an
        // import resets limitReached.
        if (limitReached) return;
        Logger.log("HZS", "updateData");
        adapter.notifyDataSetChanged();
        if (autoScroll) {
            listView.setSelection(adapter.getCount());
        }
    }


    /**
     * Implemented by the view's owner. isListening is checked before saving, and pauseListening is
     * called before an import.
     */
    public interface BusMessageListener {
        void pauseListening();

        boolean isListening();

        void startListening();
    }

    /**
     * Feeds the table from a list that CanIdInputDialog may swap, through setMessages, between the
     * full capture list and a filtered copy.
     */
    public class MessageAdapter extends BaseAdapter {
        private List<CanMessage> messages;
        private Context context;


        public MessageAdapter(List<CanMessage> messages, Context context) {
            this.messages = messages;
            this.context = context;
        }

        public List<CanMessage> getMessages() {
            return messages;
        }

        public void setMessages(List<CanMessage> messages) {
            this.messages = messages;
        }

        @Override
        public int getCount() {
            // Always reports at least 20 rows so the table is filled with blank lines. With 5
            // frames, getView draws 5 filled rows and 15 empty ones.
            return Math.max(messages.size(), 20);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end of the list, which are the padding rows from getCount, leave
            // message null.
            CanMessage message = null;
            if (position < messages.size()) {
                message = messages.get(position);
            }
            ViewHolder holder;
            // New rows get a fixed height from resources and a ViewHolder; recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_can_analyzer_message_receive_table, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.can_analyer_message_receive_data_item_height)));
                holder = new ViewHolder();
                holder.rxTxText = convertView.findViewById(R.id.tv_rxtx);
                holder.countText = convertView.findViewById(R.id.tv_count);
                holder.timeText = convertView.findViewById(R.id.tv_time);
                holder.channelText = convertView.findViewById(R.id.tv_ch);
                holder.canTypeText = convertView.findViewById(R.id.tv_canType);
                holder.canIdText = convertView.findViewById(R.id.tv_canId);
                holder.lengthText = convertView.findViewById(R.id.tv_length);
                holder.dataText = convertView.findViewById(R.id.tv_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is cleared because a recycled row may still show an older frame.
            if (message == null) {
                holder.rxTxText.setText("");
                holder.countText.setText("");
                holder.timeText.setText("");
                holder.channelText.setText("");
                holder.canIdText.setText("");
                holder.lengthText.setText("");
                holder.canTypeText.setText("");
                holder.dataText.setText("");
            } else {
                // rxTxText shows the 1-based row position within the shown list, and countText
                // shows the direction, where 1 is Tx. The channel is shown plus one.
                holder.rxTxText.setText(String.valueOf(position + 1));
                holder.countText.setText(message.getDirection() == 1 ? "Tx" : "Rx");
                holder.timeText.setText(String.valueOf(message.getTimestamp()));
                holder.channelText.setText(String.valueOf(message.getChannel() + 1));
                holder.canIdText.setText(message.getCanId());

                if (message.getData() != null && message.getData().length() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < message.getData().length() / 2; i++) {
                        if (i > 0) {
                            stringBuilder.append(" ").append(message.getData(), i * 2, (i + 1) * 2);
                        } else {
                            stringBuilder.append(message.getData(), 0, 2);
                        }
                    }
                    holder.dataText.setText(stringBuilder.toString());
                    // Length shows DLC when it is non-zero, otherwise the byte count of the data:
                    // DLC 0 with data 0210AB shows 3.
                    holder.lengthText.setText(message.getDlc() != 0 ? String.valueOf(message.getDlc()) : String.valueOf(message.getData().length() / 2));
                } else {
                    holder.dataText.setText("");
                    holder.lengthText.setText(String.valueOf(""));
                }
                String type = CanCommandBuilder.getTypeName(message.getFrameType());
                holder.canTypeText.setText(type);
            }

            return convertView;
        }

        /**
         * Caches the eight text views of one row so getView skips findViewById on recycled rows.
         */
        public class ViewHolder {
            public TextView rxTxText;
            public TextView countText;
            public TextView timeText;
            public TextView channelText;
            public TextView canIdText;
            public TextView lengthText;
            public TextView canTypeText;
            public TextView dataText;
        }
    }
}
