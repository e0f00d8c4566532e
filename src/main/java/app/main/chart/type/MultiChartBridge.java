package app.main.chart.type;

public class MultiChartBridge {
}
