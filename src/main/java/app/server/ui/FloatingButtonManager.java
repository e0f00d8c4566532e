/*
 * Keeps one shared floating button and places it in whichever activity calls attachButton, near
 * the bottom-right corner of the display. A tap on the button opens the server info dialog for the
 * most recently attached activity.
 */
package app.server.ui;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

public class FloatingButtonManager {
	public FrameLayout contentView;
	public FloatingButton button;
	public Activity activity;
	public static FloatingButtonManager instance;

	/**
	 * Creates the shared manager on first use; later calls return the same object.
	 */
	public static FloatingButtonManager getInstance() {
		if(instance == null) {
			instance = new FloatingButtonManager();
		}
		return instance;
	}

	public void removeButton() {
		if (button != null && contentView != null && activity != null) {
			contentView.removeView(button);
		}
	}

	public void attachButton(Activity activity) {
		// The button is made with the activity it is shown in; later calls move it to the new
		// activity's content view, and the click handler uses the current activity.
		this.activity = activity;
		if(button == null) {
			button = new FloatingButton(activity);
		}else {
			if(contentView != null) {
				contentView.removeView(button);
			}
			// A button built with another activity's context is replaced, because a view is tied
			// to the context it was created with.
			if(button.getContext() != activity) {
				button = new FloatingButton(activity);
			}
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
		Display dis = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		dis.getSize(size);
		// Example: on a 1080x1920 display the 100x100 button gets leftMargin 880 and topMargin
		// 1620, which leaves 100 px to its right and 200 px below it.
		params.leftMargin = size.x - 200;
		params.topMargin = size.y - 300;
		View firstView = activity.getWindow().getDecorView().getRootView();
		contentView = (FrameLayout) firstView.findViewById(android.R.id.content);
		contentView.addView(button, params);
		// The listener reads the activity field at click time, so it follows later attach calls.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ServerInfoDialog.showDialog(FloatingButtonManager.this.activity);
			}
		});
	}
}
