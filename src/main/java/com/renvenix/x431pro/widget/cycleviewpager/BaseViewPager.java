/*
 * ViewPager whose swiping can be switched off. While scrollable is false, both touch interception
 * and touch handling return false without reaching the pager, so drags go to other views and pages
 * change only through code.
 */
package com.renvenix.x431pro.widget.cycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * 基础ViewPager构建
 * 
 */
public class BaseViewPager extends ViewPager {
	/**
	 * Starts true, so the pager acts as a plain ViewPager until setScrollable(false) is called.
	 */
	public boolean scrollable = true;

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scrollable) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * 是否可以滑动
	 * @param scrollable true可以 false不可以
	 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
