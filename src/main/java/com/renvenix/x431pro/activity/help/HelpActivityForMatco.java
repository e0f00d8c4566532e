/*
 * Builds a tabbed help screen: a title-bar row of six text tabs sits above a pager of four
 * fragments (About, Coverage web page, Tutorial, FAQ). The pager cannot be swiped, so pages change
 * only through tab clicks, which call selectTab and setCurrentItem; onPageSelected keeps the tab
 * styling in step with the pager. The Quick Start and User Manual tabs open manuals instead of
 * pages, and on Maxlite the Coverage tab starts TestableModelsActivity. Fragments can register a
 * result handler and a key listener, and the activity forwards results and key presses to them.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.activity.setting.AboutFragmentForMatcoNew;
import com.renvenix.x431pro.activity.testablemodels.TestableModelsActivity;
import com.renvenix.x431pro.widget.MyViewPager;

import lib.core.pro.activity.docs.manual.ManualHelper;
import app.host.ActivityResultHandler;
import lib.core.pro.activity.result.callback.ActivityResultHost;
import lib.core.pro.common.ActivityCallbackHost;
import app.config.DeviceModelUtils;
import app.util5.AppUtils;
import app.report.bitmap.BitmapUtils;
import lib.core.pro.widget.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpActivityForMatco extends BaseActivity implements
		View.OnClickListener, ActivityResultHost,
		ViewPager.OnPageChangeListener, ActivityCallbackHost {

	public TextView aboutTab;
	public TextView coverageTab;
	public TextView tutorialTab;
	public TextView faqTab;
	public TextView quickStartTab;
	public TextView userManualView;
	public MyViewPager pager;
	/**
	 * When this is set, every activity result goes to it instead of to the superclass.
	 */
	public ActivityResultHandler resultHandler = null;
	/**
	 * This gets the first chance at each key press; when it returns true the key is treated as
	 * consumed.
	 */
	public ActivityCallbackHost.KeyListener keyHandler = null;
	public FragmentListPagerAdapter pagerAdapter;
	/**
	 * The order of this list sets the page indices 0 to 3 that onClick and selectTab rely on.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void setDelay(long v) {

	}

	@Override
	public void setResultHandler(ActivityResultHandler handler) {
		this.resultHandler = handler;
	}

	@Override
	public void setKeyListener(ActivityCallbackHost.KeyListener keyListener) {
		this.keyHandler = keyListener;
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultHandler != null) {
            resultHandler.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_2);
		pager = (MyViewPager) this.findViewById(R.id.help_pager);
		// Swiping is turned off, so the only way to change page is through the tabs.
		pager.setScrollable(false);
		// The title bar must be built before selectTab runs, because selectTab uses every tab
		// view. The fragments must exist before the adapter is created from the list.
		initTitleBar();
		initFragments();
		pagerAdapter = new FragmentListPagerAdapter(getFragmentManager(), fragments);
		initPager();
		selectTab(0);
	}

	public final void initPager() {
		pager.setAdapter(pagerAdapter);
		pager.addOnPageChangeListener(this);
		// The limit is higher than the four pages, so once created each fragment stays alive and,
		// for example, the coverage web page is not reloaded on return.
		pager.setOffscreenPageLimit(6);
	}

	public final void initFragments() {
		Fragment fragment = null;
        // 关于
        fragment = Fragment.instantiate(context,
            AboutFragmentForMatcoNew.class.getName());
        fragments.add(fragment);

        // 覆盖车型
        String url = AppUtils.getCoverageUrl(context);
        fragment = Fragment.instantiate(context, NormalWebFragment.class.getName(),
            NormalWebFragment.createUrlArguments(url));
        fragments.add(fragment);

        // 教程
		Class<?> cls = FunctionNotesFragment.class;
		if (GDApplication.isMaximus4()) {
			cls = FunctionNotesFragmentForM4.class;
		}
        fragment = Fragment
            .instantiate(context, cls.getName());
        fragments.add(fragment);

        // 常见问题
        fragment = Fragment.instantiate(context,
            FAQHelpFragment.class.getName());
        fragments.add(fragment);
    }

	public final void initTitleBar() {
	    // Both branches wire the same six tabs; they differ only in the layout that is inflated.
	    LayoutInflater inflater;
		if(GDApplication.isMaxlite()){
			inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.layout_help_title_maxlite, null);
		    resetTitleMiddleMenu(view);
		    setTitleRightMenus(new int[]{0});
		    aboutTab = (TextView) view.findViewById(R.id.tv_about);
		    aboutTab.setOnClickListener(this);
		    coverageTab = (TextView) view.findViewById(R.id.tv_coverage);
		    coverageTab.setOnClickListener(this);
		    tutorialTab = (TextView) view.findViewById(R.id.tv_tutorial);
		    tutorialTab.setOnClickListener(this);
		    if (GDApplication.isMaximus4()) {
				tutorialTab.setText(R.string.how_to);
		    }
		    faqTab = (TextView) view.findViewById(R.id.tv_faq);
		    faqTab.setOnClickListener(this);
		    quickStartTab = (TextView) view.findViewById(R.id.tv_quick_start);
		    quickStartTab.setOnClickListener(this);
		    userManualView =  (TextView) view.findViewById(R.id.tv_user_manual);
		    userManualView.setOnClickListener(this);
		    
		    // With focus adaptation every tab is marked selected. selectTab shows the current tab
		    // through activated, not selected, so the two states do not clash.
		    if(GDApplication.isFocusAdapt()){
	            aboutTab.setSelected(true);
	            coverageTab.setSelected(true);
	            tutorialTab.setSelected(true);
	            faqTab.setSelected(true);
	            quickStartTab.setSelected(true);
	            userManualView.setSelected(true);
	        }
		}else{
			inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.layout_help_title, null);
		    resetTitleMiddleMenu(view);
		    setTitleRightMenus(new int[]{0});
		    aboutTab = (TextView) view.findViewById(R.id.tv_about);
		    aboutTab.setOnClickListener(this);
		    coverageTab = (TextView) view.findViewById(R.id.tv_coverage);
		    coverageTab.setOnClickListener(this);
		    tutorialTab = (TextView) view.findViewById(R.id.tv_tutorial);
		    if (GDApplication.isMaximus4()) {
				tutorialTab.setText(R.string.how_to);
		    }
		    tutorialTab.setOnClickListener(this);
		    faqTab = (TextView) view.findViewById(R.id.tv_faq);
		    faqTab.setOnClickListener(this);
		    quickStartTab = (TextView) view.findViewById(R.id.tv_quick_start);
		    quickStartTab.setOnClickListener(this);
		    userManualView =  (TextView) view.findViewById(R.id.tv_user_manual);
		    userManualView.setOnClickListener(this);
		    
		    if(GDApplication.isFocusAdapt()){
	            aboutTab.setSelected(true);
	            coverageTab.setSelected(true);
	            tutorialTab.setSelected(true);
	            faqTab.setSelected(true);
	            quickStartTab.setSelected(true);
	            userManualView.setSelected(true);
	        }
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each path that reaches selectTab sets an index from 0 to 3; the other tabs return early.
		int index = -1;
		String name = "";
		switch (v.getId()) {
		case R.id.tv_coverage:
		    // On Maxlite the coverage tab opens a separate activity and leaves the pager where it
		    // was.
		    if(GDApplication.isMaxlite()){
		        TestableModelsActivity.startChecked((Activity) this);
		        return;
		    }
			index = 1;
			break;
		case R.id.tv_about:
			index = 0;
			break;
		case R.id.tv_tutorial:
		    index = 2;
		    break;
		case R.id.tv_faq:
            index = 3;
            break;
		case R.id.tv_quick_start:
			// Repeated clicks within 1500 ms are dropped, so the manual is not opened twice.
			if(AppUtils.isFastDoubleClick(1500L, R.id.tv_quick_start)){
				return;
			}
			name = getString(R.string.help_quick_start);
			ManualHelper.openManual(this, "quickstart_", name);
			return;
		case R.id.tv_user_manual:
			if(AppUtils.isFastDoubleClick(1500L, R.id.tv_user_manual)){
				return;
			}
			// The manual file prefix depends on the device. A Maxlite whose Build.MODEL contains
			// "MAXLITEA" gets "user_manual_a_", a Maxflex Pro3V5 gets "user_manual_pro", and every
			// other device gets "user_manual_".
			if(GDApplication.isMaxlite() && Build.MODEL.contains("MAXLITEA")){
				name = getString(R.string.help_user_manual);
				ManualHelper.openManual(this, "user_manual_a_", name);
			} else if (GDApplication.isMaxflex() && DeviceModelUtils.isPro3V5Device()) {
				name = getString(R.string.help_user_manual);
				ManualHelper.openManual(this, "user_manual_pro", name);
			} else {
				name = getString(R.string.help_user_manual);
				ManualHelper.openManual(this, "user_manual_", name);
			}
			return;
		default:
			return;
		}
		// When the page actually changes, setCurrentItem also triggers onPageSelected, which
		// applies the same styling again.
		this.selectTab(index);
		pager.setCurrentItem(index);
	}

	/**
	 * Every tab is first reset to normal, then only the chosen one is highlighted. About takes the
	 * left shape, User Manual the right and the rest the middle. Indices 4 and above leave all
	 * tabs normal, so Quick Start and User Manual are never highlighted.
	 */
	public final void selectTab(int index) {
		//全部恢复原来颜色
	    aboutTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_left));
        aboutTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        aboutTab.setActivated(false);
        coverageTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid));
        coverageTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        coverageTab.setActivated(false);
        tutorialTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid));
        tutorialTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        tutorialTab.setActivated(false);
        faqTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid));
        faqTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        faqTab.setActivated(false);
        quickStartTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid));
        quickStartTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        quickStartTab.setActivated(false);
        userManualView.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_right));
        userManualView.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        userManualView.setActivated(false);
        // This is a color resource id read from the theme attribute, and getColor turns it into
        // the actual color.
        int shadeColor = AppUtils.getAttrResourceId(context, R.attr.matco_theme_shade_font_color);
        //选中的
        switch (index) {
        case 0:
            aboutTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_left_pressed));
            aboutTab.setTextColor(getResources().getColor(shadeColor));
            aboutTab.setActivated(true);
            break;
        case 1:
        	coverageTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid_pressed));
            coverageTab.setTextColor(getResources().getColor(shadeColor));
            coverageTab.setActivated(true);
            break;
        case 2:
        	tutorialTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid_pressed));
            tutorialTab.setTextColor(getResources().getColor(shadeColor));
            tutorialTab.setActivated(true);
            break;
        case 3:
            faqTab.setBackgroundResource(AppUtils.getAttrResourceId(context, R.attr.diag_module_top_button_mid_pressed));
            faqTab.setTextColor(getResources().getColor(shadeColor));
            faqTab.setActivated(true);
            break;
        case 4:
            break;
        default:
            break;
        }
    }
	
	
	@Override
    public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {

    }

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab highlight matching the pager, including page changes started by
		// setCurrentItem.
		selectTab(position);
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (this.keyHandler != null && this.keyHandler.onKeyDown(keyCode, event)) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		BitmapUtils.saveActivityScreenshot(this, "HelpActivityForMatco");
		setRunning(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
	}

}
