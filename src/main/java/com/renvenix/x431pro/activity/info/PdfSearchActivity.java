/*
 * Hosts PdfSearchFragment with a title chosen from the "docType" extra and passes the remaining
 * intent extras to it in a Bundle. It also handles the back key, and its result depends on whether
 * the activity runs inside the main tab host.
 */
package com.renvenix.x431pro.activity.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportsActivityForRed;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragment;

import app.util5.AppUtils;

/**
 * pdf展示文档类
 * 
 */
public class PdfSearchActivity extends BaseActivity implements View.OnClickListener 
{
	/**
	 * Changes how the back key is handled in onKeyDown; it is set from outside through
	 * setInMainTab.
	 */
	public boolean inMainTab;
	
	public void setInMainTab(boolean inMainTab) {
		this.inMainTab = inMainTab;
	}
	
	@Override
	public void onCreate(Bundle arg0) 
	{
		super.onCreate(arg0);
		setContentView(R.layout.layout_common_fragment);
		setTitleRightVisible(false);
		UpgradeFragment.upgradeStatus.setActive(false);
		// The fragment is added only on a fresh start, not when the activity is recreated from a
		// saved state.
		if (arg0 == null) {
			// Codes 0, 1, 2, 5 and 3 map to fixed string resources. Any other code, including the
			// -1 default, takes the "title" extra when it is non-empty, and otherwise an empty
			// title.
			int type = getIntent().getIntExtra("docType", -1);
			String title = "";
			if (type == 0){
				title = getString(R.string.text_updateinstruction);
			} else if (type == 1) {
				title = getString(R.string.text_softwareintroduction);
			} else if (type == 2) {
				title = getString(R.string.text_attentions);
			} else if (type == 5) {
				title = getString(R.string.help_function_display);
			} else if (type == 3) {
				title = getString(R.string.car_diagnose_report);
				// When the brand is hidden, "X431" is removed from the report title and the rest
				// is trimmed.
				if (AppUtils.isBrandHidden(context)) {
					if (title.contains("X431")) 
						title = title.replace("X431", "").trim();
				}
			} else {
				if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
					 title = getIntent().getStringExtra("title");
				}
			}
			
			setTitleText(title);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("file_path", getIntent().getStringExtra("file_path"));
			bundle.putString("remoteReportURL", getIntent().getStringExtra("remoteReportURL")); 
			bundle.putBoolean("isShowSearch", getIntent().getBooleanExtra("isShowSearch", false));
			bundle.putBoolean("isShowBtn", getIntent().getBooleanExtra("isShowBtn", false));
			bundle.putBoolean("isFCA_PDF", getIntent().getBooleanExtra("isFCA_PDF", false));
			try
			{
				getIntent().getBooleanExtra("isUsePDFView", false);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			bundle.putString("add_pdf_path", getIntent().getStringExtra("add_pdf_path"));
			bundle.putBoolean("needLeftPadding", getIntent().getBooleanExtra("needLeftPadding", false));
			addFragment(PdfSearchFragment.class.getName(), bundle);
		} 
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is handled only on ACTION_DOWN.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (inMainTab) {
				// A "red" type goes to ReportsActivityForRed and destroys this activity through
				// the parent MainActivity's LocalActivityManager, which assumes the parent is a
				// MainActivity.
				if (getIntent().getStringExtra("type") != null
						&& getIntent().getStringExtra("type").equals("red")) {
					AppUtils.switchActivity(PdfSearchActivity.this, ReportsActivityForRed.class, null);
					((MainActivity)(getParent())).getLocalActivityManager().destroyActivity(PdfSearchActivity.class.getSimpleName(), true);
					return true;
				}
				// With "add_pdf_path" present the default handling applies; otherwise the activity
				// stack is cleared and the key is reported as unhandled.
				if (getIntent().hasExtra("add_pdf_path")){
					return super.onKeyDown(keyCode, event);
				}
				setActivityStack(new Class[0]);
				return false;
			} else {
				// Outside the main tab host, back is consumed and does nothing.
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
