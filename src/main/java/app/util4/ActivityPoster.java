/*
 * Builds image items from file paths on a background worker and hands the finished list back on
 * the main thread through the callback. Work goes through the TaskExecutor keyed by this class's
 * name, so it shares that executor with other callers of the same key. The handler is always bound
 * to the main looper, whatever activity is passed in.
 */
package app.util4;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.base.event.bus.CallbackResult;
import app.base.event.bus.ResultCallback;
import app.image.ImageUtils2;

public class ActivityPoster {
	public Handler handler;
	public ActivityPoster(Activity activity) {
		this.handler = new Handler(Looper.getMainLooper());
	}
	public void resolveAndDeliver(final ArrayList<String> paths,final ResultCallback callback){
		TaskExecutor.getInstance(ActivityPoster.class.getName()).execute(new Runnable(){
			@Override
			public void run() {
				if (Thread.currentThread().isInterrupted())return;
				final ArrayList<ImageItem> list = new ArrayList<ImageItem>();
				for (String path:paths){
					ImageItem item = ImageUtils2.createImageItem(path);
					list.add(item);
				}
				// An interrupted worker returns here without posting, so the callback never fires.
				if (Thread.currentThread().isInterrupted())return;
				// hand the loaded items back on the main thread
				getHandler(ActivityPoster.this).post(new Runnable(){

					@Override
					public void run() {

						CallbackResult result = new CallbackResult("",0);
						result.setData(list);
						callback.onResult(result);
					}
					
				} );
			}
		});
	}
	public static Handler getHandler(ActivityPoster activityPoster) {
		return activityPoster.handler;
	}
}
