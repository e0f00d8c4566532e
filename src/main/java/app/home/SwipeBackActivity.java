/*
 * Base activity that turns a horizontal swipe starting near the left edge into opening
 * MultitaskingActivity, by watching every dispatched touch while the gesture is enabled. It
 * records in each intent the BaseActivity class that launched it and reads it back in onCreate and
 * onNewIntent so the back key can return there. Back is handled by a fixed chain: a special
 * fragment, the fragment back stack, a stored secondary homepage, the host MainActivity reached
 * through getParent, and finally the default. Each instance is registered in ActivityStack on
 * creation, and several helpers require the parent to be MainActivity.
 */
package app.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.home.MultitaskingActivity;
import com.renvenix.x431pro.activity.tpms.fragment.SytevexBindFragment;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.util5.AppUtils;

public class SwipeBackActivity extends FragmentActivity {
    /**
     * lastX and lastY hold the latest move position; the swipe test on release measures from start
     * to these, not to the release point.
     */
    public float lastX;
    public float lastY;
    public Class<? extends BaseActivity> lastActivityClass;
    public float startX;
    public float startY;
    public boolean touchEnabled;
    public VelocityTracker velocityTracker;
    /**
     * Both thresholds are in pixels and are replaced from dimension resources in onCreate; the 200
     * defaults only apply before that.
     */
    public int touchEnableDistance = 200;
    /**
     * Doubles as the width of the left edge zone where a swipe must start and the vertical drift
     * it may not reach.
     */
    public int touchEnableCacheDistance = 200;

