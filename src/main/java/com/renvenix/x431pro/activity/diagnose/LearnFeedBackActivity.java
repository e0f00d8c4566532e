/*
 * Two-page feedback screen: page 0 holds the submit fragment and page 1 the feedback history
 * fragment, shown in a pager. Tapping a tab header area sets the pager page. Each page selection
 * calls updateTabs to recolour the labels and move the underline image. A red dot on the history
 * tab is shown when the stored flag adas_feedback_red is true, a flag written by the learning mode
 * screen. The dot is hidden once the history page is opened and that fragment already holds at
 * least one record.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.home.item.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LearnFeedBackActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public MyViewPager pager;
    public TextView feedbackRecordText;
    public TextView wantFeedbackText;
    public ImageView feedbackRecordBottom;
    public ImageView wantFeedbackBottom;
    public ImageView feedbackRecordRed;
    public RelativeLayout wantFeedbackArea;
    public RelativeLayout feedbackRecordArea;
    public WantFeedBackFragment wantFeedbackFragment; 
    public RecordFeedBackFragment recordFeedbackFragment; 
    public TabPagerAdapter pagerAdapter;
    /**
     * Order is relied on: index 0 is the submit fragment and index 1 is the history fragment,
     * matching the page numbers used by onClick, updateTabs and onKeyDown.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();



    /**
     * 创建fragment
     */
    public void initFragments(){
    	// Both fragments are also kept in their own fields so that onPageSelected and
    	// getWantFeedbackFragment can reach them directly.
    	wantFeedbackFragment = (WantFeedBackFragment) Fragment.instantiate(context, WantFeedBackFragment.class.getName());
    	fragments.add(wantFeedbackFragment);
    	recordFeedbackFragment = (RecordFeedBackFragment) Fragment.instantiate(context, RecordFeedBackFragment.class.getName());
    	fragments.add(recordFeedbackFragment);
    }
    
    @Override
    public void onClick(View v) {

        // Clicks from views other than the two header areas fall through and do nothing.
        switch (v.getId()) {
            case R.id.i_want_feedback_area: {
                pager.setCurrentItem(0);
                break;
            }
            case R.id.feedback_record_area: {
                pager.setCurrentItem(1);
                break;
            }
           
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.LaunchTheme_DarkGray);
		setTitleHeadBackground(R.drawable.simulation_title_bg);
		setContentView(R.layout.learn_feedback);
		setTitle(R.string.learn_feedback);
		
		wantFeedbackText = (TextView)findViewById(R.id.i_want_feedback);
		feedbackRecordText = (TextView)findViewById(R.id.feedback_record);
		
		wantFeedbackArea = (RelativeLayout)findViewById(R.id.i_want_feedback_area);
		wantFeedbackArea.setOnClickListener(this);
		
		feedbackRecordArea = (RelativeLayout)findViewById(R.id.feedback_record_area);
		feedbackRecordArea.setOnClickListener(this);
		
		pager = (MyViewPager)findViewById(R.id.pager);
		feedbackRecordRed = (ImageView)findViewById(R.id.feedback_record_red);
		wantFeedbackBottom = (ImageView)findViewById(R.id.i_want_feedback_bottom);
		feedbackRecordBottom = (ImageView)findViewById(R.id.feedback_record_bottom);
		
		initFragments();
		// The adapter is built only after initFragments has filled the list it pages over.
		pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
        // Styles the first tab up front to match the pager's starting page 0.
        updateTabs(0);
        pager.addOnPageChangeListener(this);
        pager.setAdapter(pagerAdapter);
       
        // The flag defaults to false, so the dot keeps its layout visibility when the flag was
        // never written.
        if(PreferenceStore.getInstance(context).getBoolean("adas_feedback_red", false)){
        	feedbackRecordRed.setVisibility(View.VISIBLE);
        }
        
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int arg0) {
		updateTabs(arg0);
		
		if(arg0 == 1){
			//点击我的反馈记录，红点消失
			if(recordFeedbackFragment != null && recordFeedbackFragment.getFeedBacks() != null && recordFeedbackFragment.getFeedBacks().size()>0){
				feedbackRecordRed.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

    /**
     * 更新tab显示样式
     */
    public final void updateTabs(int position) {

        // Positions other than 0 and 1 leave the tab styling unchanged.
        switch (position) {
            case 0:
            
            	// The selected tab takes the theme colour mainTitleBackgroud and the other tab
            	// black. Only the selected tab's underline is visible.
            	wantFeedbackText.setTextColor(AppUtils.getAttrColor(context, R.attr.mainTitleBackgroud));
            	feedbackRecordText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            	wantFeedbackBottom.setVisibility(View.VISIBLE);
            	feedbackRecordBottom.setVisibility(View.GONE);
                break;
            case 1:
            	wantFeedbackText.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
            	feedbackRecordText.setTextColor(AppUtils.getAttrColor(context, R.attr.mainTitleBackgroud));
            	wantFeedbackBottom.setVisibility(View.GONE);
            	feedbackRecordBottom.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the down action of the back key is offered, and it always goes to fragments.get(0),
    	// the submit fragment, whichever page is showing. If that fragment returns true, the
    	// activity does not close.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
    		if(fragments != null && fragments.size() >= 1){
    			 BaseFragment fragment  = (BaseFragment) fragments.get(0);
    			 if(fragment.onKeyDown(keyCode, event)) return true;
    		}
    	}
 		return super.onKeyDown(keyCode, event);
 	}
    
    public WantFeedBackFragment getWantFeedbackFragment(){
    	return wantFeedbackFragment;
    }
    
}
