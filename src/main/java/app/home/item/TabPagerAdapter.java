/*
 * Pager adapter that serves fragments and tab titles from two lists indexed by page position.
 */
package app.home.item;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import support.fragment.visibility.PagerBase;

public class TabPagerAdapter extends PagerBase
{

    /**
     * 对应的fragment 页面
     */
    public List<Fragment> fragments = new ArrayList<>();

    public List<String> titles = new ArrayList<String>();

    public void setTitles(List<String> list)
    {
        titles = list;
    }

    public TabPagerAdapter(FragmentManager fm, List<Fragment> pages)
    {
        super(fm);
        // Replaces the initial empty list with the caller's list; a null list gives zero pages.
        fragments = pages;
    }

    @Override
    public int getCount()
    {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position)
    {

        return fragments.get(position);
    }
    @Override
    public CharSequence getPageTitle(int position)
    {
        // A non-empty titles list needs an entry for every page position, or get throws; a null or
        // empty list yields "" for every tab.
        return titles != null && !titles.isEmpty() ? titles.get(position) : "";

    }

}
