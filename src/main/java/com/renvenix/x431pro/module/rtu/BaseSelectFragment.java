/*
 * Builds a selection panel with a title, a message or custom content, and up to three buttons, and
 * reports each choice to the host activity as an integer code. onCreateView inflates the layout
 * and calls bindViews, so subclasses must call super.onCreateView before setMessage, setTitle or
 * the show methods, which use the bound views. Each show method stores a listener that onClick
 * finds by button id. onAttach casts the activity to OnSelectionListener and onDetach clears it. A
 * hidden tap gesture on the icon also reports code 7.
 */
package com.renvenix.x431pro.module.rtu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * 基类选择框
 */
public abstract class BaseSelectFragment extends Fragment implements View.OnClickListener {

	public Button firstButton;

	public Button secondButton;

	public Button thirdButton;

	public View panelView;

	public FrameLayout contentLayout;
	public TextView titleView;

	public TextView messageView;
	public OnSelectionListener selectionListener;
	public View.OnClickListener firstClickListener;

	public View.OnClickListener secondClickListener;

	public  View.OnClickListener thirdClickListener;

	public View bottomBarView;
	
	public Context context;
	/**
	 * Tap-gesture state for the icon; a lastClickTime of zero means no tap sequence is in
	 * progress.
	 */
	public long lastClickTime = 0L;
	public int clickCount = 0;
	/**
	 * Subclasses return a view here to replace the message panel; null keeps the panel and hides
	 * the content frame.
	 */
	public View getExtraView() {
		return null;
	}

	/**
	 * Indexes 1 to 3 map to the three buttons; any other value is ignored.
	 */
	public void dimButton(int index) {
		switch (index) {
			case 1:
				firstButton.setBackgroundResource(R.drawable.select_btn_dialog_grey);
				break;
			case 2:
				secondButton.setBackgroundResource(R.drawable.select_btn_dialog_grey);
				break;
			case 3:
				thirdButton.setBackgroundResource(R.drawable.select_btn_dialog_grey);
				break;
			default:break;
		}
	}

	/**
	 * Sets the label and makes the button visible; the listener is stored rather than attached,
	 * because the button's own click listener is this fragment.
	 */
	public void showFirstButton(int resId, View.OnClickListener listener) {
		firstButton.setText(resId);
		firstButton.setVisibility(View.VISIBLE);
		firstClickListener = listener;
	}

	/**
	 * Must run before any setter, since they all dereference the fields filled here; it also sets
	 * the default title and greys the second and third buttons.
	 */
	public final void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		iconIndicator = (ImageView) view.findViewById(R.id.linear_contentIconIndicator);
		iconIndicator.setVisibility(View.VISIBLE);
		// Several quick taps in a row on the icon trigger selection type 7
		iconIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lastClickTime == 0) {
					lastClickTime = System.currentTimeMillis();
					clickCount++;
				} else {
					// Each tap must come within 1500 ms of the previous one: taps at 0, 1000,
					// 2000, 3000 and 4000 ms reach five and report 7, while a gap over 1500 ms
					// resets the count and that tap itself is not counted.
					if (System.currentTimeMillis() - lastClickTime  > K_TIME_INTERNAL) {
						lastClickTime = 0;
						clickCount = 0;
					} else {
						lastClickTime = System.currentTimeMillis();
						clickCount++;
						
						if (clickCount == K_CLICK_COUNT) {
							selectionListener.onSelection(7);
							lastClickTime = 0;
							clickCount = 0;
						}
					}
					
				}
			}
		});
		contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		panelView = view.findViewById(R.id.linear_contentPanel);
		firstButton = (Button) view.findViewById(R.id.button1);
		secondButton = (Button) view.findViewById(R.id.button2);
		thirdButton = (Button) view.findViewById(R.id.button3);

		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		thirdButton.setOnClickListener(this);

		bottomBarView = view.findViewById(R.id.linearlayout_bottom_btn);
		setTitle(R.string.user_guide);
		dimButton(2);
		dimButton(3);
	}

	public void onFirstButtonClick(View v, int buttonId) {
		if (null != firstClickListener) {
			firstClickListener.onClick(v);
		}
	}

	public void setMessage(final String message) {
		messageView.setText(message);
	}

	public void setMessage(int msgId) {
		messageView.setText(msgId);
	}

	public void showSecondButton(int resId, View.OnClickListener listener) {
		secondButton.setText(resId);
		secondButton.setVisibility(View.VISIBLE);
		secondClickListener = listener;
	}

	public void addContentView(View view) {
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentLayout.addView(view);
	}

	public void onSecondButtonClick(View v, int buttonId) {
		if (null != secondClickListener) {
			secondClickListener.onClick(v);
		}
	}

	/**
	 * An empty resource string leaves the current title unchanged.
	 */
	public void setTitle(int resId) {
		String title = getResources().getString(resId);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	public void showThirdButton(int resId, View.OnClickListener listener) {
		thirdButton.setText(resId);
		thirdButton.setVisibility(View.VISIBLE);
		thirdClickListener = listener;
	}

	public void onThirdButtonClick(View v, int buttonId) {
		if (null != thirdClickListener) {
			thirdClickListener.onClick(v);
		}
	}

	public interface OnSelectionListener {
		public void onSelection(int type);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			context = activity;
			selectionListener = (OnSelectionListener) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnInternetAccessSelectedListener");
		}
	}

	@Override
	public void onClick(View v) {
		// Routes by view id to the matching handler, which forwards to the stored listener only if
		// one was set.
		switch (v.getId()) {
			case R.id.button1:
				onFirstButtonClick(v, 1);
				break;
			case R.id.button2:
				onSecondButtonClick(v, 2);
				break;
			case R.id.button3:
				onThirdButtonClick(v, 3);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastClickTime = 0L;
		clickCount = 0;

	}

	public ImageView iconIndicator;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_rtu_base_select_fragment, container, false);
		bindViews(view);
		View contentView = getExtraView();
		// Custom content and the message panel are exclusive, so exactly one of them is hidden.
		if (null != contentView) {
			panelView.setVisibility(View.GONE);
			addContentView(contentView);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to a detached activity.
		selectionListener = null;
	}
	/**
	 * Maximum gap between icon taps, in milliseconds, and the number of taps that triggers code 7.
	 */
	private static final long K_TIME_INTERNAL = 1500;
	private static final int K_CLICK_COUNT = 5;
}
