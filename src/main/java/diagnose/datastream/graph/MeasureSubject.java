package diagnose.datastream.graph;

import app.chart.ChartView;
import app.chart.render.ChartRenderer;

/**
 * The chart that reference lines are measured against: maps values to heights on the chart view
 * and back, through the renderer's y axis range and margins (top, left, bottom, right).
 */
public class MeasureSubject {
    public final ChartView view;
    public final ChartRenderer renderer;

    public MeasureSubject(ChartView view, ChartRenderer renderer) {
        this.view = view;
        this.renderer = renderer;
    }

    public ChartView getView() {
        return view;
    }

    public ChartRenderer getRenderer() {
        return renderer;
    }

    /** The y axis range currently drawn. */
    public double getMinValue() {
        return renderer.getYAxisMin();
    }

    public double getMaxValue() {
        return renderer.getYAxisMax();
    }

    /** Top and bottom of the plot area, in pixels of the view. */
    public int getTop() {
        int[] margins = renderer.getMargins();
        return margins == null ? 0 : margins[0];
    }

    public int getBottom() {
        int[] margins = renderer.getMargins();
        return view.getHeight() - (margins == null ? 0 : margins[2]);
    }

    /** The height in the view where value is drawn. */
    public float valueToY(double value) {
        double min = getMinValue();
        double max = getMaxValue();
        if (max == min) {
            return getBottom();
        }
        return (float) (getBottom() - (value - min) * (getBottom() - getTop()) / (max - min));
    }

    /** The value drawn at height y of the view. */
    public double yToValue(float y) {
        int top = getTop();
        int bottom = getBottom();
        if (bottom == top) {
            return getMinValue();
        }
        return getMinValue() + (bottom - y) * (getMaxValue() - getMinValue()) / (bottom - top);
    }
}
