/*
 * Takes a serial number and a verification code, sends them with the stored user id through
 * FlashDeviceService under request code 38423, and on success returns to the device list. The view
 * is inflated into rootView in onCreateFragmentView, and its widgets are looked up in
 * onActivityCreated, so the view must exist first. On success it sets is_need_refresh_ait_sn and
 * calls goBack, which pops the back stack or, when that is empty, replaces this screen with
 * FlashEquipmentFragment.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.config.PermissionChecker;
import app.net.BaseResponse;
import app.cloud.service.FlashDeviceService;
import app.ui.dialog2.LoadingDialog2;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util2.CommonUtils;

/**
 * AIT SN BINDING
 */
public class FlashSNBindingFragment extends BaseFragment implements View.OnClickListener {
	public View rootView;
	public ClearEditText snInput;
	public ClearEditText codeInput;
	public Button bindButton;
	public String userId = "";
	public FlashDeviceService bindManager;
	public PreferenceStore userInfoStore;
	/**
	 * Copied from the inputs just before request 38423, and read by doInBackground for the bind
	 * call.
	 */
	public String serialNumber, verificationCode;

	@Override
	public Object doInBackground(int arg0) throws RequestException {
		switch (arg0) {
			// bind the entered serial number to the current user
			case 38423:
				return bindManager.bindFlashDevice(userId, serialNumber, verificationCode);
			default:
				break;
		}
		return super.doInBackground(arg0);
	}

	/**
	 * Resets only these fields; the text in snInput and codeInput is left unchanged.
	 */
	public final void clearInputs() {
		serialNumber = "";
		verificationCode = "";
	}

	public final void goBack() {
		// With no back stack entry to pop, the device list is opened in place of this screen
		// instead.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			replaceFragment(FlashEquipmentFragment.class.getName(), new Bundle(), false);
		}
	}

	@Override
	public void onActivityCreated(Bundle args) {
		super.onActivityCreated(args);
		if (userInfoStore == null) {
			userInfoStore = PreferenceStore.getInstance(mContext);
		}
		// Read here and again just before each request, so the bind uses the account signed in at
		// click time.
		userId = PreferenceStore.getInstance(mContext).getString("user_id");
		snInput = (ClearEditText) rootView.findViewById(R.id.edit_flash_sn);
		codeInput = (ClearEditText) rootView.findViewById(R.id.edit_verification_code);
		bindButton = (Button) rootView.findViewById(R.id.btn_binding_sn);
		bindButton.setOnClickListener(this);
		bindManager = new FlashDeviceService(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_binding_sn: {
				// A repeated tap reported by isRapidRepeat is ignored, so one bind request is not
				// sent twice.
				if (CommonUtils.isRapidRepeat(2000, 37250)) {
					return;
				}
				if (!PermissionChecker.checkPermission(mContext, 1)) {
					return;
				}
				String sn = snInput.getText().toString();
				// The serial must be exactly 12 characters. An 11-character entry shows the input
				// tip and sends nothing.
				if (TextUtils.isEmpty(sn) || sn.length() != 12) {
					ToastUtils.showRes(mContext, R.string.ait_intput_sn_tip);
					return;
				}
				String code = codeInput.getText().toString();
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showRes(mContext, R.string.ait_input_verification_code_tip);
					return;
				}
				if (!PermissionChecker.checkPermission(mContext, 1)) {
					return;
				}
				serialNumber = sn;
				verificationCode = code;
				LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_start_tip), true);
				// The loading dialog shown above is dismissed in onSuccess or onFailure.
				userId = PreferenceStore.getInstance(mContext).getString("user_id");
				request(38423);
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (!CommonUtils.isLandscape(mContext)) {
			setTitle(R.string.mine_flash_equipment);
		}
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_flash_bind, container, false);
		return rootView;
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object message) {
		LoadingDialog2.dismissLoading(mContext);
		if (!isAdded()) {
			return;
		}
		switch (requestCode) {
			case 38423:
				ToastUtils.showRes(mContext, R.string.ait_binding_failed_tip);
				break;
			default:
				break;
		}
		super.onFailure(requestCode, errorCode, message);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		LoadingDialog2.dismissLoading(mContext);
		switch (requestCode) {
			case 38423:
				if (!isAdded()) {
					return;
				}
				BaseResponse response = (BaseResponse) result;
				// A null response shows the generic failure text; a non-zero code appends the
				// server message to it.
				if (response != null) {
					if (response.getCode() == 0) {
						clearInputs();
						// Inputs are cleared and the success text is shown before leaving.
						// FlashEquipmentFragment had set needRebind, so its onResume reloads the
						// list.
						LoadingDialog2.showWithCancelable(mContext, mContext.getString(R.string.ait_binding_success_tip), true);
						userId = PreferenceStore.getInstance(mContext).getString("user_id");
						userInfoStore.putBoolean("is_need_refresh_ait_sn", true);
						goBack();
					} else {
						ToastUtils.showText(mContext, mContext.getString(R.string.ait_binding_failed_tip) + " " + response.getMsg());
					}
				} else {
					ToastUtils.showRes(mContext, R.string.ait_binding_failed_tip);
				}
				break;
			default:
				break;
		}
		super.onSuccess(requestCode, result);
	}
}
