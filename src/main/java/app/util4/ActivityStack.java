package app.util4;

import android.app.Activity;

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

	public void finish(Activity activity) {
		if (activity != null) {
			activities.remove(activity);
			activity.finish();
		}
	}

}
