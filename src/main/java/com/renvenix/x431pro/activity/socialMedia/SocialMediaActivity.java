/*
 * Shows SocialMediaFragment inside a common fragment layout, adding it only on a fresh start so a
 * recreated activity does not add it again.
 */
package com.renvenix.x431pro.activity.socialMedia;

import android.os.Bundle;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.socialMedia.fragment.SocialMediaFragment;

public class SocialMediaActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_common_fragment);

		if (null == savedInstanceState) {
			showFragment(SocialMediaFragment.class.getName());
		}
	}
}
