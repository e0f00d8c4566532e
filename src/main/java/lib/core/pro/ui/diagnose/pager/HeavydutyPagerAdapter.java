package lib.core.pro.ui.diagnose.pager;

import android.support.v4.view.PagerAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HeavydutyPagerAdapter extends PagerAdapter {
}
