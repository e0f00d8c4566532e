/*
 * Issues HTTP calls for JSON queries, file download and multipart upload, and turns their results
 * into callbacks. getUnsigned and getSigned go through the base presenter's getAsync, and results
 * come back via onResult, which forwards them to the one stored ResultCallback. downloadFile owns
 * a progress dialog and a success flag, which the download callback and runnables reach through
 * the static accessors at the bottom. Each upload posts its own OkHttp call and hands every
 * outcome to a ProgressListener via mainHandler. The params list feeds getSigned, while paramMap
 * separately feeds signParams and buildParams.
 */
package app.net;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.download.exception.RequestException;
import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util5.SignUtil;
import order.service.OrderService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferPresenter extends BaseOkHttpPresenter {

	/**
	 * Ordered name/value pairs added by addParam and passed to OrderService.getSignUri in
	 * getSigned; duplicate names are kept.
	 */
	public List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
	public boolean showDialog = true;
	/**
	 * Holds only the latest ResultCallback: a second request started before the first returns
	 * replaces it, so both results reach the newer callback.
	 */
	public ResultCallback callback2;
	/**
	 * Keyed parameters for signParams and buildParams; putParam skips null or empty values, and a
	 * repeated key overwrites the earlier value.
	 */
	public Map<String, String> paramMap = new HashMap<String, String>();

	public interface ResultCallback {
		public void onResult(boolean isSuccess, String data);
	}

	public FileTransferPresenter(Context context) {
		super(context);
	}

	/**
	 * 不带签名的 http get 请求
	 */
	public void getUnsigned(String url, ResultCallback callback) {
		// This method always shows the loading dialog, so showDialog is forced true to make
		// onResult dismiss it.
		this.callback2 = callback;
		this.showDialog = true;
		this.getAsync(url, 1);
		Logger.debug("lumin", " requeset url:" + url);
		LoadingDialogUtil.showMessage(context,
				context.getString(R.string.pull_to_refresh_refreshing_label));
	}

	/**
	 * Replaced on each downloadFile call; the runnables act on whichever dialog is current when
	 * they run.
	 */
	public DownloadProgressDialog progressDialog;
	public boolean downloadSuccess = false;

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载url
	 * @param path
	 *            保存路径
	 */
	public void downloadFile(String url, String path, ProgressListener listener) {
		File fileObj = new File(path);
		// Creates any missing parent directories so the FileOutputStream in DownloadCallback can
		// open the target path.
		File f = new File(fileObj.getParent());
		if (!f.exists()) {
			f.mkdirs();
		}
		// Reset before the call is enqueued so that an earlier success cannot make
		// DownloadDoneRunnable report 0 for this download.
		downloadSuccess = false;
		progressDialog = new DownloadProgressDialog(context) {

			@Override
			public void onSkipResult(boolean skip) {
			}

		};
		progressDialog.setShowSkipTip(false);
		// Back key and outside touch cannot close the dialog; only DownloadDoneRunnable or
		// DownloadFailRunnable dismiss it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setStateText(R.string.down_state_1);
		progressDialog.show();
		long st = System.currentTimeMillis();
		Logger.debug("lumin", "downloadFile url=" + url);
		// A fresh default OkHttpClient is used here, not the createHttpClient that the uploads
		// use.
		OkHttpClient build = new OkHttpClient();
		Request request = new Request.Builder().url(url).build();
		build.newCall(request).enqueue(new DownloadCallback(this, listener, path, st));
	}

	/*
	 * reset 为 true 时先清空已有参数
	 */
	public void putParamReset(String key, String value, boolean reset) {
		if (reset)
			paramMap.clear();
		putParam(key, value);
	}

	/**
	 * 需要签名的请求
	 */
	public void getSigned(String action, boolean showDialog,
			ResultCallback callback) {
		this.callback2 = callback;
		this.showDialog = showDialog;
		String request_url;
		try {
			// Builds the signed URL from action and the params list. If this throws
			// RequestException, the callback immediately receives false with "not login", and no
			// request or dialog starts.
			request_url = OrderService.getSignUri(action, params);
		} catch (RequestException e) {
			callback.onResult(false, "not login");
			e.printStackTrace();
			return;
		}
		this.getAsync(request_url, 1);
		Logger.debug("lumin", " requeset url:" + request_url);
		if (showDialog) {
			LoadingDialogUtil
					.showMessage(context, context
							.getString(R.string.pull_to_refresh_refreshing_label));
		}
	}

	@Override
	public void onResult(boolean isSuccess, String json, int whichRequest) {
		// Whether to dismiss depends on the showDialog of the most recent request, since that
		// field is shared in the same way as callback2.
		if (showDialog) {
			LoadingDialogUtil.dismissAll(context);
		}
		if (callback2 != null) {
			Logger.debug("lumin", "onRequestResponse isSuccess:" + isSuccess
					+ " json:" + json);
			callback2.onResult(isSuccess, json);
		}
	}

	public void uploadFile(final String path, String type,
			final ProgressListener listener) {
		File file = new File(path);
		if (!file.exists()) {
			Logger.debug("lumin", "uploadCustomEcuData file not exists");
			return;
		}
		// path2 becomes the filename of the file form part: the URL-encoded path, or the raw path
		// if encoding throws.
		String path2=path;
		try {
			path2 = URLEncoder.encode(path, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String config = getConfig(ServiceActions.fileUpload,
				"https://files.vendor.example/?action=file_service.upload");

		String user_id = PreferenceStore.getInstance(context).getString("user_id");
		String ver = "5.3.0";
		String token = PreferenceStore.getInstance(context).getString("token");
		// With a config of h?action=a.b, the string to sign becomes
		// "action=a.b&app_id=…&type=…&user_id=…&ver=5.3.0" with the token appended directly, with
		// no separator; the token enters only the signature, not the URL.
		String action = "action=" + extractAction(config);
		String app_id = "&app_id=" + AppConstants.APP_ID;
		String filetype = "&type=" + type;
		String user_id2 = "&user_id=" + user_id;
		String strToSign = action + app_id + filetype + user_id2 + "&ver="
				+ ver + token;
		String md5 = SignUtil.sign(strToSign);
		// The query appended to the URL carries app_id, sign, user_id and ver; type travels only
		// as a form part.
		config += "&app_id=" + AppConstants.APP_ID;
		config += "&sign=" + md5;
		config += "&user_id=" + user_id;
		config += "&ver=" + ver;

		RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				// 表单类型
				.addFormDataPart("type", type)
				.addFormDataPart("file", path2, fileBody).build();

		final String url = config;
		OkHttpClient build = createHttpClient();
		Request request = new Request.Builder().url(url).post(requestBody)
				.build();
		build.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Success requires code 0 and a data.url string. Any other code sends -1 with the
				// raw JSON, and a parse or missing-field error sends -1 with the exception text.
				String json = response.body().string();
				Logger.debug("lumin", "json:" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						jsonObject = jsonObject.getJSONObject("data");
						final String fileUrl = jsonObject.getString("url");
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onEvent(0, fileUrl);
							}
						});
					} else {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onEvent(-1, json);
							}
						});
					}
				} catch (final JSONException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onEvent(-1, e.toString());
						}
					});
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, final IOException e) {
				Logger.debug("lumin", "onFailure:" + e.toString());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onEvent(-1, e.toString());
					}
				});
			}
		});
	}

	/**
	 * 阿里云上传接口
	 */
	public void uploadFileToAli(final String path, String type,
			final ProgressListener listener) {
		File file = new File(path);
		if (!file.exists()) {
			Logger.debug("lumin", "uploadCustomEcuData file not exists");
			// Unlike uploadFile, a missing file is reported to the listener as -2 with the path.
			listener.onEvent(-2, "uploadCustomEcuData file not exists:" + path);
			return;
		}
		String path2 = path;
		try {
			path2 = URLEncoder.encode(path, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String config = getConfig("ali_upload_file",
				"https://upload.vendor.example/Home/HttApi/uploadFile");

		RequestBody fileBody = RequestBody.create(MediaType.parse("*/*"), file);
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				// 表单类型
				.addFormDataPart("project_name", "hd_pro")
				.addFormDataPart("file", path2, fileBody).build();

		final String url = config;
		OkHttpClient build = createHttpClient();
		Request request = new Request.Builder().url(url).post(requestBody)
				.build();
		build.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				String json = response.body().string();
				Logger.debug("lumin", "json:" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					// When code is not 0 the listener gets the raw json with -1. An empty file_url
					// counts as failure (-1).
					if (code == 0) {
						jsonObject = jsonObject.getJSONObject("data");
						final String fileUrl = jsonObject.getString("file_url");
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onEvent(TextUtils.isEmpty(fileUrl)?-1:0, fileUrl);
							}
						});
					} else {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onEvent(-1, json);
							}
						});
					}
				} catch (final JSONException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onEvent(-1, e.toString());
						}
					});
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, final IOException e) {
				Logger.debug("lumin", "onFailure:" + e.toString());
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onEvent(-1, e.toString());
					}
				});
			}
		});
	}

	/**
	 * Returns the second piece after splitting on "action=", so "h?action=a&k=v" gives "a&k=v",
	 * including later parameters. A null or empty URL, no match, or a URL ending in "action="
	 * gives an empty string.
	 */
	public final String extractAction(String url) {
		if (!TextUtils.isEmpty(url)) {
			String[] split = url.split("action=");
			if (split != null && split.length >= 2) {
				return split[1];
			}
		}
		return "";
	}

	public void putParam(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			paramMap.put(key, value);
		}
	}

	public void addParam(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
	}

	// 按key字面排序 返回 k1=v1&k2=v2... 并在末尾拼接key
	public String signParams(String key) {
		// Keys sort by String.compareTo, so uppercase letters come before lowercase. For example,
		// {b=2, a=1} with key K gives "a=1&b=2K": the key is appended with no separator, and an
		// empty map yields just the key.
		List<String> keysSortList = new ArrayList<String>(paramMap.keySet());
		Collections.sort(keysSortList);
		StringBuilder sb = new StringBuilder();
		for (String k : keysSortList) {
			String v =  paramMap.get(k);
			sb.append(k).append("=")
					.append(v).append("&");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		Logger.debug("lumin", "getSortMapParamsLineTokenStringy:" + sb.toString());
		sb.append(key);
		return sb.toString();
	}

	public FormBody buildParams() {
		FormBody.Builder builder = new FormBody.Builder();
		// HashMap iteration order is unspecified, so the form fields come out in no fixed order.
		for (String key : paramMap.keySet()) {
			builder.add(key, paramMap.get(key));
			Logger.debug("lumin", key + "=" + paramMap.get(key));
		}
		return builder.build();
	}

	/**
	 * Static accessors through which DownloadCallback and its runnables reach the current dialog
	 * and the success flag.
	 */
	public static DownloadProgressDialog getProgressDialog(FileTransferPresenter presenter) {
		return presenter.progressDialog;
	}

	public static boolean setDownloadSuccess(FileTransferPresenter presenter, boolean b) {
		presenter.downloadSuccess = b;
		return b;
	}

	public static boolean isDownloadSuccess(FileTransferPresenter presenter) {
		return presenter.downloadSuccess;
	}

}
