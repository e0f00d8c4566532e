/*
 * Hosts a two-pane tools screen: a left list fragment and a right content fragment, both given the
 * same bundle carrying the "toolboxtype" extra. Activity results go to the registered result
 * listener when there is one, and key presses go to the navigation callback first.
 */
package com.renvenix.x431pro.activity.tools;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.home.DualPaneActivity;

public class ToolBoxActivity extends DualPaneActivity {
	
	@Override
	public String getDefaultFragmentName() {
		return "";
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) { 
    	// A registered listener takes the result in place of the default handling; super is
    	// skipped in that case.
    	if(getResultListener() != null){
    		getResultListener().onResult(requestCode, resultCode, returnIntent);
    	}else{
    		super.onActivityResult(requestCode, resultCode, returnIntent);
    	}
    }
    
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pane weights are set before any fragment is added.
		setFragmentWeights(5, 1);
		if (Build.VERSION.SDK_INT >= 18) {
			StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(localBuilder.build());
			localBuilder.detectFileUriExposure();
		}
		
		// Fragments are created only on first launch, so a recreated activity does not stack
		// duplicate panes.
		if (savedInstanceState == null) {
			// A missing intent or missing extra yields an empty type string rather than null.
			String toolBoxType = getIntent() != null && getIntent().hasExtra("toolboxtype") ? getIntent().getStringExtra("toolboxtype") : "";
			Bundle bundle = new Bundle();
			bundle.putString("toolboxtype", toolBoxType);
			
			Class<?> localClass = ToolBoxLeftFragment.class;
			String fragName = localClass.getName();
			Fragment f = Fragment.instantiate(context, fragName, bundle);
			((BaseFragment) f).setBundle(bundle);
			// The left fragment's class name doubles as its tag.
			getFragmentManager().beginTransaction().add(R.id.layout_fragment_head, f, fragName).commit();
			
			String fragName2 = ToolBoxRightFragment.class.getName();
			replaceFragment(fragName2, bundle);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		setRunning(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (getNavigationCallback() != null) {
			// The key is consumed only when the callback returns true; otherwise default handling
			// runs.
			if (getNavigationCallback().onKeyDown(keyCode, event)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
