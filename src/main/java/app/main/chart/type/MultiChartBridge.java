package app.main.chart.type;

import app.chart.bridge.ChartDataBridge;
import app.chart.model.DataSeries;
import app.core.chart.data.SeriesDataset;
import app.core.chart.renderer.MultiSeriesRenderer;
import app.main.chart.renderer.ChartRenderer2;

/** A line chart of several series, series i on scale i. */
public class MultiChartBridge extends ChartDataBridge {
    private final MultiSeriesRenderer renderer;
    private final SeriesDataset dataset;

    public MultiChartBridge(MultiSeriesRenderer renderer, SeriesDataset dataset) {
        this.renderer = renderer;
        this.dataset = dataset;
    }

    @Override
    public ChartRenderer2 getRenderer() {
        return renderer;
    }

    @Override
    public int getSeriesCount() {
        return dataset.getSeriesCount();
    }

    @Override
    public DataSeries getSeriesAt(int index) {
        return dataset.getSeriesAt(index);
    }

    @Override
    protected int getScaleOf(int index) {
        return index;
    }

    @Override
    protected boolean isLegendShown() {
        return dataset.isBShowLegend();
    }
}
