/*
 * Handles a tap on one encoding-frame value cell. It marks that cell selected in the owning
 * VMEncodeAdapter, then opens an edit dialog prefilled with the frame's value and titled with its
 * serial number. Confirming writes the padded value into the frame and into the adapter's current
 * holder, then forwards it to the adapter's change listener. Cancelling asks the listener to
 * refresh bit values for that position.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.device.model.EncodingFrameBean;
import app.ui.dialog2.InputDialog3;

public class EncodeClickListener implements View.OnClickListener {
		/**
		 * Same object as the adapter's list item at position, so setValue here changes what the
		 * adapter shows on its next bind.
		 */
		private final EncodingFrameBean encodingFrame;
		private final int position;
		private final VMEncodeAdapter adapter;

		public EncodeClickListener(VMEncodeAdapter adapter, int position, EncodingFrameBean frame) {
			super();
			this.adapter = adapter;
			this.position = position;
			this.encodingFrame = frame;
		}

		@Override
		public void onClick(View v) {
			// Selection is stored and the grid redrawn before the dialog opens, so the tapped cell
			// is highlighted while it is being edited.
			adapter.setSelection(position);
			adapter.notifyDataSetChanged();
			InputDialog3 dialog = new EncodeInputDialog(this, VMEncodeAdapter.getContext(adapter), VMEncodeAdapter.getContext(adapter).getString(R.string.edit), encodingFrame.getValue(), R.layout.layout_dialog_input_vmencode,
					VMEncodeAdapter.getContext(adapter).getString(R.string.str_serilno) + " " + encodingFrame.getSerialNo());
			dialog.setCancelable(false);
			dialog.showWithOptions(false, true);
		}

		public class EncodeInputDialog extends InputDialog3 {
			EncodeClickListener clickListener;

			public EncodeInputDialog(EncodeClickListener clickListener, Context context, String title, String value, int contentViewLayout, String subTitle) {
				super(context, title, value, contentViewLayout, subTitle);
				this.clickListener = clickListener;
			}

			@Override
			public void onConfirmInput(String value) {
				// Left-pads with zeros to at least two characters: "7" becomes "07" and "" becomes
				// "00", while longer input is kept unchanged.
				while (value.length() < 2) {
					value = "0" + value;
				}
				// adapter.holder is the holder set by the adapter's most recent getView call.
				clickListener.adapter.holder.valueView.setText(value);
				clickListener.encodingFrame.setValue(value);
				// The listener is optional; without one the edit stays only in the frame and the
				// text view.
				if(VMEncodeAdapter.getListener(clickListener.adapter)!=null){
					VMEncodeAdapter.getListener(clickListener.adapter).onEncodeInput(clickListener.position, value);
				}
				
			}

			@Override
			public void onCancelInput(String value) {
				// Cancelling leaves the frame untouched and only asks the listener, if set, to
				// refresh that position.
				if(VMEncodeAdapter.getListener(clickListener.adapter)!=null){
					VMEncodeAdapter.getListener(clickListener.adapter).onRefreshBitValues(clickListener.position);
				}
				
			}
		}
	}
