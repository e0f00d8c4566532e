/*
 * Page adapter that pairs each view with a title from a parallel array.
 */
package app.ui.upgrade;

import android.view.View;

import diag.report.adapter2.ViewPagerAdapter;

import java.util.ArrayList;

public class TitledPagerAdapter extends ViewPagerAdapter {
    public String[] titles = new String[0];

    public TitledPagerAdapter(ArrayList<View> views, String ... titles) {
        super(views);
        if (titles != null) {
            this.titles = titles;
        }
    }

    public String[] getTitles() {
        return titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the array get a placeholder; with three views and two titles, position 2
        // shows "NULL TITLE".
        return position >= titles.length ? "NULL TITLE" : titles[position];
    }
}
