/*
 * Shows a help HTML file from the app assets in a WebView. If the intent supplies a path, that
 * file is loaded at once. Otherwise the category and file name from the extras are matched against
 * a list built by HelpFileLoader for the current locale's language, and the list is delivered to
 * HelpMessageHandler. If the names are missing or no entry matches, a toast is shown and the
 * activity finishes.
 */
package com.renvenix.x431pro.activity.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;

import app.core.framework.utils.ToastUtil;
import e.h.x.a.help.HelpFileLoader;
import e.h.x.a.help.HelpConstants;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity that shows a help HTML file from the assets
 */
public class HelpShowFileActivity extends Activity
{
	/**
	 * Web view showing the help file
	 */
	public WebView webView = null;
	/**
	 * Contents category
	 */
	public String category = "";
	/**
	 * File display name
	 */
	public String fileName = "";
	/**
	 * File path
	 */
	public String assetPath = "";
	
	/**
	 * Help File Loader
	 */
	public HelpFileLoader fileLoader = null;

	/**
	 * Help Message Processor
	 */
	public HelpMessageHandler messageHandler = null;
	
	/**
	 * Called both when the extras lack a category or file name and when no listed file matches
	 * them.
	 */
	public void showErrorAndFinish()
	{
		ToastUtil.showMessage(this, "can't find help file!");
		finish();
	}
	
	public void loadPage(String path)
	{
		if(null == webView)
		{
			webView = (WebView) findViewById(R.id.WebViewHelpDoc);
		}
		webView.loadUrl("file:///android_asset/" + path);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_help_html_file_view);
		Bundle bundle = getIntent().getExtras();
		// The path is empty when there are no extras or no path key.
		assetPath = (null == bundle) ? "" : bundle.getString(HelpConstants.FILE_PATH, "");
		webView = (WebView) findViewById(R.id.WebViewHelpDoc);
		// A direct path takes priority, and any category or file name extras are then ignored.
		if(!assetPath.isEmpty())
		{
			loadPage(assetPath);
		}
		else if(null != bundle)
		{
			category = bundle.getString(HelpConstants.CATEGORY);
			fileName = bundle.getString(HelpConstants.FILE_NAME);
			// getString yields null for an absent key, so both names must be present before a
			// search starts.
			if(null == fileName || null == category)
			{
				showErrorAndFinish();
			}
			else
			{
				String language = Locale.getDefault().getLanguage(); // Default current locale
				// Load the help files for the current language
				fileLoader = new HelpFileLoader(getAssets(), HelpConstants.HELP_DIRECTORY, language);
				messageHandler = new HelpMessageHandler();
				// The results arrive later as messages on the thread that created messageHandler,
				// which is the main thread here.
				fileLoader.load(messageHandler);
			}
		}
		
	}
	
	/**
	 * Message handler
	 *
	 */
	@SuppressLint("HandlerLeak")
	public class HelpMessageHandler extends Handler{

		public HelpMessageHandler() {
			super();
		}
		
		/**
		 * Scans in order and loads the first entry whose category and file name both match. If the
		 * list is empty or has no match, the error path runs.
		 */
		public final void loadMatchingFile(ArrayList<? extends Parcelable> searchResult)
		{
			for (int m = 0; m < searchResult.size(); m++)
			{
				String curCategory = ((HelpFileInfo) searchResult.get(m)).getCategory();
				String curFileName = ((HelpFileInfo) searchResult.get(m)).getFileName();
				if(curCategory.equals(category) && curFileName.equals(fileName))
				{
					loadPage(((HelpFileInfo) searchResult.get(m)).getFilePath());
					return;
				}
			}
			showErrorAndFinish();
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A what of 0 carries the file list to search, 3 carries a ready path, and any other
			// code is ignored.
			switch (msg.what) {
				case 0:
					ArrayList<HelpFileInfo> searchResult = msg.getData().getParcelableArrayList(HelpConstants.FILE_LIST);
					loadMatchingFile(searchResult);
					break;
				case 3:
					String path = msg.getData().getString(HelpConstants.FILE_PATH);
					loadPage(path);
					break;
				default:
					break;
			}
		}
		
	}

}
