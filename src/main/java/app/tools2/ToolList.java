/*
 * Builds the ordered list of tool shortcuts, each a ToolItem holding an icon, a title resource, a
 * package name and an activity class name. The constructor creates the list and fills it through
 * refreshData, which rebuilds it from scratch by asking SystemAppTools whether each target package
 * is installed and adding an entry only when it is. The browser entry is added without any check,
 * and two entries choose their package from DeviceModelUtils.isPadVModel(). List order follows the
 * order of the checks.
 */
package app.tools2;

import android.content.Context;
import android.util.Log;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.x431.diag.R;

import app.config.DeviceModelUtils;
import app.net.BaseBean;
import app.base.pro.feature.toolitem.bean.ToolItem;

import java.util.ArrayList;

public class ToolList extends BaseBean {

	public static final long serialVersionUID = 2688699541675754386L;
	/**
	 * getList returns this same instance, so whoever holds it sees the contents change on each
	 * refreshData call.
	 */
	public ArrayList<ToolItem> list;// 工具模块的选项
	
	public ToolList(Context context) {
		super();
		list = new ArrayList<ToolItem>();
		refreshData(context);
	}

	public ArrayList<ToolItem> getList() {
		return list;
	}

	public void refreshData(Context context){
		// Clearing first keeps repeated refreshes from adding the same entries twice.
		if (list.size() > 0) {
			list.clear();
		}
		// 判断设备是否存在示波器apk
		if(SystemAppTools.getAppsIsExist(context, "com.renvenix.oscilloscope")){
			ToolItem oscilloscope = new ToolItem();
			oscilloscope.setImageResid(R.drawable.tools_oscilloscope);
			oscilloscope.setTitleResid(R.string.tool_item_name_oscillograph);
			oscilloscope.setPkgeName("com.renvenix.oscilloscope");
			oscilloscope.setClsName("com.renvenix.oscilloscope.OscilloscopeActivity");
			list.add(oscilloscope);
		}

		// 判断设备是否存在传感器apk
		if(SystemAppTools.getAppsIsExist(context, "com.renvenix.sensor")){
			ToolItem sensor = new ToolItem();
			sensor.setImageResid(R.drawable.tools_sensor);
			sensor.setTitleResid(R.string.tool_item_name_sensor);
			sensor.setPkgeName("com.renvenix.sensor");
			sensor.setClsName("com.renvenix.sensor.SensorActivity");
			list.add(sensor);
		}

		// 万用表
		if(SystemAppTools.getAppsIsExist(context, "com.renvenix.sensor")){
			ToolItem multimeter = new ToolItem();
			multimeter.setImageResid(R.drawable.tools_multimeter);
			multimeter.setTitleResid(R.string.tool_item_name_multimeter);
			multimeter.setPkgeName("com.renvenix.sensor");
			multimeter.setClsName("com.renvenix.multimeter.MultimeterActivity");
			list.add(multimeter);
		}

		// 判断设备是否存在蓄电池检测apk
		if(SystemAppTools.getAppsIsExist(context, "com.renvenix.batterytest")){
			ToolItem batterytest = new ToolItem();
			batterytest.setImageResid(R.drawable.tools_batterycheck);
			batterytest.setTitleResid(R.string.tool_item_name_battery_detection);
			batterytest.setPkgeName("com.renvenix.batterytest");
			batterytest.setClsName("com.renvenix.batterytest.BatteryTestActivity");
			list.add(batterytest);
		}


		// The endoscope entry targets the gallery package but launches the camera launcher class
		// in it.
		String package_name_album = "com.android.gallery3d";
		if(SystemAppTools.getAppsIsExist(context, package_name_album)){
			ToolItem Endoscopy = new ToolItem();
			Endoscopy.setImageResid(com.zenmeno.core.R.drawable.tools_endoscopy);
			Endoscopy.setTitleResid(R.string.tool_item_name_endoscope);
			Endoscopy.setPkgeName(package_name_album);
			Endoscopy.setClsName("com.android.camera.CameraLauncher");
			list.add(Endoscopy);
		}


		String package_name_photograph;
		// On PadV models the photo entry targets a separate camera package; elsewhere it uses the
		// same gallery package and class as the endoscope entry, so those two entries appear
		// together or not at all.
		if (DeviceModelUtils.isPadVModel()){

			package_name_photograph = "org.codeaurora.snapcam";//拍照
		}else{
			package_name_photograph = "com.android.gallery3d";
		}
		if(SystemAppTools.getAppsIsExist(context, package_name_photograph)){
			ToolItem photograph = new ToolItem();
			photograph.setImageResid(R.drawable.tools_photograph);
			photograph.setTitleResid(R.string.tool_item_name_photograph);//拍照
			photograph.setPkgeName(package_name_photograph);
			photograph.setClsName("com.android.camera.CameraLauncher");
			list.add(photograph);
		}

		// 浏览器
		ToolItem browser = new ToolItem();
		browser.setImageResid(R.drawable.tools_browser);
		browser.setTitleResid(R.string.tool_item_name_browser);
		browser.setPkgeName("browser");
		browser.setClsName("browser");
		list.add(browser);

		// 点火分析
		if(SystemAppTools.getAppsIsExist(context, "com.renvenix.oscilloscope")){
			ToolItem ignition = new ToolItem();
			ignition.setImageResid(R.drawable.tools_ignition);
			ignition.setTitleResid(R.string.tool_item_name_ignitionanalysis);
			ignition.setPkgeName("com.renvenix.oscilloscope");
			ignition.setClsName("com.renvenix.ignition.IgnitionActivity");
			list.add(ignition);
		}

		// 文件管理器
		String file_explorer_pkg_name = "com.estrongs.android.pop";
		// From here on, most entries set an empty class name, so the package name alone identifies
		// the target app.
		if(SystemAppTools.getAppsIsExist(context, file_explorer_pkg_name)){
			ToolItem ignition = new ToolItem();
			ignition.setImageResid(R.drawable.tools_file_explorer_normal);
			ignition.setTitleResid(R.string.tool_item_name_file_explorer);
			ignition.setPkgeName(file_explorer_pkg_name);
			ignition.setClsName("");
			list.add(ignition);
		}

		// 微信
		String wechat_pkg_name = "com.tencent.mm";
		if(SystemAppTools.getAppsIsExist(context, wechat_pkg_name)){
			ToolItem ignition = new ToolItem();
			ignition.setImageResid(R.drawable.tools_wechat_normal);
			ignition.setTitleResid(R.string.tool_item_name_wechat);
			ignition.setPkgeName(wechat_pkg_name);
			ignition.setClsName("");
			list.add(ignition);
		}

		// 独立录像
		String du_recorder_pkg_name = "com.screeclibinvoke";
		if(SystemAppTools.getAppsIsExist(context, du_recorder_pkg_name)){
			ToolItem du = new ToolItem();
			du.setImageResid(R.drawable.tools_du_recorder_normal);
			du.setTitleResid(R.string.tool_item_name_du_recorder);
			du.setPkgeName(du_recorder_pkg_name);
			du.setClsName("");
			list.add(du);
		}


		// 团队协助
		String team_viewer_pkg_name_QuickSupport = "com.teamviewer.quicksupport.market";
		if(SystemAppTools.getAppsIsExist(context, team_viewer_pkg_name_QuickSupport)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_team_viewer_normal);
			du.setTitleResid(R.string.tool_item_name_team_viewer);
			du.setPkgeName(team_viewer_pkg_name_QuickSupport);
			du.setClsName("");
			list.add(du);
		}

