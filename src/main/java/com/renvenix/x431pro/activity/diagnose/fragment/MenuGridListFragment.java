/*
 * Shows a diagnose menu as a grid and turns item taps and the back key into feedback sent to the
 * diagnose host. onAttach reads the menu list and its metadata from the arguments, and
 * onActivityCreated builds the grid and bottom buttons through setupGrid. Bottom button 0 toggles
 * title translation. Its first use runs background request 10086: doInBackground fills
 * translationData, and onSuccess applies it to the adapter. Meanwhile a Handler shows progress and
 * handles failures on the thread that created it. itemClickEnabled gates the back key and is
 * switched on by short-lived threads after a delay.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.FeedbackUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util4.ActivityStore;
import diag.report.adapter2.MenuGridAdapter;
import diag.report.adapter2.MenuListAdapter;
import app.diag.model.DataStreamMapHolder;
import e.h.x.h.diagnose.TranslationUtil;
import app.report.print.MenuTitleResolver;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.MessageDialog;
import app.config.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description: 诊断菜单项显示的Fragment
 * 
 */
public class MenuGridListFragment extends BaseDiagnoseFragment implements
		MenuListAdapter.OnMenuItemClickListener, AdapterView.OnItemClickListener {

	// 主界面
	public GridView gridView;
	// 菜单项Adapter
	public MenuGridAdapter menuAdapter = null;
	// 菜单项数据
	public ArrayList<BasicMenuBean> menuList = null;
	// 第一个选项
	public int firstItem = 0;
	// 是否可以点击（压暗和真个行为丢弃）
	public boolean itemClickEnabled = false;
	// 选中的项
	public int selectedIndex = 0;
	// 第一项的诊断编号(用于操作反馈)
	public int firstDiagItem = 0;
	// 菜单标题
	public String menuTitle;
	// 菜单帮助
	public String menuHelp;
	// 菜单类型
	public String menuType;
	/**
	 * Cached title translations. Once set, later toggles reuse it without starting another
	 * request.
	 */
	public DataStreamMapHolder translationData;
	public LoadingDialog loadingDialog;
	public ProgressBar progressBar;
	public Handler handler;
	/**
	 * Set by any failure callback. It stops the title loop and keeps doInBackground from storing
	 * translationData.
	 */
	public boolean translationAborted;
	/**
	 * Percentage (0..100) of titles processed, sent as arg1 of message 121212.
	 */
	public int translationProgress = 0;

	@SuppressLint("HandlerLeak")
	public final void initDialogAndHandler() {
		loadingDialog = new LoadingDialog(getActivity(), true, "", getString(R.string.diag_tip_translating), true);
		loadingDialog.setCanceledOnTouchOutside(false);
		progressBar = loadingDialog.getProgressBar();
		// Handler() binds to the looper of the calling thread, which is the click thread when
		// called from toggleTranslation. Background callbacks therefore reach the dialog and
		// buttons through it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages can arrive after the fragment is detached; in that case no views are
				// touched.
				if (!isAdded()){
					return;
				}
				switch (msg.what) {
					case 121212:
						progressBar.setProgress(msg.arg1);
						break;
					// On failure, close the dialog, mark the run aborted, and uncheck and
					// re-enable the translation button so it can be tried again.
					case 131313:
						ToastUtils.showToast(mContext,R.string.translation_failure);
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
						translationAborted = true;
						setBottomRightCheck(0,false);
						resetBottomRightEnableByText(getString(R.string.btn_translation), true);
					break;
				}
			}
		};
	}

	public final void setupGrid() {
		gridView = (GridView) getActivity().findViewById(R.id.gridview_menu);
		//多窗口兼容
		if(isMultiWindow){
			setColumnsForPercent(getWindowPercent());
		}
		// With a null or empty list no adapter is set, but the bottom buttons and column count are
		// still updated.
		if (menuList != null && menuList.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
			
			menuAdapter = new MenuGridAdapter(menuList, getActivity());
			menuAdapter.setCommandSender(getDiagnoseHost());
			menuAdapter.onPositionSelected(firstDiagItem);
			menuAdapter.setMenuCode(menuType);
			gridView.setAdapter(menuAdapter);
			gridView.setSelection(firstItem);
			// Item clicks are wired only in diagnose mode.
			if(isDiagnoseMode()) {
				gridView.setOnItemClickListener(this);
			}
		}
		updateBottomButtons();
		updateColumns();
	}

	/** 翻译当前页面内容 */
	public final void toggleTranslation() {
		// The checked state of button 0 means translated titles are showing, so pressing it again
		// restores the original titles.
		if (getBottomIsCheck(0)) {
			menuAdapter.setTitleTranslator(null);
			menuAdapter.notifyDataSetChanged();
			setBottomRightCheck(0, false);
			resetBottomRightEnableByText(getString(R.string.btn_translation), true);
			TranslationUtil.getInstance().showOriginalText(mContentView.findViewById(R.id.tv_head_title));
		} else {
			if(menuList == null || menuList.size() == 0){
				return;
			}
			setBottomRightCheck(0, true);
			// First use: show the progress dialog and run request 10086. The button stays disabled
			// until onSuccess or onFailure re-enables it.
			if (translationData == null) {
				translationAborted = false;
				initDialogAndHandler();
				loadingDialog.show();
				progressBar.setProgress(0);
				request(10086);
				resetBottomRightEnableByText(getString(R.string.btn_translation), false);
			} else {
				menuAdapter.setTitleTranslator(translationData);
				menuAdapter.notifyDataSetChanged();
				resetBottomRightEnableByText(getString(R.string.btn_translation), true);
				TranslationUtil.getInstance().showTranslatedText(mContentView.findViewById(R.id.tv_head_title));
			}
		}
	}

	/**
	 * 根据当前屏幕的方向和尺寸计算每行显示的列数
	 */
	public final void updateColumns() {
		//多窗口模式下列数不进行调整
		if(isMultiWindow){
			return;
		}
		// Orientations other than landscape and portrait keep the current column count.
		switch (getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:// 横屏显示5列
				gridView.setNumColumns(5);
				break;
			case Configuration.ORIENTATION_PORTRAIT:// 竖屏显示3列或按尺寸配置的列数
				if (AppUtils.isSmallScreen(mContext)) {
					gridView.setNumColumns(3);
				} else {
					// The dimension value is truncated to an int, e.g. 4.0 gives 4 columns.
					gridView.setNumColumns((int) mContext.getResources().getDimension(R.dimen.caricon_count));
				}
				break;
		}
		if (menuAdapter != null) {
			menuAdapter.notifyDataSetChanged();
		}
	}

	/** 初始化底部按钮 */
	public final void updateBottomButtons() {
		initBottomView(new String[] {}, R.string.btn_translation,
				R.string.btn_help);

		// The help button (index 1) stays visible only for menu types "310" and "320". menuType
		// must be non-null here.
		if(!(menuType.equals("310") || menuType.equals("320"))) {
			resetBottomRightVisibility(1, false);
		}
		boolean isTranslationSupported = false;
		// Translation is offered only when the diagnose status is above 1, the preference is on,
		// and the language is not one of the listed codes.
		if (getDiagnoseHost().getDiagnoseInfo().getDiagnoseStatue() > 1 && PreferenceStore.getInstance(getActivity()).getBoolean("is_provides_translation", false)) {
			String language = LocaleUtils.getLanguage();
			if (language.equalsIgnoreCase("ZH")
					|| language.equalsIgnoreCase("TW")
					|| language.equalsIgnoreCase("HK")
					|| language.equalsIgnoreCase("EN")
					|| language.equalsIgnoreCase("CN")){
				isTranslationSupported = false;
			}
			else{
				isTranslationSupported = true;
			}
		}
		resetBottomRightVisibilityByText(getString(R.string.btn_translation), isTranslationSupported);
	}

	/**
	 * @return 返回英文到本地文字转化的数据。这个数据的key是英文，值是翻译成本地语言的文字
	 */
	public final Map<String, String> translateTitles() {
		Logger.debug("jsmith",
				"local lang： " + LocaleUtils.getLanguage());
		// The header title is translated separately, and a failure there also aborts the run
		// through message 131313.
		TranslationUtil.getInstance().translateView(
				mContentView.findViewById(R.id.tv_head_title),
				new TranslationUtil.TranslateListener() {

					@Override
					public void onSuccess(String translated) {

					}

					@Override
					public void onFailure() {
						translationAborted = true;
						Message msg = handler.obtainMessage(131313);
						handler.sendMessage(msg);
					}

					@Override
					public void onComplete() {
					}
				});

		final Map<String, String> translated = new HashMap<String, String>();
		translationProgress = 0;
		// Stops as soon as a failure sets translationAborted; titles already translated stay in
		// the map.
		for (int i = 0; i < menuList.size() && !translationAborted; i++) {
			final String title = menuList.get(i).getTitle();
			final int index = i;
			// Empty and repeated titles skip the request but still advance progress. The map key
			// is the untrimmed title, while the request uses the trimmed text.
			if (!"".equals(title) && !translated.containsKey(title)) {
				TranslationUtil.getInstance().translateAsync(title.trim(),
						new TranslationUtil.TranslateListener() {

							@Override
							public void onSuccess(String str) {
								translated.put(title, str);

							}

							@Override
							public void onFailure() {
								translationAborted = true;
								Message msg = handler .obtainMessage(131313);
								handler.sendMessage(msg);
							}

							@Override
							public void onComplete() {
								// Progress follows position, e.g. the item at index 2 of 4 gives
								// 100*3/4 = 75.
								translationProgress = 100 * (index + 1)/menuList.size();
								Message msg = handler
										.obtainMessage(121212,
												translationProgress, 0);
								handler.sendMessage(msg);
							}
						});
			} else {
				translationProgress = 100 * (i + 1)/menuList.size();
				Message msg = handler.obtainMessage(121212,
						translationProgress, 0);
				handler.sendMessage(msg);
			}
		}
		// translateAsync runs each request on this thread before it returns, so the map already
		// holds every translation that succeeded.
		return translated;
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		switch (requestCode) {
			case 10086:
				Map<String, String> data = translateTitles();
				// On abort translationData stays null, so the next toggle repeats the whole run.
				if (!translationAborted) {
					translationData = new DataStreamMapHolder();
					translationData.setMap(data);
				}
				break;
		}
		return 0;
	}
	
	/**
	 * 菜单项点击
	 */
	@Override
	public void onItemClick2(int position) {
		// 快速点击不响应
		if(AppUtils.isFastClick()){
			return;
		}
		selectedIndex = position;
		// Any selection that differs from the shared AppConstants.selectedIndex sets that shared
		// value to -2.
		if(selectedIndex != AppConstants.selectedIndex){
			AppConstants.selectedIndex = -2;
		}
		// 记录具体诊断项
		getDiagnoseHost().getDiagnoseInfo().setMenuSelectIndex(selectedIndex);

		//更改响应标识,置为false
		itemClickEnabled = false;
		//延时设置为true
		new Thread(){
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				itemClickEnabled = true;
			};
		}.start();

		// 此处是需要触发其他的界面
		if (menuType.equals("330") || menuType.equals("340")) {
			getDiagnoseHost().sendFeedback("78", "0" + ByteHexHelper.intToTwoHexString(position) + ByteHexHelper.intToTwoHexString(firstDiagItem), 3);
		} else {
			getDiagnoseHost().setFeedbackState(1);
			// A status below 2 sends the decimal position as text. Otherwise position and
			// firstDiagItem are sent as hex bytes.
			if(getDiagnoseHost().getDiagnoseInfo().getDiagnoseStatue() < 2) {
				String itemMenu = String.valueOf(position);
				getDiagnoseHost().sendFeedback(FeedbackUtil.getMenuListType(), itemMenu, 17);

			}else {
				String menuData = ByteHexHelper.intToHexBytes(String.valueOf(position)) + ByteHexHelper.intToHexBytes(String.valueOf(firstDiagItem));
				getDiagnoseHost().sendFeedback(FeedbackUtil.getMenuListType(), menuData, 3);
			}
		}
	}

	public final void setColumnsForPercent(int percent){
		// Only exact values 100, 67 and 50 map to 5, 3 and 2 columns; any other value, e.g. 33,
		// gives one column.
		if (percent == 100) {
			gridView.setNumColumns(5);
		} else if (percent == 67) {
			gridView.setNumColumns(3);
		} else if (percent == 50) {
			gridView.setNumColumns(2);
		} else {
			gridView.setNumColumns(1);
		}
	}
	
	@Override
	public String getMenuHelp() {
		return menuHelp;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupGrid();

		//菜单界面进入后延时设置为true
		new Thread(){
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				itemClickEnabled = true;
			};
		}.start();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing keys leave these fields null or zero; menuType in particular is dereferenced
			// later by updateBottomButtons and onItemClick2.
			menuList = (ArrayList<BasicMenuBean>) bundle.getSerializable("MenuList");
			firstItem = bundle.getInt("FirstItem");
			firstDiagItem = bundle.getInt("FirstItemForDiag");
			menuType = bundle.getString("MenuType");
			menuTitle = bundle.getString("MenuTitle");
			menuHelp = bundle.getString("MenuHelp");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		updateColumns();
    }

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gridlist_menu, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStore.getInstance().removeActivity(getActivity(), new String[]{MenuGridListFragment.class.getName()});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object message) {
		if (!isAdded()){
			return;
		}
		if (requestCode == 10086) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			setBottomRightCheck(0, false);
			resetBottomRightEnableByText(getString(R.string.btn_translation), true);
		}
		super.onFailure(requestCode, errorCode, message);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position,
			long row) {
		onItemClick2(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(!itemClickEnabled) {
			return true;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// In direct-exit mode, back leaves diagnosis at once unless a data stream is being
			// recorded; either way the key is consumed.
			if (MainActivity.isDirectExitMode()) {
				if(!getDiagnoseHost().getDiagnoseInfo().isDatastreamRecord()) {
					getDiagnoseHost().exitDiagnose(0);
				}
				return true;
			}
			// A non-zero diagnose status sends feedback type 5 with null payloads instead of
			// exiting.
			if (getDiagnoseHost().getDiagnoseInfo().getDiagnoseStatue() != 0) {
				getDiagnoseHost().sendFeedback((String)null, (String)null, 5);
			} else {
				if(!getDiagnoseHost().getDiagnoseInfo().isDatastreamRecord()) {
					getDiagnoseHost().exitDiagnose(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMultiWindowChange(int size, int orientation) {
		super.onMultiWindowChange(size, orientation);
		//改变列数
		setColumnsForPercent(size);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		gridView.requestFocus();
		// Restores the grid position to the last clicked item, or 0 before any click.
		gridView.setSelection(selectedIndex);
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		if (!isAdded()){
			return;
		}
		if (requestCode == 10086) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// translationData was built in doInBackground; this runs after it to show the
			// translated titles.
			menuAdapter.setTitleTranslator(translationData);
			menuAdapter.notifyDataSetChanged();
			resetBottomRightEnableByText(getString(R.string.btn_translation), true);
		}
		super.onSuccess(requestCode, result);
	}

	@Override
	public String getMenuTitle() {
		// The stored title is used only when the diagnose library path exists and the title is
		// non-empty; otherwise the fixed resource title is used.
		if(PathUtils.fileExists(DiagnoseConstants.DIAGNOSE_LIB_PATH) && !TextUtils.isEmpty(menuTitle)) {
			return menuTitle;
		}else {
			return getString(R.string.fragment_title_diagnosemenu);
		}
	}

	@Override
	public String getMenuDescription() {
		if(menuList == null || menuList.size() == 0){
			return super.getMenuDescription();
		}
		return MenuTitleResolver.resolve(getActivity(), menuList);
	}

	@Override
	public void rightBottomClickEvent(int id, View v) {
		super.rightBottomClickEvent(id, v);
		// Button 0 toggles translation and button 1 shows the help text from the arguments.
		switch (id) {
		case 0:
			toggleTranslation();
			break;
		case 1:
			MessageDialog dialog = new MessageDialog(getActivity());
			dialog.showMessage(getString(R.string.dialog_title_help), getMenuHelp());
			break;
		}
	}
}
