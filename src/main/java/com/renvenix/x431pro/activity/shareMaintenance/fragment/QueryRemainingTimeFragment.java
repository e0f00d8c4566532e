/*
 * Shows a QR code built from this device's serial number for share maintenance, or an error text
 * in its place. The screen is driven by a type code: it comes from the "code" bundle value when
 * the view is created and from "action_share_maintenance" broadcasts while the fragment lives.
 * Type 200 asks the server for the device status; other types are rendered by updateStatusView.
 * While shown, the fragment sets GDApplication.defaultEnabledFlag to false and cancels
 * notifications, and onDestroy sets the flag back to true and unregisters the receiver.
 */
package com.renvenix.x431pro.activity.shareMaintenance.fragment;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.config.ConfigStore;
import app.net.DataCallback;
import app.diag.account.ShareDeviceApi;
import app.socket.ShareDeviceHelper;
import app.socket.SocketManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;

public class QueryRemainingTimeFragment extends BaseFragment implements View.OnClickListener {

	public RelativeLayout remainingTimeLayout;

	public TextView errorText;

	public TextView payTitleText;

	public LinearLayout qrCodeLayout;

	public ImageView qrCodeImage;

	/**
	 * This is the fallback base address used when the config store holds no QR link.
	 */
	public String defaultUrl = "http://eq.service.example/index/index/forward/?";

	// 美国分享免费维修账户和分享免费维修的二维码链接与中国的不同，用于区分
	public String usUrl = "http://equs.service.example/index/index/forward/?";

	// 二维码链接
	public String qrUrl = defaultUrl;

	public TextView serialNoText;

	public String serialNo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered before the first initView, so it stays registered until
		// onDestroy.
		registerShareReceiver();

		// Type is 200 when there is no bundle, and 0 when a bundle lacks "code".
		int type = 200;
		Bundle bundle = getBundle();
		if (bundle != null)
			type = bundle.getInt("code", 0);

		initView(type);

		//忽略电池优化
		ShareDeviceHelper.requestIgnoreBatteryOptimization(getActivity());
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_query_remaining_time, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(shareReceiver);
		GDApplication.defaultEnabledFlag = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		GDApplication.defaultEnabledFlag = false;
		// 取消通知栏
		NotificationManager nm = (NotificationManager) mContext.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Cancels every notification this app has posted.
		nm.cancelAll();

