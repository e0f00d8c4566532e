/*
 * Shows a translation web page for translationKey inside a diagnosis host activity and takes
 * back-key presses so they step back through web history. onAttach requires the activity to be a
 * DiagnoseController and reads the key from the arguments. onActivityCreated then registers this
 * fragment as the controller's key handler, so it depends on onAttach having set callback.
 * loadContent picks a template from the stored country and uses the same locale language both as
 * the target language and as the page language.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseWebFragment;

import app.core.util.PreferenceStore;
import app.util3.locale.LocaleUtils;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;

public class TranslationFragment extends BaseWebFragment implements KeyHandler {

	public DiagnoseController callback = null;
	public String translationKey = "";
	
	public String googleUrlTemplate = "https://translate.google.com/?text=%s&langpair=auto|%s&hl=%s&newwindow=1&ie=UTF-8&oe=UTF-8";
	public String googleCnUrlTemplate = "https://translate.google.cn/?text=%s&langpair=auto|%s&hl=%s&newwindow=1&ie=UTF-8&oe=UTF-8";

	@Override
	public void loadContent(WebView webView) {
		String currentCountry = PreferenceStore.getInstance(getActivity()).get("current_country", "");
		String language = LocaleUtils.getLanguage();
		// Country CN or ZH, in any letter case, selects the .cn template. Anything else, including
		// the empty default, selects the other template.
		String url = !currentCountry.equalsIgnoreCase("CN")
				&& !currentCountry.equalsIgnoreCase("ZH") ? String.format(googleUrlTemplate, Uri.encode(translationKey), language, language)
				: String.format(googleCnUrlTemplate, Uri.encode(translationKey), language, language);
		webView.loadUrl(url);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.btn_translation);
		callback.setKeyHandler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (DiagnoseController) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentCallback.OnMenuOnClickListener");
		}
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Without arguments translationKey stays "", and the key is inserted into the url
			// encoded.
			translationKey = bundle.getString("translationkey");
		}
	}

	@Override
	public void onExit() {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false when there is no page history lets the host handle the back key itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return false;
	}

}
