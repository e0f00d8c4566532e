package app.core.chart.renderer;

import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chart.renderer.LineSeriesRenderer;

/**
 * The look of a chart with several series, each on its own y scale: the axis ranges, labels and
 * colours per scale, the shared x axis, and one series renderer per series. The chart bridge
 * draws from it.
 */
public class MultiSeriesRenderer extends BaseChartRenderer {
    private final int scales;
    private final List<LineSeriesRenderer> seriesRenderers = new ArrayList<>();

    private final double[] xAxisMin;
    private final double[] xAxisMax;
    private final double[] yAxisMin;
    private final double[] yAxisMax;
    private final int[] yLabelsColor;
    private final int[] yInnerLabels;
    private final String[] yTitle;
    private final Align[] yAxisAlign;
    private final Align[] yLabelsAlign;
    private final NumberFormat[] yLabelFormat;
    private final List<Map<String, Integer>> yLabelMaps = new ArrayList<>();

    private NumberFormat xLabelFormat;
    private int xLabels;
    private int yLabels;
    private int innerXLabels;
    private float xLabelsAngle;
    private float yLabelsPadding;
    private boolean xLabelsShowSec;
    private int[] margins = {20, 30, 10, 20};

    private boolean antialiasing = true;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private int axesColor;
    private int xAxisColor;
    private int yAxisColor;
    private int labelsColor;
    private int xLabelsColor;
    private int gridColor;
    private boolean showGrid;
    private boolean showTickMarks = true;
    private boolean showUnit = true;
    private boolean dynamicShowOverrideText;
    private boolean showOneLineOnCombine;

    private float labelsTextSize;
    private float axisTitleTextSize;
    private float chartTitleTextSize;
    private float legendTextSize;
    private float legendValueTextSize;
    private float legendMarginTop;

    public MultiSeriesRenderer(int scales) {
        this.scales = scales;
        xAxisMin = new double[scales];
        xAxisMax = new double[scales];
        yAxisMin = new double[scales];
        yAxisMax = new double[scales];
        yLabelsColor = new int[scales];
        yInnerLabels = new int[scales];
        yTitle = new String[scales];
        yAxisAlign = new Align[scales];
        yLabelsAlign = new Align[scales];
        yLabelFormat = new NumberFormat[scales];
        for (int i = 0; i < scales; i++) {
            xAxisMax[i] = -Double.MAX_VALUE;
            yAxisMax[i] = -Double.MAX_VALUE;
            xAxisMin[i] = Double.MAX_VALUE;
            yAxisMin[i] = Double.MAX_VALUE;
            yTitle[i] = "";
            yAxisAlign[i] = Align.CENTER;
            yLabelsAlign[i] = Align.CENTER;
            yLabelMaps.add(new HashMap<String, Integer>());
        }
    }

    public void addSeriesRenderer(LineSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public LineSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    /** The text labels of a scale's y axis and the value each stands at. */
    public Map<String, Integer> getYLabelMap(int scale) {
        return yLabelMaps.get(scale);
    }

    // The one-argument setters apply to every scale.
    public void setXAxisMin(double min) {
        for (int i = 0; i < scales; i++) setXAxisMin(min, i);
    }

    public void setXAxisMin(double min, int scale) {
        xAxisMin[scale] = min;
    }

    public void setXAxisMax(double max) {
        for (int i = 0; i < scales; i++) setXAxisMax(max, i);
    }

    public void setXAxisMax(double max, int scale) {
        xAxisMax[scale] = max;
    }

    public void setYAxisMin(double min) {
        for (int i = 0; i < scales; i++) setYAxisMin(min, i);
    }

    public void setYAxisMin(double min, int scale) {
        yAxisMin[scale] = min;
    }

    public void setYAxisMax(double max) {
        for (int i = 0; i < scales; i++) setYAxisMax(max, i);
    }

    public void setYAxisMax(double max, int scale) {
        yAxisMax[scale] = max;
    }

    public void setYInnerLabels(int count) {
        for (int i = 0; i < scales; i++) setYInnerLabels(count, i);
    }

    public void setYInnerLabels(int count, int scale) {
        yInnerLabels[scale] = count;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public void setYTitle(String title, int scale) {
        yTitle[scale] = title;
    }

    public void setYAxisAlign(Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public void setYLabelsAlign(Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    public void setYLabelFormat(NumberFormat format, int scale) {
        yLabelFormat[scale] = format;
    }

    public void setXLabelFormat(NumberFormat format) {
        xLabelFormat = format;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setInnerXLabels(int innerXLabels) {
        this.innerXLabels = innerXLabels;
    }

    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public void setXLabelsShowSec(boolean showSec) {
        xLabelsShowSec = showSec;
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setAxesColor(int color) {
        axesColor = color;
        xAxisColor = color;
        yAxisColor = color;
    }

    public void setXAxisColor(int color) {
        xAxisColor = color;
    }

    public void setYAxisColor(int color) {
        yAxisColor = color;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
        xLabelsColor = color;
        for (int i = 0; i < scales; i++) yLabelsColor[i] = color;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        this.showTickMarks = showTickMarks;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public void setDynamicShowOverrideText(boolean show) {
        dynamicShowOverrideText = show;
    }

    public void setShowOneLineOnCombine(boolean show) {
        showOneLineOnCombine = show;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public void setLegendValueTextSize(float size) {
        legendValueTextSize = size;
    }

    public void setmLegendMarginTop(float top) {
        legendMarginTop = top;
    }
}
