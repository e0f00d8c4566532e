/*
 * A ViewPager whose touch interception and touch handling catch any IllegalArgumentException
 * thrown by ViewPager itself. The exception is printed and the event is reported as not consumed,
 * so it never reaches the caller.
 */
package app.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SafeViewPager extends ViewPager {

	public SafeViewPager(Context context) {
		super(context);
	}

	public SafeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean value = false;
		try {
			value = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			value = false;
		}
		return value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean value = false;
		try {
			value = super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			value = false;
		}
		return value;
	}
}
