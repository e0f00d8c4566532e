/*
 * Diagnostic report screen with six tabs in the title bar, each tied to one fragment page of a
 * ViewPager. onCreate builds the pager, title tabs and fragment list, wires them through
 * TabPagerAdapter and selects page 0. A tab click maps the view id to a page index, which
 * updateTabState highlights and the pager shows, and onPageSelected calls updateTabState again so
 * the tabs follow the pager whatever moved it. Activity results for one request code become an
 * event, and the rest go to a handler a fragment may register.
 */
package com.renvenix.x431pro.activity.data;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.data.fragment.BackupRestoreFragment;
import com.renvenix.x431pro.activity.data.fragment.FeedBackFragmentManage;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.data.fragment.PlayBackFragment;
import com.renvenix.x431pro.activity.data.fragment.RemoteReportFragment;
import com.renvenix.x431pro.activity.diagnose.DiagnosticSoftwareClearFragment;
import com.renvenix.x431pro.widget.MyViewPager;

import app.util4.Singleton;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.util5.AppUtils;
import app.home.item.TabPagerAdapter;
import app.event.DownloadEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断报告模块
 */
public class DataActivity extends BaseActivity implements View.OnClickListener,
                                CallbackRegistry, ViewPager.OnPageChangeListener{
    
    /**
     * Filled by initTitleView; updateTabState dereferences all six, so it must not run before that
     * method.
     */
    public TextView localReportTab, playbackTab, feedbackTab, remoteReportTab, softwareClearTab, backupRestoreTab; // 本地报告，诊断回放，诊断反馈，远程报告，软件清理，备份恢复；
    public MyViewPager viewPager;
    /**
     * Created in onCreate over the fragments list; initViewPager sets it on the pager, so it must
     * exist before that call.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Page order is the order initFragments adds to this list, and the indexes in onClick and
     * updateTabState rely on it: 0 local report, 1 feedback, 2 playback, 3 remote report, 4
     * software clear, 5 backup restore.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    
    
    public final void initTitleView(){
        // The inflated tab strip replaces the middle of the title bar, and the right side of the
        // title is hidden.
        View view = inflater.inflate(com.renvenix.x431.diag.R.layout.layout_data_title, null);
        resetTitleMiddleMenu(view);
        setTitleRightVisible(false);
        //初始化控件
        localReportTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_local_report);
        localReportTab.setOnClickListener(this);
        feedbackTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_feedback);
        feedbackTab.setOnClickListener(this);
        playbackTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_playback);
        playbackTab.setOnClickListener(this);
        remoteReportTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_remote_report);
        remoteReportTab.setOnClickListener(this);
        softwareClearTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_software_clear);
        softwareClearTab.setOnClickListener(this);
        backupRestoreTab = (TextView) view.findViewById(com.renvenix.x431.diag.R.id.tv_backup_restore);
        backupRestoreTab.setOnClickListener(this);
    }
    
    public final void initViewPager(){
        viewPager.setAdapter(pagerAdapter);
        // Registering this activity as listener makes onPageSelected update the tabs on each page
        // change.
        viewPager.addOnPageChangeListener(this);
    }
    
    // 定义向FragmentManage手动注册的回调
    public ActivityResultHandler resultHandler = null;
    
    @Override
    public void setDelay(long EventType) {
        //TODO 暂时无用
    }

    /** Activity Result 数据传递--register */
    @Override
    public void setResultHandler(ActivityResultHandler resultHandler) {
        // Only one handler is kept; a fragment registering later replaces the earlier one, and
        // onActivityResult reads whichever is current.
        this.resultHandler = resultHandler;
    }

    /** Activity Result 数据传递--callback */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10001 is handled here alone: a returned Uri is sent as event 2452 through
        // the DownloadEvent singleton, and a null Intent or Uri is dropped; neither the registered
        // handler nor the base class sees this code.
        if(requestCode == 10001){
            if(data != null && data.getData() != null){
                Singleton.getInstance(DownloadEvent.class).sendEvent(2452, new Object[]{data.getData()});
            }
        } else {
            // For other codes a registered handler takes the result in place of the base class;
            // the base class is called only when no handler is set.
            if (resultHandler != null) {
                resultHandler.onActivityResult2(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
      // The base class sees every click first; views other than the six tabs hit the default
      // branch and leave the tabs and pager as they are.
      super.onClick(v);
      int index = 0;
      switch (v.getId()) {
        case com.renvenix.x431.diag.R.id.tv_local_report:
            index = 0;
            break;
            
        case com.renvenix.x431.diag.R.id.tv_feedback:
            index = 1;
            break;
            
        case com.renvenix.x431.diag.R.id.tv_playback:
            index = 2;
            break;
            
        case com.renvenix.x431.diag.R.id.tv_remote_report:
            index = 3;
            break;
            
        case com.renvenix.x431.diag.R.id.tv_software_clear:
            index = 4;
            break;
        
        case com.renvenix.x431.diag.R.id.tv_backup_restore:
            index = 5;
            break;

        default:
            return;
      }
      // Example: tapping the remote report tab gives index 3, which highlights that tab and shows
      // the RemoteReportFragment page; when the page changes, onPageSelected repeats the same
      // highlight, with the same result because updateTabState first resets every tab.
      updateTabState(index);
      viewPager.setCurrentItem(index);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.activity_data);
        // Views, fragments and the adapter are built on every start, including after state
        // restore, so onClick and updateTabState always find their views.
        {
            // The order matters: the pager and tabs must exist before the fragments and adapter
            // are attached, and updateTabState(0) needs the tab views created by initTitleView.
            viewPager = (MyViewPager) findViewById(com.renvenix.x431.diag.R.id.pager);
            viewPager.setScrollable(false);
            initTitleView();
            initFragments();
            pagerAdapter = new TabPagerAdapter(getFragmentManager(), fragments);
            initViewPager();
            updateTabState(0); // 更新默认选中状态， 默认为本地报告模块
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int position) {
        updateTabState(position);
    }
    
    /***
     * 更新Tab状态
     * @param index
     */
    public final void updateTabState(int index){
        // 支持的功能：本地报告，反馈，回放，远程报告，软件清理，备份恢复
        // 默认重置所有按钮为非选中
        localReportTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_left));
        localReportTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        localReportTab.setActivated(false);
        feedbackTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        feedbackTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        feedbackTab.setActivated(false);
        playbackTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        playbackTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        playbackTab.setActivated(false);
        remoteReportTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        remoteReportTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        remoteReportTab.setActivated(false);
        softwareClearTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid));
        softwareClearTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        softwareClearTab.setActivated(false);
        backupRestoreTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_right));
        backupRestoreTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.black));
        backupRestoreTab.setActivated(false);
        // After every tab has been reset to black text, not activated, and its plain background
        // (left and right drawables on the end tabs, mid on the four middle ones, resolved from
        // theme attributes through AppUtils), only the tab for index gets its pressed background,
        // white text and activated state. Example: index 5 gives backupRestoreTab the
        // right_pressed drawable; an index outside 0 to 5 leaves every tab unselected.
        switch (index) {
            case 0:
                localReportTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_left_pressed));
                localReportTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                localReportTab.setActivated(true);
                break;

            case 1:
                feedbackTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                feedbackTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                feedbackTab.setActivated(true);
                break;
                
            case 2:
                playbackTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                playbackTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                playbackTab.setActivated(true);
                break;
                
            case 3:
                remoteReportTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                remoteReportTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                remoteReportTab.setActivated(true);
                break;
                
            case 4:
                softwareClearTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_mid_pressed));
                softwareClearTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                softwareClearTab.setActivated(true);
                break;
            case 5:
                backupRestoreTab.setBackgroundResource(AppUtils.getAttrResId(context, com.renvenix.x431.diag.R.attr.diag_module_top_button_right_pressed));
                backupRestoreTab.setTextColor(getResources().getColor(com.calleza.cybersdk.R.color.white));
                backupRestoreTab.setActivated(true);
                break;
                
            default:
                break;
        }
    }
    
    public final void initFragments() {
        // Each call appends six new fragments created by class name; onCreate calls it once per
        // activity instance, so the list holds exactly those six in page order.
        Fragment mFragment1 = Fragment.instantiate(context, HealthReportFragment.class.getName());
        fragments.add(mFragment1);
        Fragment mFragment2 = Fragment.instantiate(context, FeedBackFragmentManage.class.getName());
        fragments.add(mFragment2);
        Fragment mFragment3 = Fragment.instantiate(context, PlayBackFragment.class.getName());
        fragments.add(mFragment3);
        Fragment mFragment4 = Fragment.instantiate(context, RemoteReportFragment.class.getName());
        fragments.add(mFragment4);
        Fragment mFragment5 = Fragment.instantiate(context, DiagnosticSoftwareClearFragment.class.getName());
        fragments.add(mFragment5);
        Fragment mFragment6 = Fragment.instantiate(context, BackupRestoreFragment.class.getName());
        fragments.add(mFragment6);
    }
    
}
