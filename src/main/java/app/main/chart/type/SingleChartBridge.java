package app.main.chart.type;

import app.chart.bridge.ChartDataBridge;
import app.chart.model.DataSeries;
import app.chart.render.ChartRenderer;
import app.main.chart.renderer.ChartRenderer2;

/** A line chart of one series on one scale. */
public class SingleChartBridge extends ChartDataBridge {
    private final ChartRenderer renderer;
    private final DataSeries series;

    public SingleChartBridge(ChartRenderer renderer, DataSeries series) {
        this.renderer = renderer;
        this.series = series;
    }

    @Override
    public ChartRenderer2 getRenderer() {
        return renderer;
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    @Override
    public DataSeries getSeriesAt(int index) {
        return series;
    }

    @Override
    protected int getScaleOf(int index) {
        return 0;
    }

    @Override
    protected boolean isLegendShown() {
        return true;
    }
}
