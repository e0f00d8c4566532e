/*
 * Hosts a single fragment named by the launching intent and relays activity results and key
 * presses to handlers that fragment registers through CallbackRegistry. onCreate reads
 * "fragmentName" and "title" from the extras, sets the title and adds that fragment. With no
 * intent or no extras, no fragment is added. setDelay ignores its argument.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.FragmentCallback;
import app.can.host.KeyHandler;

public class IntelligentMaintenanceActivity extends BaseActivity implements CallbackRegistry, FragmentCallback {

    public ActivityResultHandler resultHandler = null;
    public KeyHandler keyListener = null;
    
    @Override
    public void setDelay(long delay) {
    }
    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        resultHandler = handler;
    }
    @Override
	public void setKeyListener(KeyHandler handler) {
    	keyListener = handler;
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass handling always runs first. Results are forwarded only when a handler has
        // been registered.
        if (resultHandler != null)
            resultHandler.onActivityResult2(requestCode, resultCode, data);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);
		// this edition hides the session indicator icons
		if (GDApplication.isSpecialEdition()) {
			hideSessionIcons();
		}
		Intent intent = getIntent();
		Bundle bundle = null;
		if(intent != null){
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			String fragmentName = bundle.getString("fragmentName");
			String title = bundle.getString("title");
			setTitleText(title);
			addFragment(fragmentName, bundle, false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A registered key handler gets the key first, and returning true consumes it. Otherwise
		// the default activity handling, such as back, runs.
		if (keyListener != null && keyListener.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
