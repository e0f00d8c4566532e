/*
 * An edit text with a clear icon at its right edge that empties the field when tapped. It also has
 * two optional rewrites of the text as it changes: capitalising the first letter and formatting
 * ten-digit phone numbers. The icon is shown or hidden by swapping the right compound drawable,
 * driven by focus and text changes, and a tap only counts while that drawable is present. Both
 * rewrites call setText, which runs onTextChanged again on the new text.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LcEditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;
import app.util5.TextFilterUtils;

/**
 * 带有删除功能的EditText
 *
 */
public class ClearEditText extends LcEditText implements
		View.OnFocusChangeListener, TextWatcher {

	/**
	 * 删除按钮
	 */
	public Drawable clearIcon;
	public OnClearListener clearListener;

	public boolean showClearIcon = true;

	public boolean firstLetterCaps = false;

	public boolean naPhoneFormat = false;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initClearIcon();
	}

	/**
	 * 删除按钮图标
	 */
	public final void initClearIcon() {
		// An icon set as the right drawable in XML is kept; otherwise one is chosen by edition.
		// Bounds are set because setCompoundDrawables draws a drawable only within its own bounds.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			if (GDApplication.isCustomEdition()){
				clearIcon = getResources().getDrawable(
						R.drawable.share_img_delete);
			}else {
				clearIcon = getResources().getDrawable(
						R.drawable.search_clear);
			}
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The hit area runs from the icon's left edge, widened by 20 px, to the view's
				// right edge: width 400, right padding 10 and a 40 px icon give x above 330.
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - clearIcon.getIntrinsicWidth()-20)
						&& (event.getX() < getWidth());
				if (touchable) {
					this.setText("");
					if (clearListener != null) {
						clearListener.onClear();
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏
	 */
	public void setClearIconVisible(boolean visible) {
		// A disabled field never shows the icon, and the other three compound drawables are kept
		// as they are.
		Drawable right = visible && isEnabled() ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (isShowClearIcon()) {
			setClearIconVisible(getText().length() > 0);
		} else {
			// With showClearIcon off, the icon stays hidden while the field has no focus.
			if (hasFocus()) {
				setClearIconVisible(getText().length() > 0);
			} else {
				setClearIconVisible(false);
			}
		}

		String str = "" + getText().toString();
		if (isFirstLetterCaps()) {
			try {
				String capsStr = TextFilterUtils.toFirstLetterCaps(str);
				// The comparison stops the re-entry from setText once the text already equals its
				// capitalised form.
				if (!capsStr.equals("" + getText().toString())) {
					setText("" + capsStr);
					setSelection(getText().length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (isNaPhoneFormat()) {
			String numStr = null;

			if (TextUtils.isDigitsOnly(str)) {
				// Ten digits, e.g. 5551234567, become (555) 123-4567; any other digit-only length
				// is left alone.
				if (str.length() != 10) {
					return;
				}
				String areaCode = str.substring(0, 3);
				String inCode = str.substring(3, 6);
				String phoneCode = str.substring(6, 10);
				numStr = "(".concat(areaCode).concat(") ").concat(inCode)
						.concat("-").concat(phoneCode);
			} else {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < str.length(); i++) {
					char ch = str.charAt(i);
					if (ch >= '0' && ch <= '9') {
						sb.append(ch);
					}
				}
				// Mixed text is stripped to digits. Ten digits mean the text is already formatted
				// and it is kept; any other count replaces the text with the bare digits, e.g.
				// (555) 123-456 becomes 555123456.
				numStr = sb.toString();
				if (numStr.length() == 10) {
					return;
				}
			}

			setText("" + numStr);
			setSelection(getText().length());
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void setOnClearLister(OnClearListener listener) {
		this.clearListener = listener;
	}

	/**
	 * 设置删除按钮是否显示，控制当没有焦点时，删除按钮是否显示
	 * 
	 * @param show
	 */
	public void setShowDel(boolean show) {
		showClearIcon = show;
	}

	public boolean isShowClearIcon() {
		return showClearIcon;
	}

	public void setFirstLetterCaps(boolean firstLetterCaps) {
		String coun = AppUtils.getCountryCode(getContext());

		// The setting is ignored when the country code is JP, in any letter case.
		if ("JP".equalsIgnoreCase(coun)) {
			return;
		}
		this.firstLetterCaps = firstLetterCaps;
	}

	public boolean isFirstLetterCaps() {
		return this.firstLetterCaps;
	}

	public void setNAPhoneFormat(boolean naPhoneFormat) {
		this.naPhoneFormat = naPhoneFormat;
	}

	public boolean isNaPhoneFormat() {
		return this.naPhoneFormat;
	}

	public interface OnClearListener {
		public void onClear();
	}
	
	

}
