package app.core.pro.activity.diagnose.adapter;

import android.support.v4.view.PagerAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SystemViewPagerAdapter extends PagerAdapter {
}
