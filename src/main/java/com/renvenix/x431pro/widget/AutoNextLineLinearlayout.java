package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

/**
 * 换行布局LinearLayout
 *
 */
public class AutoNextLineLinearlayout extends LinearLayout {
	public int totalHeight = 0;
	public int lineLeft, lineTop, lineRight;
	public Hashtable childBounds = new Hashtable(); // child view-to-layout
													// bounds info

	public LayoutParams generateDefaultLayoutParams() {
		// 0,0 values are used as default width*height
		return new LinearLayout.LayoutParams(0, 0);
	}

	public class ChildBounds {
		public int left, top, right, bottom;

		public ChildBounds() {
		}
	}

	public AutoNextLineLinearlayout(Context context) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, int visible, int gone) {
		super(context);
	}

	public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 根据index递归算出前面几个元素的总宽度
	 * 
	 * @param i
	 * @param index
	 * @return
	 */
	public int computeChildLeft(int i, int index) {
		// Sums the widths of the i children before index on the same line plus an 8px gap each;
		// e.g. widths 40 and 60 with left padding 0 give 40+8+60+8 = 116.
		if (i > 0) {
			return computeChildLeft(i - 1, index - 1)
					+ getChildAt(index - 1).getMeasuredWidth()+8;
		} else {
			return getPaddingLeft();
		}

	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// 第二遍 根据测量的值去 布置内部的控件
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Bounds come from the last onMeasure pass; a child added after that has no entry and
			// is skipped here.
			ChildBounds cb = (ChildBounds) childBounds.get(child);
			if (cb != null)
				child.layout(cb.left, cb.top - 5, cb.right, cb.bottom);
			else
				Log.i("MyLayout", "error");
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 第一遍 测量内部的控件
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		lineLeft = 0;
		lineRight = 0;
		lineTop = 5;

		totalHeight = 0;
		int width_sum = 0;// 宽度总和
		int top1 = 0;// 上一行的top终点
		int index = 0;// 当前行第一个元素的下标
		int rowHeight = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Non-visible children get no bounds, so onLayout logs an error for them instead of
			// placing them.
			if (child.getVisibility() != VISIBLE) {
				continue;
			}
			// Measuring with 0,0 (unspecified) gives each child its full natural size regardless
			// of the parent width.
			child.measure(0, 0);// 当设置为0,0让控件完整显示，比如ListView
			int mh = child.getMeasuredHeight();
			// The extra 10px is the spacing counted toward the line width; e.g. a 90px child uses
			// 100px of the row.
			int mw = child.getMeasuredWidth() + 10;// 获得每一个元素的宽度再加10作为距离
			width_sum += mw;

			ChildBounds cps = new ChildBounds();
			lineLeft = computeChildLeft(i-index, i);
			lineRight = lineLeft + child.getMeasuredWidth();

			// Once the running width reaches the available width, this child starts a new line at
			// x=0 and becomes the first element for later left offsets.
			if (width_sum >= width) {// 已经需要换行
				index = i;
				lineLeft = 0;
				lineRight = 0 + child.getMeasuredWidth();

				// The new line sits below the previous line's top by that line's tallest child plus 5px.
				lineTop = top1 + rowHeight + 5;
				rowHeight = 0;

				width_sum = mw;
			}
			rowHeight = Math.max(rowHeight, mh);
			totalHeight = lineTop + rowHeight;
			top1 = lineTop;
			cps.left = lineLeft;
			cps.top = top1 + 3;
			cps.right = lineRight;
			cps.bottom = lineTop + child.getMeasuredHeight();
			childBounds.put(child, cps);
		}
		// Height is the bottom of the tallest child on the last line, so an empty layout measures 0
		// high.
		setMeasuredDimension(width, totalHeight);
	}
}
