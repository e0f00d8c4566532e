/*
 * Lets the user pick an ADAS bracket model from up to four option panels: Pro, mobile box, Pro
 * Plus and AX200. In local mode, onActivityCreated chooses the visible panels from two
 * diagnose-library values and app config switches. When no diagnosis is running it also tells the
 * remote peer the Pro Plus and AX200 flags, and then it builds the views. In remote-assist mode it
 * instead waits behind a loading dialog for the peer's flags through remoteListener, which builds
 * the views. Any panel tap or the back key sends command "82" to the diagnose host, and onDestroy
 * clears the key handler and the remote callback.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicDialogScanBarcodeBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;

import app.util2.CommonUtils;
import app.util4.Logger;
import app.remote.RemoteCommandHub;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.util5.AppUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialogUtil;
import app.report.socket.AppSession;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支架选择界面
 */
public class AdasChooseModelFragment extends BaseDiagnoseFragment implements View.OnClickListener {

	/**
	 * Stored in onActivityCreated and read by initViews for the "listData" title and text.
	 */
	public Bundle arguments;
	
	public DiagnoseController callback;
	
	public FlexboxLayout flexLayout;
	public LinearLayout proLayout;
	public LinearLayout mobileLayout;
	public TextView contentText;
	public LinearLayout pro2Layout;
	public LinearLayout ax200Layout;
	
	public String adasButton;
	public String adasExButton;

