/*
 * Hosts one fragment chosen by the launching Intent: onCreate reads the fragment name and title
 * from the extras and loads that fragment with the whole extras bundle. Fragments register
 * themselves through setResultHandler and setKeyHandler, and the activity then forwards activity
 * results and key presses to whichever handler was last registered.
 */
package com.renvenix.x431pro.activity.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.can.host.KeyHandler;

/**
 * 通用Fragment容器，按Intent参数加载指定Fragment
 */
public class CommonModelActivity extends BaseActivity implements CallbackRegistry, FragmentCallback{
    // 定义向FragmentManage手动注册的回调
    public ActivityResultHandler resultHandler = null;
    /**
     * Only one handler of each kind is kept; a later registration replaces the earlier one, and
     * setting null stops the forwarding.
     */
    public KeyHandler keyHandler = null;
    
    @Override
    public void setDelay(long EventType) {
        //TODO 暂时无用
    }

    /** Activity Result 数据传递--register */
    @Override
    public void setResultHandler(ActivityResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void setKeyHandler(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }
    
    
    /** Activity Result 数据传递--callback */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class always sees the result first; the registered handler, if any, gets it
        // afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultHandler != null) {
            resultHandler.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.renvenix.x431pro.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.renvenix.x431.diag.R.layout.layout_common_fragment);
        if(GDApplication.isCustomizedVersion()){
         // 隐藏右侧按钮
            hideSessionIcons();
        }
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent!=null) {
            bundle = intent.getExtras();
        }
        // Without an Intent or extras no fragment is loaded and the title is left unchanged.
        if (bundle!=null) {
            String fragmentName = bundle.getString("fragmentName");
            String title = bundle.getString("title");
            setTitleText(title);
            loadFragment(fragmentName, bundle, false);
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered handler gets the first look at each key; only when it returns false, or
        // none is set, does the base class handle the key.
        if (keyHandler != null) {
            if (keyHandler.onKeyDown(keyCode, event)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
