/*
 * Shows the "Other" page, which is either a fragment chosen by product flags or, on one product, a
 * grid of tool and help entries built in this activity. For the grid, buildItems fills an
 * OtherAdapter with OtherItem entries, and the click listener looks up the tapped entry by
 * position and dispatches on its title resource to a launcher, a PDF, an activity or the
 * data-collection helpers. The factoryMode field is read by buildItems and by the adapter's
 * getView. A hidden gesture of five quick title clicks flips that field and rebuilds the list. A
 * HomePresenter exists only when the data-collection preference is on, and activity results are
 * forwarded to it.
 */
package com.renvenix.x431pro.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.help.HelpModelActivity;
import com.renvenix.x431pro.activity.mine.MineActivity;
import com.renvenix.x431pro.activity.other.fragment.OtherApkFragment;
import com.renvenix.x431pro.activity.other.fragment.OtherFragmentForEuroTabIII;
import com.renvenix.x431pro.activity.setting.FeedbackActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.activity.wallet.WalletRecommendActivity;

import app.util4.DensityUtil;
import app.home.HomePresenter;
import e.h.x.a.help.HelpConstants;
import app.util5.ConfigReader;
import app.util5.DeviceFeatures;
import app.util5.AppUtils;
import app.core.util.PreferenceStore;
import app.pdf.view.PdfManuals;
import app.tools.launcher.ToolRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid path runs only in the isPadiii2018 branch of onCreate; every other branch leaves
 * adapter null and shows a fragment instead.
 */
public class OtherActivity extends BaseActivity {
	/**
	 * Set only in the grid branch of onCreate; the title-click toggle checks it for null before
	 * rebuilding.
	 */
	public OtherAdapter adapter;
	/**
	 * Non-null only when the "is_open_data_collect_model" preference was true in onCreate, so each
	 * use is guarded.
	 */
	public HomePresenter dataCollector;
	/**
	 * Adds two extra grid entries and selects the tighter icon spacing in getView; changed only
	 * through setFactoryMode.
	 */
	public boolean factoryMode = false;

	/**
	 * Called from the data_collection grid entry; does nothing when no presenter was created.
	 */
	public void startDataCollect() {
		if(dataCollector != null) {
			dataCollector.showOther(true);
		}
	}