    /**
     * Velocity in pixels per second, as computeCurrentVelocity(1000) sets that unit; only the
     * absolute vertical part is returned.
     */
    public final int computeVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return Math.abs((int) velocityTracker.getYVelocity());
    }

    /**
     * After recycle the tracker returns to the pool, so the field is cleared and trackVelocity
     * obtains a new one with the next event.
     */
    public final void releaseVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Yields an empty intent unless the activity is a BaseActivity, in which case its class is
     * added.
     */
    public static Intent buildLastActivityIntent(Activity activity) {
        Intent intent = new Intent();
        putLastActivityExtra(activity, intent);
        return intent;
    }

    /**
     * A non-BaseActivity gets the intent back unchanged, even when it is null; otherwise a null
     * intent is replaced with a new one before the Class object is stored as the extra.
     */
    public static Intent putLastActivityExtra(Activity activity, Intent intent) {
        if (!(activity instanceof BaseActivity)) {
            return intent;
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("intent_extra_key_last_activity_class", activity.getClass());
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs only while touchEnabled is set and the edition check allows it. Either way the
        // event still goes to super, so views receive every touch.
        if (this.touchEnabled && (!GDApplication.isRestrictedEdition() || GDApplication.isThrottle())) {
            trackVelocity(event);
            switch (event.getAction()) {
                // Case 0 resets start and last point together, case 2 only moves the last point,
                // and case 1 judges the gesture and releases the tracker.
                case 0:
                    this.startX = event.getRawX();
                    this.startY = event.getRawY();
                    this.lastX = this.startX;
                    this.lastY = this.startY;
                    break;
                case 1:
                    int distanceX = (int) (this.lastX - this.startX);
                    int distanceY = (int) (this.lastY - this.startY);
                    if (distanceY < 0) {
                        distanceY = -distanceY;
                    }
                    int speed = computeVelocity();
                    // All must hold: start within the left zone, net movement to the right farther
                    // than touchEnableDistance, and vertical drift under touchEnableCacheDistance.
                    // For example, with both at 200, starting at x 50 and ending at x 320 with 40
                    // of drift gives 270 over 200 and opens multitasking.
                    if (this.startX < ((float) this.touchEnableCacheDistance) && this.lastX - this.startX > 0.0f && distanceX > this.touchEnableDistance && distanceY < this.touchEnableCacheDistance && !AppUtils.isMultitaskDisabled()) {
                        openMultitasking();
                    }
                    releaseVelocityTracker();
                    break;
                case 2:
                    this.lastX = event.getRawX();
                    this.lastY = event.getRawY();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers every instance in ActivityStack before the intent is read.
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Stores null when the extra is missing, unlike onNewIntent, which keeps the old value
            // then.
            setLastActivityClass((Class<? extends BaseActivity>) (Class)intent.getSerializableExtra("intent_extra_key_last_activity_class"));
        }
        this.touchEnableDistance = (int) getResources().getDimension(R.dimen.touch_enable_distance);
        this.touchEnableCacheDistance = (int) getResources().getDimension(R.dimen.touch_enable_cache_distance);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer-class sources with action 8 count; a negative axis 9 value calls
        // onScrollUp, anything else onScrollDown, and the event is consumed.
        if ((event.getSource() & 2) != 0 && event.getAction() == 8) {
            if (event.getAxisValue(9) < 0.0f) {
                onScrollUp();
            } else {
                onScrollDown();
            }
            return true;
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("dev","BaseActivity onKeyDown enter.");
        // Each step consumes back and stops the chain, so every back press ends here with true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
            if (fragment != null && (fragment instanceof SytevexBindFragment)) {
                ((SytevexBindFragment) fragment).handleBack();
                return true;
            }else if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }else if (getFragmentManager().getBackStackEntryCount() == 0 && !TextUtils.isEmpty(PreferenceStore.getInstance(this).getString("secondary_homepage_kaisi", "")) && getParent() != null) {
                ((MainActivity) getParent()).showHomepage(PreferenceStore.getInstance(this).getString("secondary_homepage_kaisi", ""));
                // The stored homepage is cleared after use, so it applies to one back press only.
                PreferenceStore.getInstance(this).putString("secondary_homepage_kaisi", "");
                return true;
            } else if (getParent() != null) {
                // A known launcher is returned to through backToActivity when isBackToMain is
                // true, and started again through startLastActivity otherwise.
                if (getLastActivityClass() != null) {
                    if(isBackToMain()){
                        AppUtils.backToActivity(this, getLastActivityClass());
                    }else {
                        AppUtils.startLastActivity(this, getLastActivityClass());
                    }
                } else {
                    // Without a known launcher, the host records this class as its back target
                    // only when isBackToMain is true, then shows its main page.
                    if (isBackToMain()) {
                        ((MainActivity) getParent()).setBackTarget(this.getClass());
                    }
                    ((MainActivity) getParent()).showMainPage();
                }
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("intent_extra_key_last_activity_class") != null) {
            setLastActivityClass((Class<? extends BaseActivity>) (Class) intent.getSerializableExtra("intent_extra_key_last_activity_class"));
        }
    }

    public BaseActivity getTopActivity() {
        return (BaseActivity) ActivityStack.currentActivity();
    }

    public Class<? extends BaseActivity> getLastActivityClass() {
        return this.lastActivityClass;
    }

    public void setLastActivityClass(Class<? extends BaseActivity> lastActivityClass) {
        this.lastActivityClass = lastActivityClass;
    }

    /**
     * Defaults to false; subclasses return true to go back through backToActivity and
     * setBackTarget.
     */
    public boolean isBackToMain() {
        return false;
    }

    public void onScrollUp() {
    }

    public void onScrollDown() {
    }

    /**
     * Needs a MainActivity parent; any other parent fails the cast.
     */
    public void switchToTab(Class<?> target, Intent intent) {
        ((MainActivity) getParent()).switchToTab(target, intent);
    }

    public void startActivityWithBundle(Class<?> target, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, target);
        startActivity(intent);
    }

    /**
     * A null or empty argument sets the stack to this activity's class alone.
     */
    public void setActivityStack(Class... cls) {
        if (cls != null && cls.length > 0) {
            ActivityStack.setStack(cls);
        } else {
            ActivityStack.setStack(new Class[]{getClass()});
        }
    }

    public void launchActivity(Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        startActivity(intent);
    }

    public void openInTab(Class<?> target, Intent intent) {
        ((MainActivity) getParent()).openInTab(target, intent);
    }

    /**
     * Changed only when multitasking is enabled; otherwise touchEnabled keeps its previous value,
     * false by default, and the swipe stays off.
     */
    public void setTouchEnabled(boolean enable) {
        if (GDApplication.isEnableMultitasking()) {
            this.touchEnabled = enable;
        }
    }

    public void openMultitasking() {
        launchActivity(MultitaskingActivity.class);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
