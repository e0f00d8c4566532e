/*
 * Hosts a NormalWebFragment built from the URL, POST data and auth flag that subclasses supply.
 * The fragment is opened directly in onCreate, after hardware acceleration has been requested on
 * the window.
 */
package com.renvenix.x431pro.activity;

import android.os.Bundle;
import android.view.WindowManager;

import app.home.DiagBaseActivity;

/**
 * 基础的通用Web页面容器页面
 */
public abstract class BaseWebActivity extends DiagBaseActivity {
	
	public UrlListener urlListener = null;
	
	/**
	 * 获取该Web页面请求的POST数据。默认为null。
	 * @return POST数据。字节数组
	 */
	public byte[] getPostData() { return null; }
	/**
	 * 获取需要加载的页面地址URL
	 * @return 页面地址
	 */
	public abstract String getUrl();
	/** The page title; by default the title text of the screen. */
	public String getPageTitle() { return getTitleText(); }
	/**
	 * The secondary title shows getPageTitle, so a subclass that overrides getPageTitle changes
	 * this text too.
	 */
	@Override
	public String getTitleText2() { return getPageTitle(); }
	public boolean needsAuth() { return false; }
	@Override
	public boolean needsExitConfirm() { return true; }
	@Override
	public boolean canSetKeyListener() { return true; }
	@Override
	public boolean canSetResultListener() { return true; }
	
	public void openWebFragment() {
        Bundle arguments = NormalWebFragment.createArguments(getUrl(), getPostData(), needsAuth());
        showFragment(NormalWebFragment.class.getName(), arguments);        
	}

	/**
	 * Despite its name, this only stores the URL listener in urlListener; nothing in this class
	 * calls it.
	 */
	public void setKeyListener(UrlListener listener) {
		urlListener = listener;
	}

	public interface UrlListener {
		public void loadUrl(String url);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		openWebFragment();
	}
	
	@Override
	public boolean isWebContainer() {
		return true;
	}
}
