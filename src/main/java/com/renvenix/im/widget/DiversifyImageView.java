/*
 * A compound view that holds a circular head image, a plain head image and a status icon, and
 * shows one of the two head images depending on AppUtils.isNormalHeadEnabled(). Only the
 * two-argument constructor inflates the layout. The other constructors leave every child field
 * null, and the null checks in the setters tolerate that.
 */
package com.renvenix.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

public class DiversifyImageView extends RelativeLayout {
	public CircleImageView headImage;
	public ImageView normalHeadImage;
	public ImageView statusImage;

	public DiversifyImageView(Context context) {
		super(context);
	}

	public DiversifyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.diversify_imageview, this);
		this.headImage = (CircleImageView) findViewById(R.id.item_head_image);
		this.normalHeadImage = (ImageView) findViewById(R.id.normal_head_image);
		this.statusImage = (ImageView) findViewById(R.id.iv_chat_status);
		// The head image that is not selected is hidden with GONE, so it takes no layout space.
		if (AppUtils.isNormalHeadEnabled()) {
			headImage.setVisibility(GONE);
		} else {
			normalHeadImage.setVisibility(GONE);
		}
	}

	public DiversifyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageView getHead() {
		// Reads the flag again on each call, so it returns whichever image the constructor left
		// visible, as long as the flag has not changed.
		return AppUtils.isNormalHeadEnabled() ? this.normalHeadImage : this.headImage;
	}

	public void setHeadImageResource(int resId) {
		// Always targets the circular image, even when it is the hidden one.
		if (null != headImage) {
			headImage.setImageResource(resId);
		}
	}

	public void setStatusImageResource(int resId) {
		if (null != statusImage) {
			// The status icon is made visible whenever an image is set.
			statusImage.setVisibility(VISIBLE);
			statusImage.setImageResource(resId);
		}
	}
}
