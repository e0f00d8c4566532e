/*
 * Builds the settings panel for two CAN channels and keeps one ChannelParams per channel in step
 * with what the user picks. The constructor loads the display-name arrays and the default
 * parameters, then inflates the layout and wires the click listeners. Popup picks write straight
 * into the channel's params. Open/close requests, auto-baud requests and filter changes go out
 * through SettingListener, but the stored switch state only changes when the owner calls
 * applySwitchState back. setBaudRateText lets the owner push a hex baud rate into a channel's
 * params and its baud-rate label.
 */
package app.can.analyzer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.mainEngineReceiveSend.CanAnalyzerSettingFilterSelector;

import app.ui.dialog2.SpinnerPopup;
import app.util3.ToastUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/**
 * CAN分析仪设置视图
 * 显示CHi/CHii的配置参数、滤波选择和自动波特率检测
 */
public class CanAnalyzerSettingView extends FrameLayout {
    /**
     * Kept for the name lookups in initParams and for the popups and tips shown later, so it must
     * be assigned before initParams runs.
     */
    private Context context;
    /**
     * May stay null: every notification checks it first. With no listener, open and close clicks
     * only re-check the radio button and change nothing else.
     */
    private SettingListener settingListener;
    
    // CHi (CAN Channel I) UI references
    private Button ch1AutoBaudButton;
    /**
     * Shows CHi's on/off state. It follows chiSettingParams only through applySwitchState, because
     * the click handlers put the radio back to the current state instead of moving it.
     */
    private RadioGroup chiStateGroup;
    private CheckBox ch1PinBox;
    private CheckBox ch1TerminalResistorBox;
    private CheckBox ch1AgreementBox;
    private CheckBox ch1IdTypeBox;
    private CheckBox ch1BaudRateBox;
    private CheckBox ch1DataBaudRateBox;
    /**
     * Row holding the data baud-rate picker. It is shown only when the protocol popup's second
     * item is chosen.
     */
    private View ch1BaudRateContainer;
    /**
     * Source of the filter copied into chiSettingParams just before an open request is sent.
     */
    private CanAnalyzerSettingFilterSelector ch1FilterSelector;
    
    // CHii (CAN Channel II) UI references
    private Button ch2AutoBaudButton;
    private RadioGroup chiiStateGroup;
    private CheckBox ch2CanHBox;
    private CheckBox ch2CanLBox;
    private CheckBox ch2TerminalResistorBox;
    private CheckBox ch2AgreementBox;
    private CheckBox ch2IdTypeBox;
    private CheckBox ch2BaudRateBox;
    private CheckBox ch2DataBaudRateBox;
    private View ch2BaudRateContainer;
    /**
     * Looked up in setupAutoBaudListeners rather than initializeUIReferences, so it is null until
     * that step of initViews has run.
     */
    private CanAnalyzerSettingFilterSelector ch2FilterSelector;
    
    // Data arrays
    private String[] pinItems;
    private String[] terminalResistorItems;
    private String[] agreementItems;
    private String[] idTypeItems;
    private String[] baudRateItems;
    private String[] dataBaudRateItems;
    private String[] canHighLowItems;
    
    /**
     * The two parameter objects are owned by this view and handed by reference to the listener and
     * to callers of the getters.
     */
    private ChannelParams chiSettingParams;
    private ChannelParams chiiSettingParams;
    
    public CanAnalyzerSettingView(Context context) {
        this(context, null);
    }
    
