/*
 * Hosts one help fragment, chosen from the intent's extras. When both a module and a keyword are
 * present, all extras go to HelpShowFileFragment; otherwise help_type 1 selects HelpInfoFragment
 * and any other value selects HelpFragment. The fragment is placed only on first creation.
 */
package com.renvenix.x431pro.activity.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import e.h.x.a.help.HelpConstants;
import app.report.bitmap.BitmapUtils;

public class HelpActivity extends BaseActivity {

	public String module = null;
	public String keyword = null;
	public boolean showFile = false;
	
	public int helpType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("help_type")){
				helpType = intent.getIntExtra("help_type", -1);
			}
			if(intent.hasExtra("title")){
				setTitleText(intent.getStringExtra("title"));
			}
		}
		Bundle args = intent.getExtras();
		if(args != null) {
			module = args.getString(HelpConstants.KEY_MODULE);
			keyword = args.getString(HelpConstants.KEY_KEYWORD);
			// showFile is set only when both module and keyword are present; a single one of them
			// is not enough.
			if(module!=null && keyword!=null)
				showFile = true;
		}
		Log.d("Telvar", intent!=null?("intent="+intent.getAction()):"intent=null");
		// On recreation the fragment that was restored is kept, so a new one is placed only when
		// there is no saved state.
		if(savedInstanceState == null) {
			if(showFile) {
				replaceFragment(HelpShowFileFragment.class.getName(),
						args);
			} else {
				Class contentClass = HelpFragment.class;
				if(helpType == 1){
					contentClass = HelpInfoFragment.class;
				} 
				replaceFragment(contentClass.getName());
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		BitmapUtils.saveActivityScreenshot(this, "HelpActivity");
		// The screenshot is saved and the running flag is cleared on pause; onResume sets the flag
		// back to true.
		setRunning(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		setRunning(true);
	}
}
