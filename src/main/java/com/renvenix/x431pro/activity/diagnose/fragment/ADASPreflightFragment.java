/*
 * Hosts the ADAS preflight flow as a child fragment inside this fragment. On attach it takes a
 * Wi-Fi lock, sets the camera device ID and registers itself as the key handler of the activity,
 * which must be a DiagnoseController. Step 1 is shown first. onAlignmentData then swaps the child
 * by Show_Dialog_ID, and every child receives this fragment's arguments bundle. onDestroy resets
 * the dialog ID and releases the camera, and onDetach releases the lock.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;

import camera.stream.CameraClient;
import app.wheel.alignment.protocol.AlignmentData;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;

public class ADASPreflightFragment extends V3DADASBaseFragment implements CameraClient.FrameListener, V3DADASBaseFragment.ActionCallback
{
	public DiagnoseController menuListener;

	@Override
	public void onDestroy() {
		// The dialog ID reset and the camera release run before the superclass teardown.
		connectionManager.setDialogId(0);
		CameraClient.getInstance().release();

		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		WifiLocker.getInstance(activity).acquireLock(wifiSsid, wifiPassword);

		// onAttach runs before onCreate, so this uses the current static defaultMode. onCreate may
		// then replace it with the "deviceID" argument.
		CameraClient.getInstance().setDeviceId(defaultMode);

		try {
			menuListener = (DiagnoseController) activity;
			menuListener.setKeyHandler((KeyHandler) this);
		} catch (ClassCastException e) {
			// Thrown when the activity is not a DiagnoseController or this fragment is not a
			// KeyHandler.
			throw new ClassCastException(activity.toString() + " must implement FragmentCallback.OnMenuOnClickListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		WifiLocker.getInstance(getActivity()).releaseLock();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_adas_preflight, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// defaultMode is static, so the value is shared by every V3DADASBaseFragment. A
			// missing key gives 0.
			V3DADASBaseFragment.defaultMode = bundle.getInt("deviceID", 0);
			CameraClient.getInstance().setDeviceId(V3DADASBaseFragment.defaultMode);
		}

		setTitle(R.string.adas_preflight);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// false keeps the first step off the back stack, so back will not return to an empty
		// container.
		onFragmentResult(new ADASPreflightStep1Fragment(), false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		resetRightEnable(PRINT_BUTTON, false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. It pops the child stack first and then the parent stack, and
		// ACTION_UP is swallowed with no action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (getChildFragmentManager().getBackStackEntryCount() > 0) {
					getChildFragmentManager().popBackStack();
				} else if (this.getFragmentManager().getBackStackEntryCount() > 0) {
					this.getFragmentManager().popBackStack();
				} else {
					return true;
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final Fragment getChildFragment() {
		return this.getChildFragmentManager().findFragmentById(R.id.adas_preflight_container);
	}

	public final Class<? extends Fragment> getChildFragmentClass() {
		Fragment child = getChildFragment();
		// Returns null when the container holds no fragment.
		return child == null ? null : child.getClass();
	}

	@Override
	public void onFragmentResult(Fragment fragment, boolean backStack) {
		// Children share this fragment's arguments bundle.
		fragment.setArguments(getArguments());

		FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
		ft.replace(R.id.adas_preflight_container, fragment);
		if (backStack) { ft.addToBackStack(fragment.getClass().getName()); }
		ft.commit();
	}

	@Override
	public void onAlignmentData(AlignmentData data) {
		if (!isAdded()) {
			return;
		}

		Class<? extends Fragment> currentFragmentClass = getChildFragmentClass();
		Class<? extends Fragment> targetFragmentClass;
		V3DADASBaseFragment targetFragment = null;

		switch (data.Show_Dialog_ID) {
			case 100:
				// Returning early when the child already has the target class stops repeated data
				// packets from recreating the same child.
				if (currentFragmentClass == ADASPreflightStep1Fragment.class) { return; }
				targetFragment = new ADASPreflightStep1Fragment();
				break;
			case 4:
				// This check runs before the early return, so enableRun is called on every ID-4
				// packet whose PUSH_Enable_Run is false, even when Step 3 is already shown.
				if(!data.PUSH_Enable_Run){
					connectionManager.enableRun();
				}
				targetFragmentClass = ADASPreflightStep3Fragment.class;
				if (currentFragmentClass == targetFragmentClass) { return; }
				targetFragment = new ADASPreflightStep3Fragment();
				break;
			case 7:
				targetFragmentClass = ADASPreflightReportFragment.class;
				if (currentFragmentClass == targetFragmentClass) { return; }
				targetFragment = new ADASPreflightReportFragment();
				break;
			default:
				// Any other ID sets the dialog ID to 100 and leaves the current child in place.
				connectionManager.setDialogId(100);
				return;
		}
		
		onFragmentResult(targetFragment, false);
	}

	@Override
	public void cancel() {
		// 取消（无动作）
	}

	@Override
	public void confirm() {
		// 确认（无动作）
	}

	@Override
	public void exit() {
		// Pops the parent back stack only when it has entries.
		FragmentManager fm = this.getFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		}
	}
}
