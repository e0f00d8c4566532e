/*
 * Shows a prompt page asking the user to check the vehicle's state before the health check
 * continues, with hybrid-specific text when DensoHealthManager reports hybrid support.
 * onCreateFragmentView creates the pager, and onActivityCreated registers the key handler, sets
 * the title, hides the bottom menu and calls initView to add the page. The confirm button replaces
 * this fragment with HealthVehicleInfoCheckFragment. The back key opens an exit dialog whose Yes
 * finishes the activity and refreshes DensoHealthManager's feedback callback.
 */
package com.renvenix.x431pro.activity.healthDiagnose.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.util4.Logger;
import diag.report.adapter2.ViewPagerAdapter;
import app.diagnose.drawer.DrawerManager;
import app.config.FragmentCallback;
import e.h.x.h.diagnose.DensoHealthManager;
import app.ui.dialog2.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆状态检测提示界面
 */
public class HealthVehicleStatusCheckFragment extends BaseFragment implements View.OnClickListener,FragmentCallback.KeyHandler {
	public View rootView;
	public ViewPagerAdapter pagerAdapter;
	public ViewPager viewPager = null;
	public TextView messageText;
	public Button confirmButton;
	public FragmentCallback menuListener = null;
	public MessageDialog exitDialog;


	/**
	 * Inflates a fresh page and installs a new single-page adapter each call, so viewPager must
	 * already exist.
	 */
	private void initView() {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		rootView = layoutInflater.inflate(R.layout.fragment_health_vehicle_status_check, null);
		messageText = (TextView) rootView.findViewById(R.id.tv_message_tip);
		messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 增加油电需要提示的内容
		if (DensoHealthManager.peekInstance().isHybridSupported()) {
			// Replaces the layout's default message when hybrid vehicles are supported; the text
			// view can scroll for long text.
			messageText.setText(R.string.health_diagnose_message_2_2);
		}
		confirmButton = (Button) rootView.findViewById(R.id.btn_status_confirm);
		confirmButton.setOnClickListener(this);
		ArrayList<View> views = new ArrayList<View>();
		views.add(rootView);
		pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// A host that is not a FragmentCallback only logs the cast error, and the back key is
			// then not routed here.
			menuListener = (FragmentCallback) getActivity();
			if (menuListener != null)
				menuListener.setKeyHandler(this);
		} catch (Exception e) {
			Logger.e("XEE", "infaceFragmentParent Error:" + e.toString());
		}
		setTitle(R.string.health_diagnose_status_title);
		// 隐藏底部menu
		setBottomMenuVisibility(false);
		// initView runs only after the pager from onCreateFragmentView exists.
		initView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The drawer layout is set up with false each time the fragment attaches.
		DrawerManager.getInstance().initDrawerLayout(getActivity(), false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_status_confirm) {
            // Confirming moves on to the vehicle info check by replacing this fragment.
            replaceFragment(HealthVehicleInfoCheckFragment.class.getName());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initView();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_viewpager, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		return view;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the key handler so back presses no longer reach this fragment once its view is
        // gone.
        if (menuListener != null)
            menuListener.setKeyHandler(null);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back-key press opens the exit dialog and is consumed; other keys return false.
		boolean MDown = keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
		if (MDown) {
			showExitDialog(R.string.health_diagnose_exit_tip);
			return true;
		}
		return false;
	}

    private void showExitDialog(int messageRes) {
        // Closes any dialog still open, so repeated back presses show only one dialog.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
        exitDialog = new MessageDialog(mContext, mContext.getString(R.string.dialog_title_default), mContext.getString(messageRes), true);
        exitDialog.showButton1(R.string.yes, false, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap that CommonUtils.isRapidRepeat flags (arguments 2000 and 4726) is ignored,
                // so fast repeated taps do not finish the activity twice.
                if (CommonUtils.isRapidRepeat(2000, 4726)) {
                    return;
                }
                exitDialog.dismiss();
                // The fragment may be detached by the time Yes is tapped; then only the dialog
                // closes.
                if (getActivity() != null) {
                    getActivity().finish();
                    DensoHealthManager.peekInstance().getFeedbackCallback().onRefresh();
                }
            }
        });
        exitDialog.showButton2(R.string.cancel, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }
}
