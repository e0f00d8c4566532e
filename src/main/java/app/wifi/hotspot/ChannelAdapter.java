/*
 * Adapts a list of Channel entries to list rows. GenericListAdapter asks createViewHolder for a
 * holder built from the item layout, then bindViewHolder fills the holder's two text views from
 * the entry at that position.
 */
package app.wifi.hotspot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.adapter.GenericListAdapter;

import java.util.List;

public class ChannelAdapter extends GenericListAdapter<ChannelAdapter.ChannelHolder, ChannelAdapter.Channel> {

    public ChannelAdapter(Context context, List<Channel> list) {
        super(context, list);
    }

    @Override
    public ChannelHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = inflateItem(R.layout.item_wifi_channel_list, parent);
        return new ChannelHolder(view);
    }

    @Override
    public void bindViewHolder(ChannelHolder holder, int position) {
        Channel channel = getItem(position);
        // The channel number is formatted with %d in the default locale. The band label is shown
        // exactly as stored, for example "2.412GHz".
        holder.channelText.setText(String.format("%d", channel.channel));
        holder.bandText.setText(channel.getBand());
    }

    /**
     * A plain pair of a channel number and its display label. Both fields are public.
     */
    public static final class Channel {
        public int channel;
        public String band;

        public Channel(int channel, String band) {
            this.channel = channel;
            this.band = band;
        }

        public String getBand() {
            return band;
        }

        public int getChannel() {
            return channel;
        }
    }

    public class ChannelHolder extends BaseViewHolder2 {
        public TextView channelText;
        public TextView bandText;

        public ChannelHolder(View itemView) {
            super(itemView);
            // The two views are looked up once here, so binding only has to set their text.
            channelText = (TextView) itemView.findViewById(R.id.tv_wifi_channel_list_channel_col);
            bandText = (TextView) itemView.findViewById(R.id.tv_wifi_channel_list_band_col);
        }
    }
}