	public List<BasicBean> basicBeans;
	/**
	 * Pro and mobile panels show by default; the Pro Plus and AX200 panels need a flag, the peer
	 * or the library to turn them on.
	 */
	public boolean showPro = true;
	public boolean showMobile = true;
	public boolean showProPlus = false;
	public boolean showAx200 = false;

	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fragment_adas_choolse_model, container,false);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails early with a clearer message when the host activity is not a
			// DiagnoseController.
			callback = (DiagnoseController) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		callback.setKeyHandler((KeyHandler)this);
		resetRightEnable(PRINT_BUTTON, false);
		arguments = getArguments();
		// In remote assistance the panel flags come from the peer, so views are built only when
		// its command arrives.
		if (isRemoteTechFlag()) { // 远程协助
			RemoteCommandHub.getInstance().setCommandCallback(remoteListener);
			LoadingDialogUtil.show(mContext);
		} else { // 正常界面显示
			adasButton = PathUtils.readLibValue(DiagnoseConstants.DIAGNOSE_LIB_PATH, "ADAS_BUTT");
			adasExButton = PathUtils.readLibValue(DiagnoseConstants.DIAGNOSE_LIB_PATH, "ADAS_EXBUTT");
			Logger.debug("", "DiagPath:"+DiagnoseConstants.DIAGNOSE_LIB_PATH+"  adasButt:"+adasButton
					+"  adasExButt:"+adasExButton);
			// A non-zero all-digit extended value is read as a bit mask and overrides the
			// defaults. For example, "5" (binary 0101) shows Pro and Pro Plus and hides mobile and
			// AX200. For "0" or a non-numeric value, the legacy value is checked instead.
			if (!TextUtils.isEmpty(adasExButton)
					&& !"0".equalsIgnoreCase(adasExButton)
					&& TextUtils.isDigitsOnly(adasExButton)) {
				byte ability = Byte.parseByte(adasExButton);
				showPro = (ability&0x01)==0x01 ? true : false; // bit0：pro
				showMobile = (ability&0x02)==0x02 ? true : false; // bit1：手机盒子
				showProPlus = (ability&0x04)==0x04 ? true : false; // bit2：ProPlus
				showAx200 = (ability&0x08)==0x08 ? true : false; // bit3：AX200
			} else {
				// Legacy value "4" adds Pro Plus and AX200, and "3" adds only Pro Plus. Any other
				// value leaves the defaults.
				if("4".equals(adasButton)) { // 4：pro PLUS+AX200
					showProPlus = true;
					showAx200 = true;
				} else if("3".equals(adasButton)) {
					showProPlus = true;
				}
			}
			// The config switches can only turn a panel off, never on.
			if (!AppUtils.isConfigEnabled(mContext, "AdasTypeButt4")) { // 控制AX200显示
				showAx200 = false;
			}
			if (!AppUtils.isConfigEnabled(mContext, "AdasTypeButt3")) { // 控制Pro Plus显示
				showProPlus = false;
			}

			// Only the AX200 and Pro Plus flags are sent, which are the ones remoteListener reads
			// back.
			if (DiagnoseFlow.getInstance().isDiagnoseIdle()) { // 诊断流程未运行时，可以通知对端，否则不通知
				// 通知对端adas配置
				JSONObject adasJson = new JSONObject();
				try {
					adasJson.put("isShowAdasAx200", showAx200);
					adasJson.put("isShowAdasProPlus", showProPlus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Bluetooth remote wraps the flags in a "special_cmd" message of kind "adas_attr"
				// sent over AppSession. Other remote links send them through RemoteCommandHub.
				if (MainActivity.isBluetoothRemote()) { // 蓝牙远程
					JSONObject cmdJson = new JSONObject();
					try {
						cmdJson.put("", 3);
						cmdJson.put("type", "special_cmd");
						cmdJson.put("cmd", "adas_attr");
						cmdJson.put("data", adasJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					AppSession.getInstance().sendMessage(cmdJson.toString());
				} else {
					RemoteCommandHub.getInstance().sendRemoteMessage("remote_adas_choose_model",
							adasJson.toString());
				}
			}
			initViews();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears both registrations so neither the activity nor the command hub keeps calling into
		// this fragment after it is destroyed.
		callback.setKeyHandler((KeyHandler)null);
		RemoteCommandHub.getInstance().setCommandCallback((RemoteCommandHub.RemoteCommandCallback)null);
	}
	
	public RemoteCommandHub.RemoteCommandCallback remoteListener = new RemoteCommandHub.RemoteCommandCallback() {
		
		@Override
		public void onCommand(String commandName, Object parameter) {
			// The loading dialog closes on any command, even one with another name.
			LoadingDialogUtil.dismiss(mContext);
			if ("remote_adas_choose_model".equalsIgnoreCase(commandName)) {
				try {
					// Only keys present in the message override the flags, and showPro and
					// showMobile keep their defaults on this side.
					JSONObject obj = new JSONObject((String)parameter);
					if (obj.has("isShowAdasAx200")) {
						showAx200 = obj.getBoolean("isShowAdasAx200");
					}
					if (obj.has("isShowAdasProPlus")) {
						showProPlus = obj.getBoolean("isShowAdasProPlus");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				initViews();
			}
		}
	};
	
	public final void updateFlexDirection() {
		if (AppUtils.isMultiWindowSupported(mContext)) {
			// In a multi-window split of 33 or 50 percent the panels stack in a column. Otherwise
			// they lie in a row, or without multi-window support they follow orientation: a row in
			// landscape and a column in portrait.
			int percent = this.windowPercent;
			if (percent == 33 || percent == 50) {
				flexLayout.setFlexDirection(FlexDirection.COLUMN);
			} else {
				flexLayout.setFlexDirection(FlexDirection.ROW);
			}
		} else {
			if (CommonUtils.isLandscape(mContext)) {
				flexLayout.setFlexDirection(FlexDirection.ROW);
			} else {
				flexLayout.setFlexDirection(FlexDirection.COLUMN);
			}
		}
	}
	
	public final void initViews() {
		flexLayout = (FlexboxLayout) mContentView.findViewById(R.id.layout_group);
		updateFlexDirection();
		proLayout = (LinearLayout) mContentView.findViewById(R.id.layout_adas_pro);
		proLayout.setOnClickListener(this);
		mobileLayout = (LinearLayout) mContentView.findViewById(R.id.layout_adas_mobile);
		mobileLayout.setOnClickListener(this);
		contentText = (TextView) mContentView.findViewById(R.id.tv_content);
		pro2Layout = (LinearLayout) mContentView.findViewById(R.id.layout_adas_pro2);
		pro2Layout.setOnClickListener(this);
		ax200Layout = (LinearLayout) mContentView.findViewById(R.id.layout_adas_ax200);
		ax200Layout.setOnClickListener(this);

		// Visibility reflects the flags at the time of the call, so remoteListener calls initViews
		// again after updating them.
		proLayout.setVisibility(showPro ? View.VISIBLE : View.GONE);
		mobileLayout.setVisibility(showMobile ? View.VISIBLE : View.GONE);
		pro2Layout.setVisibility(showProPlus ? View.VISIBLE : View.GONE);
		ax200Layout.setVisibility(showAx200 ? View.VISIBLE : View.GONE);

		// The first list element is taken as the scan-barcode bean that carries the title and the
		// body text.
		if (null!=arguments&&arguments.containsKey("listData")) {
			basicBeans = (List<BasicBean>) arguments.getSerializable("listData");
			BasicDialogScanBarcodeBean bean = (BasicDialogScanBarcodeBean) basicBeans.get(0);
			setTitle(bean.getTitle());
			contentText.setText(bean.getContext());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All four panels send the same command "82" with an empty payload.
		switch (v.getId()) {
		case R.id.layout_adas_pro:
			getDiagnoseHost().sendCommand("82", new byte[]{});
			break;
		case R.id.layout_adas_mobile:
			getDiagnoseHost().sendCommand("82", new byte[]{});
			break;
		case R.id.layout_adas_pro2:
			getDiagnoseHost().sendCommand("82", new byte[]{});
			break;
		case R.id.layout_adas_ax200:
			getDiagnoseHost().sendCommand("82", new byte[]{});
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateFlexDirection();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also sends "82" and consumes the key instead of leaving the screen directly.
			getDiagnoseHost().sendCommand("82", new byte[]{});
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
