package app.chart.bridge;

public class ChartDataBridge {
}
