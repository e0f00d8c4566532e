/*
 * Lets a merchant who is registering pick the car series they repair. onCreate shows a loading
 * dialog and starts request 10086, doInBackground queries CarInfoService with a language code and
 * a region flag, and onSuccess fills the expandable list with the returned series. Names passed in
 * under "selectCarSeriesList" are pre-checked, and confirming returns the checked names under the
 * same key with RESULT_OK. Checked state is read and written through the static
 * CarSeriesAdapter.getCheckedStates(), keyed by list position.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.diagnose.ItemLongClickListener;
import app.car.service.CarInfoService;
import app.base.pro.module.shop.model.CarSeriesItem;
import app.shop.model.ShopListResponse;
import app.ui.dialog2.LoadingDialog2;
import app.base.pro.module.userinfo.CarSeriesAdapter;
import app.util5.AppUtils;
import app.download.exception.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName RegistMerchantSelectCarActivity
 * @Description 注册商家首营 (注册) 选择维修车系activity
 */
public class RegistMerchantSelectCarActivity extends BaseActivity {

	public ExpandableListView carListView;
	public TextView confirmTextView;
	public CarSeriesAdapter carSeriesAdapter;
	public List<CarSeriesItem> carSeriesList;
	/**
	 * Holds the names passed in by the calling intent, and is replaced by the checked names when
	 * the user confirms.
	 */
	public ArrayList<String> selectedSeriesNames; // 传递车系数据
	/**
	 * Set in onCreate to "0" when AppUtils reports an overseas region and to "1" otherwise.
	 */
	public String regionFlag;
	/**
	 * Holds the result of getLanguageCode by the time the request starts.
	 */
	public String vehicleTypeId;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registmerchant_regist_selectcar);
		vehicleTypeId="1002";
		regionFlag="1";
		initViews();
		// The dialog is dismissed in onSuccess or onFailure for request 10086.
		LoadingDialog2.showMessage(context, context.getString(R.string.refresh_txt));
		Intent intent = getIntent();
		if (intent != null) {
			selectedSeriesNames = intent.getStringArrayListExtra("selectCarSeriesList");
		}
		vehicleTypeId =getLanguageCode();
		if(AppUtils.isOverseasRegion(this.context)){
			regionFlag="0";
		}else{
			regionFlag="1";
		}
		startBlockingRequest(10086);
	}
	/**
	 * 获取语言名称
	 */
	public static String getLanguageCode()
	{
		// Returns "cn" when the default locale's language starts with "zh" and "en" for any other
		// language; for example, "fr" gives "en".
		String languageCode = "";
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage().toString();
		if (language.startsWith("zh")) {
			languageCode = "cn";
		} else {
			languageCode = "en";
		}
		return languageCode;
	}

	/**
	 * 根据传递数据改变选择车型
	 */
	public final void markSelectedCars() {
		// Does nothing when no names were passed. Otherwise each loaded series name is compared
		// with each passed name, and a match checks that position; passed names with no match are
		// ignored, and duplicates just set true again.
		if (selectedSeriesNames == null || selectedSeriesNames.size() == 0) {
			return;
		}
		for (int i = 0; i < carSeriesList.size(); i++) {
			for (int j = 0; j < selectedSeriesNames.size(); j++) {
				if (carSeriesList.get(i).getCarSeriesName().equals(selectedSeriesNames.get(j))) {
					CarSeriesAdapter.getCheckedStates().put(i, true);
				}
			}
		}
		carSeriesAdapter.notifyDataSetChanged();
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		// Only request 10086 is handled here; other ids go to the base class.
		if (id == 10086) {
			return new CarInfoService(context).queryCarSeries(vehicleTypeId,regionFlag);
		} else {
			return super.doInBackground(id);
		}
	}
	
	public final void initViews() {
		setTitle(R.string.regist_merchant_repairmodel);
		setTitleRightMenus(new int[]{R.string.common_confirm});
		setOnItemLongClickListener(new ItemLongClickListener() {
			@Override
			public void onItemLongClick(int viewId, View view) {
				// The result is rebuilt on each confirm by walking the positions in the
				// checked-state store and collecting the names of those marked true; the
				// title-menu long-click and the confirm text run the same steps.
				selectedSeriesNames = new ArrayList<String>();
				for (int i = 0; i < CarSeriesAdapter.getCheckedStates().size(); i++) {
					if (CarSeriesAdapter.getCheckedStates().get(i)) {
						if (carSeriesList != null) {
							selectedSeriesNames.add(carSeriesList.get(i).getCarSeriesName());
						}
					}
				}
				Intent resultIntent = new Intent();
				resultIntent.putStringArrayListExtra("selectCarSeriesList", selectedSeriesNames);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
		carListView = (ExpandableListView) findViewById(R.id.listview_car);
		confirmTextView = (TextView) findViewById(R.id.text_confirm);
		confirmTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedSeriesNames = new ArrayList<String>();
				for (int i = 0; i < CarSeriesAdapter.getCheckedStates().size(); i++) {
					if (CarSeriesAdapter.getCheckedStates().get(i)) {
						if (carSeriesList != null) {
							selectedSeriesNames.add(carSeriesList.get(i).getCarSeriesName());
						}
					}
				}
				Intent resultIntent = new Intent();
				resultIntent.putStringArrayListExtra("selectCarSeriesList", selectedSeriesNames);
				setResult(RESULT_OK, resultIntent);
				finish();

			}
		});
	}

	/**
	 * Key back to exit
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Finishing without setResult leaves the caller with the default cancelled result.
				finish();
				return true;
			}
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFailure(int id, int httpCode, Object obj) {
		super.onFailure(id, httpCode, obj);
		// On failure only the loading dialog is closed here; the base class handles the rest.
		if (id == 10086) {
			LoadingDialog2.dismissAll(context);
		}
	}

	@Override
	public void onSuccess(int id, Object obj) {
		super.onSuccess(id, obj);
		if (id == 10086) {
			LoadingDialog2.dismissAll(context);
			// A null result is ignored. A success code builds the adapter, and any other code
			// shows the server message only when it is non-empty.
			if (obj != null) {
				ShopListResponse response = (ShopListResponse) obj;
				if (isSuccessCode(response.getCode())) {
					carSeriesList = response.getData();
					carSeriesAdapter = new CarSeriesAdapter(context, carSeriesList);
					// Must follow both assignments, because markSelectedCars reads carSeriesList
					// and notifies carSeriesAdapter; it runs before setAdapter, so the list first
					// appears with the passed names already checked.
					markSelectedCars();
					carListView.setAdapter(carSeriesAdapter);
				} else {
					if (null!=response.getMessage() && !"".equals(response.getMessage())){
						NToast.shortToast(context, response.getMessage());
					}
				}
			}
		}
	}

}
