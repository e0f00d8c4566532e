/*
 * Backs a grid of encoding frames, each cell showing a serial number and an editable value.
 * getView binds each frame, highlights the cell at selectedPosition, and attaches an
 * EncodeClickListener that edits that cell. The listener reaches back through the static
 * getContext and getListener accessors and the shared holder field. setItems and setSelection do
 * not notify observers, so callers trigger the redraw.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.VMEncodingFragment;

import java.util.List;

import app.device.model.EncodingFrameBean;
import app.util4.Logger;
import app.util5.AppUtils;

public class VMEncodeAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;

	public List<EncodingFrameBean> items;
	/**
	 * -1 matches no position, so no cell is highlighted until setSelection is called.
	 */
	public int selectedPosition = -1;
	/**
	 * Overwritten on every getView call; EncodeClickListener writes the confirmed value through
	 * whichever holder it refers to at that moment.
	 */
	public EncodeHolder holder = null;

	/**
	 * Optional: while null, edits and cancels are not reported onward.
	 */
	public VMEncodingFragment.OnEncodeChangeListener listener;

	public VMEncodeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public static Context getContext(VMEncodeAdapter adapter) {
		return adapter.context;
	}

	public static VMEncodingFragment.OnEncodeChangeListener getListener(VMEncodeAdapter adapter) {
		return adapter.listener;
	}

	public void setSelection(int position) {
		Logger.info("kpw","setSelection positon="+position);
		selectedPosition = position;
	}

	public void setListener(VMEncodingFragment.OnEncodeChangeListener listener) {
		this.listener = listener;
	}

	public void setItems(List<EncodingFrameBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new EncodeHolder();
			// Inflated without a parent, so no parent layout params are applied to the cell's
			// root.
			convertView = inflater.inflate(R.layout.item_gridlist_encode_frame, null);
			holder.serialNoView = (TextView) convertView.findViewById(R.id.serial_no);
			holder.valueView = (TextView) convertView.findViewById(R.id.serial_value);
			convertView.setTag(holder);
		} else {
			holder = (EncodeHolder) convertView.getTag();
		}
		// getCount returns 0 while items is null, so getView is only asked for positions in a set
		// list.
		final EncodingFrameBean encodingFrame = items.get(position);
		holder.serialNoView.setText(encodingFrame.getSerialNo());
		holder.valueView.setText(encodingFrame.getValue());
		// Both branches set background and text colour on every bind, so a recycled cell never
		// carries a stale highlight.
		if (selectedPosition == position) {
			holder.valueView.setBackgroundResource(AppUtils.getThemeAttrResource(context, R.attr.diag_ds_value_change_unit_bg));
			holder.valueView.setTextColor(Color.WHITE);
		} else {
			holder.valueView.setBackgroundResource(R.drawable.bg_vmencode_serialvalue);
			holder.valueView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
		}
		// A new listener per bind captures the current position and frame, so a recycled view
		// edits the item it now shows.
		holder.valueView.setOnClickListener(new EncodeClickListener(this,position,encodingFrame));		
		return convertView;
	}

	public class EncodeHolder {
		public TextView serialNoView;
		public TextView valueView;
	}

}
