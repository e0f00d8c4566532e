/*
 * Downloads a PDF from the "url" intent extra and hands the local copy to PdfViewerLaunchActivity,
 * then finishes. The local copy lives in the download directory under a name built from the URL's
 * hash and the device language, and onCreate reuses it if it is under a week old. Otherwise
 * downloadPdf starts a DownloadPdfTask, which streams the response into a ".download" file,
 * renames it to the ".pdf" name, and opens it from onPostExecute. The back key, a missing network
 * and a full disk each end the activity, and the back key also deletes any partial file.
 */
package com.renvenix.x431pro.activity.info;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * pdf下载并预览
 */

public class P_DFScanActivity extends Activity {

	public WebView pdfWebView;
	public Context context;
	public DownloadPdfTask downloadTask;
	/**
	 * pdfFileName and storageDir together locate the cached PDF; url is the raw extra and is
	 * reused by downloadPdf.
	 */
	public String pdfFileName, url, storageDir;
	/**下载时，系统存储的中间文件名称*/
	public String downloadFileName;
	/**
	 * Shown only while a DownloadPdfTask runs; the task's progress updates and the no-storage
	 * handler both write to it.
	 */
	public ProgressDialog downloadProgressDialog;
	public ProgressDialog pageLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_webview);
		pdfWebView = (WebView) findViewById(R.id.pdf_webView);
		context = this;
		storageDir = PathUtils.getDownloadDir();
		pageLoadingDialog = new ProgressDialog(this);
		pageLoadingDialog.setCancelable(true);
		pageLoadingDialog.setCanceledOnTouchOutside(false);
		
		pdfWebView.setWebViewClient(new PdfWebViewClient());
		pdfWebView.getSettings().setJavaScriptEnabled(true); // 启用javascript
		pdfWebView.getSettings().setSupportZoom(true); // 支持缩放
		pdfWebView.getSettings().setDomStorageEnabled(true);
		pdfWebView.getSettings().setAllowFileAccess(true); // 允许访问文件
		pdfWebView.getSettings().setUseWideViewPort(true);
		pdfWebView.getSettings().setBuiltInZoomControls(true); // 显示放大缩小
		// 按钮
		pdfWebView.requestFocus();
		pdfWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		pdfWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Intent in = getIntent();
		if (in != null) {
			url = in.getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				// The hash can be negative, so a name looks like "-12345_en.pdf"; the same URL
				// gets a separate cache entry per device language.
				pdfFileName = url.hashCode() + "_" + Locale.getDefault().getLanguage() + ".pdf";
				File pdfFile = new File(storageDir, pdfFileName);
				// 本地缓存一周内有效
				if (pdfFile.exists() && System.currentTimeMillis() - pdfFile.lastModified() < 7 * 24 * 60 * 60 * 1000L) {
						// The viewer shows the file, so this activity is finished instead of
						// staying behind it.
						openPdf(pdfFile.getAbsolutePath());
						finish();
				}else {
					if (pdfFile.exists()) {
						// The stale file is removed first, otherwise the exists() check in
						// downloadPdf would reopen it instead of downloading.
						pdfFile.delete();
					}
					downloadPdf();
				}
			}
		}

	}

	public class PdfWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following any link itself.
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
				pageLoadingDialog.dismiss();
			}
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A page load error hides the WebView and falls back to downloading the file directly.
			pdfWebView.setVisibility(View.GONE);
			if (pageLoadingDialog != null && pageLoadingDialog.isShowing()) {
				pageLoadingDialog.dismiss();
			}
			downloadPdf();
		}
	}
	
	public void downloadPdf(){
		try {
			// Both names use the same formula as onCreate, so the finished download lands on the
			// cache name that onCreate checks; cancelDownload and the task need downloadFileName.
			pdfFileName = url.hashCode() + "_" + Locale.getDefault().getLanguage() + ".pdf";
			downloadFileName = url.hashCode() + "_" + Locale.getDefault().getLanguage() + ".download";
			File pdfFile = new File(storageDir, pdfFileName);
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.show(this,R.string.common_network_unavailable);
				cancelDownload();
			}
			
			
			downloadProgressDialog = new ProgressDialog(this);
			downloadProgressDialog.setCancelable(true);
			downloadProgressDialog.setCanceledOnTouchOutside(false);
			downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadProgressDialog.setTitle(context.getString(R.string.order_notic));
			downloadProgressDialog.setMessage(context.getString(R.string.down_state_1) + "...");
			downloadProgressDialog.setMax(100);
			downloadProgressDialog.show();
			// A file already on disk is opened without contacting the server.
			if (pdfFile.exists()){
				openPdf(pdfFile.getAbsolutePath());
				finish();
			}else{
				downloadTask = new DownloadPdfTask(url);
				downloadTask.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
				// The back key is always consumed and always ends the activity, whether or not a
				// download is running.
				cancelDownload();
			return true;
		default:
			break;
		}
		return false;
	}
	
	public final void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
			// Only the intermediate ".download" file is removed; a completed ".pdf" is left in
			// place.
			File pdfFile = new File(storageDir, downloadFileName);
			if (pdfFile.exists())
				pdfFile.delete();
		}
		finish();
	}
	
	/**
	 * pdf下载进度类封装
	 * 
	 */
	public class DownloadPdfTask extends AsyncTask<Void, Integer, Object> {

		public String url;

		public DownloadPdfTask(String url) {
			this.url = url;
		}

		@Override
		public void onProgressUpdate(final Integer... values) {
			// values[0] is the bytes read so far and values[1] the expected total; a total of zero
			// or less skips the update. 512 of 2048 bytes gives 512*100L/2048 = 25, and the long
			// multiply keeps large byte counts from overflowing.
			if (values != null && values[1] > 0) {
				int progress = (int) (values[0] * 100L / values[1]);
				downloadProgressDialog.setProgress(progress);
			}
		}

		@Override
		public Object doInBackground(Void... params) {
			FileOutputStream os = null;
			try {
				if (!TextUtils.isEmpty(url)) {
					// The URL is decoded, then rebuilt through the multi-argument URI constructor,
					// which quotes characters a URI may not hold, so a space in the path becomes
					// %20.
					String encodeurl = URLDecoder.decode(url, "utf-8");
					URL myUrl = new URL(encodeurl);
					URI myUri = new URI(myUrl.getProtocol(),	myUrl.getUserInfo(), myUrl.getHost(), myUrl.getPort(), myUrl.getPath(), myUrl.getQuery(), myUrl.getRef());
					HttpGet request = new HttpGet(myUri);
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(request);
					int statusCode = response.getStatusLine().getStatusCode();
					// Any non-2xx status returns null, which onPostExecute treats as a failure.
					if (statusCode < 200 || statusCode >= 300) {
						return null;
					}

					HttpEntity entity = response.getEntity();
					long filesize = entity.getContentLength();
					// getContentLength reports -1 when the length is unknown; the fallback then
					// uses what the stream reports as available.
					if (filesize==-1) {		//Transfer-Encoding: chunked 
						filesize = entity.getContent().available();
					}
					if (filesize>FileUtils2.getAvailableSpace("B")) {
						// The toast and dialog must be handled on the main thread, so this
						// background method posts to noStorageHandler instead.
						noStorageHandler.sendEmptyMessage(0);
						return null;
					}
						
					File dir = new File(storageDir);
					if (!dir.exists()) {
						FileUtils2.createDirectory(dir);
					}
					File file = new File(storageDir, pdfFileName);
					// Bytes are written under the ".download" name so an interrupted transfer
					// never appears under the ".pdf" name that onCreate treats as a valid cache.
					File downloadFile = new File(storageDir, downloadFileName);
					InputStream input = entity.getContent();
					if (input != null) {
							os = new FileOutputStream(downloadFile);
							byte[] arrayOfByte = new byte[4086];
							int hasReadLen = 0;
							int readLen = 0;
							while ((readLen = input.read(arrayOfByte)) != -1) {
								hasReadLen += readLen;
								os.write(arrayOfByte, 0, readLen);
								os.flush();
								onProgressUpdate(hasReadLen, Integer.valueOf((int)filesize));
							}
					}

					// Renaming happens only after the stream ends, so the ".pdf" name appears only
					// for a fully read response.
					downloadFile.renameTo(file);
					return file.getAbsolutePath();
				}
				return null;

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return null;
			} finally {
				// Runs on success, early return and exception alike, so the output file handle is
				// released on every path.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onPostExecute(Object result) {
			try {
				if (downloadProgressDialog != null && downloadProgressDialog.isShowing())
					downloadProgressDialog.dismiss();
				// On success the viewer opens and this activity finishes.
				if (result != null && context != null) {
					try {
						openPdf(String.valueOf(result));
						finish();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				} else {
					// On failure the activity closes only when the network is down; other failures
					// leave it open with the dialog gone.
					if(!NetworkUtils.isNetworkAvailable(P_DFScanActivity.this)){
						ToastUtils.show(P_DFScanActivity.this,R.string.common_network_unavailable);
						cancelDownload();
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void openPdf(String url) {
		// PdfViewerLaunchActivity reads "path" as the file to render and "isNeedTitleGone" to hide
		// its title bar.
		Intent intent = new Intent(context, PdfViewerLaunchActivity.class);
		intent.putExtra("path", url);
		intent.putExtra("isNeedTitleGone", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * It is created during activity construction on the main thread, so its messages run there;
	 * what == 0 is the only case handled.
	 */
	public Handler noStorageHandler = new Handler() {
		@Override
		public void handleMessage(Message arg) {
			switch(arg.what) {
			case 0:
				ToastUtils.show(context,R.string.sd_no_storage_space);
				downloadProgressDialog.dismiss();
				finish();
				break;
			default:
				;
			}
		};
	};
}
