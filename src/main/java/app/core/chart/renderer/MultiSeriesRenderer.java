package app.core.chart.renderer;

import app.main.chart.renderer.ChartRenderer2;

/**
 * The look of a chart with several series, each on its own y scale (one scale per series); the
 * multi-chart bridge draws from it.
 */
public class MultiSeriesRenderer extends ChartRenderer2 {
    public MultiSeriesRenderer(int scales) {
        super(scales);
    }
}
