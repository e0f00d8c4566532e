package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.chart.bridge.ChartDataBridge;

/** Shows the chart that its bridge draws; refresh, repaint and redraw may be called from any thread. */
public class ChartView extends View {
    private final ChartDataBridge chart;

    public ChartView(Context context, ChartDataBridge chart) {
        super(context);
        this.chart = chart;
        chart.attachView(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getPaddingLeft(), getPaddingTop(),
            getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
    }

    public void refresh() {
        postInvalidate();
    }

    public void repaint() {
        postInvalidate();
    }

    public void redraw() {
        postInvalidate();
    }
}
