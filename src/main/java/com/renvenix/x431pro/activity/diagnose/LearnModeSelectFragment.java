/*
 * Menu of learning modes, shown after the guide screen. initViews binds every entry to onClick,
 * which either replaces this fragment with CarIconFragmentForAll (plus a mode extra) or starts
 * another activity. Every entry except simulation learning is gated by ConfigReader feature 4. On
 * each resume, two requests through MyCarAction run on the io scheduler and deliver results on the
 * main thread. One sets the feedback flag and red dot, and the other counts bulletin notices. Both
 * requests toggle the same notice area.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.info.RepairInfoActivity;
import com.renvenix.x431pro.module.upgrade.model.BulletinDay;

import app.core.util.PreferenceStore;
import app.util5.ConfigReader;
import app.diagnose.ObservableDataHelper;
import app.mycar.action.MyCarAction;
import app.upgrade.model.BulletinDayResult;
import app.net.BaseResponse;
import app.util5.AppUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 学习模式选择
 *
 */
public class LearnModeSelectFragment extends BaseFragment implements View.OnClickListener {
    public LinearLayout simulationLearningLayout;
    public LinearLayout playbackLearningLayout;
    public LinearLayout playbackSpecLayout;
    public LinearLayout feedbackLayout;
    public LinearLayout dowithSpecLayout;
    public LinearLayout maintenanceLibLayout;
    public MyCarAction presenter;
    public RelativeLayout newArea;
    public ImageView redDot;
    public ImageView closeButton;
    public TextView notifyText;
    /**
     * Filled by loadBulletins on a successful response and handed to BulletinBoardActivity. It
     * stays null until the first success.
     */
    public ArrayList<BulletinDay> bulletinDays;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.home_learn);
        initViews();
    }

    public final void initViews() {
    	// The presenter is created here because onResume's two requests use it, and
    	// onActivityCreated runs before onResume.
    	presenter = new MyCarAction(mContext);
    	newArea = (RelativeLayout)mContentView.findViewById(R.id.new_area);
    	newArea.setOnClickListener(this);
    	redDot = (ImageView)mContentView.findViewById(R.id.red);
        closeButton = (ImageView)mContentView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        simulationLearningLayout = (LinearLayout)mContentView.findViewById(R.id.simulation_diagnosis_learning);
        simulationLearningLayout.setOnClickListener(this);
        playbackLearningLayout = (LinearLayout)mContentView.findViewById(R.id.operation_playback_learning);
        playbackLearningLayout.setOnClickListener(this);
        playbackSpecLayout = (LinearLayout)mContentView.findViewById(R.id.operation_playback_spec);
        playbackSpecLayout.setOnClickListener(this);
        feedbackLayout = (LinearLayout)mContentView.findViewById(R.id.learning_feedback);
        feedbackLayout.setOnClickListener(this);
        dowithSpecLayout = (LinearLayout)mContentView.findViewById(R.id.operation_dowith_spec);
        dowithSpecLayout.setOnClickListener(this);
        maintenanceLibLayout = (LinearLayout)mContentView.findViewById(R.id.maintance_lib);
        maintenanceLibLayout.setOnClickListener(this);
        notifyText = (TextView) mContentView.findViewById(R.id.notify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.simulation_diagnosis_learning: {
                Bundle bundle = new Bundle();
                bundle.putString("learn", "learn");
                replaceFragment(CarIconFragmentForAll.class.getName(), bundle);
                break;
            }
            case R.id.operation_playback_learning: {
            	// With feature 4 disabled, the tap does nothing and shows no message.
            	if(ConfigReader.isFeatureEnabled(mContext, 4)){
            		Bundle bundle = new Bundle();
            		bundle.putString("playback", "playback");
            		// The three playback entries differ only in the "type" extra: 0 here, 1 for
            		// the spec entry and 3 for the dowith spec entry.
            		bundle.putInt("type" , 0);
            		replaceFragment(CarIconFragmentForAll.class.getName(), bundle);
            	}
                break;
            }
            case R.id.operation_playback_spec: {
            	if(ConfigReader.isFeatureEnabled(mContext, 4)){
            		Bundle bundle = new Bundle();
            		bundle.putString("playback", "playback");
            		bundle.putInt("type" , 1);
            		replaceFragment(CarIconFragmentForAll.class.getName(), bundle);
            	}
                break;
            }
            case R.id.learning_feedback: {
            	if(ConfigReader.isFeatureEnabled(mContext, 4)){
            		Intent it = new Intent();
                	it.setClass(mContext, LearnFeedBackActivity.class);
                	startActivity(it);
            	}
                break;
            }
            case R.id.operation_dowith_spec: {
            	if(ConfigReader.isFeatureEnabled(mContext, 4)){
            	    Bundle bundle = new Bundle();
            	    bundle.putString("playback", "playback");
            	    bundle.putInt("type" , 3);
            	    replaceFragment(CarIconFragmentForAll.class.getName(), bundle);
            	}
                break;
            }
            case R.id.maintance_lib: {
                if(ConfigReader.isFeatureEnabled(mContext, 4)){
                    RepairInfoActivity.startRepairInfo(getActivity());
            // After opening repair info, a usage record labelled "维修资料" is saved under the key
            // from AppUtils.getRecordKey.
            ObservableDataHelper.getInstance().saveRecord(AppUtils.getRecordKey(mContext), "维修资料");
            	}
                break;
            }
            case R.id.new_area:
            	Intent intent = new Intent();
            	intent.setClass(mContext, BulletinBoardActivity.class);
            	// Passes whatever bulletinDays holds at tap time. That is null if no bulletin
            	// response has succeeded yet.
            	intent.putParcelableArrayListExtra("list", bulletinDays);
            	startActivity(intent);
            	break;
            case R.id.close:
            	// Hiding lasts only until the next onResume, when either request may show the area
            	// again.
            	newArea.setVisibility(View.GONE);
                break;
        }
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.learn_mode_select, container, false);
    }

    @Override
	public void onResume() {
		super.onResume();
		
		// Both requests re-run on every resume and can finish in either order. A bulletin result
		// with zero notices, or a bulletin error, hides newArea even after the feedback result
		// made it visible.
		loadFeedbackRedDot();
		loadBulletins();
		
	}

    
	/**
	 * 检测是否有未读反馈记录，即是否有待处理的反馈
	 */
	public final void loadFeedbackRedDot() {

		presenter.checkFeedbackState().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(BaseResponse baseResponse) {
						// Code 10000 means pending feedback: the area and red dot are shown and
						// the flag read by LearnFeedBackActivity is set. A null response or any
						// other code clears the flag but leaves the views as they were.
						if (baseResponse != null && baseResponse.getCode() == 10000) {
							newArea.setVisibility(View.VISIBLE);
							redDot.setVisibility(View.VISIBLE);
							PreferenceStore.getInstance(mContext).putBoolean("adas_feedback_red", true);
						} else {
							PreferenceStore.getInstance(mContext).putBoolean("adas_feedback_red", false);
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failed request also clears the flag, so the feedback screen shows no
						// dot.
						PreferenceStore.getInstance(mContext).putBoolean("adas_feedback_red", false);
					}

					@Override
					public void onComplete() {

					}
				});
	}
    
    public final void loadBulletins(){
    	presenter.getBulletinList().subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BulletinDayResult>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(BulletinDayResult bulletinDayResult) {
				if (bulletinDayResult != null && bulletinDayResult.getCode() == 10000) {
					bulletinDays = bulletinDayResult.getBulletinDayList();
					int num = 0;
					// Sums the notices over all days. For example, days holding 3 and 2 notices
					// give num 5, which becomes the notify text.
					for(int i=0; i<bulletinDays.size(); i++){
						for(int j=0; j<bulletinDays.get(i).getNoticeList().size(); j++){
							num++;
						}
					}
					if(num>0){
						newArea.setVisibility(View.VISIBLE);
						notifyText.setText(String.valueOf(num));
					}else{
						// No notices hides the area, even if the feedback check had just shown it.
						newArea.setVisibility(View.GONE);
					}
				}else{
					// A null result or a code other than 10000 hides the area and leaves
					// bulletinDays unchanged.
					newArea.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable e) {
				newArea.setVisibility(View.GONE);
			}

			@Override
			public void onComplete() {

			}
		});
    }
}