	/**
	 * Item order is the grid order, and the click handler maps a position back to its item. For
	 * example, with the help menu on, data collection off, a non-Google-suite device and
	 * DeviceFeatures supported, the list begins car model, training video, manual, FAQ, wallet,
	 * TeamViewer, browser, email, album, OTA, files.
	 */
	public final void buildItems(OtherAdapter adapter) {
		// A fresh list is built on each call, so toggling factory mode replaces the previous
		// entries rather than appending to them.
		List<OtherItem> items = new ArrayList<>();
        // This is the same preference that onCreate reads to decide whether dataCollector exists,
        // so these two entries appear exactly when the presenter was created.
        boolean isOpenDataCollect = PreferenceStore.getInstance(this).getBoolean(
                "is_open_data_collect_model", false);
        if(isOpenDataCollect){
            items.add(new OtherItem(R.string.data_collection, R.drawable.data_collect_model));
            items.add(new OtherItem(R.string.data_manager, R.drawable.data_collect_manager));
        }
		// Every isHelpMenuEnabled branch is re-evaluated here. The files entry is added once in
		// either case: before the wallet when the help menu is off, and after OTA when it is on.
		if (AppUtils.isHelpMenuEnabled() && !AppUtils.isGoogleSuiteDevice(context)) {
			items.add(new OtherItem(R.string.test_car_model, R.drawable.home_page_car_model));
		}
		if (AppUtils.isHelpMenuEnabled()) {
			items.add(new OtherItem(R.string.train_video, R.drawable.home_page_training_video));
		}
		items.add(new OtherItem(R.string.product_manual, R.drawable.home_page_product_manual));
		items.add(new OtherItem(R.string.help_common_question_answer, R.drawable.home_page_frequently_asked_questions));

		// When the help menu is off, the GMS, files, optional wallet and optional Facebook entries
		// come first. Otherwise only the wallet entry goes here, if it is supported.
		if (!AppUtils.isHelpMenuEnabled()) {
			items.add(new OtherItem(R.string.tool_item_name_gms_application, R.drawable.tools_gms_application_normal));
			items.add(new OtherItem(R.string.tool_item_name_files,com.zenmeno.core.R.drawable.tools_file_manager));
            if (DeviceFeatures.isSupported(context)) {
                items.add(new OtherItem(R.string.tool_item_name_wallet, com.zenmeno.core.R.drawable.tools_wallet_normal));
            }
			if (!AppUtils.isGoogleSuiteDevice(context) && !GDApplication.isGoogleSuiteProject()) {
				items.add(new OtherItem(R.string.tool_item_name_facebook, R.drawable.tools_facebook_normal));
			}
		} else {
            if (DeviceFeatures.isSupported(context)) {
    			items.add(new OtherItem(R.string.tool_item_name_wallet, com.zenmeno.core.R.drawable.tools_wallet_normal));
            }
		}
        items.add(new OtherItem(R.string.tool_item_name_team_viewer, com.zenmeno.core.R.drawable.tools_team_viewer_normal));
		items.add(new OtherItem(R.string.tool_item_name_browser, R.drawable.tools_browser_normal));
		items.add(new OtherItem(R.string.tool_item_name_email, com.zenmeno.core.R.drawable.tools_mail_normal));
		items.add(new OtherItem(R.string.tool_item_name_album, com.zenmeno.core.R.drawable.tools_album_normal));
		items.add(new OtherItem(R.string.tool_item_name_ota_upgrade, com.zenmeno.core.R.drawable.tools_ota_upgrade_normal));
		// This is the help-menu-on position of the files entry, matching its absence from the
		// earlier branch.
		if (AppUtils.isHelpMenuEnabled()) {
			items.add(new OtherItem(R.string.tool_item_name_files, com.zenmeno.core.R.drawable.tools_file_manager));
		}
		items.add(new OtherItem(R.string.tool_item_name_du_recorder, com.zenmeno.core.R.drawable.tools_screen_recording));
		items.add(new OtherItem(R.string.tool_item_name_video_player, com.zenmeno.core.R.drawable.tools_video_player_normal));
		items.add(new OtherItem(R.string.tool_item_name_calculator, com.zenmeno.core.R.drawable.tools_calculator_normal));
		if (DeviceFeatures.isAvailable(context)) {
			items.add(new OtherItem(R.string.wallet_recommend, com.zenmeno.core.R.drawable.home_page_recommend));
		}
		// These two entries appear only after the five-click gesture has switched factory mode on,
		// and setFactoryMode refuses that unless inner tools are open.
		if (factoryMode) {
			items.add(new OtherItem(R.string.tool_item_name_battery_monitor, R.drawable.tools_battery_monitor_normal));
			items.add(new OtherItem(R.string.tool_item_name_mxplayer, R.drawable.tools_mxplayer_normal));
		}
		// Any one of the three Google-suite checks is enough to add both Google entries.
		if (AppUtils.isGoogleSuiteDevice(context) || GDApplication.isGoogleSuiteProject() || AppUtils.supportsGoogleSuite(context)) {
			items.add(new OtherItem(R.string.tool_item_name_google_keyboard, R.drawable.tools_gboard_normal));
			items.add(new OtherItem(R.string.tool_item_name_google_translate, R.drawable.tools_google_translate_normal));
		}
		// setItems replaces the list and calls notifyDataSetChanged, so the grid redraws with the
		// new entries.
		adapter.setItems(items);
	}

