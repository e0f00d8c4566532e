/*
 * Forwards each candidate point ZXing reports during decoding to the ViewfinderView given at
 * construction, through addPossiblePoint.
 */
package app.garmetra.scan;

import com.renvenix.x431pro.activity.scanner.ViewfinderView;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderCallback implements ResultPointCallback {
	public final ViewfinderView viewfinder;
	
	public ViewfinderCallback(ViewfinderView viewfinder) {
		this.viewfinder = viewfinder;
	}
		
	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		this.viewfinder.addPossiblePoint(point);
	}
}
