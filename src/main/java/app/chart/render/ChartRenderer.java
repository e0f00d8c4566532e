package app.chart.render;

import java.util.Map;

import app.main.chart.renderer.ChartRenderer2;

/** The look of a chart on one y scale; the single-chart bridge draws from it. */
public class ChartRenderer extends ChartRenderer2 {
    public ChartRenderer() {
        super(1);
    }

    public double getYAxisMin() {
        return getYAxisMin(0);
    }

    public double getYAxisMax() {
        return getYAxisMax(0);
    }

    /** The text labels of the y axis and the value each stands at. */
    public Map<String, Integer> getYLabelMap() {
        return getYLabelMap(0);
    }
}
