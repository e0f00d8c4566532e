package app.chart.renderer;

public class LineSeriesRenderer {
}
