package app.chart;

public class ChartView {
}
