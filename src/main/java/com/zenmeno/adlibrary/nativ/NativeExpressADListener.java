/*
 * Callbacks through which the loader and its card views report events to the host. The loader
 * fires onADLoaded or onNoAD. A card fires onADClosed, onNoAD when its image fails, and
 * onADExposure after a display event.
 */
package com.zenmeno.adlibrary.nativ;

import com.zenmeno.adlibrary.utils.AdError;

import java.util.List;

public interface NativeExpressADListener {
	public void onADLoaded(List<NativeExpressADView> listAD);

	public void onRenderSuccess(NativeExpressADView view);

	public void onRenderFail(NativeExpressADView view);

	public void onADExposure(NativeExpressADView view);

	public void onADClicked(NativeExpressADView view);

	public void onADClosed(NativeExpressADView view);

	public void onADLeftApplication(NativeExpressADView view);

	public void onADOpenOverlay(NativeExpressADView view);

	public void onNoAD(AdError error);

	public void onADCloseOverlay(NativeExpressADView view);
}
