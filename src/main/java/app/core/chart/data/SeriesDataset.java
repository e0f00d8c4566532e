package app.core.chart.data;

import java.util.ArrayList;
import java.util.List;

import app.chart.model.DataSeries;

/** The series of a chart with several scales, in the order of their renderers. */
public class SeriesDataset {
    private final List<DataSeries> series = new ArrayList<>();
    private boolean showLegend = true;

    public synchronized void addSeries(DataSeries s) {
        series.add(s);
    }

    public synchronized DataSeries getSeriesAt(int index) {
        return series.get(index);
    }

    public synchronized int getSeriesCount() {
        return series.size();
    }

    public void setBShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /** Whether the chart draws a legend for these series. */
    public boolean isBShowLegend() {
        return showLegend;
    }
}
