/*
 * Callbacks for a splash ad's life cycle; SplashAD itself calls only onADPresent, onADExposure and
 * onNoAD, and also hands the listener to ClickManager.
 */
package com.zenmeno.adlibrary.splash;

import com.zenmeno.adlibrary.utils.AdError;

public interface SplashADListener {
	public abstract void onADPresent();

	public abstract void onADTick(long tick);

	public abstract void onADDismissed();

	public abstract void onNoAD(AdError error);

	public abstract void onADClicked();

	public abstract void onADClickedByApp(String url, String appname);

	public abstract void onAdError(AdError error);

	public abstract void onADExposure();

}
