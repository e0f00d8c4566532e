package app.chart.model;

import app.chart.math.SortedPairList;

/**
 * One line of a chart: its points ordered by x, its title, and the value text that the legend
 * shows beside the title. Callers lock the series while they rebuild it; the chart locks it while
 * drawing.
 */
public class DataSeries {
    private final SortedPairList<Double, Double> points = new SortedPairList<Double, Double>();
    private String title;
    private String currentValue = "";
    private int colorForMatco;
    private boolean comBineSplitTitleValue;
    private double minY = Double.MAX_VALUE;
    private double maxY = -Double.MAX_VALUE;

    public DataSeries(String title) {
        this.title = title;
    }

    /** Adds a point, keeping the points ordered by x; a point at an x already held replaces it. */
    public synchronized void add(double x, double y) {
        int count = points.size();
        if (count == 0 || points.get(count - 1) < x) {
            points.add(x, y);
        } else {
            int index = points.indexOf(x);
            if (index >= 0) {
                points.values.set(index, y);
                recomputeRange();
                return;
            }
            points.insert(-index - 1, x, y);
        }
        updateRange(y);
    }

    public synchronized void remove(int index) {
        points.removeAt(index);
        recomputeRange();
    }

    public synchronized void clear() {
        points.clear();
        recomputeRange();
    }

    public synchronized int getItemCount() {
        return points.size();
    }

    public synchronized double getX(int index) {
        return points.get(index);
    }

    public synchronized double getY(int index) {
        return points.getValue(index);
    }

    public synchronized double getMinY() {
        return minY;
    }

    public synchronized double getMaxY() {
        return maxY;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The latest value with its unit, as the legend shows it. */
    public String getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /** The colour given to this series by the dynamic colour edition. */
    public int getColorForMatco() {
        return colorForMatco;
    }

    public void setColorForMatco(int colorForMatco) {
        this.colorForMatco = colorForMatco;
    }

    /** Whether the legend draws the title and the current value as two parts. */
    public boolean isComBineSplitTitleValue() {
        return comBineSplitTitleValue;
    }

    public void setComBineSplitTitleValue(boolean comBineSplitTitleValue) {
        this.comBineSplitTitleValue = comBineSplitTitleValue;
    }

    private void updateRange(double y) {
        minY = Math.min(minY, y);
        maxY = Math.max(maxY, y);
    }

    private void recomputeRange() {
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            updateRange(points.getValue(i));
        }
    }
}