    public CanAnalyzerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * context is stored before initParams because the name arrays are loaded from it. initParams
     * runs before initViews so the params exist before any listener can read them.
     */
    public CanAnalyzerSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initParams();
        initViews(context);
    }
    
    /**
     * Fills the popup name arrays and sets both channels to closed, resistor enabled, CAN_20,
     * standard frames, 500K and M2.
     */
    private void initParams() {
        pinItems = CanCommandBuilder.getPinRangeNames(context);
        canHighLowItems = CanCommandBuilder.getPinNames(context);
        terminalResistorItems = CanCommandBuilder.getResistanceNames(context);
        agreementItems = CanCommandBuilder.getCanVersionNames(context);
        idTypeItems = CanCommandBuilder.getFrameFormatNames(context);
        baudRateItems = CanCommandBuilder.getBaudRateNames(context);
        dataBaudRateItems = CanCommandBuilder.getCanFdRateNames(context);
        
        // Initialize CHi (Channel I) params
        chiSettingParams = new ChannelParams();
        chiSettingParams.setChannel(0);
        // CHi is configured by a pin group.
        chiSettingParams.setPin(ObdPinGroup.PIN_6_14);
        chiSettingParams.setSwitchState(SwitchState.CLOSE);
        chiSettingParams.setResistorState(ToggleState.ENABLE);
        chiSettingParams.setProtocol(CanProtocolType.CAN_20);
        chiSettingParams.setFrameFormat(FrameFormat.STANDARD);
        chiSettingParams.setBaudRate(CanBaudRate.K500);
        // The raw hex baud rate is set from the same enum so that both fields agree from the
        // start.
        chiSettingParams.setRawBaudRate(CanCommandBuilder.getBaudRateHex(CanBaudRate.K500));
        chiSettingParams.setBusMode(CanFdBaudRate.M2);
        
        // Initialize CHii (Channel II) params
        chiiSettingParams = new ChannelParams();
        // Channel index 1 sends this object down the CHii branch in applySwitchState and
        // setBaudRateText.
        chiiSettingParams.setChannel(1);
        // CHii is configured by two separate pins instead of a pin group.
        chiiSettingParams.setLowPin(ObdPin.PIN_3);
        chiiSettingParams.setHighPin(ObdPin.PIN_11);
        chiiSettingParams.setSwitchState(SwitchState.CLOSE);
        chiiSettingParams.setResistorState(ToggleState.ENABLE);
        chiiSettingParams.setProtocol(CanProtocolType.CAN_20);
        chiiSettingParams.setFrameFormat(FrameFormat.STANDARD);
        chiiSettingParams.setBaudRate(CanBaudRate.K500);
        chiiSettingParams.setRawBaudRate(CanCommandBuilder.getBaudRateHex(CanBaudRate.K500));
        chiiSettingParams.setBusMode(CanFdBaudRate.M2);
    }
    
    private void initViews(Context context) {
        // Inflated with no parent, so the layout's own size attributes are replaced by the
        // MATCH_PARENT params given to addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_can_analyzer_setting, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        
        // Initialize UI references
        initializeUIReferences(rootView);
        
        // Set up switch listeners
        setupSwitchListeners(rootView);
        
        // Set up auto baud listeners
        setupAutoBaudListeners();
        
        // Set up spinner listeners
        setupSpinnerListeners();
    }
    
    private void initializeUIReferences(View rootView) {
        // CHi references
        ch1FilterSelector = rootView.findViewById(R.id.ch1_filter_selector);
        chiStateGroup = rootView.findViewById(R.id.radiogroup_chi_state);
        chiiStateGroup = rootView.findViewById(R.id.radiogroup_chii_state);
        ch1BaudRateContainer = rootView.findViewById(R.id.ll_ch1_data_baud_rate_container);
        ch1AutoBaudButton = rootView.findViewById(R.id.bt_ch1_auto_baud_rate);
        
        // CHii references
        ch2BaudRateContainer = rootView.findViewById(R.id.ll_ch2_data_baud_rate_container);
        ch2AutoBaudButton = rootView.findViewById(R.id.bt_ch2_auto_baud_rate);
        
        // Initialize states (default close)
        chiStateGroup.check(R.id.radiogroup_chi_state_close);
        chiiStateGroup.check(R.id.radiogroup_chii_state_close);
    }
    
    /**
     * Each radio click only asks for a change: it puts the radio back to the current state and
     * leaves the stored state alone, so the UI moves only when applySwitchState confirms.
     */
    private void setupSwitchListeners(View rootView) {
        // CHi switch listeners
        rootView.findViewById(R.id.radiogroup_chi_state_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the channel is currently closed. A click on open while already
                // open does nothing.
                if (chiSettingParams.getSwitchState() == SwitchState.CLOSE) {
                    // Clicking open has just checked the open button, so the close button is
                    // checked again until the owner answers.
                    chiStateGroup.check(R.id.radiogroup_chi_state_close);
                    if (settingListener != null) {
                        // Set filter before notifying listener
                        chiSettingParams.setFilter(ch1FilterSelector.getCurFilter());
                        settingListener.onSwitchChanged(chiSettingParams, SwitchState.OPEN);
                    }
                }
            }
        });
        
        rootView.findViewById(R.id.radiogroup_chi_state_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the open handler: acts only when open and checks the open button
                // again. No filter is copied when closing.
                if (chiSettingParams.getSwitchState() == SwitchState.OPEN) {
                    chiStateGroup.check(R.id.radiogroup_chi_state_open);
                    if (settingListener != null) {
                        settingListener.onSwitchChanged(chiSettingParams, SwitchState.CLOSE);
                    }
                }
            }
        });
        
        // CHii switch listeners
        rootView.findViewById(R.id.radiogroup_chii_state_open).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiiSettingParams.getSwitchState() == SwitchState.CLOSE) {
                    chiiStateGroup.check(R.id.radiogroup_chii_state_close);
                    if (settingListener != null) {
                        // Set filter before notifying listener
                        chiiSettingParams.setFilter(ch2FilterSelector.getCurFilter());
                        settingListener.onSwitchChanged(chiiSettingParams, SwitchState.OPEN);
                    }
                }
            }
        });
        
        rootView.findViewById(R.id.radiogroup_chii_state_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiiSettingParams.getSwitchState() == SwitchState.OPEN) {
                    chiiStateGroup.check(R.id.radiogroup_chii_state_open);
                    if (settingListener != null) {
                        settingListener.onSwitchChanged(chiiSettingParams, SwitchState.CLOSE);
                    }
                }
            }
        });
    }
    
    /**
     * Auto-baud detection is refused while either channel is open, not only the one whose button
     * was pressed.
     */
    private void setupAutoBaudListeners() {
        // CHi auto baud listener
        ch1AutoBaudButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiSettingParams.getSwitchState() == SwitchState.OPEN ||
                        chiiSettingParams.getSwitchState() == SwitchState.OPEN) {
                    ToastUtils.showTip(context, R.string.can_analyzer_get_baud_rate_tip);
                    return;
                }
                // Marks the request on the params before the listener receives that same object.
                chiSettingParams.requestAutoBaud(true);
                if (settingListener != null) {
                    settingListener.onAutoBaudRequested(chiSettingParams);
                }
            }
        });
        
        // CHii auto baud listener
        ch2AutoBaudButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chiSettingParams.getSwitchState() == SwitchState.OPEN ||
                        chiiSettingParams.getSwitchState() == SwitchState.OPEN) {
                    ToastUtils.showToast(context, R.string.can_analyzer_get_baud_rate_tip);
                    return;
                }
                chiiSettingParams.requestAutoBaud(true);
                if (settingListener != null) {
                    settingListener.onAutoBaudRequested(chiiSettingParams);
                }
            }
        });
        
        // Filter selector listeners
        ch1FilterSelector.setFilterChangeListener(new CanAnalyzerSettingFilterSelector.FilterChangeListener() {
            @Override
            public void onFilterChanged(FilterConfig filter) {
                // Replaces the stored filter whenever the selector reports a change, whether or
                // not the channel is open.
                chiSettingParams.setFilter(filter);
                if (settingListener != null) {
                    // The second argument is the channel index, 0 here and 1 for CHii, the same
                    // value as params.getChannel().
                    settingListener.onFilterChanged(chiSettingParams, 0);
                }
            }
        });
        
        // Looked up from this view rather than rootView. That finds the same child, because
        // rootView has been added beneath this view.
        ch2FilterSelector = ((CanAnalyzerSettingFilterSelector) findViewById(R.id.ch2_filter_selector));
        ch2FilterSelector.setFilterChangeListener(new CanAnalyzerSettingFilterSelector.FilterChangeListener() {
            @Override
            public void onFilterChanged(FilterConfig filter) {
                chiiSettingParams.setFilter(filter);
                if (settingListener != null) {
                    settingListener.onFilterChanged(chiiSettingParams, 1);
                }
            }
        });
    }
    
    /**
     * Each box opens a popup of its name array anchored to itself. showItemPopup tells the boxes
     * apart by reference, so each field is assigned before its listener can fire.
     */
    private void setupSpinnerListeners() {
        ch1PinBox = ((CheckBox) findViewById(R.id.cb_ch1_pin));
        ch1PinBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(pinItems, ch1PinBox);
            }
        });
        // The user cannot pick CHi's pin group directly. It is set only by the protocol choice in
        // showItemPopup.
        ch1PinBox.setEnabled(false);
        
        ch1TerminalResistorBox = ((CheckBox) findViewById(R.id.cb_ch1_terminal_resistor));
        ch1TerminalResistorBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(terminalResistorItems, ch1TerminalResistorBox);
            }
        });
        
        ch1AgreementBox = ((CheckBox) findViewById(R.id.cb_ch1_agreement_type));
        ch1AgreementBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(agreementItems, ch1AgreementBox);
            }
        });
        
        ch1IdTypeBox = ((CheckBox) findViewById(R.id.cb_ch1_id_type));
        ch1IdTypeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(idTypeItems, ch1IdTypeBox);
            }
        });
        
        ch1BaudRateBox = ((CheckBox) findViewById(R.id.cb_ch1_baud_rate));
        ch1BaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(baudRateItems, ch1BaudRateBox);
            }
        });
        
        ch1DataBaudRateBox = ((CheckBox) findViewById(R.id.cb_ch1_data_baud_rate));
        ch1DataBaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(dataBaudRateItems, ch1DataBaudRateBox);
            }
        });
        
        ch2CanHBox = ((CheckBox) findViewById(R.id.cb_ch2_can_h));
        ch2CanHBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(canHighLowItems, ch2CanHBox);
            }
        });
        
        ch2CanLBox = ((CheckBox) findViewById(R.id.cb_ch2_can_l));
        ch2CanLBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(canHighLowItems, ch2CanLBox);
            }
        });
        
        ch2TerminalResistorBox = ((CheckBox) findViewById(R.id.cb_ch2_terminal_resistor));
        ch2TerminalResistorBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(terminalResistorItems, ch2TerminalResistorBox);
            }
        });
        
        ch2AgreementBox = ((CheckBox) findViewById(R.id.cb_ch2_agreement_type));
        ch2AgreementBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CHii's protocol popup offers only the first two protocol names. Positions 0 and
                // 1 still map to the first two CanProtocolType ordinals.
                showItemPopup(new String[]{agreementItems[0], agreementItems[1]}, ch2AgreementBox);
            }
        });
        
        ch2IdTypeBox = ((CheckBox) findViewById(R.id.cb_ch2_id_type));
        ch2IdTypeBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(idTypeItems, ch2IdTypeBox);
            }
        });
        
        ch2BaudRateBox = ((CheckBox) findViewById(R.id.cb_ch2_baud_rate));
        ch2BaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(baudRateItems, ch2BaudRateBox);
            }
        });
        
        ch2DataBaudRateBox = ((CheckBox) findViewById(R.id.cb_ch2_data_baud_rate));
        ch2DataBaudRateBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemPopup(dataBaudRateItems, ch2DataBaudRateBox);
            }
        });
    }
    
    /**
     * Apply switch state from external
     */
    public void applySwitchState(ChannelParams params, SwitchState state) {
        // Channel 0 updates CHi and any other index updates CHii. Both the radio group and the
        // stored state are set, which is the only route by which the stored switch state changes
        // after construction.
        if (params.getChannel() == 0) {
            // Any state other than OPEN, including null, is treated as CLOSE.
            if (state != SwitchState.OPEN) {
                chiStateGroup.check(R.id.radiogroup_chi_state_close);
                chiSettingParams.setSwitchState(SwitchState.CLOSE);
            } else {
                chiStateGroup.check(R.id.radiogroup_chi_state_open);
                chiSettingParams.setSwitchState(SwitchState.OPEN);
            }
        } else {
            if (state != SwitchState.OPEN) {
                chiiStateGroup.check(R.id.radiogroup_chii_state_close);
                chiiSettingParams.setSwitchState(SwitchState.CLOSE);
            } else {
                chiiStateGroup.check(R.id.radiogroup_chii_state_open);
                chiiSettingParams.setSwitchState(SwitchState.OPEN);
            }
        }
    }
    
    /**
     * Update baud rate display text
     */
    public void setBaudRateText(ChannelParams params, String baudRateHex) {
        // Convert hex to decimal
        long baudRate = Long.parseLong(baudRateHex, 16);
        // The value is parsed as a hex string, so non-hex text throws NumberFormatException. For
        // example, "7A120" parses to 500000.
        float rate = baudRate * 1.0F;
        String displayText;
        
        // At 1000000 and above the label is in millions, below it in thousands. 500000 is below,
        // so 500000 / 1000 gives 500 and the label reads "500". "F4240" is 1000000 and reads "1".
        if (baudRate >= 1000000L) {
            BigDecimal divided = new BigDecimal(rate / 1000000.0F);
            String value = divided.stripTrailingZeros().toPlainString();
            displayText = value + "";
        } else {
            BigDecimal divided = new BigDecimal(rate / 1000.0F);
            String value = divided.stripTrailingZeros().toPlainString();
            displayText = value + "";
        }
        
        // Only the raw hex and the label change. The CanBaudRate enum in the params keeps its
        // earlier value.
        if (params.getChannel() == 0) {
            chiSettingParams.setRawBaudRate(baudRateHex);
            ch1BaudRateBox.setText(displayText);
        } else {
            chiiSettingParams.setRawBaudRate(baudRateHex);
            ch2BaudRateBox.setText(displayText);
        }
    }
    
    /**
     * Opens a drop-down of itemList under anchor. When a row is picked, the anchor decides which
     * field of which channel's params to set, and the anchor's label becomes the picked name.
     */
    private void showItemPopup(String[] itemList, final View anchor) {
        int gravity = 3;
        
        SpinnerPopup popup = new SpinnerPopup(context);
        // The popup is made as wide as the box that opened it.
        popup.setPopupWidth(anchor.getWidth());
        
        List<String> itemListStr = Arrays.asList(itemList);
        
        popup.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All popups share this handler. Only anchors compared in the chain below change
                // params; the label is still set for any other anchor.
                CheckBox checkBox = (CheckBox) anchor;
                
                if (anchor == ch1PinBox) {
                    // position is used as an ordinal: row 0 of pinItems becomes the first
                    // ObdPinGroup constant.
                    chiSettingParams.setPin(ObdPinGroup.values()[position]);
                } else if (anchor == ch1TerminalResistorBox) {
                    chiSettingParams.setResistorState(ToggleState.values()[position]);
                } else if (anchor == ch1AgreementBox) {
                    // Show/hide data baud rate container
                    if (position == 1) {
                        // Only the second protocol row shows the data baud-rate row. Every other
                        // choice uses INVISIBLE, which keeps its space in the layout.
                        ch1BaudRateContainer.setVisibility(View.VISIBLE);
                    } else {
                        ch1BaudRateContainer.setVisibility(View.INVISIBLE);
                    }
                    
                    // Check if CANSW protocol requires specific pin
                    if (CanProtocolType.values()[position] == CanProtocolType.CAN_SW) {
                        // CAN_SW fixes the pin group to PIN_1 and the baud rate to K33_3, sets
                        // both labels to match, and locks the baud box and the auto-baud button.
                        chiSettingParams.setPin(ObdPinGroup.PIN_1);
                        ch1PinBox.setText(CanCommandBuilder.getPinRangeName(ObdPinGroup.PIN_1));
                        ch1AutoBaudButton.setEnabled(false);
                        ch1BaudRateBox.setText(CanCommandBuilder.getBaudRateName(CanBaudRate.K33_3, context));
                        chiSettingParams.setBaudRate(CanBaudRate.K33_3);
                        chiSettingParams.setRawBaudRate(CanCommandBuilder.getBaudRateHex(CanBaudRate.K33_3));
                        ch1BaudRateBox.setEnabled(false);
                    } else {
                        // Any other protocol restores PIN_6_14 and unlocks both controls. The baud
                        // rate is left at whatever value it already had, so after CAN_SW it stays
                        // at K33_3 until the user picks another.
                        chiSettingParams.setPin(ObdPinGroup.PIN_6_14);
                        ch1PinBox.setText(CanCommandBuilder.getPinRangeName(ObdPinGroup.PIN_6_14));
                        ch1AutoBaudButton.setEnabled(true);
                        ch1BaudRateBox.setEnabled(true);
                    }
                    // The protocol is stored after the pin and baud handling, using the same
                    // position as the ordinal.
                    chiSettingParams.setProtocol(CanProtocolType.values()[position]);
                } else if (anchor == ch1IdTypeBox) {
                    chiSettingParams.setFrameFormat(FrameFormat.values()[position]);
                } else if (anchor == ch1BaudRateBox) {
                    chiSettingParams.setBaudRate(CanBaudRate.values()[position]);
                    chiSettingParams.setRawBaudRate(CanCommandBuilder.getBaudRateHex(CanBaudRate.values()[position]));
                } else if (anchor == ch1DataBaudRateBox) {
                    chiSettingParams.setBusMode(CanFdBaudRate.values()[position]);
                } else if (anchor == ch2CanHBox) {
                    // If the picked pin equals the other stored pin, a tip is shown and the method
                    // returns early, so neither params nor the box label change.
                    if (chiiSettingParams.getHighPin() == ObdPin.values()[position]) {
                        ToastUtils.showTip(context, R.string.can_analyzer_low_pin_set);
                        return;
                    }
                    // The CAN-H box writes lowPin, and the CAN-L box below writes highPin.
                    chiiSettingParams.setLowPin(ObdPin.values()[position]);
                } else if (anchor == ch2CanLBox) {
                    if (chiiSettingParams.getLowPin() == ObdPin.values()[position]) {
                        ToastUtils.showTip(context, R.string.can_analyzer_high_pin_set);
                        return;
                    }
                    chiiSettingParams.setHighPin(ObdPin.values()[position]);
                } else if (anchor == ch2AgreementBox) {
                    // CHii protocol selection
                    if (position == 1) {
                        ch2BaudRateContainer.setVisibility(View.VISIBLE);
                    } else {
                        ch2BaudRateContainer.setVisibility(View.INVISIBLE);
                    }
                    // Unlike CHi, there is no pin or baud-rate override on CHii; only the data
                    // baud-rate row's visibility follows the choice.
                    chiiSettingParams.setProtocol(CanProtocolType.values()[position]);
                } else if (anchor == ch2TerminalResistorBox) {
                    chiiSettingParams.setResistorState(ToggleState.values()[position]);
                } else if (anchor == ch2IdTypeBox) {
                    chiiSettingParams.setFrameFormat(FrameFormat.values()[position]);
                } else if (anchor == ch2BaudRateBox) {
                    // The enum and its raw hex are updated together, so both fields describe the
                    // same rate.
                    chiiSettingParams.setBaudRate(CanBaudRate.values()[position]);
                    chiiSettingParams.setRawBaudRate(CanCommandBuilder.getBaudRateHex(CanBaudRate.values()[position]));
                } else if (anchor == ch2DataBaudRateBox) {
                    chiiSettingParams.setBusMode(CanFdBaudRate.values()[position]);
                }
                
                // Runs for every pick except the duplicate-pin early returns, so the label always
                // shows the accepted value.
                checkBox.setText(itemList[position]);
            }
        });
        
        // The list was built with Arrays.asList, so it is a view over itemList, which is the same
        // array the click handler indexes.
        popup.showDropDownWithType(anchor, itemListStr, gravity, 2);
    }
    
    // Getters
    public ChannelParams getChiSettingParams() {
        // Returns the live object, so later picks in the panel show up in what the caller holds.
        return chiSettingParams;
    }
    
    public ChannelParams getChiiSettingParams() {
        return chiiSettingParams;
    }
    
    public void setSettingListener(SettingListener listener) {
        this.settingListener = listener;
    }
    
    /**
     * Listener interface
     */
    public interface SettingListener {
        /**
         * newState is the state being asked for, not one already applied. The owner confirms it by
         * calling applySwitchState.
         */
        void onSwitchChanged(ChannelParams params, SwitchState newState);
        void onAutoBaudRequested(ChannelParams params);
        void onFilterChanged(ChannelParams params, int channel);
    }
}
