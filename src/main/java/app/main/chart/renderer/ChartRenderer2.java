package app.main.chart.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chart.renderer.LineSeriesRenderer;
import app.core.chart.renderer.BaseChartRenderer;

/**
 * The look of a chart whose series each stand on one of several y scales: the axis ranges,
 * labels and colours per scale, the shared x axis, the margins, texts and colours, and one series
 * renderer per series. The one-argument setters apply to every scale. A chart bridge draws from
 * it; the touch listener and the graph scaler move its ranges.
 */
public class ChartRenderer2 extends BaseChartRenderer {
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
    private int xLabels = 5;
    private int yLabels = 5;
    private int innerXLabels;
    private float xLabelsAngle;
    private float yLabelsAngle;
    private float yLabelsPadding;
    private boolean xLabelsShowSec;
    private int[] margins = {20, 30, 10, 20};

    private boolean antialiasing = true;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private int xAxisColor = Color.LTGRAY;
    private int yAxisColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private boolean showGrid;
    private boolean showTickMarks = true;
    private boolean showLabels = true;
    private boolean showLegend = true;
    private boolean showUnit = true;
    private boolean dynamicShowOverrideText;
    private boolean showOneLineOnCombine;
    private boolean inScroll;
    private float pointSize = 3;

    private float labelsTextSize = 10;
    private float axisTitleTextSize = 12;
    private float chartTitleTextSize = 15;
    private float legendTextSize = 12;
    private float legendValueTextSize = 12;
    private float legendMarginTop;

    // coloured bands behind the lines: {upper, lower} value of each band
    private boolean showColorRect;
    private double[] topRange;
    private double[] bottomRange;
    private int colorTop;
    private int colorBottom;

