package app.chart.renderer;

import android.graphics.Color;

/** How one series is drawn: line colour and width, point markers, value texts, legend entry. */
public class LineSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    private boolean showLegendItem = true;
    private boolean displayChartValues;
    private boolean fillPoints;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isShowLegendItem() {
        return showLegendItem;
    }

    public void setShowLegendItem(boolean showLegendItem) {
        this.showLegendItem = showLegendItem;
    }

    /** Whether each point's value is written beside it. */
    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    /** Whether each point is marked with a filled dot of the chart's point size. */
    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
