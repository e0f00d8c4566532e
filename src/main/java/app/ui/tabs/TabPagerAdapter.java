/*
 * Pager adapter over a caller-supplied list of platform fragments, with optional page titles.
 * instantiateItem records a tag for each page it creates and forces that page visible.
 * removeFragments later uses those tags to remove every recorded fragment in one transaction.
 * Because getItemPosition reports every page as gone, each notifyDataSetChanged rebuilds all pages
 * from the current list.
 */
package app.ui.tabs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

import support.fragment.visibility.PagerBase;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter
    extends PagerBase
{
    public FragmentManager fragmentManager;
    public List<String> fragmentTags = new ArrayList<>();
    public List<Fragment> fragments;
    public List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     * removeFragments finds pages by these names, so they must match the tag under which the base
     * class adds each page.
     */
    private String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId+":"+id;
    }

    public void clearFragments()
    {
        // This clears the caller's own list, since the adapter keeps the reference passed to the
        // constructor. getCount then returns 0.
        fragments.clear();
        notifyDataSetChanged();
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void removeFragments()
    {
        if (fragmentTags != null)
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentTags.size(); i++)
                fragmentTransaction.remove(fragmentManager.findFragmentByTag(fragmentTags.get(i)));
            fragmentTransaction.commitAllowingStateLoss();
            // Running the removal at once means the old fragments are gone before
            // notifyDataSetChanged asks the pager to instantiate pages again.
            fragmentManager.executePendingTransactions();
            fragmentTags.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // When titles are set, position must lie within the titles list, which can be shorter than
        // the fragments list.
        if ((titles == null) || (titles.isEmpty())) {
            return "";
        }
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        fragmentTags.add(makeFragmentName(container.getId(), getItemId(position)));
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Showing the page undoes any earlier hide. Committing with state loss allowed keeps this
        // from failing after the host has saved its state.
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }
}
