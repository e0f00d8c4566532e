package app.core.chart.data;

public class SeriesDataset {
}
