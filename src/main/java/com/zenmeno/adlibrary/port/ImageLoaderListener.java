/*
 * Callbacks that ImageManager fires for an image request; each gets the target view and URI, and
 * success also carries the Bitmap.
 */
package com.zenmeno.adlibrary.port;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoaderListener {
	public void Loading(View view, String uri);

	public void onSuccess(View view, Bitmap bitmap, String uri);

	public void onError(View view, String uri, String msg);
}
