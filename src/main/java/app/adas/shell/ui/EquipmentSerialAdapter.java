/*
 * Lists SimCardInfo serial numbers, where each row shows the number, a checkbox and an unbind
 * button that follow the item's isCheck flag. Clicks on the dropdown area and on the unbind button
 * go to the AITEquipmentFragment set through setFragment, as showInfoPopup with the row root and
 * position, or selectSerial with the position. The fragment must be set before any row is clicked,
 * because the listeners call it without a check. setSerials swaps the backing list and redraws.
 * Rows are reused through a holder stored in the tag.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.mine.AITEquipmentFragment;

import app.diag.dto.SimCardInfo;

import java.util.ArrayList;
import java.util.List;

public class EquipmentSerialAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows nothing before setSerials. A later null is treated as zero
     * rows by getCount.
     */
    public List<SimCardInfo> serials = new ArrayList<>();
    public LayoutInflater inflater;
    public AITEquipmentFragment fragment;

    public EquipmentSerialAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setFragment(AITEquipmentFragment fragment) {
        this.fragment = fragment;
    }

    public void setSerials(List<SimCardInfo> serials) {
        this.serials = serials;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serials != null ? serials.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return serials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EquipmentSerialHolder holder;
        View view;
        if (convertView == null) {
            holder = new EquipmentSerialHolder();
            view = inflater.inflate(R.layout.mine_serialno_item, null);

            holder.serialText = (TextView) view.findViewById(R.id.tv_serial_number);
            holder.unbindButton = (Button) view.findViewById(R.id.btn_unbinding);
            // This initial visibility is overwritten on every bind by the check-state branch
            // below.
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.checkBox = (CheckBox) view.findViewById(R.id.iv_checkbox);
            holder.spinnerDown = (ImageView) view.findViewById(R.id.btn_spinner_down);
            holder.spinnerDownNew = (LinearLayout) view.findViewById(R.id.btn_spinner_down_new);
            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.relat_item_root);

            view.setTag(holder);
        } else {
            holder = (EquipmentSerialHolder) convertView.getTag();
            view = convertView;
        }

        holder.serialText.setText(serials.get(position).getSerial_number());
        // Checked state drives button visibility, the checkbox and the row's activated state. Both
        // branches set all three, so a recycled row never keeps stale values.
        if (serials.get(position).isCheck()) {
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            view.setActivated(true);
        } else {
            holder.unbindButton.setVisibility(View.GONE);
            holder.checkBox.setChecked(false);
            view.setActivated(false);
        }

        // Listeners are reattached on every bind so they capture this row's position. The
        // spinnerDown image gets no listener here.
        holder.spinnerDownNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored on the whole row area and told which serial position it
                // describes.
                fragment.showInfoPopup(holder.itemRoot,position);
            }
        });
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unbinding is delegated by position, so the fragment resolves which serial to act
                // on.
                fragment.selectSerial(position);
            }
        });
        return view;
    }

    public class EquipmentSerialHolder {
        public TextView serialText;
        public Button unbindButton;
        public CheckBox checkBox;
        public ImageView spinnerDown;
        public LinearLayout spinnerDownNew;// 下拉按钮
        public RelativeLayout itemRoot ;// 选项整个区域
    }
}
