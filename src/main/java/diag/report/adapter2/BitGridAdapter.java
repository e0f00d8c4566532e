/*
 * Builds one grid cell per VmBitsBean, choosing a checkbox cell for a single bit (bit attribute 0)
 * and a spinner cell for any other attribute, whose bit number packs a start and an end bit. The
 * caller supplies the list through setItems and a change listener through setListener. Edits are
 * reported back through that listener by row position. Only spinner picks also store the chosen
 * index and value on the bean. The inner BitSpinnerAdapter shows each bean's descriptions as
 * wrapping text, both in the closed spinner and in its drop-down.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.device.model.VmBitsBean;
import app.util4.Logger;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;
import com.renvenix.x431pro.widget.CanNullDefSpinner;

import java.util.List;

public class BitGridAdapter extends BaseAdapter {

    /**
     * The list passed to setItems is stored as is; getView assumes it is non-null whenever
     * getCount has reported rows.
     */
    public List<VmBitsBean> items;
    public LayoutInflater inflater;
    public Context context;

    /**
     * Optional, and every callback checks it for null. With no listener, checkbox toggles go
     * nowhere and spinner picks are neither stored nor reported.
     */
    public VMEncodingFragment.OnEncodeChangeListener listener;

    public BitGridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(VMEncodingFragment.OnEncodeChangeListener l) {
        listener = l;
    }

    public void setItems(List<VmBitsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells until setItems is called.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new view and a new holder and ignores convertView, so each cell
        // gets its own fresh listeners and no state from an earlier cell.
        final VmBitsBean bean = items.get(position);
        Logger.debug("bitgrid", "getView.bean=" + bean);

        View itemView;

        BitViewHolder viewHolder = new BitViewHolder();

        // Attribute 0 uses the checkbox layout. Any other value uses the spinner layout, which has
        // no description or checkbox, so those holder fields stay null for it.
        if (bean.getBitAtt() == 0) {

            itemView = inflater.inflate(R.layout.item_gridlist_bit, null);

            viewHolder.textNo = (TextView) itemView.findViewById(R.id.bit_no);
            viewHolder.textDes = (TextView) itemView.findViewById(R.id.bit_des);
            viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.bit_check);

        } else {
            itemView = inflater.inflate(R.layout.item_gridlist_bit_spinner, null);

            viewHolder.textNo = (TextView) itemView.findViewById(R.id.bit_no);
            viewHolder.spinner = (CanNullDefSpinner) itemView.findViewById(R.id.bits_spinner);
        }

        itemView.setTag(viewHolder);

        // A checkbox cell shows only the first description, while a spinner cell offers the whole
        // list as its choices.
        List<String> bitDescs = bean.getBitDescs();

        if (bean.getBitAtt() == 0) {

            viewHolder.textNo.setText("bit   " + bean.getBitSn() + "");
            // The checked state is applied before the listener is attached, so restoring it does
            // not fire onCheckBoxChanged.
            viewHolder.checkBox.setChecked(bean.isChecked());

            if (bitDescs != null && !bitDescs.isEmpty()) {
                viewHolder.textDes.setText(bitDescs.get(0));
            }

            // Only the row position and new state are passed on. The bean's checked flag is not
            // changed here, so a rebuilt cell shows whatever isChecked returns at that time.
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.debug("bitgrid", "onCheckedChanged enter.");
                    if (listener != null) {
                        listener.onCheckBoxChanged(position, isChecked);
                    }
                }
            });
        } else {

            // 高4位为起始位，低4位为结束位
            int bitSpinnerSn1 = (bean.getBitSn() & 0Xf0) >> 4;
            int bitSpinnerSn2 = bean.getBitSn() & 0X0f;
            // Example: a bit number of 0x25 gives start 2 and end 5, so the label reads "bit 2-5".
            StringBuffer bitSpinnerSn = new StringBuffer();
            bitSpinnerSn.append("bit ");
            bitSpinnerSn.append(bitSpinnerSn1);
            bitSpinnerSn.append("-");
            bitSpinnerSn.append(bitSpinnerSn2);

            Logger.debug("bitgrid", "bitSpinnerSn=" + bitSpinnerSn.toString());

            viewHolder.textNo.setText(bitSpinnerSn.toString());

            // A new adapter is built on every call over the bean's description list. Spinner index
            // i is later used as the index into getBitValues, so position i in one list is taken
            // to match position i in the other.
            BitSpinnerAdapter itemAdapter = new BitSpinnerAdapter(context, R.layout.simple_spinner_item_vmencode, bean.getBitDescs());

            viewHolder.spinner.setAdapter(itemAdapter);
            viewHolder.spinner.setScrollBarFadeDuration(0);
            viewHolder.spinner.setScrollbarFadingEnabled(false);

            // -1 means no pick has been saved yet. The saved index is restored before the listener
            // is attached.
            if (bean.getSelectedSpinnerItem() != -1) {
                viewHolder.spinner.setSelection(bean.getSelectedSpinnerItem());
            }

            // A one-element array lets the anonymous listener flip a flag that belongs to this
            // cell; a plain local would have to be effectively final.
            final boolean[] firstCallOnRow = {true};
            viewHolder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {

                    boolean isSpinnerFirst = bean.isSpinnerFirst();

                    Logger.debug("bitgrid", "viewHolder.spinner..onIntemClick enter,i=" + i + ",l=" + l + ",isSpinnerFirst=" + isSpinnerFirst);

                    // The spinner fires once on its own for the initial selection of each new
                    // row. When nothing was saved yet, that first call hides the shown item and
                    // marks the bean so later picks are treated as real.
                    if ((isSpinnerFirst || firstCallOnRow[0]) && bean.getSelectedSpinnerItem() == -1) {

                        // INVISIBLE keeps the spinner's space in the layout but shows it blank
                        // until a real pick is made.
                        view.setVisibility(View.INVISIBLE);
                        bean.setSpinnerFirst(false);
                        firstCallOnRow[0] = false;
                    } else {

                        // Trace with saved index 3: setSelection(3) makes the first callback
                        // arrive with i = 3 and land here. It stores the value at index 3 and
                        // skips the listener, because the index has not changed. A later pick of 5
                        // stores 5 and reports it.
                        view.setVisibility(View.VISIBLE);

                        if (listener != null) {
                            bean.setCurrentValue(bean.getBitValues().get(i));
                            if (bean.getSelectedSpinnerItem() != i) {
                                bean.setSelectedSpinnerItem(i);
                                listener.onSpinnerItemChanged(position, i);
                            } else {
                                Logger.debug("bitgrid", "viewHolder.spinner..onIntemClick enter .bean.getSelectedSpinnerItem() ==i");
                            }
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Clearing the selection leaves the bean's saved index and value untouched.
                    return;
                }
            });

        }

        return itemView;
    }

    /**
     * Holds the child views found for one cell. It is set as the view's tag, but this adapter does
     * not read it back.
     */
    public class BitViewHolder {
        public TextView textNo;
        public TextView textDes;
        public CheckBox checkBox;
        public Spinner spinner;
    }


    /**
     * Uses the same item layout for the closed spinner and for the drop-down, with single-line
     * mode off so long descriptions wrap.
     */
    public class BitSpinnerAdapter extends ArrayAdapter<String> {
        public Context context;
        public List<String> items;

        public BitSpinnerAdapter(Context context, int textViewResourceId, List<String> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflter = LayoutInflater.from(context);
                convertView = inflter.inflate(R.layout.simple_spinner_item_vmencode, parent, false);
            }
            // The layout must contain a TextView with the framework id text1. The list kept here
            // is the one handed to super, so its size limits position.
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setSingleLine(false);
            tv.setText(items.get(position));
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflter = LayoutInflater.from(context);
                convertView = inflter.inflate(R.layout.simple_spinner_item_vmencode, parent, false);
            }
            TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
            tv.setSingleLine(false);
            tv.setText(items.get(position));

            return convertView;
        }
    }

}
