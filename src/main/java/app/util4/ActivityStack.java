/*
 * Keeps a process-wide stack of open activities so any code can find or finish them. The stack and
 * classStack are static, so every ActivityStack instance, including the holder's single one,
 * shares them. The many push, find and finish variants are aliases over push, getActivity and
 * finish. An activity must be pushed by its owner and later removed or finished, or it stays
 * referenced here.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Stack;

/**
 * Activity栈式管理器 
 */
public final class ActivityStack {
	public ActivityStack(){
	}
	public static class ActivityStackHolder
	{
		public static final ActivityStack INSTANCE = new ActivityStack();

		public static ActivityStack getInstance()
		{
			return INSTANCE;
		}
	}
	/**
	 * The last element is the top. Each Stack call is synchronized on its own, but multi-step
	 * sequences such as finishTop are not atomic.
	 */
	public static Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		return ActivityStackHolder.getInstance();
	}

	public void finishTop() {
		if (!activities.isEmpty()) {
			Activity activity = activities.lastElement(); // Top Activity
			finish(activity);
		}
	}

	public void push(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removes the first matching entry and then finishes it. Null is ignored, and an activity that
	 * is not in the stack is still finished.
	 */
	public void finish(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

	/** The classes of the screens the current swipe-back page stands on, as the page sets them. */
	public static Class[] classStack = new Class[0];

	public static void setStack(Class[] classes) {
		classStack = classes != null ? classes : new Class[0];
	}

	/** The top activity, or null when none is kept. */
	public static Activity currentActivity() {
		return activities.isEmpty() ? null : activities.lastElement();
	}

	public Activity getTopActivity() {
		return currentActivity();
	}

	public void addActivity(Activity activity) {
		push(activity);
	}

	public void pushActivity(Activity activity) {
		push(activity);
	}

	/** The topmost kept activity of this class, or null. */
	public Activity getActivity(Class<?> cls) {
		// Walks from the top down, so with two instances of the class the newer one wins. Matching
		// is on the exact class, not subclasses.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	public Activity findActivity(Class<?> cls) {
		return getActivity(cls);
	}

	public void finishActivity(Activity activity) {
		finish(activity);
	}

	/** Finishes every kept activity of this class. */
	public void finishActivities(Class<?> cls) {
		// Iterates a copy because finish removes entries from the stack being walked.
		for (Activity activity : new java.util.ArrayList<Activity>(activities)) {
			if (activity.getClass().equals(cls)) {
				finish(activity);
			}
		}
	}

	/** Drops this activity from the stack without finishing it. */
	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every kept activity, top first. */
	public void finishAll(Context context) {
		// Each finishTop removes the top entry, so the loop ends once the stack is empty. The
		// context is not used.
		while (!activities.isEmpty()) {
			finishTop();
		}
	}

	public void exit(Context context) {
		finishAll(context);
	}

	public void exitApp(Context context) {
		finishAll(context);
	}

	/** Lets go of a destroyed fragment's views: drops their background callbacks and children. */
	public static void releaseView(View view) {
		if (view == null) {
			return;
		}
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Adapter views are skipped because they do not support removeAllViews.
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				releaseView(group.getChildAt(i));
			}
			group.removeAllViews();
		}
	}
}
