/*
 * Shows the About screen in a two-pane DualPaneActivity. AboutFragmentForMacto goes in the head
 * layout and VersionInfoFragmentForMacto in the content pane. The back key goes first to the
 * navigation callback, then pops the fragment back stack, then, in portrait, brings a hidden head
 * pane back before the default handling.
 */
package app.setting.about;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.VersionInfoFragmentForMacto;
import com.renvenix.x431pro.activity.setting.fragment.AboutFragmentForMacto;

import app.util2.CommonUtils;
import app.home.DualPaneActivity;

public class AboutSettingFragment extends DualPaneActivity {

	@Override
	public String getDefaultFragmentName() {
		return getString(R.string.setting_about_txt);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation: after recreation the FragmentManager restores its fragments, and
		// adding them again would duplicate them.
		if (savedInstanceState == null) {
			String fragmentName = AboutFragmentForMacto.class.getName();
			Fragment headeFragment = Fragment.instantiate(context, fragmentName);
			getFragmentManager().beginTransaction()
					.add(R.id.layout_fragment_head, headeFragment, fragmentName).commit();

			showFragment(VersionInfoFragmentForMacto.class.getName());
		}
		// Portrait starts in the same panel state that the back key restores when the head layout
		// is hidden.
		if (!CommonUtils.isLandscape(context)) {
			setPanelVisibility(true, false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from the callback ends handling before the back stack is touched.
		if (getNavigationCallback() != null) {
			boolean consumed = getNavigationCallback().onKeyDown(keyCode, event);
			if (consumed) {
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Each back press removes one back-stack entry before any other step.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				getFragmentManager().popBackStack();
				return true;
			} else {
				// In portrait, a hidden head pane is shown again instead of leaving
				if (!CommonUtils.isLandscape(context) && headLayout != null
						&& headLayout.getVisibility() == View.GONE) {
					setPanelVisibility(true, false);
					Fragment fragment = getFragmentManager()
							.findFragmentById(R.id.layout_fragment_contanier);
					if (fragment != null) {
						// Tells the content fragment about the pane change with a new default
						// Configuration.
						fragment.onConfigurationChanged(new Configuration());
					}
					setTitle(R.string.setting_about_txt);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
