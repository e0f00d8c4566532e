/*
 * Shows a static learning guide layout with a single "next step" bottom button that replaces this
 * fragment with the learning mode selection screen. The title and bottom bar are set in onResume,
 * so they are reapplied each time the fragment returns to the front.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

public class LearnGuideFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.layout_learn_guide, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitle(R.string.learn_guid); 
		initBottomView(new String[]{},R.string.next_step);
	}

	@Override
	public void rightBottomClickEvent(int which , View v) {
		super.rightBottomClickEvent(which , v);
		// Only one bottom button is created, so index 0 is the next-step button.
		if(which == 0){
			replaceFragment(LearnModeSelectFragment.class.getName());
		}
	}
	
}
