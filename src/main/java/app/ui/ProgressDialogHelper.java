/*
 * Keeps at most one loading dialog for the whole app in a static field. show closes any dialog
 * still on screen and builds a new one from the loading layout. dismiss closes that dialog and
 * clears the field. A second show without a dismiss closes the first dialog before opening the
 * next.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.general.lib.R;

import app.util4.Logger;

public class ProgressDialogHelper {
	private static Dialog dialog;

	public static void show(Context context, String text) {
		// The context is cast to Activity, so it must be one. A finishing activity gets no dialog.
		if (context == null || ((Activity) context).isFinishing()) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			dialog = null;
		}

		dialog = new Dialog(context, R.style.dialog_normal_Dim);
		dialog.show();
		LayoutInflater lay;
		View layout;
		lay = LayoutInflater.from(context);
		layout = lay.inflate(R.layout.loading_layout, null);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		// A null or empty text leaves tv_progress with whatever text the layout gives it.
		if (!TextUtils.isEmpty(text)) {
			((TextView) layout.findViewById(R.id.tv_progress)).setText(text);
		}
	}

	/**
	 * 取消进度框
	 * 
	 * @return true表示执行了此方法
	 */
	public static boolean dismiss(Context context) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				Logger.error(ProgressDialogHelper.class.getSimpleName(),
						"dismiss this progressDialog Error."
								+ e.getMessage());
				// When dismissing fails, the field keeps the dialog and false is returned, so a
				// later dismiss can try again.
				return false;
			}
			dialog = null;
			return true;
		}
		return false;
	}

}
