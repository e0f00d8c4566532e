package app.base;

import android.app.Application;
import android.content.Context;

/**
 * The application every process of the app starts with (GDApplication extends it). It keeps the
 * running instance, so that helpers, beans and network clients without a Context of their own
 * reach the application through GDApplication.getInstance() and GDApplication.getContext().
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * The application context; null only before the application is attached.
	 */
	public static Context getContext() {
		return instance == null ? null : instance.getApplicationContext();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set here, before onCreate, so that code run from attachBaseContext already finds it.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
