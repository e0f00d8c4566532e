/*
 * Feeds SysAppMessageDto entries to a list view, one row per message showing its title. Each row's
 * MessageViewHolder is stored as the view's tag, so child lookups happen once per inflated row.
 * setMessages swaps the list and triggers a redraw.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.dto.SysAppMessageDto;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    public static final String TAG = MessageAdapter.class.getSimpleName();
    public List<SysAppMessageDto> messages = new ArrayList<>();
    public LayoutInflater inflater;

    public MessageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list is accepted: getCount then reports 0, so getView is never asked for a row.
     */
    public void setMessages(List<SysAppMessageDto> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MessageViewHolder holder;
        // A recycled view already carries its holder in its tag, so only new rows inflate the
        // layout and look up the title view.
        if (view == null) {
            holder = new MessageViewHolder();
            view = inflater.inflate(R.layout.mine_mymessage_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_message_title);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }
        SysAppMessageDto sysAppMessageDto = messages.get(i);
        Logger.log("devlog", new Object[]{"sysAppMessageDto=" + sysAppMessageDto});
        // An empty or null title leaves the text view as it was.
        if (!TextUtils.isEmpty(sysAppMessageDto.getMessageTitle())){
            holder.titleView.setText(sysAppMessageDto.getMessageTitle());
        }
        return view;
    }

    public class MessageViewHolder {
        public TextView titleView;
    }
}
