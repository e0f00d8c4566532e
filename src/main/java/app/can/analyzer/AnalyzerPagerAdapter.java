/*
 * Supplies tab titles for a view pager whose pages sit in a SparseArray keyed by tab id. Keys 1, 2
 * and 3 map to the analyzer's string resources, and any other key falls back to the base adapter's
 * title.
 */
package app.can.analyzer;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.zenlano.BasePagerAdapter;

public class AnalyzerPagerAdapter extends BasePagerAdapter{

	public SparseArray<View> viewsArray;
	public Context context;
	public AnalyzerPagerAdapter(SparseArray<View> viewsArray, Context context) {
		super(viewsArray, context);
		this.viewsArray = viewsArray;
		this.context = context;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are chosen by the page's key, not its position, so a page keeps its title
		// wherever it sits in the array.
		int tabId = viewsArray.keyAt(position);
		CharSequence title;
		switch (tabId) {
			case 1:
				title = context.getString(R.string.can_analyzer_setting);
				break;
			case 2:
				title = context.getString(R.string.can_analyzer_edit_message);
				break;
			case 3:
				title = context.getString(R.string.can_analyzer_rx_message);
				break;
			default:
				title = super.getPageTitle(position);
				break;
		}
		return title;
	}
}
