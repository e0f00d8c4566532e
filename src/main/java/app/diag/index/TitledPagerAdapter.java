/*
 * Pager adapter over the given views that also supplies a page title for each position from the
 * varargs titles.
 */
package app.diag.index;

import android.view.View;

import diag.report.adapter2.ViewPagerAdapter;

import java.util.ArrayList;

public class TitledPagerAdapter extends ViewPagerAdapter
{

	public String[] titles = new String[]{};

	public TitledPagerAdapter(ArrayList<View> views, String... mTitles)
	{
		super(views);
		if (mTitles != null)
			titles = mTitles;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Positions past the last title get a fixed placeholder.
		return position >= titles.length ? "NULL TITLE" : titles[position];
	}
}
