/*
 * Shows a list of CanDataModel frames in an Android list, one text row per frame. getView picks
 * the received or the sent bytes, pads the CAN id to eight uppercase hex digits and appends each
 * byte as two hex digits. Rows are reused through a ViewHolder kept in each inflated view's tag.
 * The adapter keeps the list it was given, so changes to that list appear once the list view is
 * told the data changed.
 */
package app.can.analyzer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import e.h.x.f.can.CanDataModel;

import java.util.ArrayList;
import java.util.List;

public class ReceiveDataAdapter extends BaseAdapter
{
    public List<CanDataModel> items;
    public Context context;

    public ReceiveDataAdapter(Context context, List<CanDataModel> items)
    {
        this.context = context;
        // A null list becomes an empty ArrayList, so getCount and getView never dereference null.
        if (items == null)
            items = new ArrayList<>();
        this.items = items;
    }

    public List<CanDataModel> getItems()
    {
        return items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CanDataModel canDataModel = items.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_engine_receive_show_data, null, false);
            // The holder is tagged and its TextView looked up only once per inflated row; recycled
            // rows take the holder back from the tag.
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_show_data);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        byte[] receiveData;
        // Received frames show their received bytes and all others their sent bytes; the same flag
        // picks the Recv or Send label below.
        if (canDataModel.isReceiveData())
        {
            receiveData = canDataModel.getReceiveData();
        }
        else
        {
            receiveData = canDataModel.getSendData();
        }

        // CAN id is left-padded with zeros to 8 hex digits
        String canId = Long.toHexString(canDataModel.getCanId()).toUpperCase();
        // Example: id 0x7E8 gives "7E8", which gets five zeros in front to become "000007E8"; ids
        // with eight or more digits are kept as they are.
        if (TextUtils.isEmpty(canId))
        {
            canId = "00000000";
        }
        else if (canId.length() < 8)
        {
            String zeros = "00000000";
            canId = zeros.substring(0, 8 - canId.length()) + canId;
        }
        String data = canDataModel.isReceiveData() ? "Recv: " : "Send: ";
        data = data + canId + "  ";

        // Each byte is padded to two digits, uppercased and preceded by one space, so bytes 0x02
        // and 0x3E after id 7E8 give "Recv: 000007E8   02 3E".
        for (int i = 0; i < receiveData.length; i++)
        {
            String byteForCan = ByteHexHelper.byteToHexString(receiveData[i]);
            if (byteForCan.length() == 1)
                byteForCan = "0" + byteForCan;
            data = data + " " + byteForCan.toUpperCase();
        }

        holder.textView.setText(data);
        return convertView;
    }

    public class ViewHolder
    {
        public TextView textView;
    }
}
