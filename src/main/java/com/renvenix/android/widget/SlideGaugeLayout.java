package com.renvenix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import diagnose.datastream.graph.MeasureSubject;

/** The layer of sliding reference lines over a chart; its MeasureSubject maps values to heights. */
public class SlideGaugeLayout extends LinearLayout {
    public MeasureSubject measureSubject;

    public SlideGaugeLayout(Context context) {
        super(context);
    }

    public SlideGaugeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasureSubject(MeasureSubject measureSubject) {
        this.measureSubject = measureSubject;
        invalidate();
    }

    public MeasureSubject getMeasureSubject() {
        return measureSubject;
    }
}
