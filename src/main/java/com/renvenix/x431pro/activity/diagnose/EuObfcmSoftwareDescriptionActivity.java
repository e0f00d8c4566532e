/*
 * Shows the OBFCM software description page, with a back button and, when the intent carries a
 * need_buy extra, a buy button. On creation it reads the stored serial number and asks MyCarAction
 * for the OBFCM order state on an io thread. On the main thread, a success code with a state other
 * than 0 or 3 adds the buy button. Pressing buy refuses personal accounts with a toast; otherwise
 * it posts a DownloadEvent and closes the page.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.userinfo.account.AccountManager;
import app.mycar.action.MyCarAction;
import app.diag.readiness.SoftwarePurchaseHelper;
import payment.dto.SoftOrderState;
import app.ui.dialog2.LoadingDialogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** 
 * @ClassName: EuObfcmSoftwareDescriptionActivity 
 * @Description: 欧版OBFCM软件介绍页面
 * 
 */
public class EuObfcmSoftwareDescriptionActivity extends BaseActivity {
	public MyCarAction softwareService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.showPage(Integer.valueOf(R.string.software_description), 0, R.layout.activity_software_description_euobfcm, new int[0]);
		softwareService = new MyCarAction(this);
		
		// The mere presence of the extra decides the buttons; its value is not read.
		if (getIntent().getStringExtra("need_buy") != null) {
			super.setBottomArea(new String[]{}, new int[]{R.string.back_big, R.string.buy});
		} else{
			super.setBottomArea(new String[]{}, new int[]{R.string.back_big});
		}
		PreferenceStore perPreferences = PreferenceStore.getInstance(context);
		String serialNo = perPreferences.getString("serialNo");
		requestSoftState(serialNo);
	}
	
	@Override
	public void onToolbarClick(int id, View v) {
		super.onToolbarClick(id, v);
		switch (id) {
		// Case 0 closes the page and case 1 runs the purchase path, in the same back-then-buy
		// order as the button arrays.
		case 0:
			finish();
			break;
			
		case 1:
			// Personal accounts stop here with a toast and the page stays open.
			if(AccountManager.getInstance().isPersonalAccount(context)){
				ToastUtils.show(context, R.string.unsuppport_authority);
				return;
			}
			Singleton.getInstance(DownloadEvent.class).onEvent(10066324, new Object[0]);
			finish();
			break;
		}
	}
	
	public void requestSoftState(final String serialNo){
		// The state lookup runs on an io thread and its result is delivered on the main thread,
		// where dismissing dialogs and changing buttons is allowed.
		Observable.create(new ObservableOnSubscribe<SoftOrderState>() {
			@Override
			public void subscribe(ObservableEmitter<SoftOrderState> e) {
				SoftOrderState orderState = softwareService.getSoftState(serialNo, SoftwarePurchaseHelper.SOFT_TYPE_OBFCM);
				e.onNext(orderState);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SoftOrderState>() {
			@Override
			public void onSubscribe(Disposable d) {
			}
			
			@Override
			public void onNext(SoftOrderState value) {
				Log.e("DiagSoftState---------1", value.getCode() + "-" + value.getMessage());
				LoadingDialogUtil.dismissDialog(context);
				// Code 0 means the lookup succeeded; states 0 and 3 leave the buttons unchanged,
				// while any other state shows the buy button even without need_buy.
				if(value != null && value.getCode() == 0){
					Log.e("DiagSoftState---------2", value.getSoftState() + "-" + value.getSoftId());
					if(value.getSoftState() == 0 || value.getSoftState() == 3){
					}else{
						setBottomButtonIds(new int[]{R.string.back_big, R.string.buy});
					}
				}else if(value != null && value.getMessage() != null){
					LoadingDialogUtil.dismissDialog(context);
				}
			}
			
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				LoadingDialogUtil.dismissDialog(context);
			}
			
			@Override
			public void onComplete() {
			}
		});
	}
}
