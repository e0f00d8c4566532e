package app.zenlano;

import android.support.v4.view.PagerAdapter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BasePagerAdapter extends PagerAdapter {
}
