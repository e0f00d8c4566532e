package app.core.chart.renderer;

public class MultiSeriesRenderer extends BaseChartRenderer {
}
