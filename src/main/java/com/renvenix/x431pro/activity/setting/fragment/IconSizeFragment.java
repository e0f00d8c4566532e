/*
 * Lets the user pick one of three icon sizes with a seek bar that snaps to 0, 50 or 100, shown
 * with a preview image. Progress 0, 50 and 100 map to stored "matco_icon_size" values 7, 6 and 5
 * (small, mid, large). Releasing the bar snaps it to the nearest stop, and that change fires
 * onProgressChanged again, which is what saves the size.
 */
package com.renvenix.x431pro.activity.setting.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.adas.shell.ShellControllerHolder;
import app.core.util.PreferenceStore;
import app.util2.CommonUtils;
import app.util5.AppUtils;

public class IconSizeFragment extends BaseFragment {

	public SeekBar sizeSeekBar;
	public ImageView iconImage;

	private void updateIconSize() {
		// Default 6 selects middle when nothing is stored; values outside 5–7 leave the bar and
		// preview as the layout sets them.
		int iconSize = PreferenceStore.getInstance(mContext).getInt("matco_icon_size", 6);
		// Views are found through the activity's hierarchy, not a stored fragment root, so this
		// runs from onActivityCreated after the view exists.
		sizeSeekBar = (SeekBar) getActivity().findViewById(R.id.sb_icon_size);
		iconImage = (ImageView) getActivity().findViewById(R.id.iv_icon_size);
		switch (iconSize) {
			case 7:// small
				iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_small));
				sizeSeekBar.setProgress(0);
				break;
			case 6:// middle
				iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_mid));
				sizeSeekBar.setProgress(50);
				break;
			case 5:// large
				iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_large));
				sizeSeekBar.setProgress(100);
				break;
			default:
				break;
		}
		// On Maxlite, snapping also happens when the bar loses focus, covering changes that end
		// without a touch release.
		if(GDApplication.isMaxlite()){
			sizeSeekBar.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if(!hasFocus){
						int progress = sizeSeekBar.getProgress();
						// Same thresholds as onStopTrackingTouch: 24 snaps to 0, 30 to 50, 80 to
						// 100.
						if(progress >= 0 && progress < 25){
							sizeSeekBar.setProgress(0);
						}else if(progress >= 25 && progress < 75){
							sizeSeekBar.setProgress(50);
						}else if(progress >= 75){
							sizeSeekBar.setProgress(100);
						}
					}
				}
			});
		}
		sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Log.i("msp", "progress:　" + progress);
				// Only the exact stops save anything; drag positions in between change neither the
				// preference nor the preview.
				switch(progress) {
					case 0:
						PreferenceStore.getInstance(mContext).putInt("matco_icon_size", 7);
						iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_small));
						break;
					case 50:
						PreferenceStore.getInstance(mContext).putInt("matco_icon_size", 6);
						iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_mid));
						break;
					case 100:
						PreferenceStore.getInstance(mContext).putInt("matco_icon_size", 5);
						iconImage.setImageResource(AppUtils.getThemeAttrResId(mContext, R.attr.setting_icon_large));
						break;
					default:
						break;
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Thresholds at 25 and 75 pick the nearest stop. For example, releasing at 60
				// calls setProgress(50), which fires onProgressChanged, stores 6 and shows the mid
				// icon.
				int progress = sizeSeekBar.getProgress();
				if(progress >= 0 && progress < 25){
					sizeSeekBar.setProgress(0);
				}else if(progress >= 25 && progress < 75){
					sizeSeekBar.setProgress(50);
				}else if(progress >= 75){
					sizeSeekBar.setProgress(100);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!CommonUtils.isLandscape(mContext))setTitle(R.string.icon_size);
		updateIconSize();
	}

	@Override
	public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		// Both layouts must contain sb_icon_size and iv_icon_size, since updateIconSize looks
		// those ids up.
		return layoutInflater.inflate(GDApplication.isMaxlite()? R.layout.fragment_icon_size_maxlite : R.layout.fragment_icon_size, viewGroup, false);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The shell command number is chosen by the isThrottle check, and one of the two is
	    // executed on every resume.
	    if(GDApplication.isThrottle()){
		    ShellControllerHolder.getInstance().execute(42);
	    }else{
		    ShellControllerHolder.getInstance().execute(24);
	    }
	}
	
}
