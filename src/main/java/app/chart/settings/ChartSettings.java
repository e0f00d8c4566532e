package app.chart.settings;

import app.chart.render.ChartRenderer;

/** The look of one cell's chart in the data-stream grid: a one-scale chart renderer. */
public class ChartSettings extends ChartRenderer {
}
