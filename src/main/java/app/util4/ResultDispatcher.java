/*
 * Delivers results on the thread of the given looper. dispatch may be called from any thread and
 * posts onResult to that looper's queue, in call order.
 */
package app.util4;

import android.os.Handler;
import android.os.Looper;
import app.upgrade.model.BaseResult;

public abstract class ResultDispatcher {
	public Handler handler;
	public String name;
	public ResultDispatcher(Looper looper,String name){
		this.name = name;
		this.handler = new Handler(looper);
	}
	
	public abstract void onResult(BaseResult result);

	public void dispatch(final BaseResult result){
		this.handler.post(new Runnable(){
			public void run(){
				onResult(result);	
			}
		});
	}
}
