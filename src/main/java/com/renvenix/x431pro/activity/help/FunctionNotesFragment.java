/*
 * Shows the help content list in one ListView and the peripheral modules whose apps are not
 * installed. onActivityCreated runs initViews, initAdapters and loadDefaultSection in that order,
 * because each step uses what the one before it built. MessageHandler is shared by the module
 * loader and the content adapter, and its messages either refresh an adapter's list or open a help
 * file. onResume checks the installed peripheral apps again and reloads the default section only
 * when that set has changed.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.diagnosemodule.utils.SystemAppTools;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.config.ConfigUtils;
import lib.core.pro.activity.help.HelpAppAdapter;
import e.h.x.a.help.HelpConstants;
import lib.core.pro.activity.help.HelpContentAdapter;
import lib.core.pro.activity.help.HelpModuleLoader;
import lib.core.pro.activity.help.HelpTypeTitles;

import java.util.ArrayList;

public class FunctionNotesFragment extends BaseFragment {
	public View rootView;
	public ListView moduleList;
	public HelpContentAdapter contentAdapter = null;
	/**
	 * Created in initAdapters during onActivityCreated with no explicit Looper, so it is bound to
	 * the main thread and its adapter updates run on the UI thread.
	 */
	public MessageHandler handler;
	/**
	 * 外设模块加载器
	 */
	public HelpModuleLoader moduleLoader;
	public HelpAppAdapter helpAdapter = null;
	/**
	 * Short module names whose companion packages are missing; onResume compares a fresh result of
	 * getMissingModules against this list to detect installs or removals.
	 */
	public ArrayList<String> missingModules = new ArrayList<String>();
	/**
	 * Title text looked up for the module type currently shown; it is also pushed into the
	 * matching adapter.
	 */
	public String currentKey = "";
	
	public View serviceLayout;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_faqhelp, container,false);
		return rootView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	/**
	 * 打开帮助文件
	 * @param data
	 */
	public void openHelpFile(Bundle data) {
		Intent i = new Intent();
		i.putExtras(data);
		i.setClass(getActivity(), HelpShowFileActivity.class);
		startActivity(i);
	}
	
	/**
	 * UI 更新Handler
	 */
	public class MessageHandler extends Handler {

        @Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 3, 0 and 2 are the only ones handled, and any other what value is ignored;
			// each list is read from the message data under its own key.
			switch (msg.what) {
			case 3: // 打开帮助文件
				openHelpFile(msg.getData());
				break;
			case 0: // 内容列表已加载
				ArrayList<? extends Parcelable> contentlist = msg.getData().getParcelableArrayList(HelpConstants.KEY_CONTENT_LIST);
				refreshContentList(contentlist);
				break;
			case 2: // 应用列表已加载
				ArrayList<? extends Parcelable> list = msg.getData().getParcelableArrayList(HelpConstants.KEY_APP_LIST);
				refreshAppList(list);
				break;
			}
		}

	}
	
	/**
	 * The list is replaced and then notifyDataSetChanged is called, which makes the ListView
	 * redraw from the new data.
	 */
	public void refreshAppList(ArrayList<? extends Parcelable> newlist){
		helpAdapter.setAppList(newlist);	
		helpAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same replace-then-notify step as for the app list, applied to the content adapter.
	 */
	public void refreshContentList(ArrayList<? extends Parcelable> newlist){
		contentAdapter.setInfoList(newlist);
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * type must not be null because equals is called on it. Only the usage and attachment types
	 * change the list, and any other value leaves the adapter and currentKey as they are.
	 */
	public final void showModuleType(String type){
		if(type.equals(HelpConstants.TYPE_USAGE)){ // 显示常规信息
			currentKey = lookupTypeTitle(HelpConstants.TYPE_USAGE);
			contentAdapter.setTitle(currentKey);
			moduleList.setAdapter(contentAdapter);
		}else if(type.equals(HelpConstants.TYPE_ATTACHMENT)){ // 显示在线帮助文件列表
			currentKey  = lookupTypeTitle(HelpConstants.TYPE_ATTACHMENT);
			helpAdapter.setTypeTitle(currentKey);
			moduleList.setAdapter(helpAdapter);
			// The app adapter also handles row clicks in this mode; in usage mode no click
			// listener is set here.
			moduleList.setOnItemClickListener(helpAdapter);
		}
	}
	
	public final String lookupTypeTitle(String type){
		return HelpTypeTitles.getTitle(type);
	}
	
	/**
	 * A new list is built on every call, with the names always added in the same order. The sensor
	 * package stands for two entries: if only that app is absent, the result is ["sensor",
	 * "multimeter"].
	 */
	public final ArrayList<String> getMissingModules(){
		ArrayList<String> missingModules = new ArrayList<String>();
		if (!SystemAppTools.getAppsIsExist(getActivity(), "com.renvenix.batterytest")) {
			missingModules.add("batterytest");
		}
		if (!SystemAppTools.getAppsIsExist(getActivity(), "com.renvenix.sensor")) {
			missingModules.add("sensor");
			missingModules.add("multimeter");
		}
		if (!SystemAppTools.getAppsIsExist(getActivity(), "com.renvenix.oscilloscope")) {
			missingModules.add("oscilloscope");
		}
		if (!SystemAppTools.getAppsIsExist(getActivity(), "com.renvenix.ignition")) {
			missingModules.add("ignition");
		}
		return missingModules;
	}
	
	/**
	 * 初始化数据适配器<br/>
	 */
	public final void initAdapters() {
		// 内容适配器
		missingModules = getMissingModules();
		// The handler must exist before the loader and the content adapter are given it.
		handler = new MessageHandler();
		// The loader receives the missing-module list at construction, and onResume later updates
		// it through setMissingModules.
		moduleLoader = new HelpModuleLoader(getActivity().getAssets(), HelpConstants.DEFAULT_SECTION, ConfigUtils.getCurrentConfig(),missingModules);
		moduleLoader.setHandler(handler);
		contentAdapter = new HelpContentAdapter(getActivity().getApplicationContext(),getActivity().getAssets(), getActivity().getLayoutInflater());
		contentAdapter.setMessageHandler(handler);

	}

	
	/**
	 * 初始化控件
	 */
	public final void initViews() {
		// rootView comes from onCreateFragmentView, so this must run after the fragment view has
		// been inflated.
		moduleList = (ListView) rootView.findViewById(R.id.help_module_list);
		serviceLayout=(LinearLayout)rootView.findViewById(R.id.layout_service_phone);
		serviceLayout.setVisibility(View.VISIBLE);
		moduleList.setDivider(null);
		setTitle(R.string.help_function_display);
		resetTitleRightMenu(new int[]{0});
	}
	
	/**
	 * 操作指南 
	 */
	public final void loadDefaultSection() {
		String key1 = HelpConstants.TYPE_USAGE;
		showModuleType(key1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initAdapters();
		loadDefaultSection();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		ArrayList<String> newModules = getMissingModules();
		// 已安装的外设应用有变化时重新加载
		if(!CommonUtils.listEquals(newModules, missingModules)){
			missingModules = newModules;
			moduleLoader.setMissingModules(newModules);
			// The section is reloaded only when the set of missing modules has changed. The first
			// resume after creation compares against the list built in initAdapters and normally
			// skips the reload.
			moduleLoader.loadSection(HelpConstants.DEFAULT_SECTION);
		}
	}

}
