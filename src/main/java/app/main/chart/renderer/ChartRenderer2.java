package app.main.chart.renderer;

public class ChartRenderer2 {
}
