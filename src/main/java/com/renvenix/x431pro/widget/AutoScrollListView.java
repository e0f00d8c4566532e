/*
 * A ListView that scrolls to a requested item on its next layout pass. scheduleScrollTo records
 * the target and requests layout. layoutChildren then lays the list out normally and, while a
 * target is pending, jumps or smooth-scrolls to it, choosing the motion by where the target sits
 * relative to the visible rows.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可自动滚动到specific position ListView.
 */
public class AutoScrollListView extends ListView {

	// 滚动到该下标位置
	public int pendingPosition = -1;
	// 上次滚动到该下标位置
	public int lastPosition = 0;
	// 平滑滚动
	public boolean smoothScroll;
	// 是否开始滚动
	public boolean scrollPending = false;

	public AutoScrollListView(Context context) {
		super(context);
	}

	public AutoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
	}

	/**
	 * Schedule a scroll to specified position.
	 * @param position 滚动到该下标位置
	 * @param smooth 是否平滑滚动
	 */
	public void scheduleScrollTo(int position, boolean smooth) {
		// when the same position was scheduled last time, do not scroll
		if (lastPosition == position) {
			// A repeat of the last scheduled position is dropped; since lastPosition starts at 0,
			// a first request for 0 also stops here.
			return;
		}

		lastPosition = position;
		pendingPosition = position;

		smoothScroll = smooth;
		scrollPending = true;
		requestLayout();
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		int scrollPosition = pendingPosition;
		if (scrollPosition != -1 && scrollPending) {
			// Clearing the target first means later layout passes do not scroll again.
			pendingPosition = -1;

			int firstPosition = getFirstVisiblePosition() + 1;

			int lastPosition = getLastVisiblePosition();

			if (!smoothScroll) {
				setSelection(scrollPosition);
				super.layoutChildren();
			} else {
				// For example, with rows 4 to 10 visible the window is 5 to 10, so target 7 is
				// placed 300 px from the top and then scrolled 300 px over 500 ms.
				if (scrollPosition >= firstPosition
						&& scrollPosition <= lastPosition) {
					setSelectionFromTop(scrollPosition, 300);
					super.layoutChildren();
					smoothScrollBy(300, 500);
				} else if (scrollPosition < firstPosition) {
					setSelection(scrollPosition + 1);
					super.layoutChildren();
					smoothScrollToPosition(scrollPosition);
				} else {
					setSelectionFromTop(scrollPosition, 500);
					super.layoutChildren();
					smoothScrollBy(500, 500);
				}
				scrollPending = false;
			}
		}
	}
}
