/*
 * Shows a two-tab shopping screen whose pages are web fragments, each loaded with a shop URL built
 * from the serial number passed in the "sn" extra. onCreate wires the title tabs, the fragment
 * list, the adapter and the pager in that order. Tab index 0 (cicpShopTab) and 1 (launchShopTab)
 * must match the order in which initFragments adds the pages. Tab clicks move the pager, page
 * changes recolor the tabs through selectTab, and key presses go first to the fragment on the
 * current page.
 */
package com.renvenix.x431pro.activity.shopping;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.home.item.TabPagerAdapter;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物
 */
public class ShoppingActivity extends BaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    /**
     * Pager pages in tab order; filled once by initFragments and shared by the adapter and
     * onKeyDown.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public TabPagerAdapter pagerAdapter;
    public MyViewPager viewPager;
    public TextView cicpShopTab;
    public TextView launchShopTab;
    public String serialNumber;

    /**
     * Inflates the custom title bar and keeps its two tab views; selectTab and onClick need these
     * fields set before they run.
     */
    public final void initTitleView() {
        View v = inflater.inflate(R.layout.layout_shopping_title, null);
        resetTitleLeftMenu(v);
        setTitleRightVisible(false);

        cicpShopTab = (TextView) v.findViewById(R.id.tv_cicp_shop);
        cicpShopTab.setOnClickListener(this);

        launchShopTab = (TextView) v.findViewById(R.id.tv_launch_shop);
        launchShopTab.setOnClickListener(this);
    }

    /**
     * Needs pagerAdapter to be built already, so onCreate calls this only after creating the
     * adapter.
     */
    public final void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the two tab ids map to a page; any other view returns after the base handling and
        // leaves the current page unchanged.
        int selPos = -1;
        switch (id) {
            case R.id.tv_cicp_shop:
                selPos = 0;
                break;

            case R.id.tv_launch_shop:
                selPos = 1;
                break;

            default:
                return;
        }

        selectTab(selPos);
        viewPager.setCurrentItem(selPos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);

        // Setup runs only on a fresh start; on recreation these fields stay unset, which is why
        // onKeyDown checks viewPager for null.
        if (null == savedInstanceState) {
            serialNumber = getIntent().getStringExtra("sn");
            viewPager = (MyViewPager) findViewById(R.id.pager);
            viewPager.setScrollable(true);

            initTitleView();
            initFragments();
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            initViewPager();
            // Highlights the first tab to match the pager's starting page 0.
            selectTab(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the visible page the first chance to consume the key and falls back to the
        // activity otherwise; the cast requires every page to be a BaseFragment, which
        // initFragments provides.
        if (fragments != null && viewPager != null && !fragments.isEmpty()) {
            BaseFragment fragment = (BaseFragment) fragments.get(viewPager.getCurrentItem());
            boolean keyDown = fragment.onKeyDown(keyCode, event);
            if (keyDown) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        selectTab(pos);
    }

    /**
     * Resets both tabs to grey and inactive, then highlights only the one at pos; a pos other than
     * 0 or 1 leaves both tabs grey.
     */
    public final void selectTab(int pos) {
        cicpShopTab.setTextColor(getResources().getColor(R.color.grey_400));
        cicpShopTab.setActivated(false);
        launchShopTab.setTextColor(getResources().getColor(R.color.grey_400));
        launchShopTab.setActivated(false);

        switch (pos) {
            case 0:
                cicpShopTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                cicpShopTab.setActivated(true);
                break;
            case 1:
                launchShopTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                launchShopTab.setActivated(true);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化子页面
     */
    public final void initFragments() {
        // Page 0. Both pages use the same "bundle_key_url" key and the same serial number, and
        // differ only in the AppUtils method that builds the URL.
        BaseFragment webFragment = new NormalWebFragment();
        Bundle arg = new Bundle();
        arg.putString("bundle_key_url", AppUtils.getCicpShopUrl(context, serialNumber));
        webFragment.setBundle(arg);
        fragments.add(webFragment);

        BaseFragment webFragment2 = new NormalWebFragment();
        Bundle arg2 = new Bundle();
        arg2.putString("bundle_key_url", AppUtils.getLaunchShopUrl(context, serialNumber));
        webFragment2.setBundle(arg2);
        fragments.add(webFragment2);
    }

}
