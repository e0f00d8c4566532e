/*
 * Hosts the order and renewal screens as fragments in one container, starting with
 * ProductFragment, which receives the activity's launch extras. A single registered
 * ActivityResultHandler gets first claim on activity results and key events; when none is set or
 * it declines, the activity handles them itself. Both the title-bar back button and the hardware
 * back key pop the fragment back stack and close the activity once the stack is empty.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

import app.config.ThemeHelper;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;

public class OrderBaseActivity extends FragmentActivity implements
        CallbackRegistry {

    public ImageView backButton;

    public Context context;

    /**
     * Holds one handler at a time; a new registration replaces the previous one.
     */
    public ActivityResultHandler currentListener = null;

    @Override
    public void setResultHandler(ActivityResultHandler activityResultHandler) {
        this.currentListener = activityResultHandler;
    }

    @Override
    public void setDelay(long delay) {
        // Clears the registered handler only when its request id equals the given value, so a
        // stale call cannot drop a newer handler.
        if (currentListener != null && currentListener.getRequestId() == delay) {
            currentListener = null;
        }
    }

    /**
     * 根据类名显示该Fragment
     *
     * @param className 类名
     * @param args      传递的参数
     */
    public void showFragment(String className, Bundle args) {
        Fragment fragment = Fragment.instantiate(context, className, args);
        getFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_contanier, fragment, className)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentListener != null) {
            currentListener.onActivityResult2(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        // The theme is applied before super.onCreate so that it is in place before any view is
        // created.
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_base);
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        // On recreation the fragment manager restores the existing fragments, so adding
        // ProductFragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showFragment(ProductFragment.class.getName(), bundle);
        }
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered handler may consume the key first; returning true then stops the back
        // handling below.
        if (currentListener != null && currentListener.onKeyEvent(event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
