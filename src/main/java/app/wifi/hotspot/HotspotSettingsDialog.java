/*
 * Lets the user pick an access-point channel and choose whether the SSID is shown, editing a copy
 * of the given config rather than the config itself. The constructor copies those two fields into
 * workingConfig, builds the view and fills a fixed channel table. The checkbox and list listeners
 * write into workingConfig. On confirm, workingConfig is compared with the original and the
 * callback hears onHotspotSettingsUnchanged or onHotspotSettingsChanged; cancel always reports
 * unchanged.
 */
package app.wifi.hotspot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.physics.wifi.DPUWiFiAPConfig;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.wifi.DPUWiFiLinkModeSettings;

import app.ethernet.util.DebugLog;
import app.ui.dialog2.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class HotspotSettingsDialog extends BaseDialog implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * The original settings, which are read but never modified here. Confirm compares against
     * them.
     */
    public DPUWiFiAPConfig config;
    /**
     * The edited copy, holding only SSID display and channel. This is the object handed to
     * onHotspotSettingsChanged.
     */
    public DPUWiFiAPConfig workingConfig;
    public Context context;
    public View contentView = null;
    public Button firstButton, secondButton, thirdButton;
    public DPUWiFiLinkModeSettings.WiFiSettingCallback callback;
    public ChannelAdapter channelAdapter;
    public List<ChannelAdapter.Channel> channels;
    public CheckBox displaySwitch;
    public TextView currentChannelText;
    public ListView channelList;
    public HotspotSettingsDialog(Context context, boolean cancelable, DPUWiFiAPConfig config, DPUWiFiLinkModeSettings.WiFiSettingCallback callback) {
        super(context);
        this.context = context;
        this.config = config;
        // config must be non-null at this point, because its fields are read right away.
        workingConfig = new DPUWiFiAPConfig();
        workingConfig.setSSIDDisplay(this.config.isSSIDDisplay());
        workingConfig.setChannel(this.config.getChannel());

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_settings_hotspot_state, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        displaySwitch = (CheckBox) contentView.findViewById(R.id.chk_norvino30_wifi_display_switch);
        // The listener is attached before the setChecked calls below. If setChecked changes the
        // box's state, it runs onCheckedChanged, which writes the just-copied value into
        // workingConfig again.
        displaySwitch.setOnCheckedChangeListener(this);
        currentChannelText = (TextView) contentView.findViewById(R.id.txt_norvino30_wifi_current_channel);
        if (this.config.isSSIDDisplay()) {
            displaySwitch.setChecked(true);
        } else {
            displaySwitch.setChecked(false);
        }
        channelList = (ListView) contentView.findViewById(R.id.lst_norvino30_wifi_channel_list);
        channelList.setOnItemClickListener(this);

        firstButton = (Button) findViewById(R.id.button1);
        secondButton = (Button) findViewById(R.id.button2);
        thirdButton = (Button) findViewById(R.id.button3);

        channels = new ArrayList();

        fillChannels(channels);

        // Example: a saved channel 36 gives index 13, the first 5 GHz entry. A channel missing
        // from the table, such as 14, gives -1, and the label shows the caption with nothing after
        // the colon.
        int index = findChannelIndex(this.config.getChannel());

        if (index != -1) {
            String currentChannel = String.format("%s:%s", context.getString(R.string.text_wifi_current_channel), channels.get(index).getChannel());
            currentChannelText.setText(currentChannel);
            channelList.setSelection(index);
        } else {
            String currentChannel = String.format("%s:%s", context.getString(R.string.text_wifi_current_channel), "");
            currentChannelText.setText(currentChannel);
        }

        channelAdapter = new ChannelAdapter(context, channels);
        channelList.setAdapter(channelAdapter);
        setCancelable(cancelable);

        showButton1(R.string.btn_confirm, true, confirmClickListener);
        showButton2(R.string.btn_canlce, true, cancelClickListener);

        // callback is set last. The click listeners read it only when a button is pressed, which
        // happens after construction.
        this.callback = callback;
    }

    /**
     * Appends 26 entries: 13 at 2.4 GHz (channels 1 to 13) and 13 at 5 GHz (36 to 64 in steps of
     * 4, then 149 to 165). List positions follow this order, which findChannelIndex and
     * onItemClick rely on.
     */
    public final void fillChannels(List<ChannelAdapter.Channel> channels) {
        channels.add(new ChannelAdapter.Channel(1, "2.412GHz"));
        channels.add(new ChannelAdapter.Channel(2, "2.417GHz"));
        channels.add(new ChannelAdapter.Channel(3, "2.422GHz"));
        channels.add(new ChannelAdapter.Channel(4, "2.427GHz"));
        channels.add(new ChannelAdapter.Channel(5, "2.432GHz"));
        channels.add(new ChannelAdapter.Channel(6, "2.437GHz"));
        channels.add(new ChannelAdapter.Channel(7, "2.442GHz"));
        channels.add(new ChannelAdapter.Channel(8, "2.447GHz"));
        channels.add(new ChannelAdapter.Channel(9, "2.452GHz"));
        channels.add(new ChannelAdapter.Channel(10, "2.457GHz"));
        channels.add(new ChannelAdapter.Channel(11, "2.462GHz"));
        channels.add(new ChannelAdapter.Channel(12, "2.467GHz"));
        channels.add(new ChannelAdapter.Channel(13, "2.472GHz"));
        channels.add(new ChannelAdapter.Channel(36, "5.18 GHz"));
        channels.add(new ChannelAdapter.Channel(40, "5.2 GHz"));
        channels.add(new ChannelAdapter.Channel(44, "5.22 GHz"));
        channels.add(new ChannelAdapter.Channel(48, "5.24 GHz"));
        channels.add(new ChannelAdapter.Channel(52, "5.26 GHz"));
        channels.add(new ChannelAdapter.Channel(56, "5.28 GHz"));
        channels.add(new ChannelAdapter.Channel(60, "5.3 GHz"));
        channels.add(new ChannelAdapter.Channel(64, "5.32GHz"));
        channels.add(new ChannelAdapter.Channel(149, "5.745 GHz"));
        channels.add(new ChannelAdapter.Channel(153, "5.765 GHz"));
        channels.add(new ChannelAdapter.Channel(157, "5.785 GHz"));
        channels.add(new ChannelAdapter.Channel(161, "5.805 GHz"));
        channels.add(new ChannelAdapter.Channel(165, "5.825 GHz"));
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DebugLog.isDebug)
                DebugLog.d("WiFiHotspotSettingsDialog",
                        String.format(" WiFiHotspotSettingsDialog isSSIDDisplay=%b channel=%d ",
                                workingConfig.isSSIDDisplay(),
                                workingConfig.getChannel()));
            // Only the two copied fields are compared, so picking another channel and then the
            // original one again counts as unchanged.
            if (workingConfig.isSSIDDisplay() == config.isSSIDDisplay() && workingConfig.getChannel() == config.getChannel()) {
                callback.onHotspotSettingsUnchanged();
            } else {
                callback.onHotspotSettingsChanged(workingConfig);
            }
        }
    };

    /**
     * A linear scan that returns the first position whose channel number matches, or -1 when none
     * does. The table contains no duplicate numbers.
     */
    public final int findChannelIndex(int channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getChannel() == channel) {
                return i;
            }
        }
        return -1;
    }

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports unchanged no matter what was edited, and leaves workingConfig as it is.
            callback.onHotspotSettingsUnchanged();
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Filters by view id, so only the SSID display checkbox updates workingConfig.
        if (buttonView.getId() == R.id.chk_norvino30_wifi_display_switch) {
            workingConfig.setSSIDDisplay(isChecked);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tapped row updates both the label and workingConfig's channel. The -1 branch only
        // blanks the number in the label and keeps the previous channel.
        if (position != -1) {
            String currentChannel = String.format("%s:%s", context.getString(R.string.text_wifi_current_channel), channels.get(position).getChannel());
            currentChannelText.setText(currentChannel);
            workingConfig.setChannel(channels.get(position).getChannel());
        } else {
            String currentChannel = String.format("%s:%s", context.getString(R.string.text_wifi_current_channel), "");
            currentChannelText.setText(currentChannel);
        }
    }
}