		MainActivity.setTitleBarVisible(true);
		// Offline, the error text replaces the QR code and pay title, whatever initView showed.
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			errorText.setVisibility(View.VISIBLE);
			payTitleText.setVisibility(View.GONE);
			qrCodeLayout.setVisibility(View.GONE);
			errorText.setText(R.string.network);
		}
	}

	public BroadcastReceiver shareReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equalsIgnoreCase("action_share_maintenance")) {
				// A missing extra gives 0, which matches no case and is ignored. 200 rebuilds the
				// view with a server check, and 1 closes the activity and hides the title bar.
				int type = intent.getIntExtra("type", 0);
				switch (type) {
					case 200:
						initView(type);
						break;
					case 1:
						getActivity().finish();
						MainActivity.setTitleBarVisible(false);
						break;
				}

			}
		}

	};

	public final void registerShareReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_share_maintenance");
		// From Android 13 the export flag can be passed; not exported limits the receiver to
		// broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(shareReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(shareReceiver, filter);
		}
	}

	/**
	 * Views are looked up again on each call, since the receiver can call this again later. With
	 * no device serial, nothing is shown or queried and the layout stays as inflated.
	 */
	public final void initView(int type) {
		// 显示剩余时间按钮
		remainingTimeLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_remaining_time);
		remainingTimeLayout.setOnClickListener(this);

		errorText = (TextView) mContentView.findViewById(R.id.tv_error);
		payTitleText = (TextView) mContentView.findViewById(R.id.tv_pay_title);

		serialNoText = (TextView) mContentView.findViewById(R.id.tv_serial_no);
		qrCodeLayout = (LinearLayout) mContentView.findViewById(R.id.ll_qr_code);
		qrCodeImage = (ImageView) mContentView.findViewById(R.id.iv_qr_code);
		serialNo = SocketManager.getInstance().getDeviceId();
		if (!StringUtils2.isEmpty(serialNo)) {
			qrCodeLayout.setVisibility(View.VISIBLE);
			payTitleText.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			serialNoText.setText(serialNo);
			// 生成二维码链接
			buildQrUrl();

			if (type == 200) {
				// The status query is asynchronous, and isAdded guards against the fragment having
				// gone by the time it answers. Status 1003001 clears the stored share serial and
				// resets network state, status 1 closes the activity, and any other status leaves
				// the screen as it is.
				new ShareDeviceApi(mContext).queryDeviceStatus(serialNo, new DataCallback() {
					@Override
					public void onBundle(Bundle bundle) {
						if (!isAdded()) return;
						if (bundle != null && bundle.containsKey("deviceStatus")) {
							int deviceStatus = bundle.getInt("deviceStatus", 0);
							switch (deviceStatus) {
								case 1003001:
									ShareDeviceHelper.clearShareDeviceSerial(mContext);
									NetworkUtils.resetNetworkState();
									break;
								case 1:
									getActivity().finish();
									MainActivity.setTitleBarVisible(false);
									break;
							}
						}
					}

					@Override
					public void onCode(int code) {

					}
				});
			} else {
				updateStatusView(type);
			}
		}
		Logger.debug("share", "initView");
	}

	public final void buildQrUrl() {
		try {
			// A configured link overrides the default. If the lookup throws, qrUrl keeps its
			// current value, and an empty result falls back to defaultUrl.
			qrUrl = ConfigStore.getInstance(mContext).getString("share_device_qrurl");
		} catch (RequestException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(qrUrl)) {
			qrUrl = defaultUrl;
		}
		RequestParams params = new RequestParams();
		params.put("serial_no", serialNo);
		String paramString = params.toQueryString();
		// A '?' is added only when the base has none. For example, a base ending in "/forward/?"
		// gets the query string appended directly, while a base ending in "/forward/" gets "?"
		// followed by the query string.
		qrUrl = qrUrl + (!qrUrl.contains("?") ? "?" : "") + paramString;
		Logger.debug("share", "qrurl:" + qrUrl);
		// The link is rendered as a 360×360 bitmap. If it comes back null, the image view is left
		// untouched.
		Bitmap bitmap = AppUtils.createQrBitmap(qrUrl, 360, 360);
		if (bitmap != null) {
			qrCodeImage.setVisibility(View.VISIBLE);
			qrCodeImage.setImageBitmap(bitmap);
		}
	}

	/**
	 * Offline takes priority over the type. Types 505 and 1000425 show error text, with 1000425
	 * also showing the right title menu. Type 302 shows the QR code and hides that menu, and any
	 * other type leaves the views unchanged.
	 */
	public void updateStatusView(int type) {
		MainActivity.setTitleBarVisible(true);
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			errorText.setVisibility(View.VISIBLE);
			payTitleText.setVisibility(View.GONE);
			qrCodeLayout.setVisibility(View.GONE);
			errorText.setText(R.string.network);
		} else {
			switch (type) {
				case 505:
					errorText.setVisibility(View.VISIBLE);
					payTitleText.setVisibility(View.GONE);
					qrCodeLayout.setVisibility(View.GONE);
					errorText.setText(R.string.connect_service_failed);
					break;
				case 1000425:
					errorText.setVisibility(View.VISIBLE);
					payTitleText.setVisibility(View.GONE);
					qrCodeLayout.setVisibility(View.GONE);
					errorText.setText(R.string.tool_code_illegality);
					resetRightTitleMenuVisible(true);
					break;
				case 302:
					errorText.setVisibility(View.GONE);
					payTitleText.setVisibility(View.VISIBLE);
					qrCodeLayout.setVisibility(View.VISIBLE);
					resetRightTitleMenuVisible(false);
					break;
			}
		}

		Logger.debug("share", "initView");
	}

}
