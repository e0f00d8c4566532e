/*
 * Abstract dialog that lists ECU software versions, with confirm and cancel buttons wired to
 * abstract callbacks. The list lives in historyView, which is inflated once in the constructor and
 * returned by createCustomView. addVersionItem appends one row per SoftVersionRecord to that
 * view's content container, so adding the same record twice shows two rows.
 */
package app.dalverix.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.dms.model.SoftVersionRecord;
import app.ui.dialog2.BaseDialog;

public abstract class HistoryVersionDialog extends BaseDialog {

	public ViewGroup historyView;

	public HistoryVersionDialog(Context context) {
		super(context);
		historyView = (ViewGroup) LayoutInflater.from(this.context).inflate(
				R.layout.dialog_chery_history_version, null);
	}

	@SuppressWarnings("deprecation")
	public void showDialog(int titleStrId, boolean isButton1p) {

		setTitle(titleStrId);
		// When the flag is true, the dialog can be cancelled with the back button.
		setCancelable(isButton1p);

		// The click handlers only forward to onConfirm and onCancel; any further action is left to
		// the subclass.
		showButton1(R.string.btn_confirm,true,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onConfirm();
				
			}
		});
				
		showButton2(R.string.btn_canlce,true, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancel();
			}
		});

		show();
	}

	public abstract void onConfirm();
	public abstract void onCancel();
	
	public void addVersionItem(SoftVersionRecord info) {

		// Each row spans the container's width, and its height wraps its text.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_chery_history_version_item, null);

		LinearLayout content = (LinearLayout) historyView
				.findViewById(R.id.chery_history_version_content);
		content.addView(view, params);

		// The row shows the ECU name, application software version, calibration software version
		// and update time, exactly as the record returns them.
		TextView tv_ecu_name = (TextView) view.findViewById(R.id.tv_ecu_name);
		tv_ecu_name.setText(info.getEcu());

		TextView tv_ecu_app_ver = (TextView) view
				.findViewById(R.id.tv_ecu_app_ver);
		tv_ecu_app_ver.setText(info.getAppSoftWareVer());

		TextView tv_ecu_cal_ver = (TextView) view
				.findViewById(R.id.tv_ecu_cal_ver);
		tv_ecu_cal_ver.setText(info.getCalSoftWareVer());

		TextView tv_update_time = (TextView) view
				.findViewById(R.id.tv_update_time);
		tv_update_time.setText(info.getUpdateTime());
	}

	@Override
	public View createCustomView() {
		return historyView;
	}

}
