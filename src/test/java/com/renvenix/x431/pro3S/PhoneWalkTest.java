package com.renvenix.x431.pro3S;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import host.Tablet;
import host.Views;

/**
 * The program on a phone of 360 by 740 dp: from the launcher, each home tile and the title's login
 * button is shown whole and reached by a finger's touch, and the screen, panel or dialog it opens
 * shows each of its controls with a size, on the screen, its text whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-mdpi")
public class PhoneWalkTest {

    private interface Control {
        View of(HomePageActivityNew home);
    }

    @Test
    public void eachWayInFromTheHomePageIsReachedByATouchAndOpensAScreenThatFitsThePhone() {
        List<Control> ways = new ArrayList<Control>();
        ways.add(home -> Views.withText(home.getWindow().getDecorView(), home.getString(R.string.login_right)));
        ways.add(home -> home.aiDiagItem.itemView);
        ways.add(home -> home.traditionalDiagItem.itemView);
        ways.add(home -> home.specialFunctionItem.itemView);
        ways.add(home -> home.remoteDiagItem.itemView);
        ways.add(home -> home.tpmsItem.itemView);
        ways.add(home -> home.upgradeItem.itemView);
        ways.add(home -> home.feedbackItem.itemView);
        ways.add(home -> home.diagRecordItem.itemView);
        ways.add(home -> home.adasItem.itemView);
        ways.add(home -> home.mallItem.itemView);
        ways.add(home -> home.defaultItem.itemView);
        ways.add(home -> home.maintenanceItem.itemView);
        ways.add(home -> home.personalCenterItem.itemView);
        ways.add(home -> home.moreItem.itemView);
        List<String> faults = new ArrayList<String>();
        for (Control way : ways) {
            MainActivity main = start();
            HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
            if (way == ways.get(0)) {
                check("home page", main.getWindow().getDecorView(), faults);
            }
            View control = way.of(home);
            assertNotNull(control);
            String name = control instanceof TextView ? ((TextView) control).getText().toString()
                    : ((TextView) control.findViewById(R.id.text)).getText().toString();
            Dialog before = ShadowDialog.getLatestDialog();
            touch(main.getWindow().getDecorView(), control);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            Intent started = Shadows.shadowOf(main).getNextStartedActivity();
            Activity hosted = main.getLocalActivityManager().getCurrentActivity();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                check(name + "'s dialog", dialog.getWindow().getDecorView(), faults);
            } else if (started != null) {
                Activity screen = Robolectric.buildActivity(activityClass(started), started).setup().get();
                ShadowLooper.idleMainLooper();
                check(name + "'s " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView(), faults);
            } else if (hosted != home) {
                check(name + "'s " + hosted.getClass().getSimpleName(), main.getWindow().getDecorView(), faults);
            } else if (home.findViewById(R.id.other).isShown()) {
                check(name + "'s panel", home.findViewById(R.id.other), faults);
            } else {
                faults.add("a touch on " + name + " opened nothing");
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static MainActivity start() {
        Tablet.freshStart();
        Tablet.useSerial(RuntimeEnvironment.getApplication(), "985690000001");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(WelcomeActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(welcome).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger's touch, down then up, on the window at the control's centre: what lies on top takes it. */
    private static void touch(View window, View control) {
        Rect place = place(control);
        float x = place.exactCenterX();
        float y = place.exactCenterY();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Each shown text, image and clickable view has a size and lies on the window unless it is
     * scrolled; a text shows whole, and a touch at a control's centre reaches it, not a view over it.
     */
    private static void check(String screen, View shown, List<String> faults) {
        List<String> found = new ArrayList<String>();
        View window = shown.getRootView();
        check(window, shown, new Rect(0, 0, window.getWidth(), window.getHeight()), false, found);
        if (!found.isEmpty()) {
            faults.add(screen + ": " + found);
        }
    }

    private static void check(View window, View view, Rect bounds, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view.hasOnClickListeners();
        if (control) {
            String name = view instanceof TextView ? "'" + ((TextView) view).getText() + "'" : describe(view);
            Rect place = place(view);
            View touched = touched(window, place.centerX(), place.centerY());
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is " + view.getWidth() + "x" + view.getHeight() + " px");
            } else if (!scrolled && !bounds.contains(place)) {
                faults.add(name + " lies off the screen at " + place.toShortString());
            } else if (bounds.contains(place.centerX(), place.centerY()) && touched != null
                    && !isWithin(touched, view) && !isWithin(view, touched)) {
                faults.add(name + " lies under " + describe(touched));
            } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getLayout() != null) {
                TextView text = (TextView) view;
                int needed = text.getLayout().getHeight() + text.getCompoundPaddingTop() + text.getCompoundPaddingBottom();
                if (text.getLayout().getLineCount() <= text.getMaxLines() && needed > text.getHeight() + 1) {
                    faults.add(name + " is " + text.getHeight() + " px high for " + needed + " px of text");
                }
                int room = text.getWidth() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight();
                if (text.getEllipsize() == null && text.getLayout().getLineMax(0) > room + 1) {
                    faults.add(name + " is " + room + " px wide for " + (int) text.getLayout().getLineMax(0) + " px of text");
                }
            }
        }
        if (view instanceof ViewGroup) {
            boolean scrolling = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(window, ((ViewGroup) view).getChildAt(i), bounds, scrolling, faults);
            }
        }
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view a touch at the point goes to, as a window hands it down: the topmost clickable one. */
    private static View touched(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !place(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = touched(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean isWithin(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + "#" + id;
    }
}
