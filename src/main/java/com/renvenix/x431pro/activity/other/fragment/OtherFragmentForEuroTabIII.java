/*
 * Supplies the card list for the base MutiIconFragment: loadIcons builds cards in a fixed order,
 * each with a click handler that opens a screen, manual, web page or tool. Several handlers also
 * save a usage record keyed by the device serial. The cloud print card comes last and only when
 * AppUtils.isCloudPrintEnabled is true, so the list holds seven or eight cards. onActivityCreated
 * sets the title and creates the presenter that the consultation handler uses when clicked.
 */
package com.renvenix.x431pro.activity.other.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.MutiIconFragment;
import com.renvenix.x431pro.activity.NormalWebActivity;
import com.renvenix.x431pro.activity.onlineshop.OnlineShopActivity;
import com.renvenix.x431pro.activity.setting.CloudReportPrintActivity;
import com.renvenix.x431pro.activity.socialMedia.SocialMediaActivity;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;

import app.config.AppConstants;
import app.home.HomePresenter;
import app.home.SwipeBackActivity;
import app.tools.launcher.ToolRegistry;
import app.pdf.view.PdfManuals;
import app.home.item.HomeItemView;
import app.diagnose.ObservableDataHelper;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util3.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

public class OtherFragmentForEuroTabIII extends MutiIconFragment {
	/**
	 * Set in onActivityCreated; only the product consultation card reads it, when clicked in a
	 * non-French locale.
	 */
	public HomePresenter helper;

	@Override
	public List<HomeItemView> loadIcons(){
		List<HomeItemView> views = new ArrayList<>();
		HomeItemView onlineShopCard = new HomeItemView(mContext);
		onlineShopCard.setIcon(R.drawable.icon_online_shop);
		onlineShopCard.setTitleRes(R.string.online_shop);
		onlineShopCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OnlineShopActivity.class);
				startActivity(intent);
			}
		});
		views.add(onlineShopCard);

		HomeItemView modelTestCard = new HomeItemView(mContext);
		modelTestCard.setIcon(R.drawable.home_page_car_model);
		modelTestCard.setTitleRes(R.string.test_car_model);
		modelTestCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TestableModelsActivity.startChecked(getActivity());
				// After opening the screen, records the use with the device serial and a fixed
				// label; the file manager, settings and cloud print handlers do the same.
				ObservableDataHelper.getInstance().saveRecord(
						AppUtils.getDeviceSerial(mContext),
						"可测车型");
			}
		});
		views.add(modelTestCard);

		HomeItemView socialMediaCard = new HomeItemView(mContext);
		socialMediaCard.setIcon(R.drawable.home_social_media_black);
		socialMediaCard.setTitleRes(R.string.social_media);
		// The handler casts the hosting activity's parent to MainActivity and starts the social
		// media screen through it. This fragment must therefore sit in an activity embedded in a
		// MainActivity, or the cast or the null parent fails.
		socialMediaCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity().getParent()).startSubActivity(SocialMediaActivity.class, SwipeBackActivity.buildLastActivityIntent(getActivity()));
			}
		});
		views.add(socialMediaCard);

		HomeItemView manualCard = new HomeItemView(mContext);
		manualCard.setIcon(R.drawable.home_page_product_manual);
		manualCard.setTitleRes(R.string.product_manual);
		manualCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PdfManuals.openPdf(getActivity(), "product_manual_", getString(R.string.product_manual));
			}
		});

		views.add(manualCard);
		HomeItemView consultationCard = new HomeItemView(mContext);
		consultationCard.setIcon(com.zenmeno.core.R.drawable.newui_product_consultation_euro);
		consultationCard.setTitleRes(R.string.product_consultation);
		consultationCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a language equal to "fr", ignoring case, opens a web page at the French
				// consultation endpoint built by UrlBuilder; every other language goes to the
				// presenter's news screen.
				if ("fr".equalsIgnoreCase(LocaleUtils.getLanguage())) {
					NormalWebActivity.start(getActivity(),
							NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.productConsultationFr),
							getString(R.string.product_consultation));
				} else {
					helper.openDiagnoseNews();
				}
			}
		});

		views.add(consultationCard);
		HomeItemView fileManagerCard = new HomeItemView(mContext);
		fileManagerCard.setIcon(R.drawable.tools_file_manager_euro);
		fileManagerCard.setTitleRes(R.string.tool_item_name_files);
		fileManagerCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolRegistry.getInstance().launchFileManager(mContext);
				ObservableDataHelper.getInstance().saveRecord(
						AppUtils.getDeviceSerial(mContext),
						"文件管理");
			}
		});
		views.add(fileManagerCard);
		HomeItemView settingsCard = new HomeItemView(mContext);
		settingsCard.setIcon(com.zenmeno.core.R.drawable.tools_system_setting_normal_euro);
		settingsCard.setTitleRes(R.string.home_tablet_setting);
		settingsCard.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToolRegistry.getInstance().launchTool(mContext, 24);
				ObservableDataHelper.getInstance().saveRecord(
						AppUtils.getDeviceSerial(mContext),
						"平板设置");
			}
		});
		views.add(settingsCard);
		// Checked each time loadIcons runs, so the card appears or disappears only when the list
		// is rebuilt.
		if (AppUtils.isCloudPrintEnabled(mContext)) {
			HomeItemView mCloudReportPrint = new HomeItemView(mContext);
			mCloudReportPrint.setIcon(R.drawable.icon_cloud_print_euro);
			mCloudReportPrint.setTitleRes(R.string.launch_cloud_print);
			mCloudReportPrint.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openWeb = new Intent(mContext,
							CloudReportPrintActivity.class);
					startActivity(openWeb);
					ObservableDataHelper.getInstance().saveRecord(
							AppUtils.getDeviceSerial(mContext),
							"LAUNCH Cloud Print");
				}
			});
			views.add(mCloudReportPrint);
		}
		return views;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(com.zenmeno.core.R.string.other);
		helper = new HomePresenter((BaseActivity) getActivity());
	}


}
