package app.chart.render;

public class ChartRenderer {
}