	/**
	 * The parameter is overwritten before assignment, so a true request becomes false whenever
	 * getOpenInnerTools returns false.
	 */
	public void setFactoryMode(boolean factoryMode) {
		if (!GDApplication.getOpenInnerTools()) { // 不显示隐藏工具的生产不能进入工厂模式
			factoryMode = false;
		}
		this.factoryMode = factoryMode;
	}

	/**
	 * Results go to the presenter so that flows started by showOther can receive their answers;
	 * with no presenter only the superclass sees them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(dataCollector != null) {
			dataCollector.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The first matching product flag wins, so the order of these checks decides which fragment or
	 * layout a device gets.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The presenter is created before any branch runs, so a grid click on data collection can
		// find it.
		boolean isOpenDataCollect = PreferenceStore.getInstance(this).getBoolean(
                "is_open_data_collect_model", false);
		if(isOpenDataCollect){
			dataCollector = new HomePresenter(this);
		}
		if (GDApplication.isEurodiagV3()) {
        	showPage(R.string.eurodiagv3_manuals, 0, R.layout.layout_common_fragment);
        	// Adding the fragment only on a fresh start keeps Android's restored fragment from
        	// being joined by a second copy after recreation.
        	if (savedInstanceState == null) {
        		addFragment(OtherFragment.class.getName());
        	}
        } else if (GDApplication.isEsProject()) {
            showPage(com.zenmeno.core.R.string.other, 0, R.layout.layout_common_fragment);
            if (savedInstanceState == null) {
                addFragment(OtherFragmentEuroDiag.class.getName());
            }
        } else if (AppUtils.isEuroTabIII(context) || GDApplication.isEuropro5()) {
            showPage(com.zenmeno.core.R.string.other, 0, R.layout.layout_common_fragment);
            if (savedInstanceState == null) {
                addFragment(OtherFragmentForEuroTabIII.class.getName());
            }
        } else if (GDApplication.isEuroMiniProject() || GDApplication.isPros2()) {
            showPage(com.zenmeno.core.R.string.other, 0, R.layout.layout_common_fragment);
            if (savedInstanceState == null) {
                addFragment(OtherApkFragment.class.getName());
            }
        }else if (GDApplication.isPadiii2018()) {

			// This is the only branch that inflates the grid layout and builds the adapter in the
			// activity itself.
			showPage(com.zenmeno.core.R.string.other, 0, R.layout.other_activity_for_padiii_plus);

			// buildItems runs before setAdapter, so the adapter's items list is already set when
			// the grid first asks for getCount.
			GridView gridView = (GridView) findViewById(R.id.gridView);
			adapter = new OtherAdapter();
			buildItems(adapter);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter is read from the field at click time, so a list rebuilt by the
					// factory-mode toggle is the one consulted.
					OtherAdapter adapter = OtherActivity.this.adapter;
					OtherItem item = adapter.getItems().get(position);
					// Dispatch is keyed on the string resource id, so each title must be unique in
					// the list. Cases whose titles buildItems never adds are never reached from
					// this grid.
					switch (item.getTitleRes()) {
						case R.string.tool_item_name_gms_application:
							// The integer passed to launchTool chooses which tool ToolRegistry
							// starts; each grid entry passes its own value.
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 512);
							break;
						case R.string.tool_item_name_files:
							ToolRegistry.getInstance().launchFileManager(OtherActivity.this);
							break;
						case R.string.tool_item_name_wallet:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 536870912);
							break;
						case R.string.tool_item_name_team_viewer:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 4);
							break;
						case R.string.tool_item_name_browser:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 8192);
							break;
						case R.string.tool_item_name_email:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 128);
							break;
						case R.string.tool_item_name_album:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 16);
							break;
						case R.string.tool_item_name_du_recorder:
							ToolRegistry.getInstance().launchScreenRecorder(OtherActivity.this);
							break;
						case R.string.tool_item_name_ota_upgrade:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 32);
							break;
						case R.string.tool_item_name_google_keyboard:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 768);
							break;
						case R.string.tool_item_name_facebook:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 256);
							break;
						// The parent is cast to MainActivity, and the call happens only when
						// ConfigReader.checkAccess allows it.
						case com.zenmeno.core.R.string.home_golobusiness_text: {
							if (ConfigReader.checkAccess((Context) OtherActivity.this,
									1)) {
								((MainActivity) getParent()).showGoloBusiness();
							}
						}
							break;
						case R.string.product_manual:
							PdfManuals.openPdf(OtherActivity.this, "product_manual_", getString(R.string.product_manual));
							break;
						case R.string.help_common_question_answer:
							PdfManuals.openPdf(OtherActivity.this, HelpConstants.faqPrefix, getString(R.string.help_common_question_answer));
							break;
						case R.string.test_car_model:
							TestableModelsActivity.startChecked(OtherActivity.this);
							break;
						case R.string.train_video: {
							Intent intent = new Intent(context,
									HelpModelActivity.class);
							intent.setAction("OPERATION_VIDEO");
							startActivity(intent);
						}
							break;
						case R.string.tool_item_name_google_translate:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 1536);
							break;
						case R.string.data_collection:
							startDataCollect();
							break;
						case R.string.data_manager:
							openDataManager();
							break;
						case R.string.tool_item_name_video_player:
							ToolRegistry.getInstance().launchVideoPlayer(OtherActivity.this);
							break;
						case R.string.tool_item_name_mxplayer:
							ToolRegistry.getInstance().launchVideoPlayer(OtherActivity.this);
							break;
						case R.string.tool_item_name_calculator:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 1024);
							break;
						case R.string.tool_item_name_google_gdrive:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 12288);
							break;
						case R.string.tool_item_name_adobe_acrobat:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 6144);
							break;
						case R.string.tool_item_name_gmail:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 48);
							break;
						case R.string.tool_item_name_google_team_viewer_control:
							ToolRegistry.getInstance().launchTool(OtherActivity.this, 786432);
							break;
						case R.string.wallet_recommend: {
							if (ConfigReader.checkAccess(context, 1)) {
								Intent intent = new Intent(
										context, WalletRecommendActivity.class);
								OtherActivity.this.startActivity(intent);
							}
						}
                            break;
                        case R.string.tool_item_name_battery_monitor:
                            ToolRegistry.getInstance().launchTool(OtherActivity.this, 96);
                            break;
                        default:
                            break;
					}
				}
			});
		} else {
			showPage(com.zenmeno.core.R.string.other, 0, R.layout.layout_common_fragment);
        	if (savedInstanceState == null) {
        		addFragment(OtherFragment.class.getName());
        	}
        }

		// The gesture is attached only when inner tools are open, which is the same condition
		// setFactoryMode enforces.
		if (GDApplication.getOpenInnerTools()) {
			// Five clicks within one second toggle factory mode
			View.OnClickListener onClickListener = new View.OnClickListener() {
				// Holds the uptime of the last five title clicks, oldest first; zero means the
				// slot is not filled yet.
				public long[] clickTimes = new long[5];
				@Override
				public void onClick(View v) {
					// Shifts every entry left by one, dropping the oldest click and freeing the
					// last slot for this one.
					System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
					clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();

					// The toggle fires when the oldest of the five clicks is no more than 1000 ms
					// old. For example, clicks at 10000, 10200, 10400, 10600 and 10800 give 10000
					// >= 9800 and toggle, but if the first click were at 9700, 9700 < 9800 would
					// not.
					if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
						if (factoryMode) {
							Toast.makeText(context,
									R.string.other_close_factory_software, Toast.LENGTH_SHORT).show();
							setFactoryMode(false);
							// Clearing the history means another toggle needs five new clicks, not
							// just one more.
							clickTimes = new long[5];
						} else {
							Toast.makeText(context,
									R.string.other_open_factory_software, Toast.LENGTH_SHORT).show();
							setFactoryMode(true);
							clickTimes = new long[5];
						}
						// Only the grid needs rebuilding; the fragment branches have no adapter,
						// and their lists are not refreshed here.
						if (adapter != null) {
							buildItems(adapter);
						}
					}
				}
			};
			setTitleClickListener(onClickListener);
		}
    }

	/**
	 * When isBackToMine holds, Back switches to MineActivity and consumes the event; otherwise
	 * normal Back handling applies.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (AppUtils.isBackToMine(context)) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				AppUtils.switchActivity(this, MineActivity.class);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens FeedbackActivity with the isDataCollectManager extra set to true; it is reached from
	 * the data_manager grid entry.
	 */
	public void openDataManager(){
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isDataCollectManager", true);
        startActivity(intent);
	}

