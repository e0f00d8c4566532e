/*
 * A LinearLayout that, once a skin is loaded, re-reads its XML background attribute and applies
 * the skin's color or drawable of the same resource name in its place.
 */
package app.skin;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SkinLinearLayout extends LinearLayout {

	public SkinLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultBackground(attrs);
	}

	public SkinLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setDefaultBackground(attrs);
	}

	public SkinLinearLayout(Context context) {
		super(context);
	}
	
	
	/**
	 * 设置默认的背景
	 * 
	 * @param attrs
	 */
	private void setDefaultBackground(AttributeSet attrs) {
		// With no skin loaded, the background inflated by the superclass stays as it is.
		if (SkinResources.isNotLoaded()) {
			return;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String attributeName = attrs.getAttributeName(i);
			if (attributeName.equals("background")) {
				// 获取原来的资源ID
				int id = attrs.getAttributeResourceValue(i, 0);
				// A background that is not a resource reference yields 0, so the type lookup below
				// throws and is swallowed, leaving the background unchanged.
				setLayoutBackground(id);
			}
		}
	}

	
	/**
	 * 设置背景
	 * 
	 * @param id
	 */
	private void setLayoutBackground(int id) {
		try {
			SkinResources.getInstance();
			// Color resources use setBackgroundColor; any other type is treated as a drawable, set
			// with setBackground on API 16 and up.
			if (SkinResources.resourceTypeOf(getResources(), id).equals("color")) {
				int skinRgb = SkinResources.getInstance().getColor(id);
				setBackgroundColor(skinRgb);
			} else {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					setBackground(SkinResources.getInstance().getDrawable(id));
				} else {
					setBackgroundDrawable(SkinResources.getInstance().getDrawable(id));
				}
			}
		} catch (Exception e) {
		}
	}


	
}
