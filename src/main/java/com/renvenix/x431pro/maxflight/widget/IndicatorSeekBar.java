/*
 * Draws a seek bar that reports its thumb position to a SeekListener on every redraw, so a caller
 * can place an indicator over the thumb. Touch start and stop reach the SeekListener through a
 * platform listener that initView registers and that forwards each event. Progress changes are
 * reported only from onDraw. An attached list of data stream rows is indexed by the current
 * progress, and onDraw parses the time of that row's first entry.
 */
package com.renvenix.x431pro.maxflight.widget;

import abbi.io.abbisdk.R;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.renvenix.x431pro.maxflight.model.DsBean;

import app.util4.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IndicatorSeekBar extends AppCompatSeekBar {

	public SeekListener listener;
	/**
	 * Field initializers run after the superclass constructor, so getResources is already usable
	 * here; both values are in pixels at the current density.
	 */
	public int thumbWidth = dpToPx(40);
	public int thumbOffset = dpToPx(10);
	public List<List<DsBean>> listDatastrems;
	public SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

	public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public IndicatorSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.seekBarStyle);
	}

	public IndicatorSeekBar(Context context) {
		this(context, null);
	}


	public int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * Half a thumb width of padding on each side keeps the thumb from being clipped at either end.
	 * The constructor calls this before any SeekListener can be set, so listener is null-checked
	 * on each event.
	 */
	public final void initView() {
		setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (listener != null)
					listener.onStopTrackingTouch(seekBar);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (listener != null)
					listener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});
	}

	public List<List<DsBean>> getListDatastrems() {
		return listDatastrems;
	}

	@Override
	public synchronized void onDraw(Canvas c) {
		super.onDraw(c);
		String time = "";
		if (listDatastrems != null) {
			// The list must hold at least getMax() + 1 rows, each with at least one entry.
			time = listDatastrems.get(getProgress()).get(0).getTime() + "";
			if (!StringUtil2.isBlank(time)) {
				// timestamps in seconds are turned into milliseconds
				if (time.length() <= 10) {
					time = time + "000";
				}
				Date d = new Date(Long.parseLong(time));
				dateFormat.format(d);
			}
		}
		float percent = getProgress() / (float) getMax();
		if (listener != null) {
			// horizontal position of the thumb, handed to the listener for the indicator
			listener.onProgressChanged2(this, getProgress(), getWidth() * percent - (thumbOffset - thumbWidth) / 2 - thumbWidth * percent);
		}
	}

	/**
	 * Overloads the platform setter by parameter type and only stores the callback; the forwarding
	 * listener set in initView stays in place.
	 */
	public void setOnSeekBarChangeListener(SeekListener listener) {
		this.listener = listener;
	}

	public void setListDatastrems(List<List<DsBean>> listDatastrems) {
		this.listDatastrems = listDatastrems;
	}

	public interface SeekListener {


        void onProgressChanged2(SeekBar seekBar, int progress, float progressFloat);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
	}
}