		// The variable is reused for a second package; if both variants are installed, two entries
		// with the same icon and title are added.
		team_viewer_pkg_name_QuickSupport = "com.teamviewer.teamviewer.market.mobile";
		if(SystemAppTools.getAppsIsExist(context, team_viewer_pkg_name_QuickSupport)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_team_viewer_normal);
			du.setTitleResid(R.string.tool_item_name_team_viewer);
			du.setPkgeName(team_viewer_pkg_name_QuickSupport);
			du.setClsName("");
			list.add(du);
		}

		// 增加钱包
		String wallet_pkg_name = "com.zenmeno.wallet";
		// The wallet entry is one of the few in this part with a class name, pointing at its login
		// and register screen.
		if(SystemAppTools.getAppsIsExist(context, wallet_pkg_name)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_wallet_normal);
			du.setTitleResid(R.string.tool_item_name_wallet);
			du.setPkgeName(wallet_pkg_name);
			du.setClsName("com.zenmeno.wallet.ui.activity.common.LoginAndRegisterActivity");
			list.add(du);
		}

		// 增加邮箱
		String mail_mail_name = "com.android.email";
		if(SystemAppTools.getAppsIsExist(context, mail_mail_name)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_mail_normal);
			du.setTitleResid(R.string.tool_item_name_email);
			du.setPkgeName(mail_mail_name);
			du.setClsName("");
			list.add(du);
		}

		String package_name_album_common = "com.android.gallery3d";
		String package_name_album_v8810 = "org.codeaurora.gallery";

		// Logs the model check at debug level under the tag tool_list.
		Log.d("tool_list","package_name_album:"+DeviceModelUtils.isPadVModel());

		// package_name_album, first set for the endoscope entry, is reassigned here: PadV models
		// check a different gallery package, while the class name stays GalleryActivity in both
		// cases.
		if (DeviceModelUtils.isPadVModel()){

			package_name_album = package_name_album_v8810;
		}else{
			package_name_album = package_name_album_common;
		}
		// 增加图库
		if(SystemAppTools.getAppsIsExist(context, package_name_album)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_album_normal);
			du.setTitleResid(R.string.tool_item_name_album);
			du.setPkgeName(package_name_album);
			du.setClsName("com.android.gallery3d.app.GalleryActivity");
			list.add(du);
		}


		// 增加OTA升级
		String ota_upgrade_pkg_name = "com.renvenix.otaupgrade";
		if(SystemAppTools.getAppsIsExist(context, ota_upgrade_pkg_name)){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_ota_upgrade_normal);
			du.setTitleResid(R.string.tool_item_name_ota_upgrade);
			du.setPkgeName(ota_upgrade_pkg_name);
			du.setClsName("");
			list.add(du);
		}

		// 增加视频播放
		if(SystemAppTools.getAppsIsExist(context, "com.android.music")){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_video_player_normal);
			du.setTitleResid(R.string.tool_item_name_video_player);
			du.setPkgeName("com.android.music");
			du.setClsName("com.android.music.VideoBrowserActivity");
			list.add(du);
		}

		// The last three entries follow the same install check, each with an empty class name.
		if (SystemAppTools.getAppsIsExist(context,"com.facebook.katana")){
			ToolItem du = new ToolItem();
			du.setImageResid(R.drawable.tools_facebook_normal);
			du.setTitleResid(R.string.tool_item_name_facebook);
			du.setPkgeName("com.facebook.katana");
			du.setClsName("");
			list.add(du);
		}

		if (SystemAppTools.getAppsIsExist(context,"com.google.android.gms")){
			ToolItem du = new ToolItem();
			du.setImageResid(R.drawable.tools_gms_application_normal);
			du.setTitleResid(R.string.tool_item_name_gms_application);
			du.setPkgeName("com.google.android.gms");
			du.setClsName("");
			list.add(du);
		}

		if (SystemAppTools.getAppsIsExist(context,"com.android.calculator2")){
			ToolItem du = new ToolItem();
			du.setImageResid(com.zenmeno.core.R.drawable.tools_calculator_normal);
			du.setTitleResid(R.string.tool_item_name_calculator);
			du.setPkgeName("com.android.calculator2");
			du.setClsName("");
			list.add(du);
		}

	}
	
}