	/**
	 * The title resource is both the label and the key the click handler switches on.
	 */
	public class OtherItem {
		public OtherItem(int titleRes, int iconRes) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
		}
		public int titleRes;
		public int iconRes;
		public int getTitleRes() {
			return titleRes;
		}
		public int getIconRes() {
			return iconRes;
		}
	}

	/**
	 * Backs the grid; items is null until setItems runs, so getCount must not be called before
	 * buildItems.
	 */
	public class OtherAdapter extends BaseAdapter{

        public List<OtherItem> getItems() {
            return items;
        }

        public List<OtherItem> items;
		public ViewHolder holder;
		/**
		 * One LayoutParams instance is shared by every icon, so the margins set for the current
		 * mode apply to all cells alike.
		 */
		public RelativeLayout.LayoutParams iconParams;

		/**
		 * The icons are 80 dp square and centred horizontally within their cell.
		 */
		public OtherAdapter() {
			iconParams = new RelativeLayout.LayoutParams(
					DensityUtil.dip2px(80),
					DensityUtil.dip2px(80)
			);
			iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}

        public void setItems(List<OtherItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
		public int getCount() {
			return items.size();
		}

		@Override
		public OtherItem getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since items carry no id of their own.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View view, ViewGroup group) {
			// New rows inflate the layout and store a ViewHolder in the tag; recycled rows reuse
			// that holder instead of calling findViewById again.
			if (null == view) {
				holder = new ViewHolder();
				view = LayoutInflater.from(OtherActivity.this).inflate(R.layout.other_for_padiii_plus_item, null);
				holder.title = (TextView) view.findViewById(androidx.work.R.id.text);
				holder.icon = (ImageView) view.findViewById(androidx.work.R.id.icon);
				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.item);
				view.setTag(holder);
			} else{
				holder = (ViewHolder) view.getTag();
			}

			OtherItem item = getItem(position);

			holder.title.setText(getString(item.getTitleRes()));
			holder.icon.setBackgroundResource(item.getIconRes());
			// Normal mode uses 20/38 dp icon margins and 20 dp padding, while factory mode, which
			// has more entries, uses 8/15 dp margins and 10 dp padding.
			if (!factoryMode) {
				iconParams.setMargins(0, DensityUtil.dip2px(20), 0, DensityUtil.dip2px(38));
				holder.itemLayout.setPadding(DensityUtil.dip2px(20), DensityUtil.dip2px(20), DensityUtil.dip2px(20), DensityUtil.dip2px(20));
			} else {
				iconParams.setMargins(0, DensityUtil.dip2px(8), 0, DensityUtil.dip2px(15));
				holder.itemLayout.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
			}
			// The shared params are set again on every bind, so a recycled view picks up the
			// margins of the current mode.
			holder.icon.setLayoutParams(iconParams);

			// The tint is applied only on Promini; other products show the drawable's own colours.
			if (GDApplication.isPromini()) {
				holder.icon.setColorFilter(Color.parseColor("#3a3b3d"));
			}

			return view;
		}

		/**
		 * Caches the three views that getView updates on each bind.
		 */
		public class ViewHolder {
			public TextView title;
			public ImageView icon;
			public RelativeLayout itemLayout;
		}
    }
}
