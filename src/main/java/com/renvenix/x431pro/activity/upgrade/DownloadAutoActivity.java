/*
 * Hosts a download screen: loading the class loads a native library, and the activity fills a
 * common fragment layout with its title bar hidden. It adds a DownloadFragment that receives the
 * launching intent's extras. The back key pops that fragment stack before it closes the screen.
 */
package com.renvenix.x431pro.activity.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * 下载页
 */
public class DownloadAutoActivity extends BaseActivity {

    static {
        System.loadLibrary("LICENSE");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        setTitleViewVisibility(View.GONE);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null)
            bundle = intent.getExtras();
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(DownloadFragment.class.getName(), bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Back first unwinds any fragment back-stack entries and finishes only when none
                // remain; other key actions fall through to the default handling.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                    return true;
                }
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
