/*
 * A GridView that evens out row heights: after each layout, and on scroll whenever the first
 * visible position changes, it finds the tallest child in each row of numColumns children and
 * raises the shorter ones' minimum height to match. numColumns mirrors the last count passed to
 * setNumColumns, which also scrolls back to the position saved in lastFirstPosition. A
 * configuration change reapplies the current count through that same path.
 */
package app.home.item;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class AutoColumnGridView extends GridView {
	// Set from the layout through setNumColumns while GridView's constructor runs; an initializer
	// would run after that and reset it.
	public int numColumns;
	/**
	 * First visible position seen at the last scroll callback; setNumColumns scrolls back to it.
	 */
	public int lastFirstPosition;

	public AutoColumnGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public AutoColumnGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public AutoColumnGridView(Context context) {
		super(context);
	}

	public final void alignRowHeights() {
		ListAdapter adapter = getAdapter();
		if (adapter == null)
			return;
		// Children are taken as rows of numColumns consecutive views; with 2 columns and 5
		// children the rows are 0-1, 2-3 and 4, and getChildAt returns null for the empty slot
		// past the end.
		for (int i = 0; i < getChildCount(); i += numColumns) {
			int height = 0;
			for (int j = i; j < i + numColumns; j++) {
				View child = getChildAt(j);
				if (child != null && child.getHeight() > height)
					height = child.getHeight();
			}

			// With heights 80 and 120 in a row, only the 80 child gets a minimum height of 120,
			// which applies at its next measure.
			if (height > 0) {
				for (int j = i; j < i + numColumns; j++) {
					View child = getChildAt(j);
					if (child != null && child.getHeight() != height)
						child.setMinimumHeight(height);
				}
			}
		}
	}

	public final void onColumnsChanged() {
		// Column count is not recalculated at runtime.
	}

	public final void readAttributes(AttributeSet attrs) {
		int attributeCount = attrs.getAttributeCount();
		if (attributeCount <= 0)
			return;
		for (int i = 0; i < attributeCount; i++) {
			String attributeName = attrs.getAttributeName(i);
			if (attributeName == null)
				continue;
			if (attributeName.equals("numColumns")) {
				// The value read here is discarded; numColumns already holds the layout's count.
				attrs.getAttributeResourceValue(i, 1);
				onColumnsChanged();
				return;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// onColumnsChanged does nothing, so this re-sets the same count, which re-lays out the
		// grid and restores the saved first position.
		onColumnsChanged();
		setNumColumns(numColumns);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		alignRowHeights();
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		int pos = getFirstVisiblePosition();
		// Realigning only when the first visible position changes skips the work for scrolls that
		// stay within the same items.
		if (lastFirstPosition != pos) {
			lastFirstPosition = pos;
			alignRowHeights();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		super.setNumColumns(numColumns);
		// Keeps the same item first on screen after the column count changes.
		setSelection(lastFirstPosition);
	}
}
