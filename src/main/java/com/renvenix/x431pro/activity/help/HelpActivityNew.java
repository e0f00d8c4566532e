/*
 * On first creation, the head fragment is added to the head panel and a customer-service fragment
 * is placed as the main content. The back key is handled in a fixed order. First the content
 * fragment can consume it as a key listener; then one back-stack entry is popped. Then, in
 * portrait, a hidden head panel is shown again, and only after that does the superclass handle the
 * key.
 */
package com.renvenix.x431pro.activity.help;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.help.fragment.CustomServiceAsFragment;
import com.renvenix.x431pro.activity.help.fragment.CustomServiceFraggment;
import com.renvenix.x431pro.activity.help.fragment.HelpFragmentNew;

import app.util2.CommonUtils;
import lib.core.pro.activity.BasePanelActivity;
import lib.core.pro.common.ActivityCallbackHost;

/**
 * Help screen with a head panel and a swappable content fragment; the default content depends on
 * the NorleDor build flag.
 */
public class HelpActivityNew extends BasePanelActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments are added only when there is no saved state; after recreation the restored
		// ones are kept.
		if(savedInstanceState==null){
			String tag = HelpFragmentNew.class.getName();
			// The head fragment is tagged with its class name so it can be looked up by tag.
			Fragment fragmentinstance = Fragment.instantiate(context, tag);
			getFragmentManager().beginTransaction().
				add(R.id.layout_fragment_head, fragmentinstance,tag).commit();
			
			Class<?> cls = CustomServiceFraggment.class;
			if(GDApplication.isNorleDor()){
				cls=CustomServiceAsFragment.class;
			}
			replaceFragment(cls.getName());    //默认界面
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This is the fragment currently in the content container; it may be null.
		Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
		if(fragment!=null && fragment instanceof ActivityCallbackHost.KeyListener){
			if(((ActivityCallbackHost.KeyListener)fragment).onKeyDown(keyCode, event))
				return true;
		}
		// Only the back key's down event reaches the back-stack and panel handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			// Each back press pops one entry; for example, with two entries it pops down to one
			// and consumes the key.
			if(getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
				return true;
			}
			
			// In portrait only, a back press while the head panel is GONE shows the panel and
			// restores the default title. It also calls the content fragment's
			// onConfigurationChanged with an empty Configuration, then consumes the key instead of
			// leaving.
			if(!CommonUtils.isLandscape(context)) {
				if(headLayout != null && headLayout.getVisibility() == View.GONE) {
					setPanelVisibility(true, false);
					setTitleText(getDefaultFragmentName());
					if(fragment != null) {
						fragment.onConfigurationChanged(new Configuration());
					}
					return true;
				}
			}
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public String getDefaultFragmentName() {
		// This title is restored when the head panel is shown again after a back press.
		return getString(R.string.help);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
