/*
 * Shows the merchant terms and policies text with one button, and both that button and the
 * back-key press close the screen without setting a result.
 */
package com.renvenix.x431pro.activity.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

/**
 * @ClassName RegistMerchantTermsAndPoliciesActivity
 * @Description 注册商家服务条款
 */
public class RegistMerchantTermsAndPoliciesActivity extends BaseActivity {

	public Button confirmButton;
	public TextView messageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registmerchant_regist_policies);
		messageView = (TextView) findViewById(R.id.dialog_message);
		confirmButton = (Button) findViewById(R.id.button1);
		confirmButton.setText(R.string.statement_btn_txt);
		messageView.setText(R.string.terms_and_policies);
		setTitle(R.string.terms_and_policies_tittle);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Key back to exit
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// The back-key press finishes and consumes the event; any other key, or a back-key
			// release, returns false without reaching super.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

}
