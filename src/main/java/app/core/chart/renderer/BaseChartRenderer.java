package app.core.chart.renderer;

/**
 * What every chart renderer holds: the span of the x axis, in points, that is drawn at once.
 */
public class BaseChartRenderer {
    private int xGridRange;

    public int getXGridRange() {
        return xGridRange;
    }

    public void setXGridRange(int xGridRange) {
        this.xGridRange = xGridRange;
    }
}
