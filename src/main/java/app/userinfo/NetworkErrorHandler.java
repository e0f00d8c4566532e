/*
 * A DownloadManager2 listener that sends requests by id and turns network failure codes into
 * toasts. Its doInBackground returns null and its onSuccess does nothing.
 */
package app.userinfo;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.util3.ToastUtils;

public class NetworkErrorHandler implements DownloadListener2 {
	public final String tag = NetworkErrorHandler.class.getSimpleName();
	public Context context;
	public DownloadManager2 presenter;
	
	/**
	 * 构造函数
	 * @param context 当前的上下文
	 */
	public NetworkErrorHandler(Context context) {
		this.context = context;
		this.presenter = DownloadManager2.getInstance(context);
	}
	
	/**
	 * 发送请求
	 * @param what 请求动作
	 */
	public void sendRequest(int what, boolean showDialog) {
		// Unlike requestAction, this passes the showDialog flag on to the manager.
		presenter.execute(what, showDialog, this);
	}
	
	/**
	 * 请求后的接口返回状态是否成功
	 */
	public boolean isSuccessCode(int code) {
		// A result code of 0 means success, the same rule CompleteUserInfoDialog applies.
		return code == 0;
	}
	
	/**
	 * 请求动作
	 * @param what 请求动作
	 */
	public void requestAction(int what) {
		presenter.execute(what, this);
	}
	
	@Override
	public Object doInBackground(int what) throws RequestException {
		return null;
	}
	
	@Override
	public void onSuccess(int what, Object obj) {
		
	}
	
	@Override
	public void onFailure(int what, int error, Object obj) {
		// Uses the same mapping as the dialog, except that -999 and -200 get a short toast here.
		// Any other code shows nothing.
		switch (error) {
		case -999:
		case -200:
			ToastUtils.show(context, R.string.common_network_error);
			break;
		case -400:
			ToastUtils.show(context, R.string.common_network_unavailable);
			break;
		default:
			break;
		}
	}
}
