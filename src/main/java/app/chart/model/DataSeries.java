package app.chart.model;

public class DataSeries {
}