    public ChartRenderer2(int scales) {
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
            yLabelsColor[i] = Color.LTGRAY;
            yTitle[i] = "";
            yAxisAlign[i] = Align.CENTER;
            yLabelsAlign[i] = Align.CENTER;
            yLabelMaps.add(new HashMap<String, Integer>());
        }
    }

    public int getScalesCount() {
        return scales;
    }

    public void addSeriesRenderer(LineSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public LineSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    /** The text labels of a scale's y axis and the value each stands at. */
    public Map<String, Integer> getYLabelMap(int scale) {
        return yLabelMaps.get(scale);
    }

    public void setXAxisMin(double min) {
        for (int i = 0; i < scales; i++) setXAxisMin(min, i);
    }

    public void setXAxisMin(double min, int scale) {
        xAxisMin[scale] = min;
    }

    public double getXAxisMin(int scale) {
        return xAxisMin[scale];
    }

    public void setXAxisMax(double max) {
        for (int i = 0; i < scales; i++) setXAxisMax(max, i);
    }

    public void setXAxisMax(double max, int scale) {
        xAxisMax[scale] = max;
    }

    public double getXAxisMax(int scale) {
        return xAxisMax[scale];
    }

    public void setYAxisMin(double min) {
        for (int i = 0; i < scales; i++) setYAxisMin(min, i);
    }

    public void setYAxisMin(double min, int scale) {
        yAxisMin[scale] = min;
    }

    public double getYAxisMin(int scale) {
        return yAxisMin[scale];
    }

    public void setYAxisMax(double max) {
        for (int i = 0; i < scales; i++) setYAxisMax(max, i);
    }

    public void setYAxisMax(double max, int scale) {
        yAxisMax[scale] = max;
    }

    public double getYAxisMax(int scale) {
        return yAxisMax[scale];
    }

    /** Labels drawn between the ends of a scale's y axis; 0 lets the y label count decide. */
    public void setYInnerLabels(int count) {
        for (int i = 0; i < scales; i++) setYInnerLabels(count, i);
    }

    public void setYInnerLabels(int count, int scale) {
        yInnerLabels[scale] = count;
    }

    public int getYInnerLabels(int scale) {
        return yInnerLabels[scale];
    }

    public void setYLabelsColor(int color) {
        for (int i = 0; i < scales; i++) yLabelsColor[i] = color;
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYTitle(String title, int scale) {
        yTitle[scale] = title;
    }

    public String getYTitle(int scale) {
        return yTitle[scale];
    }

    public void setYAxisAlign(Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public Align getYAxisAlign(int scale) {
        return yAxisAlign[scale];
    }

    public void setYLabelsAlign(Align align) {
        for (int i = 0; i < scales; i++) yLabelsAlign[i] = align;
    }

    public void setYLabelsAlign(Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    public Align getYLabelsAlign(int scale) {
        return yLabelsAlign[scale];
    }

    public void setYLabelFormat(NumberFormat format) {
        for (int i = 0; i < scales; i++) yLabelFormat[i] = format;
    }

    public void setYLabelFormat(NumberFormat format, int scale) {
        yLabelFormat[scale] = format;
    }

    public NumberFormat getYLabelFormat(int scale) {
        return yLabelFormat[scale];
    }

    public void setXLabelFormat(NumberFormat format) {
        xLabelFormat = format;
    }

    public NumberFormat getXLabelFormat() {
        return xLabelFormat;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    /** Grid lines drawn between two x labels. */
    public void setInnerXLabels(int innerXLabels) {
        this.innerXLabels = innerXLabels;
    }

    public void setXLabelsAngle(float angle) {
        xLabelsAngle = angle;
    }

    public float getXLabelsAngle() {
        return xLabelsAngle;
    }

    public void setYLabelsAngle(float angle) {
        yLabelsAngle = angle;
    }

    public float getYLabelsAngle() {
        return yLabelsAngle;
    }

    public void setYLabelsPadding(float padding) {
        yLabelsPadding = padding;
    }

    public float getYLabelsPadding() {
        return yLabelsPadding;
    }

    /** Whether the x labels carry a seconds mark. */
    public void setXLabelsShowSec(boolean showSec) {
        xLabelsShowSec = showSec;
    }

    public boolean isXLabelsShowSec() {
        return xLabelsShowSec;
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setAxesColor(int color) {
        xAxisColor = color;
        yAxisColor = color;
    }

    public void setXAxisColor(int color) {
        xAxisColor = color;
    }

    public int getXAxisColor() {
        return xAxisColor;
    }

    public void setYAxisColor(int color) {
        yAxisColor = color;
    }

    public int getYAxisColor() {
        return yAxisColor;
    }

    /** The colour of the axis titles and the legend; sets the x and y labels too. */
    public void setLabelsColor(int color) {
        labelsColor = color;
        xLabelsColor = color;
        for (int i = 0; i < scales; i++) yLabelsColor[i] = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        this.showTickMarks = showTickMarks;
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    /** Whether each y axis carries its unit as a title. */
    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public boolean isShowUnit() {
        return showUnit;
    }

    /** Whether a y axis with text labels (its label map) shows those texts instead of numbers. */
    public void setDynamicShowOverrideText(boolean show) {
        dynamicShowOverrideText = show;
    }

    public boolean isDynamicShowOverrideText() {
        return dynamicShowOverrideText;
    }

    /** Whether a legend entry writes title and value on one line. */
    public void setShowOneLineOnCombine(boolean show) {
        showOneLineOnCombine = show;
    }

    public boolean isShowOneLineOnCombine() {
        return showOneLineOnCombine;
    }

    /** Whether the chart sits in a scrolling list. */
    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        chartTitleTextSize = size;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setLegendValueTextSize(float size) {
        legendValueTextSize = size;
    }

    public float getLegendValueTextSize() {
        return legendValueTextSize;
    }

    public void setmLegendMarginTop(float top) {
        legendMarginTop = top;
    }

    public float getmLegendMarginTop() {
        return legendMarginTop;
    }

    /** Whether the top and bottom value bands are filled behind the lines. */
    public void setShowColorRect(boolean showColorRect) {
        this.showColorRect = showColorRect;
    }

    public boolean isShowColorRect() {
        return showColorRect;
    }

    /** The band's two bounding values, in either order. */
    public void setTopRange(double[] topRange) {
        this.topRange = topRange;
    }

    public double[] getTopRange() {
        return topRange;
    }

    public void setBottomRange(double[] bottomRange) {
        this.bottomRange = bottomRange;
    }

    public double[] getBottomRange() {
        return bottomRange;
    }

    public void setColorTop(int colorTop) {
        this.colorTop = colorTop;
    }

    public int getColorTop() {
        return colorTop;
    }

    public void setColorBottom(int colorBottom) {
        this.colorBottom = colorBottom;
    }

    public int getColorBottom() {
        return colorBottom;
    }
}
